package com.peltador.hdplay.free2020;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;

import checkserver.CheckServer;

import com.sun.net.httpserver.HttpsServer;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Job 3: the app check against the check-server stand-in, and the interstitial pacing. */
@RunWith(RobolectricTestRunner.class)
public class SplashLoadActivityTest {
    /**
     * One properties line: the package name goes before this, and "=" splits it from the JSON
     * answer.
     */
    private static final String ENTRY = "={\"value\":%d,\"pknamenew\":\"com.example.newapp\",\"accnewid\":\"example-developer\"}";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private HttpsServer server;

    @Before
    public void runTasksInOrder() {
        // AsyncTask background work runs on the calling thread, so the check completes during
        // setup and idling.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop(0);
        }
    }

    private void serve(String packageName, int value) throws Exception {
        Path data = folder.newFile().toPath();
        Files.write(data, (packageName + String.format(ENTRY, value)).getBytes(StandardCharsets.UTF_8));
        // Port 443 is the HTTPS default. The server stays up until stopServer, or until a test
        // stops it.
        server = CheckServer.start(443, data);
    }

    /** Creates the splash and lets its 3688 ms wait for the interstitial pass. */
    private static SplashLoadActivity open() {
        SplashLoadActivity activity = Robolectric.setupActivity(SplashLoadActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3688));
        return activity;
    }

    @Test
    public void value0OpensTrailerSearch() throws Exception {
        serve("com.peltador.hdplay.free2020", 0);
        SplashLoadActivity activity = open();
        assertEquals(SearchHomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Value 0 opens the search but leaves the splash open.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void value1UpdateDialogOpensTheStoreOrElseTheWeb() throws Exception {
        serve("com.peltador.hdplay.free2020", 1);
        SplashLoadActivity activity = open();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The store link carries pknamenew from the entry, and the splash finishes.
        assertEquals("market://details?id=com.example.newapp", shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(activity.isFinishing());

        // No store app: More App falls back to the developer's web page.
        String web = "https://play.google.com/store/apps/dev?id=example-developer";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        // A start with no matching activity now throws; only the registered https page has one.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // A second splash, answered again with value 1 since the server still runs.
        activity = open();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(web, shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unknownPackageOrNoServerClosesTheSplash() throws Exception {
        // A package with no entry gets 404 from the check server.
        serve("com.example.other", 0);
        SplashLoadActivity activity = open();
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // With no server at all the request fails, and the splash also just closes.
        server.stop(0);
        server = null;
        assertTrue(open().isFinishing());
    }

    @Test
    public void backClosesTheAppAndACheckAnsweringLaterOpensNothing() throws Exception {
        serve("com.peltador.hdplay.free2020", 0);
        // There is no 3688 ms wait here, so back comes before the check runs.
        SplashLoadActivity activity = Robolectric.setupActivity(SplashLoadActivity.class);
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(activity.isFinishing());
        // The check is run by hand after back. Its answer must open nothing, because the activity
        // is finishing.
        activity.new loadDataJson().execute();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aLastShowLaterThanNowIsResetToNowAndTheCheckRunsAtOnce() throws Exception {
        serve("com.peltador.hdplay.free2020", 0);
        SharedPreferences times = RuntimeEnvironment.getApplication().getSharedPreferences("logmovhdlastTime", 0);
        // 86400 is past the last second of any day (86399), so the stored last show is always
        // later than now.
        times.edit().putLong("logmovhdfbltsInterstitialApp", 86400).putLong("fbltshow", 120).commit();
        SplashLoadActivity activity = Robolectric.setupActivity(SplashLoadActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        Calendar c = Calendar.getInstance();
        // Seconds since local midnight, e.g. 13:05:20 gives 47120.
        long now = c.get(Calendar.HOUR_OF_DAY) * 3600 + c.get(Calendar.MINUTE) * 60 + c.get(Calendar.SECOND);
        // floorMod keeps the gap right across midnight: now 1 and stored 86399 give 2. Up to 2 s
        // may pass between the reset and this check.
        assertTrue(Math.floorMod(now - times.getLong("logmovhdfbltsInterstitialApp", -1), 86400) <= 2);
        assertEquals(120, times.getLong("fbltshow", 0));
        assertTrue(times.getBoolean("checkShowmox", false));
        // The search opens after a single idle, without the 3688 ms wait.
        assertEquals(SearchHomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
