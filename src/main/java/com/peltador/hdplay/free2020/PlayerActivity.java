package com.peltador.hdplay.free2020;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.core.resolver.DbExtractor;
import app.core.resolver.FbExtractor;
import app.core.resolver.ForshareExtractor;
import app.core.resolver.Link;
import app.core.resolver.LinkFinder;
import app.core.resolver.M4Extractor;
import app.core.resolver.MgExtractor;
import app.core.resolver.RuExtractor;
import app.core.resolver.TbExtractor;
import app.core.resolver.TwExtractor;
import app.core.resolver.VbExtractor;

import com.attribute.diblaris.DownloadResolver;
import com.attribute.diblaris.AppUtils2;
import com.attribute.diblaris.SignatureChecker;
import com.attribute.diblaris.StringDecoder;
import com.attribute.glicameak.NetworkUtil;
import com.peltador.hdplay.free2020.irate.icomo.DeviceUtils;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.mediacodec.MediaCodecRenderer;
import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.util.EventLogger;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.source.SingleSampleMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MergingMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.C;

import java.io.IOException;
import java.net.CookieManager;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Objects;
import java.util.regex.Pattern;

@SuppressWarnings({"unused", "WeakerAccess", "UnusedAssignment"})
public class PlayerActivity extends Activity {

    public static String userAgent;

    public static ArrayList<HttpCookie> cookies;
    private static final DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter.Builder(null).build();
    ArrayList<String> qualities;
    ArrayList<String> subtitleUrls;
    ArrayList<String> subtitleLabels;
    ArrayList<String> streamUrls;
    int responseCode;
    int priority;
    ArrayList<String> serverLinks;
    ArrayList<String> serverNames;
    String preferredServer;
    String currentLink;
    ImageView qualityButton;
    ImageView serverButton;
    ImageView ccButton;
    protected String httpUserAgent;
    DefaultHttpDataSource.Factory httpDataSourceFactory;
    DefaultDataSource.Factory dataSourceFactory;
    private MediaSource subtitleSource;
    private boolean shouldFetchQualities = true;
    private boolean isFetchingQualities;
    private boolean qualityTaskActive = true;

    private boolean shouldFetchFallback = true;
    private boolean shouldFetchServerLink = true;
    private boolean isFetchingLinks;
    boolean allowCrossProtocolRedirects = true;
    int apiVersion = 1;
    long exitTime;
    long startTime;
    private boolean qualityFallback = false;
    private SpinKitView loadingView;
    private LinkFinder.Callback resolveCallback;
    String movieId;
    String title;

