/*
 * Shows one title's detail screen and runs its play and download flows. onCreate fills the header
 * from intent extras and starts DetailsTask, whose JSON reply sets the static feature flags, fills
 * the category, related, source and subtitle lists, and ends in setupPlayer, which picks playUrl
 * and wires the buttons. A play tap sets playRequested and goes through clickPlay and playSelected
 * to startPlayback. A download tap clears it and runs ServerListTask, which rebuilds the server
 * lists and re-enters clickPlay, so playSelected takes the openStream, server dialog and
 * openServerByIndex path; extractors then report through linkCallback to startLink or the quality
 * dialog, and a chosen link goes to linkResolver. A server whose name contains the dv string
 * instead builds a link in DownloadLinkTask and hands it to DownloadManager, while static fields
 * carry relatedList, channelList, cookieList and the flags across instances.
 */
package com.peltador.hdplay.free2020;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.adapter.CategoryAdapter;
import app.core.adapter.ItemListener;
import app.core.adapter.SecondaryCategoryAdapter;
import app.core.db.AdConfig;
import app.core.db.FavoriteDatabase;
import app.core.model.Category;
import app.core.model.ContentItem;
import app.core.model.PopupItem;
import app.core.resolver.DbExtractor;
import app.core.resolver.FbExtractor;
import app.core.resolver.ForshareExtractor;
import app.core.resolver.Link;
import app.core.resolver.LinkFinder;
import app.core.resolver.LinkResolver;
import app.core.resolver.M4Extractor;
import app.core.resolver.MfExtractor;
import app.core.resolver.MgExtractor;
import app.core.resolver.RuExtractor;
import app.core.resolver.TbExtractor;
import app.core.resolver.TwExtractor;
import app.core.resolver.VbExtractor;
import app.listing.RelatedFragment;

import com.attribute.diblaris.AppUtils2;
import com.attribute.diblaris.DownloadResolver;
import com.attribute.diblaris.SignatureChecker;
import com.attribute.diblaris.StringDecoder;
import com.attribute.glicameak.NetworkUtil;
import com.peltador.hdplay.free2020.irate.icomo.DeviceUtils;
import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.material.snackbar.Snackbar;
import com.prongbang.eptv.ExpandableTextView;

import java.io.IOException;
import java.io.PrintStream;
import java.net.CookieManager;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import mehdi.sakout.fancybuttons.FancyButton;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most fields are filled in stages: views and intent extras in onCreate, lists and static flags in
 * DetailsTask.onPostExecute, and server lists in ServerListTask, so methods such as setupPlayer,
 * startPlayback and openServerByIndex assume the earlier stages already ran.
 */
public class DetailActivity extends AppCompatActivity {
    /**
     * Static, so it outlives this instance; onCreate replaces it with a new empty list before
     * DetailsTask appends the morelike entries, and setupRelated passes it to RelatedFragment.
     */
    public static ArrayList<ContentItem> relatedList;
    /**
     * These five flags are static and set only by DetailsTask from the first yhemidet entry;
     * parseBoolean turns anything other than "true" (any case) into false, and if that section
     * fails to parse they keep the values an earlier instance left.
     */
    private static Boolean relatedEnabled = false;
    private static Boolean categoryEnabled = false;
    private static Boolean castEnabled = false;
    private static Boolean playEnabled = false;
    private static Boolean downloadEnabled = false;
    /**
     * Static popup list; onCreate reads only its first item, for the rate dialog text and link.
     */
    public static ArrayList<PopupItem> channelList;
    /**
     * Read only in onDestroy, where true makes it release linkResolver; nothing in this class sets
     * it.
     */
    public static Boolean destroyAds = false;
    /**
     * Static; onCreate resets it to empty, and startDownload sends whatever entries it holds as
     * one cookie header.
     */
    public static ArrayList<HttpCookie> cookieList;
    ArrayList<ContentItem> movieList;
    ArrayList<Category> categoryList, categoryList2;
    private LinearLayout categoryLayout, categoryLayout2, nativeLayout, materialLayout;
    ProgressDialog progressDialog;
    View parentLayout, rootView;
    ImageView backdropImage, channelImage, playButton;
    FancyButton downloadButton, favoriteButton, shareButton, viewAllButton;
    TextView rateView, viewView, yearView, channelView, rateContentView;
    public View.OnClickListener clickListener;
    RecyclerView categoryView, categoryView2;
    CategoryAdapter categoryAdapter;
    SecondaryCategoryAdapter categoryAdapter2;
    FavoriteDatabase favoriteStore;
    ContentValues favoriteValues;
    private ExpandableTextView descriptionView;
    private InterstitialAd interstitialAd;
    private NativeAdLayout nativeAdLayout;
    private LinearLayout nativeAdView, relatedLayout;
    /**
     * priority and linkPriority are overwritten for each gotyoudata entry, so the last entry
     * parsed wins; startPlayback passes both to PlayerActivity.
     */
    Integer priority;
    String ratingText, rateLink, rateText;
    String playUrl;
    String linkPriority, statusFlag, movieId, movieTitle, thumbUrl, playDownloadFlag;
    String nativeAdId, descriptionRaw, channelDetail, ratingRaw, viewsRaw, yearRaw, downloadLink;
    /**
     * subtitleLabels and subtitleUrls are parallel lists, and so are sourceNames, sourceTypes and
     * sourceLinks below: index i of each list describes the same subtitle or source.
     */
    ArrayList<String> subtitleLabels = new ArrayList<>();
    ArrayList<String> subtitleUrls = new ArrayList<>();
    ArrayList<String> sourceNames = new ArrayList<>();
    ArrayList<String> sourceTypes = new ArrayList<>();
    ArrayList<String> sourceLinks = new ArrayList<>();
    /**
     * Parallel server lists replaced by ServerListTask on each download tap; showServerDialog
     * lists the names and openServerByIndex reads the link at the same index.
     */
    ArrayList<String> serverNames = new ArrayList<>(), serverLinks = new ArrayList<>();
    /**
     * playRequested records which button started the flow, true for play and false for download;
     * serverSelectable decides whether showLinkError offers to reopen the server list.
     */
    private boolean playRequested, serverSelectable;
    /**
     * currentServerLink and currentServerName are set from the server dialog just before
     * openServerByIndex; editTextValue comes back from PlayerActivity in onActivityResult.
     */
    String currentServerLink, currentServerName, editTextValue;
    ArrayList<String> qualityLabels;
    ArrayList<String> downloadLinks;
    Dialog rateDialog;
    private AsyncTask asyncTask;
    WebView webView;
    private DialogInterface openDialog;
    DownloadManager downloadManager;
    NativeAd nativeAd;
    ContentItem currentItem;
    /**
     * With this target of 1 and a stored count that defaults to 1, showRateDialogIfNeeded matches
     * on every call.
     */
    Integer launchCountTarget = 1;
    private FragmentManager fragmentManager;
    /**
     * Appended as the last value of both the details and server request URLs; nothing here changes
     * it from 1.
     */
    int requestPage = 1;
    AdConfig dataStore;
    /**
     * Keeps onRestart from scheduling the rate dialog more than once for this instance.
     */
    boolean rateShown = false;
    /**
     * Set once in onCreate through setCallback; every extractor called from openServerByIndex
     * reports its result through it.
     */
    LinkFinder.Callback linkCallback;
    private SpinKitView loadingSpinner;
    LinkResolver linkResolver;
    Link currentLink = null;

