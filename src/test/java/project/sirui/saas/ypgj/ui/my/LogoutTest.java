/*
 * Drives the ways a session ends against the test server: confirming logout on the My page,
 * deleting the account's phone, being forced off from a second device's session, and making a call
 * after the session was dropped. Every test ends in backAtLogin, which polls for the LoginActivity
 * launch, because some of these logouts are detected off the main looper. The seed user's phone
 * and the server's pull hold time are shared by all tests, so restoreSeed writes both back after
 * each one.
 */
package project.sirui.saas.ypgj.ui.my;

import android.content.Intent;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import okhttp3.Cookie;
import project.sirui.saas.ypgj.AppTestCase;
import project.sirui.saas.ypgj.MainActivity;
import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.ui.login.LoginActivity;
import project.sirui.saas.ypgj.utils.BusinessUtils;
import project.sirui.saas.ypgj.utils.SPUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Logging out and deleting the phone from the "my" page, and being logged out by the server. */
public class LogoutTest extends AppTestCase {

    /**
     * Runs after every test because deletingThePhoneRemovesItAndLogsOut empties user 1's phone and
     * aCallWithoutSessionAnswersNoLogin raises the hold time; later tests against the same server
     * would otherwise start from those values.
     */
    @After
    public void restoreSeed() {
        server.store.get("users", 1).addProperty("phone", "13800000001");
        server.auth.pullHoldMillis = 200;
    }

    /**
     * Selects the My tab first so that page() finds a created MyFragment, and returns that
     * fragment's root view.
     */
    private static View myPage(MainActivity main) {
        tab(main, "我的");
        return page(main, MyFragment.class).getView();
    }

    /** Confirms the dialog that shows this text. */
    private static void confirm(String text) {
        // Asserts the expected text before clicking, so a test fails on an unexpected dialog
        // instead of confirming it.
        View dialog = dialog().getWindow().getDecorView();
        assertTrue(texts(dialog).contains(text));
        click(dialog, "确定");
    }

    /** The login screen the app went back to (waiting for a background thread up to 5 s), with its message dialog. */
    private static LoginActivity backAtLogin() throws InterruptedException {
        // Makes at most 100 rounds with 50 ms sleeps, about 5 s in all. Each round idles the main
        // looper so posted work runs, then takes the next started activity, and the loop stops at
        // the first intent found.
        Intent intent = null;
        for (int i = 0; i < 100 && intent == null; i++) {
            idle();
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent == null) {
                Thread.sleep(50);
            }
        }
        assertNotNull("not logged out", intent);
        // The launch must target LoginActivity, and the stored login state must already be cleared
        // when it happens.
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        assertFalse(BusinessUtils.isLogin());
        // Builds the login screen from the captured intent so its extras reach it, then idles so
        // the message dialog it opens is showing for the caller.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        idle();
        return login;
    }

    @Test
    public void logOutAfterConfirming() throws Exception {
        View my = myPage(login());
        // Counts user 1's server sessions before logging out, so a drop of exactly one shows that
        // only this device's session ended.
        long sessions = server.auth.sessions(1);
        my.findViewById(R.id.bt_logout).performClick();
        idle();
        confirm("确定要退出当前账号吗？");
        assertEquals(sessions - 1, server.auth.sessions(1));
        backAtLogin();
    }

    @Test
    public void deletingThePhoneRemovesItAndLogsOut() throws Exception {
        View my = myPage(login());
        assertTrue(texts(my).contains("13800000001"));
        my.findViewById(R.id.iv_delete_phone).performClick();
        idle();
        confirm("删除账号");
        // The server keeps user 1 but stores an empty phone string.
        assertEquals("", server.store.get("users", 1).get("phone").getAsString());
        backAtLogin();
    }

    @Test
    public void forcedOutFromAnotherDevicePullTellsIt() throws Exception {
        login();
        // Logs the same user in on a second device and keeps the value returned for that session,
        // which the force_logout call below sends as its own session.
        String pad = otherDevice("password-login", "phone=13800000001&password=12345678&device=pad", null);
        // Forcing staff 1 off also ends this app's session, and the app's pull reports it.
        otherDevice("force_logout", "staffId=1", pad);
        backAtLogin();
        assertTrue(texts(dialog().getWindow().getDecorView()).contains("您已被下线"));
        // the loop polls no more without a session: no second logout
        Thread.sleep(600);
        idle();
        // After the 600 ms wait nothing further was started, so the logout happened only once.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aCallWithoutSessionAnswersNoLogin() throws Exception {
        MainActivity main = login();
        // the running "pull" keeps waiting, so the next call is the first to find the session gone
        server.auth.pullHoldMillis = 10_000;
        // Leaves the running pull time to reach the server and begin its long hold before the
        // session is removed.
        Thread.sleep(500);
        List<Cookie> cookies = SPUtils.getList("cookies", Cookie.class);
        // Sends the app's own stored session cookie from outside, so the logout ends exactly this
        // app's session.
        otherDevice("logout", "", cookies.get(0).name() + "=" + cookies.get(0).value());
        // Switching to My issues a call that finds no session, and its no-login answer sends the
        // app back to login.
        tab(main, "我的");
        backAtLogin();
        assertTrue(texts(dialog().getWindow().getDecorView()).contains("请重新登录"));
    }
}
