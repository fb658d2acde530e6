/*
 * Starts the launcher screen the way the launcher intent would and lets queued work run. It then
 * prints the visible texts of that screen, then of any dialog it opened, and last the server
 * address the app talks to.
 */
package project.sirui.saas.ypgj;

import android.app.Activity;
import android.app.Dialog;

import org.junit.Test;
import org.robolectric.Robolectric;

import project.sirui.saas.ypgj.ui.WelcomeActivity;

/**
 * The program's start (README): with the stand-in server running, Android (here Robolectric) creates App and opens
 * the launcher screen as the launcher intent does; this prints what a user then sees. Not part of the test run.
 */
public class StartApp extends AppTestCase {

    @Test
    public void start() {
        Activity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        idle();
        System.out.println("== screen " + activity.getClass().getSimpleName() + ": "
                + texts(activity.getWindow().getDecorView()));
        Dialog dialog = dialog();
        // dialog() can return null, so the dialog line is printed only when one is showing.
        if (dialog != null) {
            System.out.println("== dialog: " + texts(dialog.getWindow().getDecorView()));
        }
        System.out.println("== stand-in server at " + server.url());
    }
}
