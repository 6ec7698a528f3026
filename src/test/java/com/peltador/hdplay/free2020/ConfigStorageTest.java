package com.peltador.hdplay.free2020;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.core.db.AdConfig;
import app.core.model.PopupItem;
import app.core.model.TabItem;

import java.lang.reflect.Method;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Job 2's storing behind the failed config request (parseConfig, run on the splash as its request
 * would run it) and job 5's home built from what it stored.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigStorageTest {
    /**
     * The single %s is the STATUS value, so tests can tell one stored config from the next by
     * reading STATUS back.
     */
    private static final String ADS = "{\"STATUSIKLAN\":\"false\",\"HOME\":\"false\",\"KONTENTHOME\":\"true\","
            + "\"STATUSBANNER\":\"false\",\"ADMOB\":\"false\",\"FB\":\"false\",\"ID\":\"app-1\",\"IDS\":\"3\","
            + "\"STATUS\":\"%s\",\"PLAYDOWNLOAD\":\"1\",\"INTERSTITIALFB\":\"fb-i\",\"BANNERFB\":\"fb-b\","
            + "\"NATIVEFB\":\"fb-n\",\"BANNER\":\"ad-b\",\"INTERSTITIAL\":\"ad-i\",\"REWARDADS\":\"ad-r\"}";
    /**
     * One popup entry; parse stores it, and the test reads it back from SplashActivity.popItems at
     * index 0.
     */
    private static final String POPUP = "{\"titledrect\":\"\",\"drect\":\"x\",\"beat\":\"Rate us\",\"drects\":\"d\","
            + "\"termc\":\"<p>terms</p>\",\"priv\":\"<p>privacy</p>\",\"gdpr\":\"<p>gdpr</p>\"}";
    /**
     * Two tab objects without brackets, because parse wraps each section in its own array.
     */
    private static final String TABS = "{\"idtext\":\"7\",\"nmes\":\"Movies\"},{\"idtext\":\"9\",\"nmes\":\"Series\"}";

    private SplashActivity splash;

    @Before
    public void openSplash() {
        // AsyncTasks run inline on the calling thread, so the splash's tasks finish inside
        // setup().
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // This must come before buildActivity, since the splash checks this package's signature.
        CheckedPackage.install();
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Runs the work setup() posted to the main looper, so it cannot interleave with
        // parseConfig later.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds a body shaped as parseConfig reads it: one "kalbe" object with three arrays. An empty
     * argument gives an empty array, and reflection reaches parseConfig without widening its
     * access.
     */
    private void parse(String yhemi, String beatpop, String nmtithme) throws Exception {
        splash.jsonResponse = "{\"kalbe\":{\"yhemi\":[" + yhemi + "],\"beatpop\":[" + beatpop + "],\"nmtithme\":[" + nmtithme + "]}}";
        Method parseConfig = SplashActivity.class.getDeclaredMethod("parseConfig");
        parseConfig.setAccessible(true);
        parseConfig.invoke(splash);
    }

    /**
     * Uses a fresh AdConfig on each call, so the list shows what is stored now, as
     * "title=sectionId" in stored order.
     */
    private static ArrayList<String> tabTitles() {
        ArrayList<String> titles = new ArrayList<>();
        for (TabItem tab : new AdConfig(RuntimeEnvironment.getApplication()).getItems()) {
            titles.add(tab.getTitle() + "=" + tab.getSectionId());
        }
        return titles;
    }

    @Test
    public void configIsStoredAndHomeHasOneTabPerStoredTab() throws Exception {
        parse(String.format(ADS, "0"), POPUP, TABS);
        AdConfig adConfig = new AdConfig(RuntimeEnvironment.getApplication());
        assertEquals("fb-n", adConfig.getValue("NATIVEFB"));
        assertEquals("ad-r", adConfig.getValue("REWARDADS"));
        assertEquals("[Movies=7, Series=9]", tabTitles().toString());
        PopupItem popup = SplashActivity.popItems.get(0);
        assertEquals("Rate us", popup.getMessage());
        assertEquals("<p>privacy</p>", popup.getPrivacy());
        // The expected link is the store page for this app's own package; POPUP carries no such
        // link.
        assertEquals("https://play.google.com/store/apps/details?id=com.peltador.hdplay.free2020", popup.getLink());

        // Reflection calls the private step that starts home, so the test can check the intent it
        // builds.
        Method openMainScreen = SplashActivity.class.getDeclaredMethod("openMainScreen");
        openMainScreen.setAccessible(true);
        openMainScreen.invoke(splash);
        Intent home = shadowOf(splash).getNextStartedActivity();
        // getNextStartedActivity hands back starts in order, so earlier ones are skipped until
        // home's. When none is left it returns null and the loop throws.
        while (!home.getComponent().getClassName().equals(HomeActivity.class.getName())) {
            home = shadowOf(splash).getNextStartedActivity();
        }
        // Consent is stored before home starts; HomeTest shows that without it home opens the
        // consent dialog.
        RuntimeEnvironment.getApplication().getSharedPreferences("prefs", 0).edit().putBoolean("agreed", true).commit();
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        PagerAdapter tabs = ((ViewPager) activity.findViewById(R.id.view_pager)).getAdapter();
        assertEquals(2, tabs.getCount());
        assertEquals("Series", tabs.getPageTitle(1));
        // section_number carries the stored section id, 9, not the tab position, 1.
        assertEquals(9, ((androidx.fragment.app.FragmentPagerAdapter) tabs).getItem(1).getArguments().getInt("section_number"));
    }

    @Test
    public void onlyNonEmptySectionsReplaceWhatIsStored() throws Exception {
        parse(String.format(ADS, "0"), POPUP, TABS);
        // Empty ads and tabs sections leave what is stored: STATUS stays "0" and both tabs remain.
        parse("", POPUP, "");
        assertEquals("0", new AdConfig(RuntimeEnvironment.getApplication()).getValue("STATUS"));
        assertEquals(2, tabTitles().size());
        // Non-empty sections replace what is stored: STATUS becomes "1" and the tab list is just
        // [New=4].
        parse(String.format(ADS, "1"), POPUP, "{\"idtext\":\"4\",\"nmes\":\"New\"}");
        assertEquals("1", new AdConfig(RuntimeEnvironment.getApplication()).getValue("STATUS"));
        assertEquals("[New=4]", tabTitles().toString());
    }
}
