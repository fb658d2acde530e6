/*
 * Long-polls the pull endpoint on a single dedicated thread and reacts to the result codes.
 * getInstance() returns one shared thread, start() runs it, and run() calls httpNotifications()
 * repeatedly while isLoop is true. finish() stops the loop, cancels the pending call, tears down
 * the login-limit helper and drops the instance, so the next getInstance() builds a new thread.
 * Each poll sends back the last loginTimeLimit value. A returned loginTimeLimit entry stores the
 * new value and triggers a LoginTimeLimitHelper check, while login and token error codes log the
 * user out.
 */
package project.sirui.saas.ypgj.ui.im.thread;

import android.os.Looper;
import android.text.TextUtils;

import java.io.IOException;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.Map;

import project.sirui.saas.ypgj.entity.ResultData;
import project.sirui.saas.ypgj.net.api.ApiManager;
import project.sirui.saas.ypgj.ui.im.LoginTimeLimitHelper;
import project.sirui.saas.ypgj.ui.im.config.ImApi;
import project.sirui.saas.ypgj.utils.ActivityUtils;

import retrofit2.Call;
import retrofit2.Response;

public class IMThread extends Thread{

    /**
     * volatile so the double-checked locking in getInstance() sees a fully built thread; finish()
     * resets it to null.
     */
    private static volatile IMThread instance = null;
    private Call<ResultData<Map<String, String>>> callNotifications;
    private String loginTimeLimit = "";
    private String notices = "";
    private LoginTimeLimitHelper mLoginTimeLimitHelper = null;
    private final Map<String,Object> map = new HashMap<>();

    private boolean isLoop = true;
    /**
     * Count of failed polls, reset only by start(); once it reaches 3, each further non-2xx
     * response or IOException waits 10 s.
     */
    private int connectCount = 0;

    public IMThread() {
        super("sirui-im-thread");
    }

    public static IMThread getInstance() {
        if (instance == null) {
            synchronized (IMThread.class) {
                if (instance == null) {
                    instance = new IMThread();
                }
            }
        }
        return instance;
    }

    @Override
    public void run() {
        Looper.prepare();
        while (isLoop) {
            httpNotifications();
        }
        // Reached only after isLoop is cleared; Looper.prepare above gives this thread the Looper
        // that loop() needs.
        Looper.loop();
    }

    @Override
    public void start() {
        isLoop = true;
        connectCount = 0;
        // A Thread can be started only once, so start() on a running instance only resets the flag
        // and the counter.
        if (!isAlive()) {
            super.start();
        }
    }

    public void finish() {
        isLoop = false;
        if (callNotifications != null) {
            callNotifications.cancel();
        }
        if (mLoginTimeLimitHelper != null) {
            mLoginTimeLimitHelper.cancel();
            mLoginTimeLimitHelper = null;
        }
        loginTimeLimit = "";
        notices = "";
        instance = null;
    }

    private void httpNotifications() {
        map.put("loginTimeLimit",loginTimeLimit);

        // The request gets a copy, so later writes to map do not change the parameters of a call
        // that is in flight.
        Map<String, Object> resultMap = new HashMap<>(map);
        callNotifications = ApiManager.getInstance().create(ImApi.class).notifications(resultMap);
        try {
            Response<ResultData<Map<String, String>>> response = callNotifications.execute();
            if (response.isSuccessful()) {
                if (response.body() != null) {
                    ResultData<Map<String,String>> resultData = response.body();
                    if ("ok".equals(resultData.getCode())) {
                        Map<String, String> data = response.body().getData();
                        if (data != null) {
                            for (Map.Entry<String, String> entry : data.entrySet()) {
                                String key = entry.getKey();
                                String value = entry.getValue();

                                // An empty value ends this whole poll and skips the remaining
                                // entries; the loop then polls again.
                                if (TextUtils.isEmpty(value)) {
                                    return;
                                }

                                eventHandle(key, value);
                            }
                        }
                    } else if ("login-time-limit-err".equals(resultData.getCode())
                            || "no-login".equals(resultData.getCode())) {
                        //没有登录或者不在允许登录时间内
                        ActivityUtils.logout(resultData.getMessage());
                    } else if ("errMsgPatchLogOut".equals(resultData.getCode())
                            || "token-err".equals(resultData.getCode())
                            || "errMsgLoginOtherDevice".equals(resultData.getCode())
                            || "errMsgForceLogOut".equals(resultData.getCode())
                            || "errLoginExpire".equals(resultData.getCode())) {
                        //秘钥过期或另一设备登录或被管理员发出
                        ActivityUtils.logout(resultData.getMessage());
                    }
                }
            } else {
                // For non-2xx responses, the first three only increment the counter; after that,
                // each one waits 10 s before the next poll.
                if (connectCount >= 3) {
                    Thread.sleep(10 * 1000);
                } else {
                    connectCount++;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (connectCount >= 3) {
                try {
                    Thread.sleep(10 * 1000);
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                    // Interrupted during the back-off sleep; connectCount is at least 3 on this
                    // path, so the thread finishes.
                    if (connectCount >= 3) {
                        finish();
                    } else {
                        connectCount++;
                    }
                }
            } else {
                connectCount++;
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
            if (connectCount >= 3) {
                finish();
            } else {
                connectCount++;
            }
        } catch (ConcurrentModificationException e) {
            if (connectCount >= 3) {
                finish();
            } else {
                connectCount++;
            }
        }
    }

    /**
     * 处理消息
     *
     * @param key   键
     * @param value 值
     */
    private void eventHandle(String key, String value) {

        if ("loginTimeLimit".equals(key)) {//登录时间限制
            // Stored so that the next poll sends it back as the loginTimeLimit query value.
            loginTimeLimit = value;
            getLoginTimeLimitHelper().show();
        }
    }


    private LoginTimeLimitHelper getLoginTimeLimitHelper() {
        if (mLoginTimeLimitHelper == null) {
            mLoginTimeLimitHelper = new LoginTimeLimitHelper();
        }
        return mLoginTimeLimitHelper;
    }

}
