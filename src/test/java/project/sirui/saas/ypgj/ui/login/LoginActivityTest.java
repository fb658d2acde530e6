/*
 * Tests the login screen and the screens it leads to, using the test server's auth helpers: the
 * last SMS code per phone, captcha answers and session counts. typeCredentials fills the form, and
 * signIn also goes through the SMS device confirmation when the server asks for it. restoreSeed
 * undoes the company and user changes these tests make to the shared store after each test. The
 * login-hours tests share the signed-in activity through the host field, so each can check what it
 * started after the dialog is answered.
 */
package project.sirui.saas.ypgj.ui.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import project.sirui.saas.ypgj.AppTestCase;
import project.sirui.saas.ypgj.MainActivity;
import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.ui.login.activity.BeyondMaxLoginNumberActivity;
import project.sirui.saas.ypgj.ui.login.activity.ForgetPasswordActivity;
import project.sirui.saas.ypgj.ui.login.activity.LoginAuthActivity;
import project.sirui.saas.ypgj.ui.web.WebActivity;
import project.sirui.saas.ypgj.utils.BusinessUtils;
import project.sirui.saas.ypgj.widget.commonui.ImageCaptchaView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each test starts the app afresh, and the shared seed is put back by restoreSeed.
 */
public class LoginActivityTest extends AppTestCase {

    /**
     * Ticks the agreement box so that only the phone and password decide the outcome; idle() runs
     * between the two fields so work triggered by the phone entry finishes first.
     */
    private LoginActivity typeCredentials(String phone, String password) {
        LoginActivity login = startApp();
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        idle();
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        ((CheckBox) login.findViewById(R.id.cb_agreement)).setChecked(true);
        return login;
    }

    /** Logs in as a user does, confirming this device by SMS when asked; answers the screen the login went on from. */
    private Activity signIn(String phone) {
        LoginActivity login = typeCredentials(phone, "12345678");
        login.findViewById(R.id.bt_login).performClick();
        idle();
        // peek leaves the intent in place so next() can still take it. A login that needs no
        // confirmation starts something other than LoginAuthActivity, and signIn then returns the
        // login screen itself.
        Intent intent = shadowOf(login).peekNextStartedActivity();
        if (intent == null || !intent.getComponent().getClassName().equals(LoginAuthActivity.class.getName())) {
            return login;
        }
        LoginAuthActivity auth = next(login, LoginAuthActivity.class);
        click(auth.getWindow().getDecorView(), "获取验证码");
        ((EditText) auth.findViewById(R.id.et_verify_code)).setText(server.auth.lastSms(phone));
        // The code typed into the confirmation screen is the one the server last sent to this
        // phone.
        auth.findViewById(R.id.bt_login).performClick();
        idle();
        return auth;
    }

    private static String startedFrom(Activity activity) {
        // Consumes the next started intent; null means nothing was started.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private static JsonObject company() {
        return server.store.get("companies", 1);
    }

    @After
    public void restoreSeed() {
        // These three values are changed by the online-limit, login-hours and reset tests, so they
        // are put back to the seed after every test.
        company().addProperty("onlineLimit", 3);
        company().getAsJsonObject("loginWindow").addProperty("end", "23:59");
        server.store.get("users", 1).addProperty("password", "12345678");
    }

    @Test
    public void newDeviceConfirmsBySmsThenOpensMain() {
        login();
        assertTrue(BusinessUtils.isLogin());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        LoginActivity login = typeCredentials("13800000001", "wrongpassword");
        login.findViewById(R.id.bt_login).performClick();
        idle();
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(BusinessUtils.isLogin());
    }

