/*
 * Tests the first screen's start-up: the agreement dialog on a first start, no dialog on later
 * starts, and the retry offered when the config cannot be read. Before each test the cached
 * Flutter engine and FlutterManager's channel are cleared so the config is fetched again. start()
 * builds the welcome screen and lets queued work finish.
 */
package project.sirui.saas.ypgj.ui;

import android.app.Dialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.embedding.engine.dart.DartExecutor;
import project.sirui.saas.ypgj.AppTestCase;
import project.sirui.saas.ypgj.ui.features.config.FlutterManager;
import project.sirui.saas.ypgj.ui.login.LoginActivity;
import project.sirui.saas.ypgj.utils.SPUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class WelcomeActivityTest extends AppTestCase {

    @Before
    public void newEngine() {
        FlutterEngineCache.getInstance().put("flutterEngine", null);
        ReflectionHelpers.setStaticField(FlutterManager.class, "methodChannel", null);
    }

    private WelcomeActivity start() {
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        idle();
        return activity;
    }

    @Test
    public void firstStartAsksForAgreementThenOpensLogin() {
        WelcomeActivity welcome = start();
        Dialog dialog = dialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("温馨提示"));
        click(dialog.getWindow().getDecorView(), "同意");
        assertTrue(SPUtils.getBoolean("isAgreement"));
        // the config points at this machine's server
        assertEquals(server.url() + "/api", FlutterManager.getConfig().getBackServices().getErp());
        next(welcome, LoginActivity.class);
    }

    @Test
    public void laterStartSkipsTheAgreement() {
        start();
        click(dialog().getWindow().getDecorView(), "同意");
        // The agreement accepted on the first start is still stored, so the second start goes to
        // login without a dialog.
        WelcomeActivity welcome = start();
        assertNull(dialog());
        next(welcome, LoginActivity.class);
    }

    @Test
    public void configErrorOffersRetry() {
        // An engine whose Dart entrypoint has not run yet is cached under the key the tests clear,
        // so fetching the config fails and the error dialog shows.
        FlutterEngine engine = new FlutterEngine(null);
        FlutterEngineCache.getInstance().put("flutterEngine", engine);
        start();
        Dialog dialog = dialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("应用配置获取失败，请重新获取"));
        // Running the default entrypoint before tapping retry lets the second attempt succeed,
        // which then leads on to the agreement dialog.
        engine.getDartExecutor().executeDartEntrypoint(DartExecutor.DartEntrypoint.createDefault());
        click(dialog.getWindow().getDecorView(), "重新获取");
        assertTrue(texts(dialog().getWindow().getDecorView()).contains("温馨提示"));
    }
}