    /**
     * Builds the single click listener shared by the buttons, the description and the parent
     * layout; a view whose id matches none of the checks, such as lyt_parent, does nothing.
     */
    public DetailActivity() {
        new ArrayList<>();
        new ArrayList<>();
        new ArrayList<>();
        new ArrayList<>();
        this.clickListener = new View.OnClickListener() {
            public void onClick(View view) {
                int i = view.getId();
                // The btndown id is handled by the final else, because every other id passes the
                // not-equal test and continues into the checks inside.
                if (i == R.id.viewall) {
                    openAllMovies();
                } else if (i != R.id.btndown) {
                    if (i == R.id.btnfav) {
                        toggleFavorite();
                    } else if (i == R.id.btnshare) {
                        shareMovie();
                    } else if (i == R.id.tvDescription) {
                        DetailActivity.this.descriptionView.cycleTextViewExpansion();
                    } else if (i == R.id.img_play) {
                        // Play sets playRequested before the shared clickPlay path so that
                        // playSelected later chooses startPlayback.
                        DetailActivity.this.playRequested = true;
                        DetailActivity.this.onPlayClicked();
                    }
                } else {
                    // Download clears playRequested and fetches the server list again;
                    // ServerListTask then calls clickPlay, which routes through playSelected to
                    // openStream.
                    DetailActivity.this.playRequested = false;
                    DetailActivity.this.fetchServers();
                }
            }
        };
    }