    String selectedSubtitleUrl;
    String subtitleUrl;
    String currentServer, currentQuality, currentStreamUrl;
    TextView titleView;
    private StyledPlayerView playerView;
    private ExoPlayer player;
    private DefaultTrackSelector trackSelector;
    private boolean playWhenReady;
    private int resumeWindow;
    private HlsMediaSource hlsSource;
    private MediaSource progressiveSource;
    private MergingMediaSource mergedSource;
    private Tracks lastTracks;
    private long resumePosition;
    private LoadControl loadControl;
    private boolean playerErrored;

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The player view gets key events first, and the activity handles only those it does not
        // consume.
        return playerView.dispatchKeyEvent(event) || super.dispatchKeyEvent(event);
    }

    // Back asks for confirmation instead of finishing at once.
    public void onBackPressed() {
        showExitDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getApplicationContext();

        @SuppressWarnings("unused") String packageName = context.getPackageName();

        String sig = Objects.requireNonNull(SignatureChecker.getSignature("com.trending.hdmovieshot", "MD5"));

        // Quit when the MD5 signature digest doesn't have the expected character at index 21
        if (sig.substring(21, 22).compareTo("6") != 0) {
            finishAffinity();
        }
        setContentView(R.layout.bohyetwntyfo);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        subtitleLabels = new ArrayList<>();
        subtitleUrls = new ArrayList<>();
        cookies = new ArrayList<>();
        qualities = new ArrayList<>();
        serverNames = new ArrayList<>();
        serverLinks = new ArrayList<>();
        Handler handler = new Handler();
        Handler handler1 = new Handler();

        createDataSourceFactory(true);
        userAgent = Util.getUserAgent(this, "exoplayer2example");

        movieId = getIntent().getStringExtra("unid");
        title = getIntent().getStringExtra("title");
        // These extras replace the empty lists created above, and the pairs subs/subs_url and
        // src/link must stay index-aligned.
        subtitleLabels = getIntent().getStringArrayListExtra("subs");
        subtitleUrls = getIntent().getStringArrayListExtra("subs_url");
        serverNames = getIntent().getStringArrayListExtra("src");
        ArrayList<String> serverTypes = getIntent().getStringArrayListExtra("type");
        serverLinks = getIntent().getStringArrayListExtra("link");
        preferredServer = getIntent().getStringExtra("linkprior");
        priority = getIntent().getIntExtra("prior", 0);

        Log.w("exo", ": prior dan unid " + priority + movieId);

        loadingView = findViewById(R.id.spin_kit);
        titleView = findViewById(R.id.title_movie);
        ccButton = findViewById(R.id.iv_cc);
        serverButton = findViewById(R.id.iv_server);
        qualityButton = findViewById(R.id.iv_quality);
        playerView = findViewById(R.id.player_view);
        playWhenReady = true;
        new com.google.android.exoplayer2.extractor.DefaultExtractorsFactory();
        playerView.requestFocus();
        titleView.setText(title);

        // The subtitle label and URL lists are parallel. The last label equal to "ENGLISH" in any
        // case is chosen, otherwise index 0.
        if (subtitleLabels != null && !subtitleLabels.isEmpty()) {
            int defaultChoice = -1;
            for (int i = 0; i < subtitleLabels.size(); i++) {
                if (subtitleLabels.get(i).toUpperCase().equals("ENGLISH")) {
                    defaultChoice = i;
                }
            }
            if (defaultChoice == -1) {
                defaultChoice = 0;
            }
            subtitleUrl = subtitleUrls.get(defaultChoice);
            selectedSubtitleUrl = subtitleUrls.get(defaultChoice);
        } else {
            subtitleUrl = "https://";
            selectedSubtitleUrl = "https://";
        }
        Log.w("exo", "subs " + subtitleUrl);
        Log.w("exo", "subs2 " + selectedSubtitleUrl);

        Log.w("exo", "initial pertama ");

        qualityButton.setOnClickListener(v -> {
            showQualityDialog();
        });

        serverButton.setOnClickListener(v -> {
            showServerDialog();
        });

        ccButton.setOnClickListener(v -> {
            showSubtitleDialog();
        });

        showStringResToast(R.string.loadmo);

        new LinkFinder(this);

        // When multiple is true the list may be null and becomes a failure. When multiple is
        // false, links must be non-null and non-empty, because only element 0 is read.
        setResolveCallback(new LinkFinder.Callback() {
            @Override
            public void onResult(ArrayList<Link> links, boolean multiple) {
                if (multiple) {
                    if (links != null) loadMediaLinks(links);
                    else loadLink(null);
                } else {
                    loadLink(links.get(0));
                }
            }

            @Override
            public void onFailure() {
                loadLink(null);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        playWhenReady = true;
        Log.w("exo", "New Intent");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Up to API 23 the player is released on pause and rebuilt in onResume. Later versions
        // only pause here and release in onStop.
        if (Util.SDK_INT <= 23) {
            releasePlayer();
            Log.w("exo", "onPause : Release Player");
        } else {
            if (player != null) {
                player.setPlayWhenReady(false);
            }
        }
    }

    @Override
    public void onResume() {
        // A rebuild after onStop runs startPlayback, which resolves the chosen server again from
        // scratch rather than reusing the last stream URL.
        if (Util.SDK_INT > 23) {
            if (player == null) {
                startPlayback();
            } else if (Util.SDK_INT >= 24) {
                if (player != null) {
                    player.setPlayWhenReady(true);
                }
            }
        } else {
            startPlayback();
        }
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();

        if (Util.SDK_INT > 23) {
            releasePlayer();
            Log.w("exo", "Release onStop ");
        }
    }

    // Uses 1024-based units, for example 1,572,864 bytes gives log1024 ≈ 2.06, so 2 and "1.5 MB".
    // Sizes of 0 or less give "0".
    private String formatFileSize(long size) {
        String hrSize = null;
        if (size <= 0) return "0";
        final String[] units = new String[]{"B", "kB", "MB", "GB", "TB"};
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        DecimalFormat dec = new DecimalFormat("#,##0.#");
        hrSize = dec.format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
        return hrSize;
    }

    private void initializePlayer() {

        Log.w("exo", currentStreamUrl);
        Log.w("exo", "reload: URL " + currentLink);

        Log.w("exo", "reload: Release Player");
        releasePlayer();
        AdaptiveTrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory();
        trackSelector = new DefaultTrackSelector(this, trackSelectionFactory);

        loadControl = new com.google.android.exoplayer2.DefaultLoadControl();

        lastTracks = null;
        new EventLogger(trackSelector);

        player = new ExoPlayer.Builder(PlayerActivity.this).setTrackSelector(trackSelector).setLoadControl(loadControl).setBandwidthMeter(bandwidthMeter).build();
        player.addListener(new PlayerEventListener());

        preparePlayback();

    }

    private void startPlayback() {
        Log.w("exo", "initial ");
        qualityTaskActive = true;
        shouldFetchQualities = true;
        shouldFetchServerLink = true;
        shouldFetchFallback = true;
        qualityFallback = false;
        Log.w("exo", "array src " + serverNames);
        Log.w("exo", "array link " + serverLinks);
        Log.w("exo", "initial quality: " + qualities);
        releasePlayer();
        Log.w("exo", "initial: Release Player");
        // With exactly one subtitle there is nothing to switch to, so the button is hidden.
        if (subtitleLabels.size() == 1) {
            ccButton.setVisibility(View.GONE);
        }
        if (!serverNames.isEmpty()) {
            Log.w("exo", "initial: link prior " + preferredServer);
            // From here on the main thread permits everything StrictMode would otherwise flag,
            // network access included.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();

            StrictMode.setThreadPolicy(policy);
            loadingView.setVisibility(View.VISIBLE);
            // serverNames and serverLinks are parallel lists, so the same index selects a name and
            // its link. A preferred server that is absent falls back to index 0.
            if (preferredServer != null) {
                if (serverNames.contains(preferredServer)) {
                    for (int i = 0; i < serverNames.size(); i++) {
                        if (preferredServer.equals(serverNames.get(i))) {
                            currentLink = serverLinks.get(i);
                            currentServer = serverNames.get(i);
                            openServer(i);
                            Log.w("exo", "initial: link prior " + currentServer);
                            break;
                        }
                    }
                } else {
                    currentLink = serverLinks.get(0);
                    currentServer = serverNames.get(0);
                    openServer(0);
                }
            } else {
                currentLink = serverLinks.get(0);
                currentServer = serverNames.get(0);
                openServer(0);
            }
        } else {
            showBrokenDialog();
        }
    }

    // Qualities and URLs are filled in link order, and index 0 plays first. Empty links count as a
    // broken link. Missing quality labels get the HD label.
    private void loadMediaLinks(ArrayList<Link> links) {
        qualities = new ArrayList<>();
        streamUrls = new ArrayList<>();

        for (int i = 0; i < links.size(); i++) {
            qualities.add(links.get(i).getQuality());
            streamUrls.add(links.get(i).getUrl());
        }

        if (!streamUrls.isEmpty()) {
            currentStreamUrl = streamUrls.get(0);
        } else {
            handleBrokenLink();
            return;
        }

        if (!qualities.isEmpty()) {
            currentQuality = qualities.get(0);
        } else {
            qualities.add(getString(R.string.hd));
            currentQuality = getString(R.string.hd);
        }
        loadingView.setVisibility(View.VISIBLE);
        setupDataSources();
    }

    // A null link or null URL goes to broken-link handling. The size lookup only logs.
    private void loadLink(Link media) {
        String src = null;
        if (media != null) {
            src = media.getUrl();
            fetchFileSize(media);
        }
        if (src != null) {
            qualities = new ArrayList<>();
            streamUrls = new ArrayList<>();
            qualities.add(getString(R.string.hd));
            streamUrls.add(media.getUrl());
            currentStreamUrl = streamUrls.get(0);
            currentQuality = getString(R.string.hd);
            loadingView.setVisibility(View.VISIBLE);
            setupDataSources();
        } else {
            handleBrokenLink();
        }
    }

    // Saves the position before release so the next player resumes there. playWhenReady is forced
    // true so the rebuilt player starts playing.
    private void releasePlayer() {
        if (player != null) {
            playWhenReady = true;
            savePlaybackPosition();
            player.release();
            player = null;
            trackSelector = null;
        }
    }

    // Unlike releasePlayer, this drops the saved position, so it is used only on paths that end
    // the activity.
    public void stopAndReleasePlayer() {
        if (player != null) {
            clearResumePosition();
            player.stop();
            player.setPlayWhenReady(false);
            player.release();
            player = null;
            trackSelector = null;
        }
    }

    private void showRetryDialog() {
        savePlaybackPosition();
        final AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        builder.setTitle(getString(R.string.prob));
        builder.setCancelable(false);
        builder.setMessage(getString(R.string.probdet2));
        builder.setPositiveButton("Retry", (dialog, which) -> {
            dialog.dismiss();
            setupDataSources();
        });
        builder.setNegativeButton("Exit", (dialog, which) -> {
            dialog.dismiss();
            stopAndReleasePlayer();
            finish();
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    private void showBrokenDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        builder.setTitle(getString(R.string.linker));
        builder.setCancelable(false);
        builder.setMessage(getString(R.string.brok));
        builder.setPositiveButton("OK", (dialog, which) -> {
            stopAndReleasePlayer();
            dialog.dismiss();
            finish();
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    private com.google.android.exoplayer2.upstream.DataSource.Factory createDataSourceFactory(boolean useTransferListener) {
        return createDefaultDataSourceFactory(useTransferListener ? bandwidthMeter : null);
    }

    public com.google.android.exoplayer2.upstream.DataSource.Factory createDefaultDataSourceFactory(TransferListener listener) {
        return new DefaultDataSource.Factory(this, createHttpDataSourceFactory(listener)).setTransferListener(listener);
    }

    public HttpDataSource.Factory createHttpDataSourceFactory(TransferListener listener) {

        return new DefaultHttpDataSource.Factory().setUserAgent(httpUserAgent).setTransferListener(listener);
    }

    private void parseItagQualities(String link) {
        qualities = new ArrayList<>();
        streamUrls = new ArrayList<>();
        loadingView.setVisibility(View.VISIBLE);

        // The last two characters of the link pick the set of qualities to offer
        char[] chars = link.toCharArray();
        // The last two characters decide the quality set, and the prefix is reused for every
        // entry. For example, "...=37" gives 1080p, 720p and 360p with URLs ending 37, 22 and 18.
        // A link shorter than two characters throws here.
        String last = chars[chars.length - 2] + "" + chars[chars.length - 1];

        switch (last) {
            case "18":
                qualities.add("360p");
                StringBuilder prefix18 = new StringBuilder();
                for (int i = 0; i < chars.length - 2; i++) {
                    prefix18.append(chars[i]);
                }
                streamUrls.add(prefix18 + "18");
                break;
            case "22":
                qualities.add("720p");
                qualities.add("360p");
                StringBuilder prefix22 = new StringBuilder();
                for (int i = 0; i < chars.length - 2; i++) {
                    prefix22.append(chars[i]);
                }
                streamUrls.add(prefix22 + "22");
                streamUrls.add(prefix22 + "18");
                break;
            case "37":
                qualities.add("1080p");
                qualities.add("720p");
                qualities.add("360p");
                StringBuilder prefix37 = new StringBuilder();
                for (int i = 0; i < chars.length - 2; i++) {
                    prefix37.append(chars[i]);
                }
                streamUrls.add(prefix37 + "37");
                streamUrls.add(prefix37 + "22");
                streamUrls.add(prefix37 + "18");
                break;
            default:
                qualities.add(getString(R.string.hd));
                streamUrls.add(link);
                break;
        }
        // 720p is preferred when offered. For a link ending "37" this picks index 1, and for one
        // ending "18" it picks index 0.
        int defaultChoice = -1;
        for (int i = 0; i < qualities.size(); i++) {
            if (qualities.get(i).equalsIgnoreCase("720p")) {
                defaultChoice = i;
            }
        }
        if (defaultChoice == -1) {
            defaultChoice = 0;
        }
        currentStreamUrl = streamUrls.get(defaultChoice);
        getString(R.string.ph);

        currentQuality = qualities.get(defaultChoice);
        loadingView.setVisibility(View.VISIBLE);
        setupDataSources();
    }

    private void setupDataSources() {

        Log.w("exo", "changes: URL " + currentStreamUrl);
        Log.w("exo", "changes: URL id " + currentLink);
        // A new factory is built on every call with 8000 ms connect and read timeouts. Every
        // caller therefore gets a freshly built player from initializePlayer.
        httpDataSourceFactory = new DefaultHttpDataSource.Factory().setUserAgent(userAgent).setTransferListener(bandwidthMeter)
                .setConnectTimeoutMs(8000).setReadTimeoutMs(8000).setAllowCrossProtocolRedirects(allowCrossProtocolRedirects);
        // The shared cookies are copied into a CookieStore and joined with ";" into one Cookie
        // header sent on every request of this factory.
        if (!cookies.isEmpty()) {
            CookieStore cookieJar = new CookieManager().getCookieStore();
            for (HttpCookie item : cookies) {
                cookieJar.add(null, item);
            }

            String cookieStr = TextUtils.join(";", cookieJar.getCookies());
            Log.d("cookie", "cookies set: " + cookieJar.getCookies().size());
            httpDataSourceFactory.setDefaultRequestProperties(java.util.Collections.singletonMap("Cookie", cookieStr));
        }
        dataSourceFactory = new DefaultDataSource.Factory(
                this,
                httpDataSourceFactory)
                .setTransferListener(bandwidthMeter);
        // initializePlayer releases the old player first, saving its position, so a quality or
        // server change resumes where playback stopped.
        initializePlayer();
    }

    // The precondition is that player is not null. The selected subtitle also becomes the one used
    // by the next prepare.
    private void savePlaybackPosition() {
        resumeWindow = player.getCurrentMediaItemIndex();
        resumePosition = Math.max(0, player.getCurrentPosition());
        subtitleUrl = selectedSubtitleUrl;

    }

    // C.INDEX_UNSET makes preparePlayback skip the seek and reset to the default position.
    private void clearResumePosition() {
        Log.w("exo", "sedang Clear Resume Position");
        resumeWindow = C.INDEX_UNSET;
        resumePosition = C.TIME_UNSET;
    }

    private void showSubtitleDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, R.layout.listitem);
        builder.setTitle(R.string.subse);

        for (int i = 0; i < subtitleLabels.size(); i++) {
            arrayAdapter.add(subtitleLabels.get(i));
        }

        builder.setAdapter(arrayAdapter, (dialog, which) -> {
            String strName = arrayAdapter.getItem(which);
            Log.d("TAG", String.valueOf(which));
            for (int i = 0; i < subtitleLabels.size(); i++) {
                if (which == i) {
                    Log.d("TAG", subtitleLabels.get(i));
                    // Choosing the subtitle already in use only shows a toast. Without a player,
                    // the new URL takes effect at the next prepare.
                    if (!selectedSubtitleUrl.equals(subtitleUrls.get(i))) {
                        subtitleUrl = subtitleUrls.get(i);
                        selectedSubtitleUrl = subtitleUrls.get(i);
                        if (player != null) {
                            savePlaybackPosition();
                            preparePlayback();
                        }
                        loadingView.setVisibility(View.VISIBLE);
                    } else {
                        showStringResToast(R.string.selecsu);
                    }
                }
            }
        });
        builder.show();
    }

    private void showServerDialog() {
        // The fetch flags are reset as soon as the dialog opens, even if no server is then chosen.
        qualityTaskActive = true;
        shouldFetchQualities = true;
        shouldFetchServerLink = true;
        shouldFetchFallback = true;

        final AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, R.layout.listitem);
        builder.setTitle(R.string.serv);

        for (int i = 0; i < serverNames.size(); i++) {
            arrayAdapter.add(serverNames.get(i));
        }

        builder.setAdapter(arrayAdapter, (dialog, which) -> {
            String strName = arrayAdapter.getItem(which);
            Log.d("TAG", String.valueOf(which));
            for (int i = 0; i < serverNames.size(); i++) {
                if (which == i) {
                    Log.d("TAG", serverNames.get(i));
                    // Choosing the current server only shows a toast. Otherwise the player is
                    // released with its position saved before the new server resolves.
                    if (!currentServer.equals(serverNames.get(i))) {
                        releasePlayer();
                        Log.w("exo", "Show server : release player ");
                        currentLink = serverLinks.get(i);
                        currentServer = serverNames.get(i);
                        openServer(i);
                    } else {
                        showStringResToast(R.string.selecser);
                    }
                }
            }
        });
        builder.show();

    }

    private void showExitDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        builder.setMessage(getString(R.string.exit)).setTitle(getString(R.string.exits)).setCancelable(true).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                exitTime = System.currentTimeMillis();
                // A result of RESULT_OK is set only when at least 300 s have passed since the last
                // prepare. startTime is 0 until the first prepare, so an early exit also passes
                // this test.
                if (((exitTime - startTime) / 1000) >= 300) {
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("editTextValue", "OK");
                    setResult(RESULT_OK, resultIntent);
                }
                stopAndReleasePlayer();
                finish();
                dialog.dismiss();
            }
        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        AlertDialog alert = builder.create();
        alert.show();

    }

    private void showQualityDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, R.layout.listitem);
        builder.setTitle(R.string.qual);
        for (int i = 0; i < qualities.size(); i++) {
            arrayAdapter.add(qualities.get(i));
        }

        builder.setAdapter(arrayAdapter, (dialog, which) -> {
            String strName = arrayAdapter.getItem(which);
            Log.d("TAG", String.valueOf(which));
            for (int i = 0; i < qualities.size(); i++) {
                if (which == i) {
                    Log.d("TAG", qualities.get(i));
                    // qualities and streamUrls share indexes, so the chosen row picks its URL. The
                    // same player is re-prepared at the saved position.
                    if (!currentQuality.equals(qualities.get(i))) {
                        currentStreamUrl = streamUrls.get(i);
                        currentQuality = qualities.get(i);
                        loadingView.setVisibility(View.VISIBLE);
                        if (player != null) {
                            savePlaybackPosition();
                            preparePlayback();
                        }
                    } else {
                        showStringResToast(R.string.selec);
                    }
                }
            }
        });

        builder.show();
    }

    private static boolean isSourceException(ExoPlaybackException e) {
        // 0 is the source error type
        if (e.type != ExoPlaybackException.TYPE_SOURCE) {
            return false;
        }
        Throwable cause = e.getSourceException();
        while (cause != null) {
            if (cause instanceof com.google.android.exoplayer2.source.BehindLiveWindowException) {
                return true;
            }
            cause = cause.getCause();
        }
        return false;
    }

    private void retryNextQuality() {

        if (qualities.size() > 1) {
            showToast("Quality " + currentQuality + " Broken, load new quality");

            // Both lists are pruned by value, removing the first entry equal to the current
            // quality and the first equal to the current URL.
            qualities.remove(currentQuality);
            streamUrls.remove(currentStreamUrl);
            loadingView.setVisibility(View.VISIBLE);
            // List.contains matches only an element equal to "720", as produced by
            // QualityFetchTask. Labels such as "720p" from parseItagQualities fall through to the
            // first remaining entry.
            if (qualities.contains("720")) {
                for (int i = 0; i < qualities.size(); i++) {
                    if (qualities.get(i).contains("720")) {
                        Log.w("exo", "executedblink 720: " + qualities.get(i));
                        currentQuality = qualities.get(i);
                        currentStreamUrl = streamUrls.get(i);

                        break;
                    }
                }
            } else {
                Log.w("exo", "executedblink link 1: " + qualities.get(0));
                currentQuality = qualities.get(0);
                currentStreamUrl = streamUrls.get(0);

            }
            savePlaybackPosition();
            preparePlayback();
        } else {
            handleBrokenLink();
        }
    }

    private void handleBrokenLink() {
        qualityTaskActive = true;
        shouldFetchQualities = true;
        shouldFetchServerLink = true;
        shouldFetchFallback = true;
        Log.w("exo", "onPlayerError: nonaktif link " + currentLink);
        // The report carries the link and the last responseCode, and is sent before the server
        // list changes.
        StringFetchTask brokenLinkReport = new StringFetchTask();
        brokenLinkReport.execute(StringDecoder.decode(getString(R.string.surf), "energizer")
                + StringDecoder.decode(getString(R.string.getlink), "energizer") + currentLink
                + StringDecoder.decode(getString(R.string.code), "energizer") + responseCode
                + StringDecoder.decode(getString(R.string.javac), "energizer")
                + DeviceUtils.isDeviceRooted()
                + StringDecoder.decode(getString(R.string.emu), "energizer")
                + DeviceUtils.isRunningOnEmulator()
                + StringDecoder.decode(getString(R.string.paknam), "energizer")
                + StringDecoder.decode(getString(R.string.getPackageName), "energizer")
                + StringDecoder.decode(getString(R.string.cd), "energizer") + apiVersion);

        // Clearing the preferred server makes the next startPlayback begin at index 0 of the
        // remaining servers.
        if (currentServer.equals(preferredServer)) {
            preferredServer = null;
        }

        // The failed server is removed by name and link, and startPlayback tries the next one.
        // With one server left the dialog ends playback. With none left neither branch runs.
        if (serverNames.size() > 1) {
            Log.w("exo", "onPlayerError: src size " + serverNames);
            if (qualities != null && !qualities.isEmpty()) {
                Log.w("exo", "onPlayerError: clear film quality");
                qualities.clear();
            }
            if (streamUrls != null && !streamUrls.isEmpty()) {
                Log.w("exo", "onPlayerError: clear film link");
                streamUrls.clear();
            }
            Log.w("exo", "onPlayerError: prior " + priority);

            serverNames.remove(currentServer);
            Log.w("exo", "onPlayerError: remove src " + currentServer);
            serverLinks.remove(currentLink);
            Log.w("exo", "onPlayerError: remove link " + currentLink);
            loadingView.setVisibility(View.VISIBLE);
            startPlayback();
        } else if (serverNames.size() == 1) {
            Log.w("exo", "onPlayerError: src size =1 " + serverNames);
            serverNames.remove(currentServer);
            serverLinks.remove(currentLink);
            qualities.clear();
            if (streamUrls != null) {
                streamUrls.clear();
            }
            showBrokenDialog();
        }
    }

    private void preparePlayback() {
        Log.w("exo", "callthis: URL " + currentStreamUrl);

        playerView.getSubtitleView().setStyle(new com.google.android.exoplayer2.ui.CaptionStyleCompat(Color.WHITE, Color.BLACK, Color.TRANSPARENT, 2, Color.BLACK, null));
        MediaItem.SubtitleConfiguration.Builder subtitleFormat = new MediaItem.SubtitleConfiguration.Builder(Uri.EMPTY)
                .setMimeType("application/x-subrip")
                .setSelectionFlags(-1)
                .setLanguage("en");
        // resumeWindow starts at 0, not C.INDEX_UNSET, so even the first prepare seeks to item 0
        // at position 0. Only clearResumePosition makes this false, which lets prepare reset to
        // the default position.
        boolean haveResumePosition = resumeWindow != C.INDEX_UNSET;
        if (haveResumePosition) {
            player.seekTo(resumeWindow, resumePosition);
        }

        if (!subtitleUrl.equals("https://pastebin.com/raw/") && !subtitleUrl.equals("https://")) {
            subtitleSource = new SingleSampleMediaSource.Factory(dataSourceFactory).createMediaSource(subtitleFormat.setUri(Uri.parse(subtitleUrl)).build(), C.TIME_UNSET);
        } else {
            Log.w("exo", "callthis: subtitle kosong ");
            subtitleSource = null;
        }
        if (currentServer.equals(getString(R.string.db))) {
            hlsSource = new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(Uri.parse(currentStreamUrl)));
            if (subtitleSource != null) {
                mergedSource = new MergingMediaSource(hlsSource, subtitleSource);
                // resetPosition is false whenever a seek was made above, so the prepared source
                // keeps the saved index and position.
                player.prepare(mergedSource, !haveResumePosition, false);
            } else {
                player.prepare(hlsSource, !haveResumePosition, false);
            }
        } else if (currentServer.equals(getString(R.string.tv))) {
            hlsSource = new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(Uri.parse(currentStreamUrl)));
            // This branch never merges the subtitle source, even when one was built above.
            player.prepare(hlsSource);
        } else {
            progressiveSource = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(Uri.parse(currentStreamUrl)));
            if (subtitleSource != null) {
                mergedSource = new MergingMediaSource(progressiveSource, subtitleSource);
                player.prepare(mergedSource, !haveResumePosition, false);
            } else {
                player.prepare(progressiveSource, !haveResumePosition, false);
            }
        }
        Log.w("exo", "callthis : player " + playWhenReady);
        playerView.setPlayer(player);
        player.setPlayWhenReady(playWhenReady);
        playerErrored = false;

        // Each prepare sends one request built from decoded resource strings, the current link,
        // movieId, the root and emulator checks and apiVersion. Its response is ignored.
        StringFetchTask viewReport = new StringFetchTask();
        viewReport.execute(StringDecoder.decode(getString(R.string.surf), "energizer")
                + StringDecoder.decode(getString(R.string.getview), "energizer")
                + currentLink
                + StringDecoder.decode(getString(R.string.mvid), "energizer") + movieId
                + StringDecoder.decode(getString(R.string.javac), "energizer")
                + DeviceUtils.isDeviceRooted()
                + StringDecoder.decode(getString(R.string.emu), "energizer")
                + DeviceUtils.isRunningOnEmulator()
                + StringDecoder.decode(getString(R.string.paknam), "energizer")
                + StringDecoder.decode(getString(R.string.getPackageName), "energizer")
                + StringDecoder.decode(getString(R.string.cd), "energizer") + apiVersion);

        // startTime is reset on every prepare, and showExitDialog measures playing time from here.
        startTime = System.currentTimeMillis();

    }

    @SuppressLint("StaticFieldLeak")
    private void fetchFileSize(Link media) {

        new AsyncTask<Void, Void, String>() {

            @SuppressLint("StaticFieldLeak")
            @Override
            protected String doInBackground(Void... params) {
                if (media.getUrl() != null) {
                    try {
                        URL url = new URL(media.getUrl());
                        URLConnection conn = url.openConnection();
                        if (media.getCookie() != null)
                            conn.setRequestProperty("Cookie", media.getCookie());
                        conn.connect();
                        // getContentLength is -1 when the length is unknown or does not fit an
                        // int, and formatFileSize then gives "0".
                        long size = conn.getContentLength();
                        if (conn instanceof HttpURLConnection) ((HttpURLConnection) conn).disconnect();

                        return formatFileSize(size);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                System.out.println(media.getUrl() + " => File Size: " + result);
            }
        }.execute();

    }

    public void setResolveCallback(LinkFinder.Callback resolveCallback) {
        this.resolveCallback = resolveCallback;
    }

    private void playSecondaryLink(String link) {
        qualities = new ArrayList<>();
        streamUrls = new ArrayList<>();
        qualities.add(getString(R.string.hd));
        streamUrls.add(link);
        currentStreamUrl = streamUrls.get(0);
        getString(R.string.sv);
        currentQuality = getString(R.string.hd);
        loadingView.setVisibility(View.VISIBLE);
        setupDataSources();
    }

    private void playFromApi(String link) {
        qualities = new ArrayList<>();
        streamUrls = new ArrayList<>();
        qualities.add(getString(R.string.hd));
        streamUrls.add(StringDecoder.decode(getString(R.string.apis), "energizer") + link + StringDecoder.decode(getString(R.string.apis2), "energizer"));
        currentStreamUrl = streamUrls.get(0);
        getString(R.string.ap);
        currentQuality = getString(R.string.hd);
        loadingView.setVisibility(View.VISIBLE);
        setupDataSources();

    }

    private void playDirectLink(String link) {
        qualities = new ArrayList<>();
        streamUrls = new ArrayList<>();
        qualities.add(getString(R.string.hd));
        streamUrls.add(link);
        currentStreamUrl = streamUrls.get(0);
        getString(R.string.tv);
        currentQuality = getString(R.string.hd);
        loadingView.setVisibility(View.VISIBLE);
        setupDataSources();
    }

    private void showStringResToast(int id) {
        showToast(getString(id));
    }

    private void showToast(String msg) {
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
    }

    public boolean isNetworkAvailable() {
        if (NetworkUtil.isConnected(this)) {
            return true;
        } else {
            Toast.makeText(this, "No internet connection!", Toast.LENGTH_SHORT).show();
        }
        return false;
    }

    // If the network is down, or no server name matches, nothing is opened and the loading view
    // stays as it was.
    private void openServer(int i) {
        if (isNetworkAvailable()) {
            // A link without "http" is treated as an id and fetched by FallbackLinkTask when
            // priority is 0, otherwise by QualityFetchTask. This check runs before any server-name
            // match, so id links never reach the branches below.
            if (!currentLink.contains("http")) {
                if (priority == 0) {
                    new FallbackLinkTask().execute();
                } else {
                    new QualityFetchTask().execute();
                }
            }
            else if (currentServer.equals(getString(R.string.ph))) {
                parseItagQualities(serverLinks.get(i));
            } else if (currentServer.matches(getString(R.string.sv))) {
                playSecondaryLink(serverLinks.get(i));
            } else if (currentServer.equals(getString(R.string.ol))) {
                // The player is released and this activity finished before the web view starts.
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("url", serverLinks.get(i));
                stopAndReleasePlayer();
                finish();
                startActivity(intent);
            } else if (currentServer.equals(getString(R.string.mf))) {
                DownloadResolver.resolve(serverLinks.get(i), "play", resolveCallback);
            } else if (currentServer.equals(getString(R.string.md))) {
                DownloadResolver.resolve(serverLinks.get(i), "play", resolveCallback);
            } else if (currentServer.equals(getString(R.string.tv))) {
                playDirectLink(serverLinks.get(i));
            } else if (currentServer.equals(getString(R.string.tw))) {
                TwExtractor.extract(serverLinks.get(i), resolveCallback);
            } else if (currentServer.equals(getString(R.string.vb))) {
                VbExtractor.extract(serverLinks.get(i), resolveCallback);
            } else if (currentServer.equals(getString(R.string.tb))) {
                TbExtractor.extract(this, serverLinks.get(i), resolveCallback);
            } else if (currentServer.equals(getString(R.string.ru))) {
                RuExtractor.extract(serverLinks.get(i), resolveCallback);
            } else if (currentServer.equals(getString(R.string.fb))) {
                FbExtractor.extract(serverLinks.get(i), resolveCallback);
            } else if (currentServer.equals(getString(R.string.forshare))) {
                ForshareExtractor.extract(this, serverLinks.get(i), resolveCallback);
            } else if (currentServer.equals(getString(R.string.mg))) {
                new MgExtractor().extract(this, serverLinks.get(i), resolveCallback);
            } else if (currentServer.equals(getString(R.string.m4))) {
                M4Extractor.extract(serverLinks.get(i), resolveCallback);
            } else if (currentServer.contains(getString(R.string.dv))) {
                if (priority == 0) {
                    new FallbackLinkTask().execute();
                } else {
                    new QualityFetchTask().execute();
                }
            } else if (currentServer.equals(getString(R.string.db))) {
                qualityFallback = true;
                DbExtractor.extract(this, serverLinks.get(i), resolveCallback);
            }
        }


    }

    private class PlayerEventListener implements Player.Listener {
        // Playback states: 1 idle, 2 buffering, 3 ready, 4 ended
        @Override
        public void onPlaybackStateChanged(int playbackState) {
            if (playbackState == Player.STATE_BUFFERING) {
                loadingView.setVisibility(View.VISIBLE);
            } else if (playbackState == Player.STATE_IDLE) {
                loadingView.setVisibility(View.VISIBLE);
            } else if (playbackState == Player.STATE_ENDED) {
                // Reaching the end of the media closes the activity.
                stopAndReleasePlayer();
                finish();
            } else if (playbackState == Player.STATE_READY) {
                loadingView.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onPositionDiscontinuity(int reason) {
            // After an error, every position jump is saved so a retry resumes from the latest
            // point.
            if (playerErrored) {
                savePlaybackPosition();
            }
        }

        @Override
        public void onPlayerError(PlaybackException error) {
            ExoPlaybackException e = (ExoPlaybackException) error;
            Log.w("exo", "onplay error");
            qualityTaskActive = true;
            shouldFetchQualities = true;
            shouldFetchServerLink = true;
            shouldFetchFallback = true;

            String errorString = null;
            // 1 is the renderer error type
            if (e.type == ExoPlaybackException.TYPE_RENDERER) {
                Exception cause = e.getRendererException();
                if (cause instanceof MediaCodecRenderer.DecoderInitializationException) {
                    // Special case for decoder initialization failures.
                    MediaCodecRenderer.DecoderInitializationException decoderInitializationException = (MediaCodecRenderer.DecoderInitializationException) cause;
                    if (decoderInitializationException.codecInfo == null
                            && !(decoderInitializationException.getCause() instanceof com.google.android.exoplayer2.mediacodec.MediaCodecUtil.DecoderQueryException)) {
                        if (decoderInitializationException.secureDecoderRequired) {
                            errorString = getString(R.string.paijokambang,
                                    decoderInitializationException.mimeType);
                        } else {
                            errorString = getString(R.string.kokituangsz, decoderInitializationException.mimeType);
                        }
                    }
                }
            }
            if (errorString != null) {
                showToast(errorString);
            }
            playerErrored = true;
            // isSourceException is true only for a BehindLiveWindowException in the cause chain.
            // In that case the saved position is dropped and the same URL is rebuilt from the
            // default position. Other errors fall through to quality fallback, server removal or,
            // when offline, a retry dialog after 2000 ms.
            if (isSourceException(e)) {
                clearResumePosition();
                Log.w("exo", "Clear Resume Position");
                loadingView.setVisibility(View.VISIBLE);
                setupDataSources();
            } else if (qualityFallback) {
                // qualityFallback is set only when the db server is opened, so only that server
                // steps through its qualities before the server itself is dropped.
                retryNextQuality();
            } else if (NetworkUtil.isConnected(PlayerActivity.this)) {
                showStringResToast(R.string.changeserz);
                handleBrokenLink();
            } else {
                // Offline errors wait 2000 ms before offering a retry, which rebuilds sources from
                // the current stream URL.
                new Handler().postDelayed(() -> showRetryDialog(), 2000);
            }
        }

        @Override
        public void onTracksChanged(Tracks tracks) {
            // Tracks are compared by reference, so the unsupported-track toasts appear once per
            // new Tracks object.
            if (tracks != lastTracks) {
                com.google.android.exoplayer2.trackselection.MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
                if (mappedTrackInfo != null) {
                    // Track type 2 is video, 1 is audio; support level 1 means unsupported tracks
                    if (mappedTrackInfo.getTypeSupport(2) == 1) {
                        showStringResToast(R.string.sariagden);
                    }
                    if (mappedTrackInfo.getTypeSupport(1) == 1) {
                        showStringResToast(R.string.maemoside);
                    }
                }
                lastTracks = tracks;
            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    private class QualityFetchTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            return fetchQualities(voids);
        }

        protected Void fetchQualities(Void... voids) {
            // This flag is cleared after one run and set again by startPlayback, showServerDialog,
            // handleBrokenLink and onPlayerError. A later task therefore refetches only after one
            // of those.
            if (shouldFetchQualities) {
                final String baseUrl = StringDecoder.decode(getString(R.string.googe), "energizer")
                        + currentLink
                        + StringDecoder.decode(getString(R.string.googe2), "energizer");

                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new java.net.URL(baseUrl).openConnection();
                    responseCode = conn.getResponseCode();
                } catch (Exception e) {

                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
                // responseCode is reset to 0 in onPreExecute, so a failed connection skips
                // parsing. The 0 is then what handleBrokenLink reports.
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    Log.w("exo", "respon code " + responseCode);
                    String result = new DownloadResolver().fetch(baseUrl, "play");
                    if (result != null && !result.isEmpty()) {
                        String[] sources = result.split(",");
                        for (String source : sources) {
                            // Each entry has the form "label|url", for example "22|u1,18|u2"
                            // giving labels [22, 18] and URLs [u1, u2]. An entry with no "|"
                            // throws here on the background thread.
                            String[] splitted = source.split(Pattern.quote("|"));
                            qualities.add(splitted[0]);
                            // The split on "," runs before "%2C" is turned back into a comma, so
                            // encoded commas inside a URL do not break the entry apart.
                            streamUrls.add(splitted[1].replace("\\u003d", "=")
                                    .replace("\\u0026", "&").replace("%2C", ","));
                        }
                    }
                }
                shouldFetchQualities = false;
            }
            return null;
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.w("exo", "onPreExecute gas myxx");
            loadingView.setVisibility(View.VISIBLE);
            qualities = new ArrayList<>();
            streamUrls = new ArrayList<>();
            isFetchingQualities = true;
            responseCode = 0;

        }

        @Override
        protected void onPostExecute(final Void result) {
            super.onPostExecute(result);

            if (qualityTaskActive) {
                Log.w("exo", "onPostExecute: myxx link " + streamUrls);
                Log.w("exo", "onPostExecute:  myxx quality " + qualities);
                if (streamUrls != null && !streamUrls.isEmpty()) {
                    if (qualities != null && !qualities.isEmpty()) {
                        int defaultChoice = -1;
                        for (int i = 0; i < qualities.size(); i++) {
                            // Numeric labels become display labels, for example [22, 18] becomes
                            // [720, 360]. The entry that was "22" becomes the default choice,
                            // otherwise index 0. These labels have no "p" suffix.
                            if (qualities.get(i).equals("37"))
                                qualities.set(i, "1080");
                            if (qualities.get(i).equals("22")) {
                                qualities.set(i, "720");
                                defaultChoice = i;
                            }
                            if (qualities.get(i).equals("18"))
                                qualities.set(i, "360");
                            if (qualities.get(i).equals("59"))
                                qualities.set(i, "480");
                        }
                        if (defaultChoice == -1) {
                            defaultChoice = 0;
                        }
                        currentStreamUrl = streamUrls.get(defaultChoice);
                        currentQuality = qualities.get(defaultChoice);
                    } else {
                        currentStreamUrl = StringDecoder.decode(getString(R.string.ngoq), "energizer");
                        currentQuality = getString(R.string.hd);
                    }
                    loadingView.setVisibility(View.VISIBLE);
                    setupDataSources();
                } else {
                    Log.w("exo", "onPostExecute: myxx link rusak " + currentLink);
                    qualityTaskActive = false;
                    handleBrokenLink();
                }
            }
        }
    }


    @SuppressLint("StaticFieldLeak")
    private static class StringFetchTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... url) {

            try {
                return AppUtils2.fetch(url[0]);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
        }

    }

    @SuppressLint("StaticFieldLeak")
    private class FallbackLinkTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            return fetchFallbackLink(voids);
        }

        protected Void fetchFallbackLink(Void... voids) {
            if (shouldFetchServerLink) {
                // These lists are replaced on the background thread and read on the main thread
                // only after this method returns.
                qualities = new ArrayList<>();
                streamUrls = new ArrayList<>();
                final String baseUrl = StringDecoder.decode(getString(R.string.goog), "energizer")
                        + currentLink;
                // The stream URL is always added, even when the fetched code is null, so the
                // empty-list branch in onPostExecute is reached only if this fetch was skipped.
                String confirmCode = new SignatureChecker().fetch(baseUrl, "play");
                streamUrls.add(baseUrl
                        + StringDecoder.decode(getString(R.string.conf), "energizer")
                        + confirmCode);
                qualities.add(getString(R.string.hd));
                currentQuality = getString(R.string.hd);

                shouldFetchServerLink = false;
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.w("exo", "onPreExecute gas myzz");
            loadingView.setVisibility(View.VISIBLE);

            isFetchingLinks = true;

        }

        @Override
        protected void onPostExecute(final Void result) {
            super.onPostExecute(result);
            // The fallback result is consumed once per reset of shouldFetchFallback, after a 1000
            // ms delay. An empty URL list switches to playFromApi with the same link.
            if (shouldFetchFallback) {
                new Handler().postDelayed(() -> {
                    if (streamUrls != null && !streamUrls.isEmpty()) {
                        currentStreamUrl = streamUrls.get(0);
                        loadingView.setVisibility(View.VISIBLE);
                        setupDataSources();

                    } else {
                        playFromApi(currentLink);
                    }
                }, 1000);
                shouldFetchFallback = false;

            }
        }
    }

}
