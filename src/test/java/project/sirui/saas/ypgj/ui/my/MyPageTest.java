/*
 * Exercises the My page and the screens it opens against the test server: profile and company
 * details, the permission check on company details, linking a second account and switching to it,
 * and the about screen with its update check and release notes. linkTechnician, switchToTechnician
 * and confirmBySms are chained steps: linking leaves the account management screen open, switching
 * starts the SMS confirmation screen, and confirming yields a new MainActivity. Tests that change
 * shared server records, such as a password or an added release, restore them in finally blocks.
 * The tall screen qualifier keeps long lists laid out, so their rows exist as child views to find.
 */
package project.sirui.saas.ypgj.ui.my;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import project.sirui.saas.ypgj.AppTestCase;
import project.sirui.saas.ypgj.MainActivity;
import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.ui.home.HomePageFragment;
import project.sirui.saas.ypgj.ui.login.activity.LoginAuthActivity;
import project.sirui.saas.ypgj.ui.my.about.AboutActivity;
import project.sirui.saas.ypgj.ui.my.about.activity.FeaturesLogActivity;
import project.sirui.saas.ypgj.ui.my.about.activity.LogActivity;
import project.sirui.saas.ypgj.ui.my.company.CompanyActivity;
import project.sirui.saas.ypgj.ui.my.usermanage.UserManageActivity;
import project.sirui.saas.ypgj.ui.my.usermanage.activity.AddUserActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The My page: profile, company information, linked accounts, about and the update check. */
@Config(qualifiers = "w400dp-h2000dp")
public class MyPageTest extends AppTestCase {

    private static View my(MainActivity main) {
        tab(main, "我的");
        return page(main, MyFragment.class).getView();
    }

