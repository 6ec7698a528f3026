package com.peltador.hdplay.free2020;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Job 2: the splash as the launcher starts it; its config request is hidden. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private SplashActivity splash;

    @Before
    public void launch() {
        // AsyncTask work runs on the calling thread, so the config request ends within setup.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        CheckedPackage.install();
        // Launched with the launcher's intent for this package, as the home screen would start it.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void resetHomeFlags() {
        // These flags are static and outlive the activity, so they are put back to these values
        // after each test.
        HomeActivity.adsEnabled = false;
        HomeActivity.bannerEnabled = false;
        HomeActivity.admobEnabled = true;
        HomeActivity.fbEnabled = true;
    }

    @Test
    public void failedConfigRequestShowsTheErrorDialogAndOkCloses() {
        // SplashLoadActivity is started even when the config request fails.
        assertEquals(SplashLoadActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.prob), shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void aConfigAnswerOpensHomeWithItsAdFlags() throws Exception {
        // Every value is a string, with "TRUE" and "no" among them; the asserts at the end show
        // how the flags come out.
        splash.jsonResponse = "{\"kalbe\":{\"yhemi\":[{\"STATUSIKLAN\":\"true\",\"HOME\":\"true\",\"KONTENTHOME\":\"true\","
                + "\"STATUSBANNER\":\"TRUE\",\"ADMOB\":\"false\",\"FB\":\"no\",\"ID\":\"a\",\"IDS\":\"3\",\"STATUS\":\"1\","
                + "\"PLAYDOWNLOAD\":\"1\",\"INTERSTITIALFB\":\"\",\"BANNERFB\":\"\",\"NATIVEFB\":\"\",\"BANNER\":\"\","
                + "\"INTERSTITIAL\":\"\",\"REWARDADS\":\"\"}],\"beatpop\":[],\"nmtithme\":[]}}";
        // parseConfig is private, so it is called by reflection, before the task's answer is
        // handed on.
        Method parseConfig = SplashActivity.class.getDeclaredMethod("parseConfig");
        parseConfig.setAccessible(true);
        parseConfig.invoke(splash);
        // The config task's answer, as its request would hand it on.
        Constructor<?> task = Class.forName(SplashActivity.class.getName() + "$ConfigLoadTask").getDeclaredConstructor(SplashActivity.class);
        task.setAccessible(true);
        Method onPostExecute = task.getDeclaringClass().getDeclaredMethod("onPostExecute", String.class);
        onPostExecute.setAccessible(true);
        onPostExecute.invoke(task.newInstance(splash), splash.jsonResponse);

        Intent home = shadowOf(splash).getNextStartedActivity();
        // This skips the SplashLoadActivity started on launch. If no HomeActivity was started, it
        // ends in a NullPointerException rather than an assertion failure.
        while (!home.getComponent().getClassName().equals(HomeActivity.class.getName())) {
            home = shadowOf(splash).getNextStartedActivity();
        }
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        assertTrue(HomeActivity.adsEnabled);
        assertTrue(activity.showInterstitialOnHome);
        assertTrue(HomeActivity.bannerEnabled);
        assertFalse(HomeActivity.admobEnabled);
        assertFalse(HomeActivity.fbEnabled);
        assertTrue(SplashActivity.homeContentEnabled);
    }
}
