/*
 * Produces a stable device identifier and a model name with no spaces. The identifier is worked
 * out once, saved through SPUtils and cached in a volatile field, so later calls, even after a
 * restart, return the saved value.
 */
package project.sirui.saas.ypgj.utils;

import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

public class DeviceUtils {
    private static final String KEY_UDID = "KEY_UDID";
    private volatile static String udid;

    /**
     * 获取唯一设备id
     *
     * @return String
     */
    public static String getUniqueDeviceId() {
        // Double-checked locking: the volatile field lets the fast path see a fully set value, and
        // the lock keeps two threads from making different ids. It tries the stored id first, then
        // one derived from the Android ID, then a random one.
        if (udid == null) {
            synchronized (DeviceUtils.class) {
                if (udid == null) {
                    String uuid = SPUtils.getString(KEY_UDID);
                    if (!TextUtils.isEmpty(uuid)) {
                        return udid = uuid;
                    }
                    try {
                        String id = getAndroidID();
                        if (!TextUtils.isEmpty(id)) {
                            return saveUdid(id);
                        }
                    } catch (Exception e) {
                    }
                    return saveUdid("");
                }
            }
        }
        return udid;
    }

    private static String getAndroidID() {
        String id = Settings.Secure.getString(Utils.getApp().getContentResolver(), Settings.Secure.ANDROID_ID);
        // This one fixed value is treated as having no usable Android ID.
        if ("9774d56d682e549c".equals(id)) {
            return "";
        }
        return id == null ? "" : id;
    }

    private static String saveUdid(String androidId) {
        udid = getUdid(androidId);
        SPUtils.put(KEY_UDID, udid);
        return udid;
    }

    private static String getUdid(String androidId) {
        if (androidId.equals("")) {
            // 无可用的 android id 时使用随机 UUID
            return "sr9" + UUID.randomUUID().toString().replace("-", "");
        }
        // nameUUIDFromBytes is deterministic, so the same Android ID always yields the same id;
        // the prefix differs from the random case.
        return "sr2" + UUID.nameUUIDFromBytes(androidId.getBytes()).toString().replace("-", "");
    }

    /**
     * 获取设备型号，如MI2SC
     */
    public static String getModel() {
        String model = Build.MODEL;
        if (model != null) {
            // Removes every whitespace character, e.g. "MI 2SC" becomes "MI2SC".
            model = model.trim().replaceAll("\\s*", "");
        } else {
            model = "";
        }
        return model;
    }
}
