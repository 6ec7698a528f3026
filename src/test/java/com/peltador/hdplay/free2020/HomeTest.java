package com.peltador.hdplay.free2020;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import app.core.model.PopupItem;

import com.google.android.material.navigation.NavigationView;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 5: home, opened as the splash opens it (its five ad flags), without a stored tab. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Clears popItems both before and after each test, so a popup left by another test cannot
     * change what home shows first.
     */
    @Before
    @After
    public void noPopup() {
        SplashActivity.popItems = null;
    }

    private HomeActivity openHome() {
        // These are the five flags the splash passes to home, all set to false here.
        Intent intent = new Intent(app, HomeActivity.class).putExtra("statusads", Boolean.FALSE).putExtra("intrhome", Boolean.FALSE)
                .putExtra("statusbanner", Boolean.FALSE).putExtra("admo", Boolean.FALSE).putExtra("fbad", Boolean.FALSE);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        // Moves the main looper two seconds ahead, so work home posts with a delay of up to that
        // has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return home;
    }

    private Intent started(HomeActivity home) {
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void drawerToolbarSearchAndBack() {
        // Consent is stored first so home does not open its consent dialog.
        app.getSharedPreferences("prefs", 0).edit().putBoolean("agreed", true).commit();
        HomeActivity home = openHome();
        NavigationView drawer = home.findViewById(R.id.navigation_view);

        drawer.getMenu().performIdentifierAction(R.id.kamusocanti, 0);
        assertEquals(PolicyActivity.class.getName(), started(home).getComponent().getClassName());
        drawer.getMenu().performIdentifierAction(R.id.urangjot, 0);
        assertEquals(FavoritesActivity.class.getName(), started(home).getComponent().getClassName());
        drawer.getMenu().performIdentifierAction(R.id.kitapenga, 0);
        Intent share = started(home);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(app.getString(R.string.inyodentapuak) + app.getPackageName(), share.getStringExtra(Intent.EXTRA_TEXT));
        drawer.getMenu().performIdentifierAction(R.id.menu_go_rate, 0);
        assertEquals(app.getString(R.string.rate) + app.getPackageName(), started(home).getDataString());
        // After this, starting an intent that no activity resolves throws; home catches it and
        // shows R.string.linkprob.
        shadowOf(app).checkActivities(true); // no app can open the rate link
        drawer.getMenu().performIdentifierAction(R.id.menu_go_rate, 0);
        assertEquals(app.getString(R.string.linkprob), ShadowToast.getTextOfLatestToast());

        MenuItem search = ((Toolbar) home.findViewById(R.id.toolbar)).getMenu().findItem(R.id.ibalpunsamo);
        // The search view is expanded first. setQuery with submit true then fires the submit
        // listener, which starts the results screen.
        search.expandActionView();
        ((SearchView) search.getActionView()).setQuery("alien", true);
        Intent results = started(home);
        assertEquals(SearchResultsActivity.class.getName(), results.getComponent().getClassName());
        assertEquals("alien", results.getStringExtra("ibalpunsamo"));

        assertFalse(home.isFinishing());
        // Back opens the exit dialog, and only its bt_exit button finishes home.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_exit).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void consentAcceptIsStoredAndDeclineCloses() {
        HomeActivity home = openHome();
        // With no stored consent, the latest dialog is the consent dialog.
        Dialog consent = ShadowDialog.getLatestDialog();
        consent.findViewById(R.id.bt_accept).performClick();
        assertFalse(consent.isShowing());
        assertTrue(app.getSharedPreferences("prefs", 0).getBoolean("agreed", false));
        assertFalse(home.isFinishing());

        // Clears the stored consent so the second home asks again.
        app.getSharedPreferences("prefs", 0).edit().clear().commit();
        home = openHome();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_decline).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void aPopupWithATitleShowsItsAlertWhoseOkOpensItsLink() {
        PopupItem popup = new PopupItem();
        popup.setTitle("News");
        popup.setMessage("A new version is out");
        popup.setLink("https://example.org/app");
        SplashActivity.popItems = new ArrayList<>();
        SplashActivity.popItems.add(popup);
        HomeActivity home = openHome();
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("A new version is out", ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        // In this path home has no support action bar.
        assertNull(home.getSupportActionBar());
        // OK opens the popup's link as the started intent's data.
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://example.org/app", started(home).getDataString());
    }
}