    /**
     * Casts without a check, so the id must name a TextView inside root.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void profileAndCompanyInformation() {
        MainActivity main = login();
        View my = my(main);
        assertEquals("张经理", text(my, R.id.tv_name));
        assertEquals("13800000001", text(my, R.id.tv_phone));
        assertEquals("账套：示例账套", text(my, R.id.tv_account_set_name));
        // Joins every text under the refresh layout into one string, which is passed as the
        // failure message so a missing entry shows what was listed.
        String entries = texts(my.findViewById(R.id.refresh_layout)).toString();
        assertTrue(entries, entries.contains("账号管理") && entries.contains("企业资料") && entries.contains("v1.8.3"));
        my.findViewById(R.id.tv_company_info).performClick();
        CompanyActivity company = next(main, CompanyActivity.class);
        assertEquals("示例汽修厂", text(company.getWindow().getDecorView(), R.id.tv_company_name));
        assertEquals("总公司", text(company.getWindow().getDecorView(), R.id.tv_company_type));
        assertEquals("在职", text(company.getWindow().getDecorView(), R.id.tv_staff_status));
        // Compares only the start of the join date field.
        assertTrue(text(company.getWindow().getDecorView(), R.id.tv_join_company_date).startsWith("2026-01-01"));
    }

    @Test
    public void companyInformationNeedsItsPermission() {
        // The second seed user lacks the company details permission, so the same tap only shows a
        // toast and starts no activity.
        MainActivity main = loginAs("13800000002");
        my(main).findViewById(R.id.tv_company_info).performClick();
        assertEquals("您暂无企业资料查看权限", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /** The manager opens account management and links the technician's account through AddUserActivity. */
    private static UserManageActivity linkTechnician() {
        // Deletes every stored link first, so the list starts with the logged-in account alone
        // whatever earlier tests left behind.
        for (JsonObject linked : server.store.all("userGroups")) {
            server.store.delete("userGroups", linked.get("id").getAsLong());
        }
        MainActivity main = login();
        my(main).findViewById(R.id.ll_user_manage).performClick();
        UserManageActivity manage = next(main, UserManageActivity.class);
        assertEquals(Arrays.asList("张经理"), names(manage));

        manage.findViewById(R.id.bt_add_user).performClick();
        AddUserActivity add = next(manage, AddUserActivity.class);
        // With the phone still empty, the add button is refused with a toast.
        add.findViewById(R.id.bt_add).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.et_phone)).setText("13800000002");
        // Idling lets the lookup for the typed phone finish, after which the accounts field shows
        // the matching user's account.
        idle();
        assertEquals("tech", text(add.getWindow().getDecorView(), R.id.tv_accounts));
        ((EditText) add.findViewById(R.id.et_password)).setText("12345678");
        add.findViewById(R.id.bt_add).performClick();
        idle();
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        // The result is handed to the manage screen by hand, and it reloads its list on receiving
        // it, now with both accounts.
        shadowOf(manage).receiveResult(add.getIntent(), Activity.RESULT_OK, null);
        idle();
        assertEquals(Arrays.asList("张经理", "李师傅"), names(manage));
        // the technician's phone has not confirmed this device yet
        server.store.get("users", 2).add("devices", new JsonArray());
        return manage;
    }

    /** Taps the technician's row and confirms switching to it. */
    private static void switchToTechnician(UserManageActivity manage) {
        // rowWith finds the row holding the technician's name, and the click lands on that name's
        // text in the row.
        click(rowWith(list(manage), "李师傅"), "李师傅");
        assertTrue(texts(dialog().getWindow().getDecorView()).contains("是否切换到【李师傅】账号登录？"));
        click(dialog().getWindow().getDecorView(), "确定");
    }

    /**
     * Expects the switch to have started LoginAuthActivity. The code is read from the server's
     * last SMS for the technician's phone, and logging in starts a fresh MainActivity, which is
     * returned.
     */
    private static MainActivity confirmBySms(Activity from) {
        LoginAuthActivity auth = next(from, LoginAuthActivity.class);
        auth.findViewById(R.id.tv_get_verify_code).performClick();
        idle();
        ((EditText) auth.findViewById(R.id.et_verify_code)).setText(server.auth.lastSms("13800000002"));
        auth.findViewById(R.id.bt_login).performClick();
        idle();
        return next(auth, MainActivity.class);
    }

    /** The manager links the technician's account, switches to it, and the technician unlinks the manager. */
    @Test
    public void linkSwitchAndUnlinkAccounts() {
        UserManageActivity manage = linkTechnician();
        switchToTechnician(manage);
        MainActivity tech = confirmBySms(manage);
        assertEquals("李师傅", text(page(tech, HomePageFragment.class).getView(), R.id.tv_name));

        // As the technician, the manager's delete button is not on screen both before and after
        // edit is tapped, so edit mode alone does not reveal it.
        my(tech).findViewById(R.id.ll_user_manage).performClick();
        manage = next(tech, UserManageActivity.class);
        assertFalse(onScreen(rowWith(list(manage), "张经理").findViewById(R.id.tv_delete)));
        click(manage.getWindow().getDecorView(), "编辑");
        assertFalse(onScreen(rowWith(list(manage), "张经理").findViewById(R.id.tv_delete)));
        // the current account's row does not open; the other's shows 删除
        swipeLeft(rowWith(list(manage), "李师傅"));
        assertFalse(onScreen(rowWith(list(manage), "李师傅").findViewById(R.id.tv_delete)));
        swipeLeft(rowWith(list(manage), "张经理"));
        assertTrue(onScreen(rowWith(list(manage), "张经理").findViewById(R.id.tv_delete)));
        // Deleting the manager's row removes it from the list and removes every userGroups record
        // with user 1.
        click(rowWith(list(manage), "张经理"), "删除");
        assertEquals(Arrays.asList("李师傅"), names(manage));
        assertTrue(server.store.find("userGroups", g -> g.get("userId").getAsLong() == 1).isEmpty());
    }

    /** A linked account whose password changed since it was linked asks for the new one before switching. */
    @Test
    public void switchingToAnAccountWithAChangedPasswordAsksForIt() {
        UserManageActivity manage = linkTechnician();
        // Holds the live record so the finally block can put the password back even when an
        // assertion fails.
        JsonObject tech = server.store.get("users", 2);
        tech.addProperty("password", "newpass123");
        try {
            switchToTechnician(manage);
            AddUserActivity relogin = next(manage, AddUserActivity.class);
            // The switch opens AddUserActivity again, this time with its button labelled for
            // logging in.
            assertEquals("登录", ((TextView) relogin.findViewById(R.id.bt_add)).getText().toString());
            ((EditText) relogin.findViewById(R.id.et_phone)).setText("13800000002");
            // Idles after the phone so the account lookup completes before the password is typed.
            idle();
            ((EditText) relogin.findViewById(R.id.et_password)).setText("newpass123");
            relogin.findViewById(R.id.bt_add).performClick();
            idle();
            // The device is still unconfirmed for the technician, so the relogin also goes through
            // the SMS step.
            MainActivity main = confirmBySms(relogin);
            assertEquals("李师傅", text(page(main, HomePageFragment.class).getView(), R.id.tv_name));
        } finally {
            tech.addProperty("password", "12345678");
        }
    }

    @Test
    public void aboutShowsReleaseNotesAndOffersANewerRelease() throws InterruptedException {
        MainActivity main = login();
        my(main).findViewById(R.id.ll_about_sr).performClick();
        AboutActivity about = next(main, AboutActivity.class);
        View page = about.getWindow().getDecorView();
        assertEquals("版本号：v1.8.3", text(page, R.id.tv_app_version));
        about.findViewById(R.id.tv_check_version).performClick();
        idle();
        // With no newer release stored, the check reports that the app is up to date.
        assertEquals("当前为最新版本", ShadowToast.getTextOfLatestToast());

        // Adds a release with a higher version code than the app's, whose package URL points at
        // the test server.
        JsonObject release = server.store.create("releases", JsonParser.parseString("{os:'4', versionCode:184,"
                + " versionName:'1.8.4', force:false, changeLog:'修复问题', apkUrl:'" + server.url()
                + "/api/app-versions/apk?versionCode=184'}").getAsJsonObject());
        try {
            about.findViewById(R.id.tv_check_version).performClick();
            idle();
            View update = dialog().getWindow().getDecorView();
            assertTrue(texts(update).contains("发现新版本：1.8.4"));
            assertTrue(texts(update).contains("更新内容：\n修复问题"));
            // the server's stand-in package is downloaded and refused: it is not signed like the installed app
            click(update, "立即更新");
            // Waits up to 50 rounds of 100 ms, about 5 s, while the latest toast is still the
            // earlier one, because the download ends only after the tap has returned.
            for (int i = 0; i < 50 && "当前为最新版本".equals(ShadowToast.getTextOfLatestToast()); i++) {
                Thread.sleep(100);
                idle();
            }
            assertEquals("亲~下载有误，请联系客服", ShadowToast.getTextOfLatestToast());
        } finally {
            // Deletes the release in finally so the rest of this test and later tests find no
            // update.
            server.store.delete("releases", release.get("id").getAsLong());
        }

        about.findViewById(R.id.tv_features_log).performClick();
        FeaturesLogActivity features = next(about, FeaturesLogActivity.class);
        // Opens the log entry by tapping the row that holds its date.
        row(features.findViewById(R.id.recycler_view), "2023-06-28");
        LogActivity log = next(features, LogActivity.class);
        assertTrue(text(log.getWindow().getDecorView(), R.id.tv_content).startsWith("1、库存查询支持查询有权限的其它分公司的库存"));
    }

    @Test
    public void newerReleaseIsOfferedWhenTheMainScreenOpens() {
        // A forced release with an empty package URL.
        JsonObject release = server.store.create("releases", JsonParser.parseString("{os:'4', versionCode:185,"
                + " versionName:'1.8.5', force:true, changeLog:'必须更新', apkUrl:''}").getAsJsonObject());
        try {
            // Logging in alone brings up the update dialog, so the check runs when the main screen
            // opens.
            login();
            View update = dialog().getWindow().getDecorView();
            assertTrue(texts(update).contains("发现新版本：1.8.5"));
            assertTrue(texts(update).contains("退出"));
            // A forced update shows an exit choice, and its dialog cannot be cancelled.
            assertFalse(shadowOf(dialog()).isCancelable());
        } finally {
            server.store.delete("releases", release.get("id").getAsLong());
        }
    }

    /** Drags the row's swipe menu from its right edge to its left, as a finger does. */
    private static void swipeLeft(View row) {
        // Events go to the swipe layout at half its height: down 10 px inside its right edge, a
        // move to its middle, a move to 10 px from its left, then up there. For a layout 400 px
        // wide that is x = 390, 200, 10 and 10.
        View swipe = row.findViewById(R.id.swipe_menu_layout);
        int y = swipe.getHeight() / 2;
        int[][] moves = {{MotionEvent.ACTION_DOWN, swipe.getWidth() - 10}, {MotionEvent.ACTION_MOVE, swipe.getWidth() / 2},
                {MotionEvent.ACTION_MOVE, 10}, {MotionEvent.ACTION_UP, 10}};
        for (int[] move : moves) {
            // Every event has downTime, eventTime and meta state 0 and is dispatched straight to
            // the swipe layout.
            swipe.dispatchTouchEvent(MotionEvent.obtain(0, 0, move[0], move[1], y, 0));
        }
        // Advances the main looper clock by 500 ms so the menu's movement finishes before callers
        // check what is on screen.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
    }

    private static ViewGroup list(Activity activity) {
        return activity.findViewById(R.id.recycler_view);
    }

    /**
     * Collects the user name of each attached row in order; rows not laid out as children are not
     * included.
     */
    private static java.util.List<String> names(Activity activity) {
        java.util.List<String> names = new java.util.ArrayList<>();
        for (int i = 0; i < list(activity).getChildCount(); i++) {
            names.add(text(list(activity).getChildAt(i), R.id.tv_user_name));
        }
        return names;
    }
}
