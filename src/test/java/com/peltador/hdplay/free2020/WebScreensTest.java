package com.peltador.hdplay.free2020;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.core.model.PopupItem;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** Jobs 10 and 12: the web player and the privacy screen. */
@RunWith(RobolectricTestRunner.class)
public class WebScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs before and after each test, so popup data set here never reaches another test.
     */
    @Before
    @After
    public void setUp() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        SplashActivity.popItems = null;
    }

    @Test
    public void webPlayerLoadsItsUrl() {
        WebViewActivity player = Robolectric.buildActivity(WebViewActivity.class,
                new Intent(app, WebViewActivity.class).putExtra("url", "https://example.org/embed/7")).setup().get();
        // The WebView is taken as the first child of the content view.
        WebView page = (WebView) ((ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://example.org/embed/7", shadowOf(page).getLastLoadedUrl());
    }

    private PolicyActivity openPolicy() {
        PolicyActivity policy = Robolectric.buildActivity(PolicyActivity.class, new Intent(app, PolicyActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return policy;
    }

    private static String shown(WebView page) {
        // The data of the last loadDataWithBaseURL call, which is how both texts are shown.
        return shadowOf(page).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void popupPrivacyIsShownAndItsLinksRouted() {
        PopupItem popup = new PopupItem();
        popup.setPrivacy("<p>privacy text</p>");
        popup.setTerms("<p>terms text</p>");
        SplashActivity.popItems = new ArrayList<>();
        SplashActivity.popItems.add(popup);
        PolicyActivity policy = openPolicy();
        WebView page = policy.findViewById(R.id.webView);
        assertTrue(shown(page).contains("<p>privacy text</p>"));

        WebViewClient links = shadowOf(page).getWebViewClient();
        // The terms asset link is intercepted and swaps in the popup's terms text.
        assertTrue(links.shouldOverrideUrlLoading(page, "file:///android_asset/term.html"));
        assertTrue(shown(page).contains("<p>terms text</p>"));
        // The result is not checked; the page only has to return to the privacy text.
        links.shouldOverrideUrlLoading(page, "https://www.youtube.com/watch?v=1");
        assertTrue(shown(page).contains("<p>privacy text</p>"));
        // Any other link is consumed and handed to another activity with that URL.
        assertTrue(links.shouldOverrideUrlLoading(page, "https://example.org/more"));
        assertEquals("https://example.org/more", shadowOf(policy).getNextStartedActivity().getDataString());
    }

    @Test
    public void withoutPopupTheHiddenPolicyRequestFailsWithAToastOnlyWhenConnected() {
        openPolicy();
        assertEquals(app.getString(R.string.kipehden), ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        // A null active network counts as offline, and then no toast is shown.
        shadowOf((ConnectivityManager) app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        openPolicy();
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
