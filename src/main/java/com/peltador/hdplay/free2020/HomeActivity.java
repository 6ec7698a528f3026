/*
 * Runs the home screen. It reads ad switches from the launching intent, and ad settings and tab
 * rows from the AdConfig store, then preloads interstitials. After that it either shows a remote
 * alert popup, or builds the toolbar, the navigation drawer and a tab pager with one
 * ContentListFragment per section. Ad state lives in static fields so that other screens can call
 * loadBanner and loadInterstitial, and both calls depend on onCreate having set adPriority,
 * showLimit and the network flags first. Consent to the GDPR text is stored under "agreed" in the
 * "prefs" shared preferences. The back key opens an exit dialog.
 */
package com.peltador.hdplay.free2020;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.core.db.AdConfig;
import app.listing.ContentListFragment;
import app.core.model.TabItem;
import app.core.model.PopupItem;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.MenuItemCompat;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.peltador.hdplay.free2020.irate.icuto.utils.AppUtils;
import com.onesignal.OneSignal;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class HomeActivity extends AppCompatActivity {
    public static String interstitialId;
    public static String interstitialFbId;
    public static String adPriority;
    public static String admobBannerId, showLimitSetting;
    public static String bannerFbId;
    public static InterstitialAd admobInterstitial;
    @SuppressLint("StaticFieldLeak")
    public static com.facebook.ads.InterstitialAd fbInterstitial;
    public static AdView admobBanner;
    public static com.facebook.ads.AdView fbBanner;
    public static AdRequest admobBannerRequest, admobInterstitialRequest;
    /**
     * showLimit is parsed from the "IDS" value in onCreate. showCount counts loadInterstitial
     * calls made while ads are on, and it is reset to 0 only when an interstitial is actually
     * shown.
     */
    public static int showLimit, showCount;
    /**
     * Both stay false unless the "statusads" and "statusbanner" extras turn them on, so ads are
     * off by default.
     */
    static Boolean adsEnabled = false;
    static Boolean bannerEnabled = false;
    /**
     * These default to true and are overwritten in onCreate from the "admo" and "fbad" extras;
     * each one gates creating, loading and falling back to its network.
     */
    public static Boolean admobEnabled = true, fbEnabled = true;
    public static String appId;
    /**
     * Comes from SplashActivity.popItems, and only the element at index 0 is read.
     */
    public ArrayList<PopupItem> rateItems;
    /**
     * agreed is a copy of the "agreed" preference read in onCreate, and saveAgreed does not update
     * it. showInterstitialOnHome comes from the "intrhome" extra.
     */
    boolean agreed, showInterstitialOnHome = false;
    /**
     * A rateUrl of exactly "*" means the rate buttons only dismiss their dialog instead of opening
     * a link.
     */
    String rateUrl, alertMessage, alertTitle;
    Dialog dialog;
    ArrayList<TabItem> tabItems;
    SharedPreferences prefs;
    TextView contentText;
    AdConfig dbHelper;
    private Toolbar toolbar;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private DrawerLayout drawerLayout;
    private String gdprContent, indexContent, termContent, packageName;
    /**
     * tabTitles and tabSectionIds are parallel lists: index i of each describes the same tab, and
     * setupAdapter reads them together.
     */
    List<String> tabTitles = new ArrayList<>();
    List<Integer> tabSectionIds = new ArrayList<>();

    /**
     * Opens the rate URL with a view intent. If no activity handles it, a link problem is shown.
     */
    private void openRateUrl() {

        // rateUrl is assigned in both branches of onCreate, either from the popup item's link or
        // from the rate string resource plus the package name.
        Uri uri = Uri.parse(rateUrl);
        if (uri != null) {
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(goToMarket);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, R.string.linkprob, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Sends a plain-text share whose body is a string resource followed by packageName.
     * packageName is set only on the tab path of onCreate, which is also the only path that sets
     * up the drawer that calls this method.
     */
    private void shareApp() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.inyodentapuak) + packageName);
        sendIntent.setType("text/plain");
        startActivity(sendIntent);
    }

    private void showAlert() {

        // Non-cancelable, so the dialog closes only through its OK button, which AlertOkListener
        // handles.
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(HomeActivity.this, R.style.MyAlertDialogStyle);
        builder.setTitle(alertTitle);
        builder.setMessage(alertMessage);
        builder.setCancelable(false);
        builder.setPositiveButton("OK", new AlertOkListener());
        Handler handler = new Handler();
        // The dialog is shown one second later, posted on the main thread's Handler rather than
        // shown directly inside onCreate.
        handler.postDelayed(builder::show, 1000);
    }

    private void setupTabs() {
        // The adapter must be set before setupWithViewPager, because the tabs are built from the
        // adapter's page titles.
        viewPager = findViewById(R.id.view_pager);
        setupAdapter(viewPager);

        tabLayout = findViewById(R.id.tab_layout);
        tabLayout.setupWithViewPager(viewPager);
        // This replaces the listener that setupWithViewPager installed with one that only moves
        // the pager on selection.
        tabLayout.setOnTabSelectedListener(createTabListener(viewPager));
    }

    private void setupDrawer() {
        drawerLayout = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.navigation_view);

        // The two string resources are the accessibility descriptions for opening and closing the
        // drawer; the overridden callbacks only delegate to the superclass.
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.bukodraw, R.string.drawttup) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);

            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);

            }
        };

        actionBarDrawerToggle.setDrawerIndicatorEnabled(true);
        // The custom menu drawable replaces the default hamburger icon shown for the drawer
        // toggle.
        actionBarDrawerToggle.setHomeAsUpIndicator(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_menuset, getTheme()));

        drawerLayout.addDrawerListener(actionBarDrawerToggle);

        // syncState matches the toolbar indicator to the drawer's current open or closed state; it
        // must run after the toggle is registered as a listener.
        actionBarDrawerToggle.syncState();

        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                // The drawer is closed before any item's action, so it is already shut when
                // another activity opens.
                drawerLayout.closeDrawers();

                // Every branch, including default, returns true, so every item is reported as
                // handled.
                switch (menuItem.getItemId()) {
                    case R.id.kamusocanti:
                        Intent policyIntent = new Intent(HomeActivity.this, PolicyActivity.class);
                        startActivity(policyIntent);
                        return true;
                    case R.id.menu_go_rate:
                        openRateUrl();
                        return true;
                    case R.id.kitapenga:
                        shareApp();
                        return true;

                    case R.id.urangjot:
                        Intent favoritesIntent = new Intent(HomeActivity.this, FavoritesActivity.class);
                        startActivity(favoritesIntent);
                        return true;

                    default:
                        return true;
                }
            }
        });
    }

    /**
     * Only onTabSelected acts: it moves the pager to the tapped tab's position. Unselect and
     * reselect are ignored.
     */
    private TabLayout.OnTabSelectedListener createTabListener(final ViewPager pager) {
        return new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                pager.setCurrentItem(tab.getPosition());

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        };
    }

    /**
     * Writes the same file and key that onCreate reads. apply saves asynchronously, and the agreed
     * field stays unchanged until the next onCreate.
     */
    private void saveAgreed() {
        SharedPreferences prefs = getSharedPreferences("prefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("agreed", true);
        editor.apply();
    }

    /**
     * Adds a banner to each container whose network is enabled, then loads the preferred network
     * first. If that load fails, its container is hidden and the other network's banner is loaded.
     * A container becomes visible only when its own ad loads. Nothing happens while bannerEnabled
     * is false, and adPriority must already be set by onCreate.
     */
    public static void loadBanner(final Context context, final LinearLayout admobContainer, final LinearLayout fbContainer) {
        if (bannerEnabled) {
            if (fbEnabled) {
                fbBanner = new com.facebook.ads.AdView(context, "YOUR_FB_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
                fbContainer.addView(fbBanner);
            }
            if (admobEnabled) {
                admobBanner = new AdView(context);
                admobBanner.setAdUnitId("ca-app-pub");
                admobBanner.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
                // The request is built once and kept in a static field so the fallback path in the
                // Facebook error callback can reuse it.
                admobBannerRequest = new AdRequest.Builder().build();
                admobContainer.addView(admobBanner);
            }
            // "0" gives the Facebook banner priority, anything else AdMob; the other network is the fallback
            if (adPriority.equals("0")) {
                // The listener is attached just after loadAd, so its callbacks report the outcome
                // of this load.
                fbBanner.loadAd();
                fbBanner.setAdListener(new AdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // The Facebook container is hidden before the AdMob fallback, so at most
                        // the AdMob banner stays on screen.
                        fbContainer.setVisibility(View.GONE);
                        if (admobEnabled) {
                            admobBanner.loadAd(admobBannerRequest);
                            admobBanner.setAdListener(new com.google.android.gms.ads.AdListener() {
                                @Override
                                public void onAdFailedToLoad(int errorCode) {
                                    admobContainer.setVisibility(View.GONE);
                                }

                                @Override
                                public void onAdLoaded() {
                                    admobContainer.setVisibility(View.VISIBLE);
                                }
                            });
                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        fbContainer.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                });
            } else {
                // AdMob-first path. If AdMob fails, its container is hidden and the Facebook
                // banner is tried, but only when that network is enabled.
                admobBanner.loadAd(admobBannerRequest);
                admobBanner.setAdListener(new com.google.android.gms.ads.AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        admobContainer.setVisibility(View.GONE);
                        if (fbEnabled) {
                            fbBanner.loadAd();
                            fbBanner.setAdListener(new AdListener() {
                                @Override
                                public void onError(Ad ad, AdError adError) {
                                    fbContainer.setVisibility(View.GONE);
                                }

                                @Override
                                public void onAdLoaded(Ad ad) {
                                    fbContainer.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void onAdClicked(Ad ad) {

                                }

                                @Override
                                public void onLoggingImpression(Ad ad) {

                                }
                            });
                        }

                    }

                    @Override
                    public void onAdLoaded() {
                        admobContainer.setVisibility(View.VISIBLE);
                    }
                });
            }
        }
    }

    /**
     * Counts calls and shows an interstitial once the count reaches showLimit, preferring the
     * network chosen by adPriority and falling back to the other in its failure callback. Example
     * with showLimit 3: call 1 sets showCount to 1; call 2 sets it to 2, which equals 3 - 1, so
     * both networks preload; call 3 sets it to 3, which is at least 3, so an ad is shown and the
     * count returns to 0.
     */
    public static void loadInterstitial(final Context context, Boolean showAds) {
        Log.w("act", "adsforload: id interstitial " + interstitialId);
        Log.w("act", "adsforload: jumlah show " + showLimit);
        Log.w("act", "adsforload: jumlah count" + showCount);

        // Passing showAds as false makes the call do nothing, not even count, so callers can skip
        // screens.
        if (adsEnabled && showAds) {
            showCount++;
            // Preload the interstitials one step before the show threshold is reached
            if (showCount == showLimit - 1) {
                if (admobEnabled) {
                    // An ad that is already loaded is kept; a new one is created only when none
                    // exists or the existing one has not loaded.
                    if (admobInterstitial == null || !admobInterstitial.isLoaded()) {
                        admobInterstitial = new InterstitialAd(context);
                        admobInterstitial.setAdUnitId("ca-app-pub");
                        admobInterstitialRequest = new AdRequest.Builder().build();
                        admobInterstitial.loadAd(admobInterstitialRequest);
                        Log.w("act", "adsforload: req ulang interstitial admob");
                    }
                }
                if (fbEnabled) {
                    if (fbInterstitial == null || !fbInterstitial.isAdLoaded()) {
                        fbInterstitial = new com.facebook.ads.InterstitialAd(context, "YOUR_FB_INTERSTITIAL_PLACEMENT_ID");
                        fbInterstitial.loadAd();
                        Log.w("act", "adsforload: req ulang interstitial fb");

                    }
                }
            }
            // The test is >= rather than ==, so when no ad was ready the count stays at or above
            // the limit and each later call tries again.
            if (showCount >= showLimit) {
                Log.w("act", "adsforload: eksekusi");
                if (Objects.equals(adPriority, "0")) {
                    Log.w("act", "adsforload: priority FB");
                    // Facebook-first path. A loaded ad is shown and the count reset; otherwise a
                    // fresh ad is requested when Facebook is enabled, and a later call can show
                    // it.
                    if (fbInterstitial != null && fbInterstitial.isAdLoaded()) {
                        fbInterstitial.show();
                        showCount = 0;
                    } else if (fbEnabled) {
                        fbInterstitial = new com.facebook.ads.InterstitialAd(context, "YOUR_FB_INTERSTITIAL_PLACEMENT_ID");
                        fbInterstitial.loadAd();
                    }
                    // The listener goes on whichever fbInterstitial object is current after the
                    // branch above, so a newly requested ad reports its own errors.
                    fbInterstitial.setAdListener(new InterstitialAdListener() {
                        @Override
                        public void onAdLoaded(Ad ad) {
                            Log.d("act", "Interstitial ad is loaded and ready to be displayedx`");
                        }

                        @Override
                        public void onAdClicked(Ad ad) {
                            Log.d("act", "Interstitial ad clicked!");
                        }

                        @Override
                        public void onInterstitialDisplayed(Ad ad) {
                            Log.e("act", "Interstitial ad displayed.");
                        }

                        @Override
                        public void onInterstitialDismissed(Ad ad) {
                            Log.e("act", "Interstitial ad dismissed.");
                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {
                            Log.d("act", "Interstitial ad impression logged!");
                        }

                        @Override
                        public void onError(Ad ad, AdError adError) {
                            Log.e("act", "Interstitial FB ad failed to load: " + adError.getErrorMessage());
                            // The failed ad is destroyed before falling back, so it cannot be
                            // shown later.
                            fbInterstitial.destroy();
                            if (admobEnabled) {
                                Log.w("act", "gagal admob, req FB");

                                // The fallback shows a ready AdMob ad and resets the count;
                                // otherwise it starts a new AdMob load, whose listener only calls
                                // the default handlers.
                                if (admobInterstitial != null && admobInterstitial.isLoaded()) {
                                    admobInterstitial.show();
                                    showCount = 0;
                                } else {
                                    admobInterstitial = new InterstitialAd(context);
                                    admobInterstitial.setAdUnitId("ca-app-pub");
                                    AdRequest fallbackRequest = new AdRequest.Builder().build();
                                    admobInterstitial.loadAd(fallbackRequest);
                                    Log.w("act", "adsforload: req ulang lagi interstitial admob");
                                }
                                Objects.requireNonNull(admobInterstitial).setAdListener(new com.google.android.gms.ads.AdListener() {
                                    @Override
                                    public void onAdLoaded() {
                                        super.onAdLoaded();
                                    }

                                    @Override
                                    public void onAdFailedToLoad(int errorCode) {
                                        super.onAdFailedToLoad(errorCode);
                                    }

                                    @Override
                                    public void onAdOpened() {
                                        super.onAdOpened();
                                    }

                                    @Override
                                    public void onAdLeftApplication() {
                                        super.onAdLeftApplication();
                                    }

                                    @Override
                                    public void onAdClosed() {
                                        super.onAdClosed();
                                    }
                                });
                            }
                        }
                    });
                } else {
                    Log.w("act", "adsforload: priority ADMOB");
                    // AdMob-first path. A loaded ad is shown and the count reset; otherwise a new
                    // AdMob ad is requested when AdMob is enabled.
                    if (admobInterstitial.isLoaded()) {
                        admobInterstitial.show();
                        showCount = 0;
                    } else if (admobEnabled) {
                        admobInterstitial = new InterstitialAd(context);
                        admobInterstitial.setAdUnitId("ca-app-pub");
                        admobInterstitialRequest = new AdRequest.Builder().build();
                        admobInterstitial.loadAd(admobInterstitialRequest);
                        Log.w("act", "adsforload: req ulang interstitial admob");
                    }
                    // The Facebook fallback runs only from onAdFailedToLoad, that is, when a
                    // request made on this AdMob object fails.
                    admobInterstitial.setAdListener(new com.google.android.gms.ads.AdListener() {
                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            if (fbEnabled) {
                                Log.w("act", "gagal admob, req FB");
                                // The fallback shows a ready Facebook ad and resets the count, or
                                // requests one and destroys it if that request errors.
                                if (fbInterstitial != null && fbInterstitial.isAdLoaded()) {
                                    fbInterstitial.show();
                                    showCount = 0;
                                } else {
                                    fbInterstitial = new com.facebook.ads.InterstitialAd(context, "YOUR_FB_INTERSTITIAL_PLACEMENT_ID");
                                    fbInterstitial.loadAd();
                                    Log.w("act", "adsforload: req ulang lagi interstitial FB");
                                }
                                fbInterstitial.setAdListener(new InterstitialAdListener() {
                                    @Override
                                    public void onError(Ad ad, AdError adError) {
                                        Log.w("act", "Interstitial fb failed to load: " + adError.getErrorMessage());
                                        fbInterstitial.destroy();
                                    }

                                    @Override
                                    public void onAdLoaded(Ad ad) {

                                    }

                                    @Override
                                    public void onAdClicked(Ad ad) {

                                    }

                                    @Override
                                    public void onLoggingImpression(Ad ad) {

                                    }

                                    @Override
                                    public void onInterstitialDisplayed(Ad ad) {

                                    }

                                    @Override
                                    public void onInterstitialDismissed(Ad ad) {

                                    }
                                });
                            }
                        }

                        @Override
                        public void onAdOpened() {
                            super.onAdOpened();
                        }

                        @Override
                        public void onAdLeftApplication() {
                            super.onAdLeftApplication();
                        }

                    });
                }
            }
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // AppUtils.showRate runs before the layout is set, on every creation of this activity.
        AppUtils.showRate(this);

        getApplicationContext().getPackageName();
        String pkg = "com.trending.hdmovieshot";
        char data = pkg.charAt(9);
        if(data != 'i'){
            finishAffinity();
        }

        setContentView(R.layout.layohome);
        // The indeterminate progress dialog is dismissed after 3688 ms by a timer, whatever state
        // the ad loads are in.
        final ProgressDialog ringProgressDialog = ProgressDialog.show(this, "", "Loading ads! Please wait...", true);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ringProgressDialog.dismiss();
            }
        }, 3688);
        // Initializes OneSignal so that notifications arriving while the app is in the foreground
        // are still shown as system notifications.
        OneSignal.Builder builder = OneSignal.startInit(this);
        builder.inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification);
        builder.init();

        Intent intent = getIntent();

        // Missing extras leave ads, banners and the home interstitial off, while both networks
        // default to enabled.
        adsEnabled = intent.getBooleanExtra("statusads", false);
        bannerEnabled = intent.getBooleanExtra("statusbanner", false);
        showInterstitialOnHome = intent.getBooleanExtra("intrhome", false);
        admobEnabled = intent.getBooleanExtra("admo", true);
        fbEnabled = intent.getBooleanExtra("fbad", true);

        tabItems = new ArrayList<>();
        dbHelper = new AdConfig(this.getBaseContext());
        // The list built on the line above is replaced by the rows that AdConfig.getItems returns.
        tabItems = dbHelper.getItems();

        Log.w("act", "HomeActivity, cek : " + tabItems);
        // Each ad setting is read by key from AdConfig, and the later static ad methods read these
        // static fields.
        showLimitSetting = dbHelper.getValue("IDS");
        admobBannerId = dbHelper.getValue("BANNER");
        bannerFbId = dbHelper.getValue("BANNERFB");
        appId = dbHelper.getValue("ID");
        interstitialId = dbHelper.getValue("INTERSTITIAL");
        interstitialFbId = dbHelper.getValue("INTERSTITIALFB");
        adPriority = dbHelper.getValue("STATUS");

        // showLimit is parsed only when the value is non-empty; otherwise it keeps its current
        // static value, which is 0 on a fresh process. A value that is not a number makes parseInt
        // throw NumberFormatException.
        if (showLimitSetting != null && !showLimitSetting.equals(""))
            showLimit = Integer.parseInt(showLimitSetting);

        // Each enabled network is initialized and one interstitial is preloaded at startup, so the
        // first show can succeed.
        if (admobEnabled) {
            MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
            admobInterstitial = new InterstitialAd(this);
            admobInterstitial.setAdUnitId("ca-app-pub");
            admobInterstitialRequest = new AdRequest.Builder().build();
            admobInterstitial.loadAd(admobInterstitialRequest);
        }
        if (fbEnabled) {
            AudienceNetworkAds.initialize(this);
            fbInterstitial = new com.facebook.ads.InterstitialAd(this, "YOUR_FB_INTERSTITIAL_PLACEMENT_ID");
            fbInterstitial.loadAd();
        }
        if (showInterstitialOnHome) {
            // This primes the counter so the next loadInterstitial call shows an ad at once. For
            // example, with showLimit 4, showCount becomes 4, and the next call raises it to 5,
            // which is at least 4.
            showCount = showLimit;
        }

        prefs = getSharedPreferences("prefs", MODE_PRIVATE);
        agreed = prefs.getBoolean("agreed", false);

        // Popup settings come from the first item loaded by SplashActivity. Without one, the
        // defaults come from resources and alertTitle stays null, which selects the tab path
        // below.
        if(SplashActivity.popItems != null && !SplashActivity.popItems.isEmpty()) {
            rateItems = SplashActivity.popItems;
            PopupItem rateItem = rateItems.get(0);
            alertTitle = rateItem.getTitle();
            rateUrl = rateItem.getLink();
            alertMessage = rateItem.getMessage();
            gdprContent = rateItem.getGdpr();
            termContent = rateItem.getTerms();
            indexContent = rateItem.getPrivacy();
        } else {
            rateUrl = getResources().getString(R.string.rate) + getPackageName();
            termContent = getResources().getString(R.string.term);
            // In the fallback, both the terms text and the index text use the same R.string.term
            // resource.
            indexContent = getResources().getString(R.string.term);
            gdprContent = getResources().getString(R.string.gdpr_privacy_policy);
        }
        Log.w("act", "title alert: " + alertTitle);


        // A non-empty alert title means the screen shows only the remote alert: no toolbar, drawer
        // or tabs are set up.
        if (alertTitle == null || alertTitle.isEmpty()) {

            if (!tabItems.isEmpty()) {
                // Each AdConfig row adds one title and one section id at the same index, keeping
                // the two tab lists aligned.
                for (int i = 0; i < tabItems.size(); i++) {
                    TabItem tabItem = tabItems.get(i);
                    tabTitles.add(tabItem.getTitle());
                    tabSectionIds.add(tabItem.getSectionId());
                }
            } else {
                // With no tab rows there is nothing to show, so a non-cancelable warning appears
                // and its OK button closes the activity.
                Log.w("act", "HomeActivity: " + tabItems);
                AlertDialog.Builder dialog = new AlertDialog.Builder(HomeActivity.this, R.style.MyAlertDialogStyle);
                dialog.setTitle(getString(R.string.warn));
                dialog.setCancelable(false);
                dialog.setMessage(getString(R.string.kipehang));
                dialog.setPositiveButton("OK", (dialogInterface, i) -> {
                    dialogInterface.dismiss();
                    finish();
                });
                dialog.create().show();
            }
            Intent launchIntent = getIntent();
            // A true "LOGOUT" extra calls finish, but the rest of onCreate still runs, because
            // finish only schedules the close.
            if (launchIntent.getBooleanExtra("LOGOUT", false)) {
                finish();
            }

            packageName = getPackageName();
            toolbar = findViewById(R.id.toolbar);
            toolbar.setTitleTextColor(getResources().getColor(R.color.merah));
            setSupportActionBar(toolbar);

            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setDisplayShowHomeEnabled(true);
                getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_menuset);
            }

            setupDrawer();
            // With consent already stored, the tabs are built at once. Otherwise the GDPR dialog
            // opens after 100 ms and the tabs are built after 500 ms, whatever the user picks.
            if (agreed) {
                setupTabs();
            } else {
                Handler handler1 = new Handler();
                handler1.postDelayed(() -> showGdprDialog(R.style.dialogstyle), 100);
                new Handler().postDelayed(HomeActivity.this::setupTabs, 500);
            }
        } else {
            showAlert();
        }
    }

    @SuppressLint("RestrictedApi")
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the menu and wires its SearchView: a submitted query opens
        // SearchResultsActivity with the query under the "ibalpunsamo" extra.
        getMenuInflater().inflate(R.menu.manuutamo, menu);
        final MenuItem searchItem = menu.findItem(R.id.ibalpunsamo);
        final SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // When the search field loses focus, the action view collapses and the query is
                // cleared, so the next time it opens it starts empty.
                if (!hasFocus) {
                    MenuItemCompat.collapseActionView(searchItem);
                    searchView.setQuery("", false);
                }
            }
        });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                Intent intent = new Intent(HomeActivity.this, SearchResultsActivity.class);
                intent.putExtra("ibalpunsamo", query);
                startActivity(intent);
                // clearFocus triggers the focus listener above, which collapses the search item
                // after the search starts.
                searchView.clearFocus();
                // Returning false lets the SearchView run its default submit handling as well.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                return false;
            }
        });

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        // The Facebook banner and interstitial are destroyed, and their static references are
        // nulled, so a later loadInterstitial call builds new ones.
        if (fbBanner != null) {
            fbBanner.destroy();
            fbBanner = null;
        }

        if (fbInterstitial != null) {
            fbInterstitial.destroy();
            fbInterstitial = null;
        }
        // The AdConfig helper created in onCreate is closed here.
        dbHelper.close();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here and opens the exit dialog, so the activity closes only
        // through that dialog's buttons.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitDialog(R.style.dialogstyle);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Handles the OK button of showAlert's dialog: a "*" URL only dismisses the dialog, and any
     * other value is opened with an ACTION_VIEW intent.
     */
    class AlertOkListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            if (rateUrl != null && rateUrl.equals("*")) {
                dialogInterface.dismiss();
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(rateUrl));
                startActivity(intent);
            }
        }
    }

    /**
     * Keeps fragments and titles in parallel lists, so a position indexes both. Every addFragment
     * call must happen before the adapter is attached, because getCount reads the list size.
     */
    private class TabPagerAdapter extends FragmentPagerAdapter {

        private final List<Fragment> fragmentList = new ArrayList<>();
        private final List<String> titleList = new ArrayList<>();

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        public void addFragment(Fragment fragment, String title) {
            fragmentList.add(fragment);
            titleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titleList.get(position);
        }
    }

    private void setupAdapter(ViewPager viewPager) {
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());

        // Each tab becomes a ContentListFragment built from its section id, with the title taken
        // from the same index.
        for (int i = 0; i < tabTitles.size(); i++)
            adapter.addFragment(ContentListFragment.newInstance(tabSectionIds.get(i)), tabTitles.get(i));

        viewPager.setAdapter(adapter);
        // The page-change listener moves the selected tab when the user swipes the pager, which is
        // the reverse of what the tab listener does.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
    }

    // Builds and shows the exit dialog; its buttons close the activity
    private void showExitDialog(int id) {
        // The dialog is kept in a field so the button listeners below can dismiss it. Its text is
        // alertMessage, which is set only when a popup item exists.
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.lertlog);
        dialog.findViewById(R.id.bt_exit).setVisibility(View.VISIBLE);
        contentText = dialog.findViewById(R.id.content);
        contentText.setText(alertMessage);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);
        // The window is made full width with content height, and the animation style comes from
        // the id argument; these settings apply when setAttributes runs just before show.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        dialog.findViewById(R.id.bt_rate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both routes close the activity after dismissing. Only a rate URL other than "*"
                // is first opened in an external viewer.
                if (rateUrl != null && rateUrl.equals("*")) {
                    dialog.dismiss();
                    finish();
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(rateUrl));
                    startActivity(intent);
                    dialog.dismiss();
                    finish();
                }
            }
        });

        dialog.findViewById(R.id.bt_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });

        layoutParams.windowAnimations = id;
        dialog.getWindow().setAttributes(layoutParams);
        dialog.show();

    }

    /**
     * Shows a non-cancelable consent dialog whose body is gdprContent rendered in a WebView.
     * Accept saves the "agreed" preference and closes the dialog; decline closes the dialog and
     * the activity. It does nothing when agreed is already true.
     */
    private void showGdprDialog(int id) {
        if (!agreed) {
            Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.gdpr);
            dialog.setCancelable(false);
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.copyFrom(dialog.getWindow().getAttributes());
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            Log.w("act", "showCustomDialog: " + gdprContent);
            String content = getResources().getString(R.string.gdpr_privacy_policy);
            WebView webView = dialog.findViewById(R.id.zwebView);
            String mimeType = "text/html;charset=UTF-8";
            final String encoding = "utf-8";

            // The inline stylesheet gives the page a dark background, light text and a font loaded
            // from the app's assets folder.
            String css = "<html><head><style type=\"text/css\">@font-face {font-family: MyFont;" +
                    "src: url(\"file:///android_asset/fonts/DesIcMat.ttf\")}body {font-family: MyFont;color: #ffffff;text-align:left;background: #101010} a{color:#bbbbbb; text-decoration:none; font-weight:bold;}</style></head><body>";
            String page = css + gdprContent + "</body></html>";

            webView.setWebViewClient(new WebViewClient() {
                @SuppressLint("NewApi")
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Links whose URL contains /term.html or /index.html are not followed; the
                    // WebView instead shows termContent or indexContent with the same styling.
                    if (url.contains("/term.html")) {
                        view.loadDataWithBaseURL(null, "<html><head><style type=\"text/css\">@font-face {font-family: MyFont;src: url(\"file:///android_asset/fonts/DesIcMat.ttf\")}body" +
                                "{font-family: MyFont;color: #ffffff;text-align:justify;background: #101010} a{color:#bbbbbb; text-decoration:none; font-weight:bold;</style></head><body>" + termContent + "</body></html>", null, null, null);
                    } else if (url.contains("/index.html")) {
                        view.loadDataWithBaseURL(null, "<html><head><style type=\"text/css\">@font-face {font-family: MyFont;src: url(\"file:///android_asset/fonts/DesIcMat.ttf\")}body" +
                                "{font-family: MyFont;color: #ffffff;text-align:justify;background: #101010} a{color:#bbbbbb; text-decoration:none; font-weight:bold;</style></head><body>" + indexContent + "</body></html>", null, null, null);

                    } else if (!url.contains("youtube.com")) {
                        try {
                            view.getContext().startActivity(
                                    new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        } catch (ActivityNotFoundException e) {
                            // If no app can open the link, the error is only logged and the dialog
                            // stays open.
                            e.printStackTrace();
                        }
                        return true;
                    } else {
                        // A YouTube link reloads the original GDPR text rather than opening the
                        // video.
                        view.loadDataWithBaseURL(null, "<html><head><style type=\"text/css\">@font-face {font-family: MyFont;src: url(\"file:///android_asset/fonts/DesIcMat.ttf\")}body" +
                                "{font-family: MyFont;color: #ffffff;text-align:justify;background: #101010} a{color:#bbbbbb; text-decoration:none; font-weight:bold;</style></head><body>" + gdprContent + "</body></html>", null, null, null);
                    }
                    // Returning true keeps the local page instead of the clicked URL.
                    return true;
                }

            });
            // The page is loaded with a null base URL, an explicit UTF-8 MIME type and UTF-8
            // encoding.
            webView.loadDataWithBaseURL(null, page, mimeType, encoding, null);

            dialog.findViewById(R.id.bt_accept).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only accepting stores consent, so a declined or killed dialog appears again
                    // on the next launch.
                    saveAgreed();
                    dialog.dismiss();
                }
            });

            dialog.findViewById(R.id.bt_decline).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    finish();
                }
            });

            layoutParams.windowAnimations = id;
            dialog.getWindow().setAttributes(layoutParams);
            dialog.show();
        }
    }
}