    @Test
    public void shortPasswordIsRefusedBeforeAsking() {
        // A three-character password is below the 8 to 16 range, so the screen refuses it with
        // this toast.
        LoginActivity login = typeCredentials("13800000001", "123");
        login.findViewById(R.id.bt_login).performClick();
        idle();
        assertEquals("请输入正确的密码(8-16位)", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyPhoneAsksForIt() {
        LoginActivity login = typeCredentials("", "12345678");
        login.findViewById(R.id.bt_login).performClick();
        idle();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        // An empty phone starts no activity at all.
        assertNull(startedFrom(login));
    }

    @Test
    public void forgottenPasswordIsResetBySmsAndTheAccountFilledIn() {
        LoginActivity login = startApp();
        login.findViewById(R.id.tv_forget_password).performClick();
        // The request intent is kept so that the reset screen's result can be handed back to login
        // at the end.
        Intent request = shadowOf(login).peekNextStartedActivity();
        ForgetPasswordActivity forget = next(login, ForgetPasswordActivity.class);
        ((EditText) forget.findViewById(R.id.et_phone)).setText("13800000001");
        idle();
        // The captcha answer comes from the server by the view's captcha id, so the SMS code can
        // be requested.
        ImageCaptchaView captcha = forget.findViewById(R.id.icv_captcha);
        ((EditText) forget.findViewById(R.id.et_image_captcha)).setText(server.auth.captchaSolution(captcha.getCaptchaId()));
        forget.findViewById(R.id.bt_get_verify_code).performClick();
        idle();
        ((EditText) forget.findViewById(R.id.et_new_password)).setText("87654321");
        // a wrong code is refused by the server and changes nothing
        ((EditText) forget.findViewById(R.id.et_verify_code)).setText("000000".equals(server.auth.lastSms("13800000001")) ? "111111" : "000000");
        // The wrong code is chosen to differ from the real one: "111111" if the last SMS happened
        // to be "000000", otherwise "000000". The server refuses it, and the password stays
        // 12345678.
        forget.findViewById(R.id.bt_confirm).performClick();
        idle();
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertEquals("12345678", server.store.get("users", 1).get("password").getAsString());

        ((EditText) forget.findViewById(R.id.et_verify_code)).setText(server.auth.lastSms("13800000001"));
        forget.findViewById(R.id.bt_confirm).performClick();
        idle();
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("87654321", server.store.get("users", 1).get("password").getAsString());
        assertTrue(forget.isFinishing());
        // The result is handed to login by hand; the phone field then shows the account name
        // "admin".
        shadowOf(login).receiveResult(request, shadowOf(forget).getResultCode(), shadowOf(forget).getResultIntent());
        // the phone has one account: its name is what the password was set for
        assertEquals("admin", ((EditText) login.findViewById(R.id.et_phone)).getText().toString());
    }

    @Test
    public void beyondTheOnlineLimitAnotherStaffIsForcedOut() throws Exception {
        // With a limit of one, staff 2's session from another device fills the company, so
        // 13800000001's login goes to BeyondMaxLoginNumberActivity.
        company().addProperty("onlineLimit", 1);
        otherDevice("password-login", "phone=13800000002&password=12345678&device=pad", null);
        Activity from = signIn("13800000001");
        BeyondMaxLoginNumberActivity beyond = next(from, BeyondMaxLoginNumberActivity.class);
        assertTrue(texts(beyond.getWindow().getDecorView()).contains("13800000002"));
        // Logging in again while still over the limit only gives a toast.
        beyond.findViewById(R.id.bt_login).performClick();
        idle();
        assertEquals("同时在线员工数超限", ShadowToast.getTextOfLatestToast());

        RecyclerView list = beyond.findViewById(R.id.recycler_view);
        // Searches the laid-out rows for 李师傅 and taps that row's delete, which asks for
        // confirmation in a dialog.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains("李师傅")) {
                list.getChildAt(i).findViewById(R.id.iv_delete).performClick();
                idle();
            }
        }
        Dialog dialog = dialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("确定要把「李师傅」强制下线吗？"));
        click(dialog.getWindow().getDecorView(), "确定");
        // Confirming ends all of staff 2's sessions and removes the row, so the next login attempt
        // opens MainActivity.
        assertEquals(0, server.auth.sessions(2));
        assertFalse(texts(list).contains("李师傅"));
        beyond.findViewById(R.id.bt_login).performClick();
        idle();
        assertEquals(MainActivity.class.getName(), startedFrom(beyond));
    }

    /**
     * The activity that signed in outside login hours, kept so the dialog tests can see what it
     * starts after the dialog is answered.
     */
    private Activity host;

    private Dialog outsideLoginHours() {
        // An end of 00:00 puts the present time outside the window. Removing applyFinishedAt drops
        // any extension granted earlier, so the dialog appears and nothing is started.
        company().getAsJsonObject("loginWindow").addProperty("end", "00:00");
        server.store.get("staffs", 2).remove("applyFinishedAt");
        host = signIn("13800000002");
        assertNull(startedFrom(host));
        Dialog dialog = dialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).toString().contains("当前时间不在管理员设置的登录时间范围内"));
        return dialog;
    }

    @Test
    public void outsideLoginHoursMoreTimeIsGrantedByTheAdminsCode() {
        Dialog dialog = outsideLoginHours();
        ((EditText) dialog.findViewById(R.id.et_time)).setText("30");
        // The code for extra time is sent to the admin, so the code read afterwards is the last
        // SMS sent to 13800000001.
        click(dialog.getWindow().getDecorView(), "获取验证码");
        assertEquals("验证码发送成功", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.et_verify_code)).setText(server.auth.lastSms("13800000001"));
        dialog.findViewById(R.id.bt_submit).performClick();
        idle();
        // Thirty minutes were asked for, so applyFinishedAt must be more than 29 minutes from now;
        // the one-minute margin covers time spent in the test.
        assertTrue(server.store.get("staffs", 2).get("applyFinishedAt").getAsLong() > System.currentTimeMillis() + 29 * 60_000L);
        assertEquals(MainActivity.class.getName(), startedFrom(host));
    }

    @Test
    public void outsideLoginHoursCancellingLogsOut() {
        Dialog dialog = outsideLoginHours();
        // Cancelling must end exactly one of staff 2's sessions, the one this sign-in opened.
        long sessions = server.auth.sessions(2);
        dialog.findViewById(R.id.iv_cancel).performClick();
        idle();
        assertEquals("不在允许登录时间内", ShadowToast.getTextOfLatestToast());
        assertEquals(sessions - 1, server.auth.sessions(2));
        // The logout restarts LoginActivity through the application, so the intent is read there
        // rather than from host.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void registerOpensTheH5PageAndTakesThePhoneItHandsBack() {
        LoginActivity login = startApp();
        login.findViewById(R.id.tv_register).performClick();
        // Register opens a WebActivity for a result, with the server's register page as its data.
        Intent intent = shadowOf(login).getNextStartedActivityForResult().intent;
        assertEquals(server.url() + "/SelectsRegister?appenter=true&apptype=android", intent.getDataString());
        WebActivity web = org.robolectric.Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        android.webkit.WebView page = web.findViewById(R.id.web_view);
        assertEquals(intent.getDataString(), shadowOf(page).getLastLoadedUrl());
        ((WebActivity.JsInterface) shadowOf(page).getJavascriptInterface("Android")).closeResult("13900000009");
        shadowOf(login).receiveResult(intent, shadowOf(web).getResultCode(), shadowOf(web).getResultIntent());
        assertEquals("13900000009", ((TextView) login.findViewById(R.id.et_phone)).getText().toString());
        assertEquals("", ((TextView) login.findViewById(R.id.et_password)).getText().toString());
    }
}