    /**
     * Reached from playSelected on the download path. An ABNORMAL item skips the servers and opens
     * playUrl, which setupPlayer built from the trailer URL and title, in whatever app handles
     * VIEW.
     */
    private void openStream() {
        if (this.currentItem.getFlag().equals("ABNORMAL")) {
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse(this.playUrl)));
            return;
        }
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
        // checkStoragePermission returns false after showing its own dialog when permission is
        // missing; a later grant reopens the server dialog from onRequestPermissionsResult.
        if (checkStoragePermission()) {
            // An empty server list, for example when ServerListTask found only DV or DB sources,
            // clears serverSelectable so the error dialog offers no server choice.
            if (!this.serverNames.isEmpty()) {
                showServerDialog();
            } else {
                this.serverSelectable = false;
                showLinkError();
            }
        }
    }

    /**
     * Both branches of each inner if do the same work. The flags only decide whether
     * HomeActivity.loadInterstitial also runs after playback starts.
     */
    private void playSelected() {
        if (this.playRequested) {
            if (playEnabled) {
                startPlayback();
                HomeActivity.loadInterstitial(this, playEnabled);
            } else {
                startPlayback();
            }
        } else if (downloadEnabled) {
            openStream();
        } else {
            openStream();
        }
    }

    /**
     * Opens CategoryActivity tagged with the 09090909 value under "which" and the waangdo title;
     * without a connection it shows a short snackbar instead.
     */
    private void openAllMovies() {
        if (NetworkUtil.isConnected(this)) {
            Intent intent = new Intent(this, CategoryActivity.class);
            intent.putExtra("which", "09090909");
            intent.putExtra("title", getString(R.string.waangdo));
            startActivity(intent);
            return;
        }
        Snackbar.make(rootView, R.string.kipehden, -1).show();
    }

    /**
     * Dismisses only when the dialog is showing, so every exit path can call it without checking
     * first.
     */
    private void hideProgress() {
        if (this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
    }

    /**
     * Runs right after DetailsTask appends the cates entries; an empty list leaves the section
     * hidden and only logs a warning.
     */
    private void setupCategories() {
        if (!this.categoryList.isEmpty()) {
            this.categoryLayout = (LinearLayout) findViewById(R.id.cate);
            this.categoryLayout.setVisibility(View.VISIBLE);
            this.categoryView = (RecyclerView) findViewById(R.id.cat_mov);
            this.categoryView.setHasFixedSize(true);
            this.categoryView.setNestedScrollingEnabled(false);
            // Eight or more categories use a two-row horizontal grid and fewer use one row; for
            // example 10 categories lay out as two rows of five columns.
            if (this.categoryList.size() >= 8) {
                this.categoryView.setLayoutManager(new GridLayoutManager(this, 2, 0, false));
            } else {
                this.categoryView.setLayoutManager(new GridLayoutManager(this, 1, 0, false));
            }
            this.categoryAdapter = new CategoryAdapter(this, this.categoryList, castEnabled);
            this.categoryView.setAdapter(this.categoryAdapter);
            this.categoryAdapter.setListener(new ItemListener() {
                public void onItemClick(View view, int position) {
                    Category category = DetailActivity.this.categoryList.get(position);
                    Intent intent = new Intent(DetailActivity.this, CategoryActivity.class);
                    intent.putExtra("which", "01010101");
                    intent.putExtra("categoryId", category.getId());
                    intent.putExtra("title", category.getName());
                    intent.putExtra("gambar", category.getImage());
                    // 603979776 is FLAG_ACTIVITY_CLEAR_TOP combined with FLAG_ACTIVITY_SINGLE_TOP,
                    // so a CategoryActivity already in the stack is brought forward instead of a
                    // new copy being stacked.
                    intent.addFlags(603979776);
                    DetailActivity.this.startActivity(intent);
                }

                public void onItemLongClick(View view, int position) {
                }
            });
            return;
        }
        Log.w("detailmovie", "setResult: cast empty");
    }

    /**
     * Same pattern as setupCategories for the cates2 list, but always a single row, using
     * categoryEnabled, and the click intent carries no image extra.
     */
    private void setupCategories2() {
        if (!this.categoryList2.isEmpty()) {
            this.categoryLayout2 = (LinearLayout) findViewById(R.id.cate2);
            this.categoryLayout2.setVisibility(View.VISIBLE);
            this.categoryView2 = (RecyclerView) findViewById(R.id.cat_mov2);
            this.categoryView2.setHasFixedSize(true);
            this.categoryView2.setNestedScrollingEnabled(false);
            this.categoryView2.setLayoutManager(new GridLayoutManager(this, 1, 0, false));
            this.categoryAdapter2 = new SecondaryCategoryAdapter(this, this.categoryList2, categoryEnabled);
            this.categoryView2.setAdapter(this.categoryAdapter2);
            this.categoryAdapter2.setListener(new ItemListener() {
                public void onItemClick(View view, int position) {
                    Category category = DetailActivity.this.categoryList2.get(position);
                    Intent intent = new Intent(DetailActivity.this, CategoryActivity.class);
                    intent.putExtra("which", "01010101");
                    intent.putExtra("categoryId", category.getId());
                    intent.putExtra("title", category.getName());
                    intent.addFlags(603979776);
                    DetailActivity.this.startActivity(intent);
                }

                public void onItemLongClick(View view, int position) {
                }
            });
            return;
        }
        Log.w("detailmovie", "setResult: kat empty");
    }

    /**
     * Adds RelatedFragment into R.id.Container only when relatedList has entries; the view-all
     * button gets its listener here, so it has none when the list is empty.
     */
    private void setupRelated() {
        if (!relatedList.isEmpty()) {
            this.fragmentManager = getSupportFragmentManager();
            this.relatedLayout = (LinearLayout) findViewById(R.id.lyt_may_you);
            this.relatedLayout.setVisibility(View.VISIBLE);
            this.viewAllButton = (FancyButton) findViewById(R.id.viewall);
            this.viewAllButton.setOnClickListener(this.clickListener);
            RelatedFragment fragment = RelatedFragment.newInstance(relatedList, relatedEnabled);
            FragmentTransaction transaction = this.fragmentManager.beginTransaction();
            transaction.add(R.id.Container, fragment);
            transaction.commit();
        }
    }

    /**
     * Non-cancelable dialog; the select-server button is added only while serverSelectable is
     * true, which onCreate sets and openStream and DownloadLinkTask clear when there is nothing to
     * choose.
     */
    private void showLinkError() {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        builder.setTitle(R.string.linkprob);
        builder.setMessage(R.string.broklink);
        builder.setCancelable(false);
        if (this.serverSelectable) {
            builder.setPositiveButton(R.string.selecser, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    showServerDialog();
                }
            });
        }
        builder.setNegativeButton(R.string.exits, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Called only at the end of the gotyoudata parse in DetailsTask; if that parse throws, the
     * download, share, favorite and play buttons keep no listeners and the progress dialog stays
     * until the user cancels it.
     */
    private void setupPlayer() {
        this.favoriteStore = new FavoriteDatabase(getApplicationContext());
        this.favoriteValues = new ContentValues();
        if (this.favoriteStore.isFavorite(this.movieId)) {
            this.favoriteButton.setIconResource(R.drawable.ic_favorite_favet);
        }
        this.downloadButton.setOnClickListener(this.clickListener);
        this.shareButton.setOnClickListener(this.clickListener);
        this.favoriteButton.setOnClickListener(this.clickListener);
        this.playButton.setOnClickListener(this.clickListener);
        // Only the first gotyoudata entry decides playback here; later entries still add sources
        // and subtitles but are not read in this method.
        if (!this.movieList.isEmpty()) {
            this.currentItem = this.movieList.get(0);
            if (this.currentItem.getFlag().equals("NORMAL")) {
                // Expects a NORMAL entry to have supplied at least one source link, since it reads
                // index 0.
                this.playUrl = this.sourceLinks.get(0);
                this.materialLayout = (LinearLayout) findViewById(R.id.material);
                this.materialLayout.setVisibility(View.VISIBLE);
                // The play button appears 1000 ms later; ServerListTask also makes it visible when
                // it finishes.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        DetailActivity.this.playButton.setVisibility(View.VISIBLE);
                    }
                }, 1000);
            } else {
                this.playButton.setVisibility(View.GONE);
                this.downloadButton.setVisibility(View.GONE);
                // Non-NORMAL items build playUrl by appending the title and a decoded suffix to
                // the trailer URL; openStream opens that URL for ABNORMAL items.
                this.playUrl = this.currentItem.getTrailerUrl() + this.movieTitle + StringDecoder.decode(getString(R.string.gplaymovie), "energizer");
            }
        }
        // Closes the progress dialog that DetailsTask.onPreExecute opened.
        hideProgress();
    }

    /**
     * Requests one native ad per onCreate; content is placed only when onAdLoaded fires for this
     * same ad object, and onDestroy later unregisters and destroys it.
     */
    private void loadNativeAd() {
        Context baseContext = getBaseContext();
        String str = this.nativeAdId;
        this.nativeAd = new NativeAd(baseContext, "YOUR_NATIVE_PLACEMENT_ID");
        this.nativeAd.setAdListener(new NativeAdListener() {
            public void onMediaDownloaded(Ad ad) {
                if (DetailActivity.this.nativeAd == ad) {
                    Log.d("detailmovie", "onMediaDownloaded");
                }
            }

            public void onAdClicked(Ad ad) {
            }

            public void onError(Ad ad, AdError adError) {
            }

            public void onLoggingImpression(Ad ad) {
            }

            public void onAdLoaded(Ad ad) {
                // The identity check drops callbacks from an ad object that has since been
                // replaced or cleared.
                if (DetailActivity.this.nativeAd != null && DetailActivity.this.nativeAd == ad) {
                    // Drops any earlier view binding before a fresh layout is inflated and
                    // registered below.
                    DetailActivity.this.nativeAd.unregisterView();
                    DetailActivity.this.nativeLayout.setVisibility(View.VISIBLE);
                    DetailActivity.this.nativeAdLayout = (NativeAdLayout) DetailActivity.this.findViewById(R.id.native_ad_container);
                    DetailActivity.this.nativeAdLayout.setVisibility(View.VISIBLE);
                    LayoutInflater inflater = LayoutInflater.from(DetailActivity.this);
                    DetailActivity.this.nativeAdView = (LinearLayout) inflater.inflate(R.layout.mesrambilan, DetailActivity.this.nativeAdLayout, false);
                    DetailActivity.this.nativeAdLayout.addView(DetailActivity.this.nativeAdView);
                    LinearLayout adChoicesContainer = (LinearLayout) DetailActivity.this.findViewById(R.id.ad_choices_container);
                    AdOptionsView adOptionsView = new AdOptionsView(DetailActivity.this, DetailActivity.this.nativeAd, DetailActivity.this.nativeAdLayout);
                    // Clearing the container first keeps repeated loads from stacking several
                    // AdOptionsView copies.
                    adChoicesContainer.removeAllViews();
                    adChoicesContainer.addView(adOptionsView, 0);
                    AdIconView adIconView = (AdIconView) DetailActivity.this.nativeAdView.findViewById(R.id.native_ad_icon);
                    TextView titleView = (TextView) DetailActivity.this.nativeAdView.findViewById(R.id.native_ad_title);
                    MediaView mediaView = (MediaView) DetailActivity.this.nativeAdView.findViewById(R.id.native_ad_media);
                    TextView socialContextView = (TextView) DetailActivity.this.nativeAdView.findViewById(R.id.native_ad_social_context);
                    TextView bodyView = (TextView) DetailActivity.this.nativeAdView.findViewById(R.id.native_ad_body);
                    TextView sponsoredLabelView = (TextView) DetailActivity.this.nativeAdView.findViewById(R.id.native_ad_sponsored_label);
                    Button callToActionButton = (Button) DetailActivity.this.nativeAdView.findViewById(R.id.native_ad_call_to_action);
                    titleView.setText(DetailActivity.this.nativeAd.getAdvertiserName());
                    bodyView.setText(DetailActivity.this.nativeAd.getAdBodyText());
                    socialContextView.setText(DetailActivity.this.nativeAd.getAdSocialContext());
                    // INVISIBLE rather than GONE keeps the button's space in the layout when the
                    // ad has no call to action.
                    callToActionButton.setVisibility(DetailActivity.this.nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                    callToActionButton.setText(DetailActivity.this.nativeAd.getAdCallToAction());
                    sponsoredLabelView.setText(DetailActivity.this.nativeAd.getSponsoredTranslation());
                    // Only the title and the call-to-action button are registered as clickable
                    // views; the media and icon views are passed separately.
                    List<View> arrayList = new ArrayList<>();
                    arrayList.add(titleView);
                    arrayList.add(callToActionButton);
                    DetailActivity.this.nativeAd.registerViewForInteraction(DetailActivity.this.nativeAdLayout, mediaView, adIconView, arrayList);
                }
            }
        });
        this.nativeAd.loadAd();
    }

    /**
     * Lists serverNames in a styled dialog; tapping a row copies the matching link and name into
     * currentServerLink and currentServerName and then calls openServerByIndex with that index.
     */
    private void showServerDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        final ArrayAdapter arrayAdapter = new ArrayAdapter(this, R.layout.listitem);
        builder.setTitle(R.string.serv);
        // Items are added in serverNames order, so a tapped position indexes serverLinks directly.
        for (int i = 0; i < this.serverNames.size(); i++) {
            arrayAdapter.add(this.serverNames.get(i));
        }
        builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int position) {
                String str = (String) arrayAdapter.getItem(position);
                Log.d("TAG", String.valueOf(position));
                // The loop matches at most one index, the tapped one. It is the same as using position
                // directly.
                for (int j = 0; j < DetailActivity.this.serverNames.size(); j++) {
                    if (position == j) {
                        Log.d("TAG", DetailActivity.this.serverNames.get(j));
                        Log.w("detailmovie", "Show server : release player ");
                        DetailActivity.this.currentServerLink = DetailActivity.this.serverLinks.get(j);
                        DetailActivity.this.currentServerName = DetailActivity.this.serverNames.get(j);
                        DetailActivity.this.openServerByIndex(j);
                    }
                }
            }
        });
        builder.show();
    }

    /**
     * Shows a spinner-style, cancelable dialog only when one is not already up, so overlapping
     * tasks share one dialog and a single hideProgress closes it.
     */
    private void showProgress() {
        if (!this.progressDialog.isShowing()) {
            this.progressDialog.setMessage("Loading...");
            this.progressDialog.setProgressStyle(0);
            this.progressDialog.setCancelable(true);
            this.progressDialog.show();
        }
    }

    /**
     * Needs downloadLink set first; DownloadLinkTask sets it from its first built link. It calls
     * HomeActivity.loadInterstitial with the downloadEnabled flag before queueing the request.
     */
    private void startDownload() {
        Uri uri = Uri.parse(this.downloadLink);
        HomeActivity.loadInterstitial(this, downloadEnabled);
        Log.w("detailmovie", "startdown link: " + this.downloadLink);
        this.downloadManager = (DownloadManager) getSystemService("download");
        DownloadManager.Request request = new DownloadManager.Request(uri);
        // When cookieList has entries they are gathered in a CookieManager store and joined with
        // ";" into one cookie header, using each cookie's text form.
        if (!cookieList.isEmpty()) {
            CookieManager cookieManager = new CookieManager();
            Iterator<HttpCookie> it = cookieList.iterator();
            while (it.hasNext()) {
                cookieManager.getCookieStore().add(null, it.next());
            }
            // Network type 3 allows mobile and Wi-Fi, visibility 1 keeps the notification after
            // completion, and the file goes to the public Downloads folder as the title plus .mp4,
            // for example Downloads/Title.mp4.
            request.setAllowedNetworkTypes(3).setAllowedOverRoaming(false).setNotificationVisibility(1).setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, this.movieTitle + ".mp4").addRequestHeader("cookie", TextUtils.join(";", cookieManager.getCookieStore().getCookies())).setMimeType("video/*").setTitle(this.movieTitle + ".mp4");
        } else {
            request.setAllowedNetworkTypes(3).setAllowedOverRoaming(false).setNotificationVisibility(1).setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, this.movieTitle + ".mp4").setMimeType("video/*").setTitle(this.movieTitle + ".mp4");
        }
        this.downloadManager.enqueue(request);
        // Length 0 is Snackbar.LENGTH_LONG.
        Snackbar.make(this.rootView, R.string.downalert, 0).show();
    }

    /**
     * Counts calls in the MyPref appLaunchCount preference. When the stored count equals
     * launchCountTarget it schedules the rate dialog after 500 ms and resets the count to 1;
     * otherwise it adds one. With target 1: a missing key reads as 1, matches, shows and stores 1,
     * so the next instance matches again.
     */
    private void showRateDialogIfNeeded() {
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("MyPref", 0);
        int launchCount = sharedPreferences.getInt("appLaunchCount", 1);
        if (launchCount == this.launchCountTarget.intValue()) {
            // Set before the 500 ms delay so a second onRestart in that window does not schedule
            // another dialog.
            this.rateShown = true;
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    DetailActivity.this.showRateDialog(R.style.dialogstyle);
                }
            }, 500);
            launchCount = 1;
        } else {
            launchCount++;
        }
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putInt("appLaunchCount", launchCount);
        edit.apply();
    }

    /**
     * Shares plain text built as the tukamanga string, a space, the title, a space, the
     * inyodentapuak string and then the package name.
     */
    private void shareMovie() {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.SEND");
        intent.putExtra("android.intent.extra.TEXT", getResources().getString(R.string.tukamanga) + " " + this.movieTitle + " " + getResources().getString(R.string.inyodentapuak) + getPackageName());
        intent.setType("text/plain");
        startActivity(intent);
    }

    /**
     * Builds the request URL from decoded resource pieces, the movie id, the rooted and emulator
     * checks, a decoded package name and requestPage, then runs DetailsTask; fetchServers builds
     * the identical URL and differs only in which task parses the reply.
     */
    private void fetchDetails() {
        if (NetworkUtil.isConnected(this)) {
            new DetailsTask().execute(new String[]{StringDecoder.decode(getString(R.string.surf), "energizer") + StringDecoder.decode(getString(R.string.getdet), "energizer") + this.movieId + StringDecoder.decode(getString(R.string.javac), "energizer") + DeviceUtils.isDeviceRooted() + StringDecoder.decode(getString(R.string.emu), "energizer") + DeviceUtils.isRunningOnEmulator() + StringDecoder.decode(getString(R.string.paknam), "energizer") + StringDecoder.decode(getString(R.string.getPackageName), "energizer") + StringDecoder.decode(getString(R.string.cd), "energizer") + this.requestPage});
            return;
        }
        Snackbar.make(this.rootView, R.string.kipehden, -1).show();
    }

    /**
     * Same URL as fetchDetails, parsed by ServerListTask for the download flow; offline it shows a
     * short snackbar and nothing else runs.
     */
    private void fetchServers() {
        if (NetworkUtil.isConnected(this)) {
            new ServerListTask().execute(new String[]{StringDecoder.decode(getString(R.string.surf), "energizer") + StringDecoder.decode(getString(R.string.getdet), "energizer") + this.movieId + StringDecoder.decode(getString(R.string.javac), "energizer") + DeviceUtils.isDeviceRooted() + StringDecoder.decode(getString(R.string.emu), "energizer") + DeviceUtils.isRunningOnEmulator() + StringDecoder.decode(getString(R.string.paknam), "energizer") + StringDecoder.decode(getString(R.string.getPackageName), "energizer") + StringDecoder.decode(getString(R.string.cd), "energizer") + this.requestPage});
            return;
        }
        Snackbar.make(this.rootView, R.string.kipehden, -1).show();
    }

    /**
     * NORMAL items open PlayerActivity with the parallel source and subtitle lists and both
     * priority values, using request code 100 so that onActivityResult can read its result.
     */
    private void startPlayback() {

        Log.w("detailmovie", "clickplay: play " + this.currentItem.getFlag());
        if (this.currentItem.getFlag().equals("NORMAL")) {
            Intent intent = new Intent(this, PlayerActivity.class);
            intent.putExtra("unid", this.movieId);
            intent.putExtra("title", this.movieTitle);
            intent.putExtra("subs", this.subtitleLabels);
            intent.putExtra("subs_url", this.subtitleUrls);
            intent.putExtra("src", this.sourceNames);
            intent.putExtra("type", this.sourceTypes);
            intent.putExtra("link", this.sourceLinks);
            intent.putExtra("linkprior", this.linkPriority);
            intent.putExtra("prior", this.priority);
            startActivityForResult(intent, 100);
            return;
        }
        // Either branch ends with a VIEW intent on getDirectUrl2; the resolve check only decides
        // whether the data is set on the existing intent or on a new one.
        Intent viewIntent = new Intent("android.intent.action.VIEW");
        if (viewIntent.resolveActivity(getPackageManager()) == null) {
            viewIntent = new Intent("android.intent.action.VIEW", Uri.parse(this.currentItem.getDirectUrl2()));
        } else {
            viewIntent.setData(Uri.parse(this.currentItem.getDirectUrl2()));
        }
        startActivity(viewIntent);
    }

    /**
     * Returns false with a short toast when there is no connection; openServerByIndex uses it as
     * its first guard.
     */
    public boolean isOnline() {
        if (NetworkUtil.isConnected(this)) {
            return true;
        }
        Toast.makeText(this, "No internet connection!", 0).show();
        return false;
    }

    /**
     * Only a RESULT_OK for request 100, the PlayerActivity launch, stores editTextValue; onRestart
     * then uses a non-null value to offer the rate dialog.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        Log.w("detailmovie", "onActivityResult: " + requestCode + resultCode);
        if (requestCode == 100 && resultCode == RESULT_OK) {
            this.editTextValue = intent.getStringExtra("editTextValue");
            Log.w("detailmovie", "onActivityResult: " + this.editTextValue);
        }
    }

    /**
     * Does not go back in the stack. It opens HomeActivity with clear-top/single-top and finishes
     * this screen.
     */
    @Override
    public void onBackPressed() {
        if (this.webView != null) {
            this.webView.destroy();
            this.webView.removeAllViews();
        }
        Intent intent = new Intent(this, HomeActivity.class);
        intent.setFlags(603979776);
        startActivity(intent);
        finish();
    }

    /**
     * Builds the screen before any content data arrives: the header comes from intent extras, the
     * ad and rate settings from AdConfig and the popup list, and DetailsTask is started to fill
     * everything else.
     */
    @Override
    @SuppressLint({"SetJavaScriptEnabled"})
    @TargetApi(23)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getApplicationContext().getPackageName();
        // Reads the MD5 signature for the named package and closes the whole task stack when its
        // character at index 13 is not 'E'; requireNonNull throws before the check if no signature
        // comes back.
        String string = SignatureChecker.getSignature("com.trending.hdmovieshot", "MD5");
        Objects.requireNonNull(string);
        if (string.charAt(13) != 'E') {
            finishAffinity();
        }

        setContentView(R.layout.navdetail);
        this.progressDialog = new ProgressDialog(this, R.style.Dialog_Theme);
        Intent intent = getIntent();
        // These extra keys match the column names toggleFavorite writes, so a stored favorite
        // carries the same values this screen reads.
        this.movieId = intent.getStringExtra("unid");
        this.movieTitle = intent.getStringExtra("unmee");
        this.thumbUrl = intent.getStringExtra("unthum");
        this.descriptionRaw = intent.getStringExtra("descun");
        this.channelDetail = intent.getStringExtra("detum");
        this.ratingRaw = intent.getStringExtra("ratun");
        this.viewsRaw = intent.getStringExtra("contun");
        this.yearRaw = intent.getStringExtra("yago");
        this.rateView = (TextView) findViewById(R.id.txt_rate);
        // The rating shown is the raw rating followed by the sepuluh string.
        this.ratingText = this.ratingRaw + getString(R.string.sepuluh);
        this.rateView.setText(this.ratingText);
        this.viewView = (TextView) findViewById(R.id.txt_view);
        this.viewView.setText(this.viewsRaw);
        this.yearView = (TextView) findViewById(R.id.txt_year);
        this.yearView.setText(this.yearRaw);
        this.descriptionView = (ExpandableTextView) findViewById(R.id.tvDescription);
        // The description is passed through Html.fromHtml, so markup in the extra is rendered
        // rather than shown as text.
        this.descriptionView.setText(Html.fromHtml(this.descriptionRaw));
        this.descriptionView.setOnClickListener(this.clickListener);
        this.parentLayout = findViewById(R.id.lyt_parent);
        // parentLayout gets the shared listener, but its id matches no branch there.
        this.parentLayout.setOnClickListener(this.clickListener);
        this.channelView = (TextView) findViewById(R.id.txt_channel_detail);
        this.channelView.setText(this.channelDetail);
        this.channelImage = (ImageView) findViewById(R.id.img_channel);
        DrawableCrossFadeFactory.Builder requestOptions = new DrawableCrossFadeFactory.Builder();
        requestOptions.setCrossFadeEnabled(true);
        requestOptions.build();
        Glide.with(this).load(this.thumbUrl).transition(GenericTransitionOptions.with(R.anim.zoom)).into(this.channelImage);
        this.backdropImage = (ImageView) findViewById(R.id.image);
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.banners12);
        LinearLayout linearLayout2 = (LinearLayout) findViewById(R.id.banners11);
        Glide.with(this).load(this.thumbUrl).into(this.backdropImage);
        this.rootView = findViewById(android.R.id.content);
        this.favoriteButton = (FancyButton) findViewById(R.id.btnfav);
        this.downloadButton = (FancyButton) findViewById(R.id.btndown);
        this.shareButton = (FancyButton) findViewById(R.id.btnshare);
        this.playButton = (ImageView) findViewById(R.id.img_play);
        this.loadingSpinner = (SpinKitView) findViewById(R.id.spin_kit);
        this.nativeLayout = (LinearLayout) findViewById(R.id.laynativ);
        this.serverSelectable = true;
        this.dataStore = new AdConfig(getBaseContext());
        this.dataStore.getValue("IDS");
        this.dataStore.getValue("BANNER");
        this.dataStore.getValue("BANNERFB");
        this.dataStore.getValue("ID");
        this.dataStore.getValue("INTERSTITIAL");
        this.dataStore.getValue("INTERSTITIALFB");
        // STATUS and PLAYDOWNLOAD fall back to "0" when empty just below; in this class they only
        // appear in the clickPlay log line.
        this.nativeAdId = this.dataStore.getValue("NATIVEFB");
        this.statusFlag = this.dataStore.getValue("STATUS");
        this.playDownloadFlag = this.dataStore.getValue("PLAYDOWNLOAD");
        if (this.statusFlag.isEmpty()) {
            this.statusFlag = "0";
        }
        if (this.playDownloadFlag.isEmpty()) {
            this.playDownloadFlag = "0";
        }

        HomeActivity.loadBanner(getApplicationContext(), linearLayout2, linearLayout);
        // SplashActivity.popItems replaces channelList only when it is non-empty. Otherwise the
        // earlier static value is kept, and it may also be null.
        ArrayList<PopupItem> arrayList = SplashActivity.popItems;
        if (arrayList != null && !arrayList.isEmpty()) {
            channelList = SplashActivity.popItems;
        }
        ArrayList<PopupItem> arrayList2 = channelList;
        if (arrayList2 != null) {
            // Only the first popup item is used; its message and link feed showRateDialog, and "*"
            // marks that there is no link to open.
            PopupItem channelItem = arrayList2.get(0);
            this.rateText = channelItem.getMessage();
            this.rateLink = channelItem.getLink();
        } else {
            this.rateLink = "*";
        }
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.merah));
        toolbar.setTitleTextAppearance(this, R.style.fonts);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle(this.movieTitle);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arr_leftet);
        }
        loadNativeAd();
        // Lists are created before fetchDetails so DetailsTask can append to them; relatedList and
        // cookieList are static and are reset here for each new instance.
        this.movieList = new ArrayList<>();
        this.categoryList = new ArrayList<>();
        this.categoryList2 = new ArrayList<>();
        relatedList = new ArrayList<>();
        this.qualityLabels = new ArrayList<>();
        this.downloadLinks = new ArrayList<>();
        cookieList = new ArrayList<>();

        String name = getString(R.string.getPackageName);

        // The request runs asynchronously, so the link callback and resolver listener set below
        // are in place long before a server can be picked, since picking first needs
        // ServerListTask to finish.
        fetchDetails();
        new LinkFinder(this);
        // Installs the callback that every extractor in openServerByIndex reports through.
        setCallback(new LinkFinder.Callback() {
            // multiple true with links shows a quality picker, and multiple true with null counts
            // as failure. multiple false plays the first link and assumes the list is non-null and
            // non-empty.
            public void onResult(ArrayList<Link> links, boolean multiple) {
                if (multiple) {
                    if (links != null) {
                        DetailActivity.this.showQualityDialog(links);
                    } else {
                        DetailActivity.this.startLink((Link) null);
                    }
                } else {
                    DetailActivity.this.startLink(links.get(0));
                }
            }

            // An extractor failure takes the same route as a null link, ending in showLinkError.
            public void onFailure() {
                DetailActivity.this.startLink((Link) null);
            }
        });
        // onStart and onError pair the progress dialog; onSuccess stores the first returned link
        // through setCurrentLink and hides the progress; onFinish and onFailure do nothing.
        this.linkResolver = new LinkResolver(this);
        this.linkResolver.setListener(new LinkResolver.Listener() {
            public void onFinish() {
            }

            public void onFailure(Exception exc) {
            }

            public void onSuccess(ArrayList<Link> links, String str) {
                DetailActivity.this.setCurrentLink(links.get(0));
                Log.w("detailmovie", "onremote: " + links.get(0).getUrl());
                DetailActivity.this.hideProgress();
            }

            public void onError(Exception exc) {
                DetailActivity.this.hideProgress();
            }

            public void onStart() {
                DetailActivity.this.showProgress();
            }
        });
    }

    /**
     * Submitting a search opens SearchResultsActivity with the query. Losing focus collapses the item and
     * clears the text.
     */
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.manuutamo, menu);
        final MenuItem menuItem = menu.findItem(R.id.ibalpunsamo);
        final SearchView searchView = (SearchView) menuItem.getActionView();
        searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    androidx.core.view.MenuItemCompat.collapseActionView(menuItem);
                    searchView.setQuery("", false);
                }
            }
        });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            public boolean onQueryTextSubmit(String query) {
                Intent intent = new Intent(DetailActivity.this, SearchResultsActivity.class);
                intent.putExtra("ibalpunsamo", query);
                DetailActivity.this.startActivity(intent);
                searchView.clearFocus();
                return false;
            }

            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Cancels only the task saved in asyncTask, which is the DownloadLinkTask; DetailsTask and
     * ServerListTask are not stored. It also destroys both ads, closes the AdConfig store, and
     * releases linkResolver after super.onDestroy only when the static destroyAds is true.
     */
    @Override
    public void onDestroy() {
        AsyncTask task = this.asyncTask;
        if (task != null) {
            task.cancel(true);
        }
        InterstitialAd ad = this.interstitialAd;
        if (ad != null) {
            ad.destroy();
            this.interstitialAd = null;
        }
        NativeAd nativeAd2 = this.nativeAd;
        if (nativeAd2 != null) {
            nativeAd2.unregisterView();
            this.nativeAd.destroy();
        }
        if (this.webView != null) {
            this.webView.destroy();
            this.webView = null;
        }
        this.dataStore.close();
        super.onDestroy();
        if (destroyAds) {
            this.linkResolver.release(this);
        }
    }

    /**
     * The toolbar's up arrow takes the same route as the back button; every other item goes to the
     * default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(menuItem);
        }
        onBackPressed();
        return true;
    }

    /**
     * Dismisses any dialog saved in openDialog and pauses the web view and its timers before the
     * default pause.
     */
    @Override
    public void onPause() {
        DialogInterface dialog = this.openDialog;
        if (dialog != null) {
            dialog.dismiss();
            this.openDialog = null;
        }
        if (this.webView != null) {
            this.webView.onPause();
            this.webView.pauseTimers();
        }
        super.onPause();
    }

    /**
     * Request code 1 is the only one this class uses, so the code is not checked; a grant goes
     * straight to the server dialog.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The result array is empty when the request was interrupted
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            showServerDialog();
        }
    }

    /**
     * Runs when the user comes back, for example from PlayerActivity; the rate prompt is offered
     * at most once per instance and only after a player result set editTextValue.
     */
    @Override
    public void onRestart() {
        super.onRestart();
        new ArrayList<>();
        new ArrayList<>();
        new ArrayList<>();
        new ArrayList<>();
        Log.w("detailmovie", "onActivityResult: " + this.editTextValue);
        if (this.editTextValue != null && !this.rateShown) {
            showRateDialogIfNeeded();
        }
    }

    /**
     * Resumes the web view and its timers that onPause paused.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (this.webView != null) {
            this.webView.onResume();
            this.webView.resumeTimers();
        }
    }

    /**
     * Play-button entry point; it only forwards to clickPlay.
     */
    public void onPlayClicked() {
        clickPlay();
    }

    /**
     * Keyed by movieId: a stored id is removed, otherwise the header values are written to table
     * crankzr; the icon and a short snackbar follow in both cases.
     */
    public void toggleFavorite() {
        if (this.favoriteStore.isFavorite(this.movieId)) {
            this.favoriteStore.remove(this.movieId);
            this.favoriteButton.setIconResource(R.drawable.ic_favoritezet);
            Snackbar.make(this.rootView, R.string.laimangarati, -1).show();
            return;
        }
        // favoriteValues is reused across toggles, and put overwrites the same eight keys each
        // time, so no stale values remain.
        this.favoriteValues.put("unid", this.movieId);
        this.favoriteValues.put("unmee", this.movieTitle);
        this.favoriteValues.put("ratun", this.ratingRaw);
        this.favoriteValues.put("contun", this.viewsRaw);
        this.favoriteValues.put("yago", this.yearRaw);
        this.favoriteValues.put("unthum", this.thumbUrl);
        this.favoriteValues.put("detum", this.channelDetail);
        this.favoriteValues.put("descun", this.descriptionRaw);
        this.favoriteStore.insert("crankzr", this.favoriteValues, null);
        this.favoriteButton.setIconResource(R.drawable.ic_favorite_favet);
        Snackbar.make(this.rootView, R.string.alahsagah, -1).show();
    }

    /**
     * Below API 23 permissions are granted at install, so it returns true. On 23 and up it returns
     * true when granted; otherwise it shows an explanation, returns false, and Allow calls
     * requestStoragePermission.
     */
    public boolean checkStoragePermission() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
                Log.e("Permission grandted", "You have permission");
                return true;
            }
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
            builder.setMessage((CharSequence) "You need to give permission to continue download this file");
            builder.setNegativeButton((CharSequence) "Deny", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int i) {
                    dialog.dismiss();
                }
            });
            builder.setPositiveButton((CharSequence) "Allow", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int i) {
                    dialog.dismiss();
                    DetailActivity.this.requestStoragePermission();
                }
            });
            builder.show();
            return false;
        }
        Log.e("Permission error", "You already have the permission");
        return true;
    }

    /**
     * Shared entry for both buttons. It first closes any progress dialog, such as the one
     * ServerListTask opened, then needs a connection; when NetworkUtil.needsWarning is true the
     * user must press OK before playSelected runs, and cancelling the dialog stops the flow.
     */
    public void clickPlay() {
        hideProgress();


        if (NetworkUtil.isConnected(this)) {

            Log.w("detailmovie", "clickplay: play " + playDownloadFlag + statusFlag);

            if (NetworkUtil.needsWarning(this)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
                builder.setTitle(getString(R.string.warn));
                builder.setCancelable(true);
                builder.setMessage(getString(R.string.paniang));
                builder.setPositiveButton((CharSequence) "OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int i) {
                        dialog.dismiss();
                        playSelected();
                    }
                });
                builder.create().show();
            } else {
                playSelected();
            }
        } else {
            Snackbar.make(this.rootView, R.string.kutakgas, -1).show();
        }
    }

    /**
     * Request code 1 is the value onRequestPermissionsResult answers with the server dialog.
     */
    public void requestStoragePermission() {
        ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1);
    }

    /**
     * Opens a connection to the link on a background thread, sending its cookie if it has one, and
     * reads the Content-Length header; the size is only reported as a toast and a stdout line and
     * does not affect playback.
     */
    @SuppressLint("StaticFieldLeak")
    private void fetchFileSize(final Link link) {
        new AsyncTask<Void, Void, String>() {
            @SuppressLint("StaticFieldLeak")
            protected String doInBackground(Void... params) {
                int contentLength;
                if (link.getUrl() != null) {
                    try {
                        URLConnection connection = new URL(link.getUrl()).openConnection();
                        if (link.getCookie() != null) {
                            connection.setRequestProperty("Cookie", link.getCookie());
                        }
                        connection.connect();
                        // getContentLength gives -1 when the header is missing or larger than an
                        // int holds, and formatSize turns that into "0".
                        contentLength = connection.getContentLength();
                        if (connection instanceof HttpURLConnection) {
                            ((HttpURLConnection) connection).disconnect();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        return null;
                    }
                } else {
                    // A link with no URL, like an IOException, returns null, so the toast reads
                    // "File Size: null".
                    return null;
                }
                return DetailActivity.this.formatSize((long) contentLength);
            }

            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                PrintStream printStream = System.out;
                StringBuilder sb = new StringBuilder();
                sb.append(link.getUrl());
                sb.append(" => File Size: ");
                sb.append(result);
                printStream.println(sb.toString());
                Toast.makeText(DetailActivity.this, "File Size: " + result, 0).show();
            }
        }.execute(new Void[0]);
    }


    /**
     * Dispatches on currentServerName compared with string resources; the dv case uses contains
     * while the others need an exact match, and a name matching none does nothing. Every extractor
     * reports through linkCallback; the dv case runs DownloadLinkTask instead.
     */
    private void openServerByIndex(int position) {
        // Re-checks the connection and storage permission; a missing permission shows its dialog
        // and nothing is dispatched until the user taps a server again after the grant.
        if (isOnline() && checkStoragePermission()) {
            if (this.currentServerName.equals(getString(R.string.md))) {
                DownloadResolver.resolve(this.serverLinks.get(position), "down", this.linkCallback);
            } else if (this.currentServerName.equals(getString(R.string.mf))) {
                MfExtractor.extract(this.serverLinks.get(position), this.linkCallback);
            } else if (this.currentServerName.equals(getString(R.string.tw))) {
                TwExtractor.extract(this.serverLinks.get(position), this.linkCallback);
            } else if (this.currentServerName.equals(getString(R.string.vb))) {
                VbExtractor.extract(this.serverLinks.get(position), this.linkCallback);
            } else if (this.currentServerName.equals(getString(R.string.tb))) {
                TbExtractor.extract(this, this.serverLinks.get(position), this.linkCallback);
            } else if (this.currentServerName.equals(getString(R.string.ru))) {
                RuExtractor.extract(this.serverLinks.get(position), this.linkCallback);
            } else if (this.currentServerName.equals(getString(R.string.fb))) {
                FbExtractor.extract(this.serverLinks.get(position), this.linkCallback);
            } else if (this.currentServerName.equals(getString(R.string.forshare))) {
                ForshareExtractor.extract(this, this.serverLinks.get(position), this.linkCallback);
            } else if (this.currentServerName.equals(getString(R.string.mg))) {
                new MgExtractor().extract(this, this.serverLinks.get(position), this.linkCallback);
            } else if (this.currentServerName.equals(getString(R.string.m4))) {
                M4Extractor.extract(this.serverLinks.get(position), this.linkCallback);
            } else if (this.currentServerName.contains(getString(R.string.dv))) {
                // Stored in asyncTask so that onDestroy can cancel it.
                this.asyncTask = new DownloadLinkTask().execute(new Void[0]);
            } else if (this.currentServerName.equals(getString(R.string.db))) {
                DbExtractor.extract(this, this.serverLinks.get(position), this.linkCallback);
            }
        }
    }

    /**
     * Builds a titleless dialog from lertlog with a transparent background and the given window
     * animation. The rate button opens rateLink in a VIEW intent unless it is "*", which only
     * dismisses.
     */
    public void showRateDialog(int animationStyle) {
        this.rateDialog = new Dialog(this);
        this.rateDialog.requestWindowFeature(1);
        this.rateDialog.setContentView(R.layout.lertlog);
        this.rateContentView = (TextView) this.rateDialog.findViewById(R.id.content);
        this.rateContentView.setText(this.rateText);
        Objects.requireNonNull(this.rateDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(0));
        this.rateDialog.setCancelable(true);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(this.rateDialog.getWindow().getAttributes());
        // -1 is MATCH_PARENT and -2 is WRAP_CONTENT, so the dialog fills the width and fits its
        // content's height.
        layoutParams.width = -1;
        layoutParams.height = -2;
        this.rateDialog.findViewById(R.id.bt_rate).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (DetailActivity.this.rateLink == null || !DetailActivity.this.rateLink.equals("*")) {
                    DetailActivity.this.rateDialog.dismiss();
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(DetailActivity.this.rateLink));
                    DetailActivity.this.startActivity(intent);
                    return;
                }
                DetailActivity.this.rateDialog.dismiss();
            }
        });
        layoutParams.windowAnimations = animationStyle;
        this.rateDialog.getWindow().setAttributes(layoutParams);
        this.rateDialog.show();
    }

    /**
     * Keeps the link so it is known after resolving, then hands it to linkResolver, whose listener
     * shows and hides the progress dialog.
     */
    private void setCurrentLink(Link link) {
        this.currentLink = link;
        this.linkResolver.open(this.currentLink);
    }

    /**
     * Labels come from each link's getQuality in list order, so the tapped index picks the same
     * link; OK only closes the dialog.
     */
    private void showQualityDialog(final ArrayList<Link> links) {
        CharSequence[] qualities = new CharSequence[links.size()];
        for (int i = 0; i < links.size(); i++) {
            qualities[i] = links.get(i).getQuality();
        }
        new AlertDialog.Builder(this).setTitle((CharSequence) "Quality!").setItems(qualities, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int position) {
                DetailActivity.this.startLink(links.get(position));
            }
        }).setPositiveButton((CharSequence) "OK", (DialogInterface.OnClickListener) null).show();
    }

    /**
     * A non-null link with a URL gets a size check and is handed to linkResolver; a null link, or
     * a link whose URL is null, logs and shows showLinkError, which may offer the server list
     * again.
     */
    private void startLink(Link link) {
        String url = null;
        if (link != null) {
            url = link.getUrl();
            fetchFileSize(link);
        }
        if (url != null) {
            setCurrentLink(link);
            return;
        }

        Log.w("detailmovie", "tidak berhasil: ");
        showLinkError();
    }

    /**
     * Picks the unit as the floor of log base 1024 of j and scales by that power, keeping at most
     * one decimal. For 1536: the log ratio is about 1.06, giving 1, and 1536/1024 = 1.5, so "1.5
     * kB". For 5,000,000: index 2 and 4.77 gives "4.8 MB". Zero or less returns "0".
     */
    private String formatSize(long j) {
        if (j <= 0) {
            return "0";
        }
        String[] strArr = {"B", "kB", "MB", "GB", "TB"};
        int log10 = (int) (Math.log10((double) j) / Math.log10(1024.0d));
        StringBuilder sb = new StringBuilder();
        sb.append(new DecimalFormat("#,##0.#").format(((double) j) / Math.pow(1024.0d, (double) log10)));
        sb.append(" ");
        sb.append(strArr[log10]);
        return sb.toString();
    }

    /**
     * Called once from onCreate; the extractors in openServerByIndex read linkCallback through
     * this field.
     */
    public void setCallback(LinkFinder.Callback callback) {
        this.linkCallback = callback;
    }

    /**
     * Fetches the details URL again and reads only gotyoudata, collecting each NORMAL entry's
     * sources except those whose src is DV or DB into the server lists, then calls clickPlay,
     * which with playRequested false reaches openStream.
     */
    @SuppressLint("StaticFieldLeak")
    private class ServerListTask extends AsyncTask<String, Void, String> {
        private ServerListTask() {
        }

        protected String doInBackground(String... urls) {
            try {
                return AppUtils2.fetch(urls[0]);
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }

        protected void onPreExecute() {
            super.onPreExecute();
            DetailActivity.this.showProgress();

            // New lists on each run, so repeated download taps do not pile up duplicates; the
            // dialog and openServerByIndex read these new lists.
            DetailActivity.this.serverNames = new ArrayList<>();
            DetailActivity.this.serverLinks = new ArrayList<>();
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);


            // An empty or failed fetch closes the progress dialog and shows a short snackbar
            // without calling clickPlay.
            if (result == null || result.length() == 0) {
                DetailActivity.this.hideProgress();
                Snackbar.make(DetailActivity.this.rootView, R.string.kipehden, -1).show();
            } else {
                try {
                    JSONObject data = new JSONObject(result).getJSONObject("kalbe");
                    JSONArray entries = data.getJSONArray("gotyoudata");
                    for (int i = 0; i < entries.length(); i++) {
                        ContentItem movieItem = new ContentItem();
                        JSONObject entry = entries.getJSONObject(i);
                        if (entry.getString("flag").equals("NORMAL")) {
                            JSONArray sources = entries.getJSONObject(i).getJSONArray("drecturl");
                            for (int j = 0; j < sources.length(); j++) {
                                JSONObject source = sources.getJSONObject(j);
                                if (!"DV".equals(source.getString("src"))) {

                                    if (!"DB".equals(source.getString("src"))) {

                                        DetailActivity.this.serverNames.add(source.getString("src"));
                                        DetailActivity.this.serverLinks.add(source.getString("link"));
                                    }

                                }
                            }
                        } else {
                            movieItem.setDirectUrl(entry.getString("drecturl"));
                        }
                    }
                    // clickPlay starts by hiding the progress dialog opened in onPreExecute.
                    DetailActivity.this.clickPlay();
                } catch (JSONException e) {
                    // On a parse error clickPlay is skipped, so the progress dialog stays until
                    // the user cancels it.
                    e.printStackTrace();
                }
            }
            // Runs on every path, including failures, so the play button always ends up visible
            // after a download tap.
            DetailActivity.this.playButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Parses the reply in separate try blocks per section, so a missing or malformed section is
     * logged and later sections still load; each section's setup method runs right after its list
     * is filled.
     */
    @SuppressLint("StaticFieldLeak")
    private class DetailsTask extends AsyncTask<String, Void, String> {
        private DetailsTask() {
        }

        protected String doInBackground(String... urls) {
            try {
                return AppUtils2.fetch(urls[0]);
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }

        protected void onPreExecute() {
            DetailActivity.this.showProgress();
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (result == null || result.length() == 0) {
                DetailActivity.this.hideProgress();
                Snackbar.make(DetailActivity.this.rootView, R.string.kipehden, -1).show();
            } else {
                try {
                    JSONObject data = new JSONObject(result).getJSONObject("kalbe");
                    JSONArray entries = data.getJSONArray("yhemidet");
                    // Only the first yhemidet entry sets the flags.
                    JSONObject entry = entries.getJSONObject(0);
                    DetailActivity.relatedEnabled = Boolean.valueOf(Boolean.parseBoolean(entry.getString("KONTENTRELATED")));
                    DetailActivity.categoryEnabled = Boolean.valueOf(Boolean.parseBoolean(entry.getString("KONTENTCAT")));
                    DetailActivity.castEnabled = Boolean.valueOf(Boolean.parseBoolean(entry.getString("KONTENTCAST")));
                    DetailActivity.playEnabled = Boolean.valueOf(Boolean.parseBoolean(entry.getString("PLAY")));
                    DetailActivity.downloadEnabled = Boolean.valueOf(Boolean.parseBoolean(entry.getString("DOWNLOAD")));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    JSONObject data = new JSONObject(result).getJSONObject("kalbe");
                    JSONArray entries = data.getJSONArray("cates");
                    for (int i = 0; i < entries.length(); i++) {
                        JSONObject entry = entries.getJSONObject(i);
                        Category category = new Category();
                        category.setId(entry.getString("cid"));
                        category.setName(entry.getString("name"));
                        category.setImage(entry.getString("imgs"));
                        DetailActivity.this.categoryList.add(category);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                DetailActivity.this.setupCategories();

                try {
                    JSONObject data = new JSONObject(result).getJSONObject("kalbe");
                    JSONArray entries = data.getJSONArray("cates2");
                    for (int i = 0; i < entries.length(); i++) {
                        JSONObject entry = entries.getJSONObject(i);
                        Category category = new Category();
                        category.setId(entry.getString("cid"));
                        category.setName(entry.getString("name"));
                        category.setImage(entry.getString("imgs"));
                        DetailActivity.this.categoryList2.add(category);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                DetailActivity.this.setupCategories2();
                try {
                    JSONObject data = new JSONObject(result).getJSONObject("kalbe");
                    JSONArray entries = data.getJSONArray("morelike");
                    for (int i = 0; i < entries.length(); i++) {
                        JSONObject entry = entries.getJSONObject(i);
                        ContentItem movieItem = new ContentItem();
                        movieItem.setId(entry.getString("sisi_el"));
                        movieItem.setName(entry.getString("cname_el"));
                        movieItem.setRating(entry.getString("cnrat_el"));
                        movieItem.setCount(entry.getString("cncount_el"));
                        movieItem.setThumbnail(entry.getString("cntumb_el"));
                        movieItem.setSynopsis(entry.getString("cnsynop_el"));
                        movieItem.setDetail(entry.getString("cndetail_el"));
                        movieItem.setYear(entry.getString("yago_el"));
                        DetailActivity.relatedList.add(movieItem);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                DetailActivity.this.setupRelated();
                try {
                    JSONObject data = new JSONObject(result).getJSONObject("kalbe");
                    JSONArray entries = data.getJSONArray("gotyoudata");
                    for (int i = 0; i < entries.length(); i++) {
                        ContentItem movieItem = new ContentItem();
                        JSONObject entry = entries.getJSONObject(i);
                        movieItem.setId(entry.getString("unid"));
                        // Each entry overwrites priority and linkPriority, so the last entry's
                        // values are the ones PlayerActivity receives.
                        DetailActivity.this.priority = Integer.valueOf(entry.getInt("pr"));
                        DetailActivity.this.linkPriority = entry.getString("lp");
                        movieItem.setDirectUrl2(entry.getString("drecturl2"));
                        movieItem.setTrailerUrl(entry.getString("trailurl"));
                        movieItem.setFlag(entry.getString("flag"));
                        if (entry.getString("flag").equals("NORMAL")) {
                            JSONArray sources = entries.getJSONObject(i).getJSONArray("drecturl");
                            ContentItem movieItem2 = movieItem;
                            // DV sources get numbered names and the type "one", while others keep
                            // their src and type; for srcs DV, XX, DV the names become "Source 1",
                            // "XX", "Source 2".
                            int sourceNumber = 1;
                            for (int j = 0; j < sources.length(); j++) {
                                JSONObject source = sources.getJSONObject(j);
                                if ("DV".equals(source.getString("src"))) {
                                    DetailActivity.this.sourceNames.add("Source " + sourceNumber);
                                    DetailActivity.this.sourceTypes.add("one");
                                    DetailActivity.this.sourceLinks.add(source.getString("link"));
                                    sourceNumber++;
                                } else {
                                    DetailActivity.this.sourceNames.add(source.getString("src"));
                                    DetailActivity.this.sourceTypes.add(source.getString("type"));
                                    DetailActivity.this.sourceLinks.add(source.getString("link"));
                                }
                            }
                            movieItem = movieItem2;
                        } else {
                            movieItem.setDirectUrl(entry.getString("drecturl"));
                        }
                        // Every entry is added whatever its flag; setupPlayer reads only index 0.
                        DetailActivity.this.movieList.add(movieItem);
                        // Subtitles from all entries go into the same two lists; an entry without
                        // cnsubtitle throws here and setupPlayer is skipped.
                        JSONArray subtitles = entries.getJSONObject(i).getJSONArray("cnsubtitle");
                        for (int j = 0; j < subtitles.length(); j++) {
                            JSONObject subtitle = subtitles.getJSONObject(j);
                            DetailActivity.this.subtitleLabels.add(subtitle.getString("cnsub_cuc"));
                            DetailActivity.this.subtitleUrls.add(subtitle.getString("cnsub_curl"));
                        }
                    }
                    // Only reached when the whole gotyoudata section parsed.
                    DetailActivity.this.setupPlayer();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Builds one download link for the current server in the background: a decoded prefix plus
     * currentServerLink, a token from SignatureChecker.fetch on that URL, then the URL, a decoded
     * suffix and the token, labelled with the hd string.
     */
    @SuppressLint("StaticFieldLeak")
    public class DownloadLinkTask extends AsyncTask<Void, Void, Void> {
        public DownloadLinkTask() {
        }

        protected Void doInBackground(Void... params) {
            return buildDownloadLinks(params);
        }

        protected Void buildDownloadLinks(Void... params) {
            // Both lists are replaced on each run, so only this server's link is ever present.
            DetailActivity.this.qualityLabels = new ArrayList<>();
            DetailActivity.this.downloadLinks = new ArrayList<>();
            String url = StringDecoder.decode(DetailActivity.this.getString(R.string.goog), "energizer") + DetailActivity.this.currentServerLink;
            String token = new SignatureChecker().fetch(url, "down");
            new ArrayList<>();
            DetailActivity.this.downloadLinks.add(url + StringDecoder.decode(DetailActivity.this.getString(R.string.conf), "energizer") + token);
            DetailActivity.this.qualityLabels.add(DetailActivity.this.getString(R.string.hd));
            return null;
        }

        protected void onPreExecute() {
            super.onPreExecute();
            DetailActivity.this.showProgress();
        }

        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Waits 1000 ms, then downloads the first link. An empty list gives the error dialog
            // with no server choice.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    if (DetailActivity.this.downloadLinks == null || DetailActivity.this.downloadLinks.isEmpty()) {
                        DetailActivity.this.serverSelectable = false;
                        DetailActivity.this.showLinkError();
                        return;
                    }
                    // Only the first built link is downloaded.
                    DetailActivity.this.downloadLink = DetailActivity.this.downloadLinks.get(0);
                    // The spinner is shown here and nothing in this class hides it again.
                    DetailActivity.this.loadingSpinner.setVisibility(View.VISIBLE);
                    DetailActivity.this.startDownload();
                }
            }, 1000);
        }
    }
}
