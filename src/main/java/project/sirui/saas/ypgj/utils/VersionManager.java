/*
 * Runs one-time data migrations at startup. It reads the version code saved on the last run,
 * clears the shared-preference data when that code is below 180 and data exists, then stores the
 * current code. The migration must run before the put so that it still sees the old value.
 */
package project.sirui.saas.ypgj.utils;

import java.util.Map;

public class VersionManager {

    private static final String LAST_VERSION_CODE = "lastVersionCode";


    public static void execute() {
        SharedPreUtils sp = SharedPreUtils.getInstance("saas.ypgj.version");
        int lastVersion = sp.getInt(LAST_VERSION_CODE);
        vNull_v180(lastVersion);
        sp.put(LAST_VERSION_CODE, AppUtils.getAppVersionCode());
    }

    private static void vNull_v180(int lastVersion) {
        if (lastVersion < 180) {
            if (isHasSPData()) {
                SPUtils.clear(true);
            }
        }
    }

    private static boolean isHasSPData() {
        Map<String, ?> all = null;
        try {
            all = SPUtils.getAll();
        }catch (NullPointerException ex){
        }
        return all != null && all.size() > 0;
    }

}
