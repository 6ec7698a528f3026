package com.peltador.hdplay.free2020;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import checkserver.CheckServer;

import com.sun.net.httpserver.HttpsServer;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The start (its name keeps it out of the tests): boots the app in Robolectric from its manifest,
 * MainApplication, then the launcher activity and each screen of the app that one starts, with the
 * check-server stand-in on 127.0.0.1:443, and prints what each screen shows.
 * mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        HttpsServer server = CheckServer.start(443, Paths.get("stubs/checkserver/checks.properties"));
        // Background tasks run to their end before their results are posted to the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        try {
            CheckedPackage.install();
            Application app = RuntimeEnvironment.getApplication();
            System.out.println("application: " + app.getClass().getName());
            Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Dialog shown = null;
            while (next != null) {
                // Each started intent names the next activity class, built here and taken through
                // create, start and resume.
                Activity activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
                // Advancing the looper clock by 10 s also runs delayed posts, such as screen
                // timers.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
                System.out.println("screen: " + activity.getClass().getSimpleName() + (activity.isFinishing() ? " (finishing)" : "")
                        + "\n  title: " + activity.getTitle() + "\n  texts: " + texts(activity.getWindow().getDecorView(), new ArrayList<>()));
                Dialog dialog = ShadowDialog.getLatestDialog();
                // Only a dialog not already printed is shown, so one dialog that stays up across
                // screens prints once.
                if (dialog != null && dialog != shown && dialog.isShowing()) {
                    shown = dialog;
                    System.out.println("  dialog: " + texts(dialog.getWindow().getDecorView(), new ArrayList<>()));
                }
                next = shadowOf(activity).getNextStartedActivity();
                // Intents without a component, such as a view of an address, are printed and
                // skipped. The walk ends when a screen starts nothing further.
                while (next != null && next.getComponent() == null) {
                    System.out.println("  started: " + next);
                    next = shadowOf(activity).getNextStartedActivity();
                }
            }
        } finally {
            // Stopped in finally so the port is freed even when a screen throws.
            server.stop(0);
        }
    }

    private static List<String> texts(View view, List<String> found) {
        // Only shown, non-empty texts are kept, in depth-first view order.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            found.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }
}
