/*
 * Provides the base for the app's UI tests: a test server per class, RxJava work run on the
 * calling thread, and helpers that act as a user does and then run the main looper. Tests chain
 * the helpers: login starts at the launcher screen, next turns each started intent into a resumed
 * activity, and row, click, texts and page find and drive views by their shown text. Every helper
 * that causes work ends with idle, so posted tasks have run before the next lookup. The view
 * searches only visit VISIBLE views below the given root.
 */
package project.sirui.saas.ypgj;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodChannel;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import project.sirui.saas.ypgj.net.api.ApiManager;
import project.sirui.saas.ypgj.ui.WelcomeActivity;
import project.sirui.saas.ypgj.ui.features.config.FlutterManager;
import project.sirui.saas.ypgj.ui.login.LoginActivity;
import project.sirui.saas.ypgj.ui.login.activity.LoginAuthActivity;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the stand-in server, which each test class starts on a free port and
 * points the app at through the "sirui.server" setting. Network calls run on the calling thread.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    /**
     * Shared by all tests of a subclass and replaced for each class, so the store keeps what
     * earlier tests of the class wrote.
     */
    protected static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the system pick a free port; url() then gives the address including that
        // port.
        server = StubServer.start(0);
        server.auth.pullHoldMillis = 200;
        // Set before the static clients are cleared, so that the next client the app builds reads
        // this class's address.
        System.setProperty("sirui.server", server.url());
        // the app keeps one HTTP client (base URL) for the process; each test class has its own server
        ReflectionHelpers.setStaticField(ApiManager.class, "sInstance", null);
        // The app and the common library each keep their own ApiManager instance, so both are
        // cleared.
        ReflectionHelpers.setStaticField(project.sirui.commonlib.net.api.ApiManager.class, "sInstance", null);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void runCallsInPlace() {
        // Trampoline runs each scheduled task on the thread that schedules it. A click's request
        // and its result handling therefore finish within performClick and idle, before the test
        // reads the screen.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxJavaPlugins.setNewThreadSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
    }

    @After
    public void resetCalls() {
        // Restores the default schedulers so the handlers do not stay in place after the test.
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    /** Starts the app from its launcher screen and agrees to the terms, as a user does on the first start. */
    protected static LoginActivity startApp() {
        // setup takes the launcher screen through create, start and resume. idle then lets it show
        // its terms dialog.
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        idle();
        // dialog() is null when no dialog is showing, so a missing terms dialog fails here with a
        // NullPointerException.
        click(dialog().getWindow().getDecorView(), "同意");
        return next(welcome, LoginActivity.class);
    }

    /** Starts the app and signs in as the seeded manager (phone 13800000001), confirming a new device by SMS. */
    protected static MainActivity login() {
        LoginActivity login = startApp();
        ((EditText) login.findViewById(R.id.et_phone)).setText("13800000001");
        idle();
        ((EditText) login.findViewById(R.id.et_password)).setText("12345678");
        ((CheckBox) login.findViewById(R.id.cb_agreement)).setChecked(true);
        login.findViewById(R.id.bt_login).performClick();
        idle();
        // peek leaves the intent in place for next to consume. A new device is sent to SMS
        // confirmation, while a known one goes straight to the main page.
        Intent intent = shadowOf(login).peekNextStartedActivity();
        if (intent != null && intent.getComponent().getClassName().equals(LoginAuthActivity.class.getName())) {
            LoginAuthActivity auth = next(login, LoginAuthActivity.class);
            auth.findViewById(R.id.tv_get_verify_code).performClick();
            idle();
            ((EditText) auth.findViewById(R.id.et_verify_code)).setText(server.auth.lastSms("13800000001"));
            auth.findViewById(R.id.bt_login).performClick();
            idle();
            return next(auth, MainActivity.class);
        }
        return next(login, MainActivity.class);
    }

    /** The config center answers the shipped config with yxBill.grabBill on, as another environment's would. */
    protected static void grabBillOn() {
        FlutterEngine engine = new FlutterEngine(null);
        // The executor is replaced before the Dart entry point runs, so every channel call made
        // through this engine passes through the override below.
        ReflectionHelpers.setField(engine, "dartExecutor", new DartExecutor() {
            @Override
            public void invokeMethod(String channel, String method, Object arguments, MethodChannel.Result callback) {
                // The arguments are turned into text, and the flag changes only where that text
                // holds exactly "grabBill: false". Other arguments pass unchanged, but as a
                // String.
                super.invokeMethod(channel, method, String.valueOf(arguments).replace("grabBill: false", "grabBill: true"), callback);
            }
        });
        engine.getDartExecutor().executeDartEntrypoint(DartExecutor.DartEntrypoint.createDefault());
        FlutterEngineCache.getInstance().put("flutterEngine", engine);
        // Clearing FlutterManager's static channel keeps a channel built on an earlier engine from
        // being reused.
        ReflectionHelpers.setStaticField(FlutterManager.class, "methodChannel", null);
    }

    protected static void idle() {
        // Runs every task on the main looper that is due now. Delayed tasks wait until a later
        // idleFor advances the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Drags the refresh view down, as a pull-to-refresh does, and lets the refresh run. */
    protected static void pullToRefresh(View refresh) {
        // Each pair is an action and a y position at x 100: a press at 300, moves to 400 and then
        // 900, and a release at 900. That makes a 600-pixel downward drag.
        int[][] moves = {{MotionEvent.ACTION_DOWN, 300}, {MotionEvent.ACTION_MOVE, 400}, {MotionEvent.ACTION_MOVE, 900},
                {MotionEvent.ACTION_UP, 900}};
        for (int[] move : moves) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(0, 0, move[0], 100, move[1], 0));
        }
        // Advancing the clock two seconds also runs the work the refresh posts with a delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Taps the clear icon at the end of a field's text. */
    protected static void tapClearIcon(TextView field) {
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Touches one pixel inside the right edge near the top, where the end drawable sits.
            // The DOWN and UP events together make a tap.
            field.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, field.getWidth() - 1, 1, 0));
        }
        idle();
    }

    /** Starts the activity the given one started last, as Android would. */
    protected static <T extends Activity> T next(Activity from, Class<T> expected) {
        // Consumes the started intent, so a second next on the same activity needs a second start.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The latest toast goes into the message, since a screen that starts nothing may have told
        // the user why in a toast.
        assertNotNull("no activity started; last toast: " + ShadowToast.getTextOfLatestToast(), intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // Built from the real intent so the activity receives its extras; setup runs it through to
        // resumed.
        T activity = Robolectric.buildActivity(expected, intent).setup().get();
        idle();
        return activity;
    }

    protected static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dismissed latest dialog also gives null, so callers cannot act on a dialog that has
        // been closed.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** The texts of the shown views below root. */
    protected static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // A view that is not VISIBLE cuts off its whole subtree, because its children are never
        // visited.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out, so a blank field adds nothing to the list.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Taps the shown view whose text is the given one: the touch reaches it or the nearest tappable view around it. */
    protected static void click(View root, String text) {
        View view = find(root, text);
        assertNotNull("no view \"" + text + "\" in " + texts(root), view);
        // Climbs to the first ancestor that takes clicks, so a label inside a row taps the row. If
        // none does, the topmost View reached is clicked.
        while (!view.isClickable() && !view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
    }

    /** Whether some of the view is on the screen, not hidden, scrolled away or clipped by its parents. */
    protected static boolean onScreen(View view) {
        // getGlobalVisibleRect returns false when clipping or scrolling leaves no part of the view
        // inside its parents.
        return view.isShown() && view.getGlobalVisibleRect(new android.graphics.Rect());
    }

    /** The colour the view's background fills it with in its current state (picked or not). */
    protected static int fill(View view) {
        // getCurrent picks the drawable for the current state out of a selector. That drawable
        // must be a GradientDrawable, or the cast throws.
        android.content.res.ColorStateList color = ((android.graphics.drawable.GradientDrawable) view.getBackground().getCurrent()).getColor();
        // A shape with no colour set gives TRANSPARENT.
        return color == null ? android.graphics.Color.TRANSPARENT : color.getDefaultColor();
    }

    /** The shown row of the list that holds the text. */
    protected static View rowWith(ViewGroup list, String text) {
        // Looks only at children that are already laid out and does not scroll, unlike row.
        for (int c = 0; c < list.getChildCount(); c++) {
            if (find(list.getChildAt(c), text) != null) {
                return list.getChildAt(c);
            }
        }
        throw new AssertionError("no row \"" + text + "\" in " + texts(list));
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // contentEquals compares the whole text, so a view holding a longer text that merely
        // contains the given one does not match.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Signs in as the seeded user with this phone (password 12345678), as login() does. */
    protected static MainActivity loginAs(String phone) {
        // Follows the same steps as login, with the phone as a parameter; the SMS code is read for
        // that same phone.
        LoginActivity login = startApp();
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        idle();
        ((EditText) login.findViewById(R.id.et_password)).setText("12345678");
        ((CheckBox) login.findViewById(R.id.cb_agreement)).setChecked(true);
        login.findViewById(R.id.bt_login).performClick();
        idle();
        Intent intent = shadowOf(login).peekNextStartedActivity();
        if (intent == null || !intent.getComponent().getClassName().equals(LoginAuthActivity.class.getName())) {
            return next(login, MainActivity.class);
        }
        LoginAuthActivity auth = next(login, LoginAuthActivity.class);
        auth.findViewById(R.id.tv_get_verify_code).performClick();
        idle();
        ((EditText) auth.findViewById(R.id.et_verify_code)).setText(server.auth.lastSms(phone));
        auth.findViewById(R.id.bt_login).performClick();
        idle();
        return next(auth, MainActivity.class);
    }

    /** Touches the bottom tab with this title, as a user does. */
    protected static void tab(MainActivity main, String title) {
        // The tab bar is looked for among the view pager's siblings, and the last TabLayout found
        // is kept. If there is none, tabs stays null and the loop below throws.
        ViewGroup bar = (ViewGroup) main.findViewById(R.id.view_pager).getParent();
        com.google.android.material.tabs.TabLayout tabs = null;
        for (int i = 0; i < bar.getChildCount(); i++) {
            tabs = bar.getChildAt(i) instanceof com.google.android.material.tabs.TabLayout
                    ? (com.google.android.material.tabs.TabLayout) bar.getChildAt(i) : tabs;
        }
        for (int i = 0; i < tabs.getTabCount(); i++) {
            View view = tabs.getTabAt(i).view;
            if (texts(view).contains(title)) {
                view.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 0, 0, 0));
                idle();
                return;
            }
        }
        throw new AssertionError("no tab " + title);
    }

    /** The live fragment of this type in the activity or in a fragment's children. */
    protected static <T extends androidx.fragment.app.Fragment> T page(androidx.fragment.app.FragmentActivity activity, Class<T> type) {
        // Searches depth first through each fragment's child manager and returns the first match
        // in fragment order.
        T found = page(activity.getSupportFragmentManager(), type);
        assertNotNull("no " + type.getSimpleName(), found);
        return found;
    }

    private static <T extends androidx.fragment.app.Fragment> T page(androidx.fragment.app.FragmentManager fm, Class<T> type) {
        for (androidx.fragment.app.Fragment f : fm.getFragments()) {
            // A fragment of the wanted type is returned at once, without looking into its own
            // children.
            T found = type.isInstance(f) ? type.cast(f) : page(f.getChildFragmentManager(), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * A call another device makes to the server (form body); answers that device's session cookie "SESSION=...",
     * the one it sent unless the server set a new one.
     */
    protected static String otherDevice(String path, String form, String cookie) throws java.io.IOException {
        // A new OkHttpClient has no cookie jar, so it shares no session with the app, and the
        // cookie is sent by hand.
        okhttp3.Request.Builder request = new okhttp3.Request.Builder().url(server.url() + "/api/" + path)
                .post(okhttp3.RequestBody.create(okhttp3.MediaType.get("application/x-www-form-urlencoded"), form));
        if (cookie != null) {
            request.header("Cookie", cookie);
        }
        try (okhttp3.Response response = new okhttp3.OkHttpClient().newCall(request.build()).execute()) {
            String set = response.header("Set-Cookie");
            // Fails unless the JSON body's code is "ok"; the path serves as the assertion message.
            assertEquals(path, "ok", com.google.gson.JsonParser.parseString(response.body().string())
                    .getAsJsonObject().get("code").getAsString());
            // Keeps only the name=value part before the first semicolon. For example,
            // "SESSION=abc; Path=/" gives "SESSION=abc".
            return set == null ? cookie : set.split(";")[0];
        }
    }

    /** Scrolls the list until a row shows the text, then taps that row, as a user does. */
    protected static void row(androidx.recyclerview.widget.RecyclerView list, String text) {
        row(list, text, View.NO_ID);
    }

    /** As row(list, text), tapping the row's view with this id (the row itself for View.NO_ID). */
    protected static void row(androidx.recyclerview.widget.RecyclerView list, String text, int id) {
        // rows that arrived after the last layout are laid out on the next frame
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        // Makes itemCount + 1 passes. Each pass first checks the laid-out children, then scrolls
        // to position i, so the last pass checks after the final scroll. With 3 items it checks
        // four times and scrolls to 0, 1 and 2.
        for (int i = 0; i <= list.getAdapter().getItemCount(); i++) {
            for (int c = 0; c < list.getChildCount(); c++) {
                if (find(list.getChildAt(c), text) != null) {
                    (id == View.NO_ID ? list.getChildAt(c) : list.getChildAt(c).findViewById(id)).performClick();
                    idle();
                    return;
                }
            }
            // Keeps scrollToPosition from being given a position past the last item on the final
            // pass.
            if (i < list.getAdapter().getItemCount()) {
                list.scrollToPosition(i);
                idle();
            }
        }
        throw new AssertionError("no row \"" + text + "\" in " + texts(list));
    }

    /** Taps the home page's module with this name. */
    protected static void module(MainActivity main, String name) {
        row(page(main, project.sirui.saas.ypgj.ui.home.HomePageFragment.class).getView().findViewById(R.id.recycler_view), name);
    }

    /** Ends this test's "pull" loop, so it cannot log out a later test's session of the same user. */
    @After
    public void endPoll() {
        project.sirui.saas.ypgj.ui.im.thread.IMThread.getInstance().finish();
    }

    /** Hands the finished activity's result back to the one that started it for a result, as Android does. */
    protected static void back(Activity done, Activity to) {
        // receiveResult needs the finished activity's own start intent, so that it can match the
        // request the receiver made.
        org.junit.Assert.assertTrue(done.getClass().getSimpleName() + " did not finish", done.isFinishing());
        shadowOf(to).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        idle();
    }

    /** Home → 销售开单, then the sale header a first picked part opens while no customer is chosen. */
    protected static project.sirui.saas.ypgj.ui.sale.createorder.CreateOrderActivity saleHeader() {
        MainActivity main = login();
        module(main, "销售开单");
        Activity check = next(main, project.sirui.saas.ypgj.ui.checkpart.CheckPartActivity.class);
        // The sale page is built directly from an intent with no extras, started from the search
        // page, without a part or customer ever being picked.
        project.sirui.saas.ypgj.ui.sale.createorder.CreateOrderActivity sale = Robolectric.buildActivity(
                project.sirui.saas.ypgj.ui.sale.createorder.CreateOrderActivity.class,
                new Intent(check, project.sirui.saas.ypgj.ui.sale.createorder.CreateOrderActivity.class)).setup().get();
        idle();
        return sale;
    }

    /** A picture in the app's files with the text drawn on it (none for a blank one). */
    protected static java.io.File picture(String name, String text) throws java.io.IOException {
        // Draws a 600 by 120 white picture with 48-pixel text at x 20 and baseline 80. Paint's
        // default colour is black, and empty text leaves the picture blank.
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(600, 120, android.graphics.Bitmap.Config.ARGB_8888);
        android.graphics.Canvas canvas = new android.graphics.Canvas(bitmap);
        canvas.drawColor(android.graphics.Color.WHITE);
        android.graphics.Paint paint = new android.graphics.Paint();
        paint.setTextSize(48);
        canvas.drawText(text, 20, 80, paint);
        // Saved in the app's files directory, so the file URI the scan test hands over points at a
        // file the app can read.
        java.io.File file = new java.io.File(org.robolectric.RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            // The quality of 100 has no effect for PNG, which is lossless.
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Opens the option list of an auto-complete field with its arrow and picks the option. */
    protected static void pick(View field, String option) {
        field.findViewById(R.id.iv_arrow).performClick();
        idle();
        // The arrow opens a popup. The application's latest popup window holds the list, and row
        // scrolls it and taps the option.
        row(shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.recycler_view), option);
    }
}
