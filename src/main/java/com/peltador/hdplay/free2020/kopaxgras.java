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

import video.link.resolver.ConnectionChecker;
import video.link.resolver.DbResolver;
import video.link.resolver.FbResolver;
import video.link.resolver.ForshareResolver;
import video.link.resolver.LinkResolver;
import video.link.resolver.M4Resolver;
import video.link.resolver.MediaLink;
import video.link.resolver.MgResolver;
import video.link.resolver.RuResolver;
import video.link.resolver.TbResolver;
import video.link.resolver.TwResolver;
import video.link.resolver.VbResolver;

import com.attribute.diblaris.DownloadResolver;
import com.attribute.diblaris.NetworkUtils;
import com.attribute.diblaris.SignatureChecker;
import com.attribute.diblaris.StringDecoder;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.h0;
import com.google.android.exoplayer2.i;
import com.google.android.exoplayer2.k;
import com.google.android.exoplayer2.n0.b_2;
import com.google.android.exoplayer2.q;
import com.google.android.exoplayer2.q0.e0;
import com.google.android.exoplayer2.q0.p;
import com.google.android.exoplayer2.q0.r;
import com.google.android.exoplayer2.q0.t;
import com.google.android.exoplayer2.q0.x;
import com.google.android.exoplayer2.r0.i0;
import com.google.android.exoplayer2.r0.m;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.g0;
import com.google.android.exoplayer2.source.k0.l;
import com.google.android.exoplayer2.source.u;
import com.google.android.exoplayer2.source.w;
import com.google.android.exoplayer2.source.z;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.a_2;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.y;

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
public class kopaxgras extends Activity {

    public static String userAgent;

    public static ArrayList<HttpCookie> cookies;
    private static final p bandwidthMeter = new p();
    ArrayList<String> qualities;
    ArrayList<String> subtitleUrls;
    ArrayList<String> subtitleLabels;
    ArrayList<String> streamUrls;
    int responseCode;
    int priority;
    ArrayList<String> serverLinks;
    ArrayList<String> serverNames;
    String priorLink;
    String currentLink;
    ImageView qualityButton;
    ImageView serverButton;
    ImageView ccButton;
    protected String httpUserAgent;
    t httpDataSourceFactory;
    r dataSourceFactory;
    private w subtitleSource;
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
    private LinkResolver.OnResolvedListener resolveCallback;
    String movieId;
    String title;

    String selectedSubtitleUrl;
    String subtitleUrl;
    String currentServer, currentQuality, currentStreamUrl;
    TextView titleView;
    private SimpleExoPlayerView playerView;
    private h0 player;
    private DefaultTrackSelector trackSelector;
    private boolean playWhenReady;
    private int resumeWindow;
    private l hlsSource;
    private w progressiveSource;
    private z mergedSource;
    private TrackGroupArray lastTrackGroups;
    private long resumePosition;
    private q loadControl;
    private boolean playerErrored;

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return playerView.dispatchKeyEvent(event) || super.dispatchKeyEvent(event);
    }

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
        userAgent = i0.a(this, "exoplayer2example");

        movieId = getIntent().getStringExtra("unid");
        title = getIntent().getStringExtra("title");
        subtitleLabels = getIntent().getStringArrayListExtra("subs");
        subtitleUrls = getIntent().getStringArrayListExtra("subs_url");
        serverNames = getIntent().getStringArrayListExtra("src");
        ArrayList<String> serverTypes = getIntent().getStringArrayListExtra("type");
        serverLinks = getIntent().getStringArrayListExtra("link");
        priorLink = getIntent().getStringExtra("linkprior");
        priority = getIntent().getIntExtra("prior", 0);

        Log.w("exo", ": prior dan unid " + priority + movieId);

        loadingView = findViewById(R.id.spin_kit);
        titleView = findViewById(R.id.title_movie);
        ccButton = findViewById(R.id.iv_cc);
        serverButton = findViewById(R.id.iv_server);
        qualityButton = findViewById(R.id.iv_quality);
        playerView = findViewById(R.id.player_view);
        playWhenReady = true;
        new com.google.android.exoplayer2.i0.c_2();
        playerView.requestFocus();
        titleView.setText(title);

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

        new LinkResolver(this);

        setResolveCallback(new LinkResolver.OnResolvedListener() {
            @Override
            public void onResolved(ArrayList<MediaLink> links, boolean multiple) {
                if (multiple) {
                    if (links != null) loadMediaLinks(links);
                    else loadLink((MediaLink) null);
                } else {
                    loadLink(links.get(0));
                }
            }

            @Override
            public void onError() {
                loadLink((MediaLink) null);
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
        if (i0.a <= 23) {
            releasePlayer();
            Log.w("exo", "onPause : Release Player");
        } else {
            if (player != null) {
                player.b(false);
            }
        }
    }

    @Override
    public void onResume() {
        if (i0.a > 23) {
            if (player == null) {
                super.onResume();
                startPlayback();
            } else if (i0.a >= 24) {
                if (player != null) {
                    player.b(true);
                }
            }
        } else {
            super.onResume();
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

        if (i0.a > 23) {
            releasePlayer();
            Log.w("exo", "Release onStop ");
        }
    }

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
        a_2.a_3 trackSelectionFactory = new a_2.a_3(bandwidthMeter);
        trackSelector = new DefaultTrackSelector(trackSelectionFactory);

        loadControl = new com.google.android.exoplayer2.f_2();

        lastTrackGroups = null;
        new m(trackSelector);

        player = k.a(kopaxgras.this, trackSelector, loadControl);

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
        if (subtitleLabels.size() == 1) {
            ccButton.setVisibility(View.GONE);
        }
        if (!serverNames.isEmpty()) {
            Log.w("exo", "initial: link prior " + priorLink);
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();

            StrictMode.setThreadPolicy(policy);
            loadingView.setVisibility(View.VISIBLE);
            if (priorLink != null) {
                if (serverNames.contains(priorLink)) {
                    for (int i = 0; i < serverNames.size(); i++) {
                        if (priorLink.equals(serverNames.get(i))) {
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

    private void loadMediaLinks(ArrayList<MediaLink> links) {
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

    private void loadLink(MediaLink media) {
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

    private void releasePlayer() {
        if (player != null) {
            playWhenReady = true;
            savePlaybackPosition();
            player.a();
            player = null;
            trackSelector = null;
        }
    }

    public void stopAndReleasePlayer() {
        if (player != null) {
            clearResumePosition();
            player.b();
            player.b(false);
            player.a();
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

    private com.google.android.exoplayer2.q0.k.a_2 createDataSourceFactory(boolean useTransferListener) {
        return createDefaultDataSourceFactory(useTransferListener ? bandwidthMeter : null);
    }

    public com.google.android.exoplayer2.q0.k.a_2 createDefaultDataSourceFactory(e0 listener) {
        return new r(this, listener, createHttpDataSourceFactory(listener));
    }

    public x.b_2 createHttpDataSourceFactory(e0 listener) {

        return new t(httpUserAgent, listener);
    }

    private void parseItagQualities(String link) {
        qualities = new ArrayList<>();
        streamUrls = new ArrayList<>();
        loadingView.setVisibility(View.VISIBLE);

        // The last two characters of the link pick the set of qualities to offer
        char[] chars = link.toCharArray();
        String last = chars[chars.length - 2] + "" + chars[chars.length - 1];

        switch (last) {
            case "18":
                qualities.add("360p");
                StringBuilder likea = new StringBuilder();
                for (int i = 0; i < chars.length - 2; i++) {
                    likea.append(chars[i]);
                }
                streamUrls.add(likea + "18");
                break;
            case "22":
                qualities.add("720p");
                qualities.add("360p");
                StringBuilder likeb = new StringBuilder();
                for (int i = 0; i < chars.length - 2; i++) {
                    likeb.append(chars[i]);
                }
                streamUrls.add(likeb + "22");
                streamUrls.add(likeb + "18");
                break;
            case "37":
                qualities.add("1080p");
                qualities.add("720p");
                qualities.add("360p");
                StringBuilder likec = new StringBuilder();
                for (int i = 0; i < chars.length - 2; i++) {
                    likec.append(chars[i]);
                }
                streamUrls.add(likec + "37");
                streamUrls.add(likec + "22");
                streamUrls.add(likec + "18");
                break;
            default:
                qualities.add(getString(R.string.hd));
                streamUrls.add(link);
                break;
        }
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
        httpDataSourceFactory = new t(userAgent, bandwidthMeter,
                8000, 8000, allowCrossProtocolRedirects);
        if (!cookies.isEmpty()) {
            CookieStore cookieJar = new CookieManager().getCookieStore();
            for (HttpCookie item : cookies) {
                cookieJar.add(null, item);
            }

            String cookieStr = TextUtils.join(";", cookieJar.getCookies());
            Log.d("cookie", "cookies set: " + cookieJar.getCookies().size());
            httpDataSourceFactory.b().a("Cookie", cookieStr);
        }
        dataSourceFactory = new r(
                this,
                bandwidthMeter,
                httpDataSourceFactory);
        initializePlayer();
    }

    private void savePlaybackPosition() {
        resumeWindow = player.t();
        resumePosition = Math.max(0, player.v());
        subtitleUrl = selectedSubtitleUrl;

    }

    private void clearResumePosition() {
        Log.w("exo", "sedang Clear Resume Position");
        resumeWindow = -1;
        resumePosition = -9223372036854775807L;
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
                    if (!selectedSubtitleUrl.equals(subtitleUrls.get(i))) {
                        subtitleUrl = subtitleUrls.get(i);
                        selectedSubtitleUrl = subtitleUrls.get(i);
                        savePlaybackPosition();
                        preparePlayback();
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
                    if (!currentQuality.equals(qualities.get(i))) {
                        currentStreamUrl = streamUrls.get(i);
                        currentQuality = qualities.get(i);
                        loadingView.setVisibility(View.VISIBLE);
                        savePlaybackPosition();
                        preparePlayback();
                    } else {
                        showStringResToast(R.string.selec);
                    }
                }
            }
        });

        builder.show();
    }

    private static boolean isSourceException(i e) {
        // 0 is the source error type
        if (e.b != 0) {
            return false;
        }
        Throwable cause = e.b();
        while (cause != null) {
            if (cause instanceof com.google.android.exoplayer2.source.m) {
                return true;
            }
            cause = cause.getCause();
        }
        return false;
    }

    private void retryNextQuality() {

        if (qualities.size() > 1) {
            showToast("Quality " + currentQuality + " Broken, load new quality");

            qualities.remove(currentQuality);
            streamUrls.remove(currentStreamUrl);
            loadingView.setVisibility(View.VISIBLE);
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
        StringFetchTask GetLink = new StringFetchTask();
        GetLink.execute(StringDecoder.decode(getString(R.string.surf), "energizer")
                + StringDecoder.decode(getString(R.string.getlink), "energizer") + currentLink
                + StringDecoder.decode(getString(R.string.code), "energizer") + responseCode
                + StringDecoder.decode(getString(R.string.javac), "energizer")
                + JavacCheck.value()
                + StringDecoder.decode(getString(R.string.emu), "energizer")
                + EmulatorCheck.value()
                + StringDecoder.decode(getString(R.string.paknam), "energizer")
                + StringDecoder.decode(getString(R.string.getPackageName), "energizer")
                + StringDecoder.decode(getString(R.string.cd), "energizer") + apiVersion);

        if (currentServer.equals(priorLink)) {
            priorLink = null;
        }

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

        playerView.getSubtitleView().setStyle(new com.google.android.exoplayer2.p0.a_2(Color.WHITE, Color.BLACK, Color.TRANSPARENT, 2, Color.BLACK, null));
        Format subtitleFormat = Format.a(
                null,
                "application/x-subrip",
                null,
                -1,
                -1,
                "en",
                null,
                Long.MAX_VALUE);
        boolean haveResumePosition = resumeWindow != -1;
        if (haveResumePosition) {
            player.a(resumeWindow, resumePosition);
        }

        if (!subtitleUrl.equals("https://pastebin.com/raw/") && !subtitleUrl.equals("https://")) {
            subtitleSource = new g0.b_2(dataSourceFactory).a(Uri.parse(subtitleUrl), subtitleFormat, -9223372036854775807L);
        } else {
            Log.w("exo", "callthis: subtitle kosong ");
            subtitleSource = null;
        }
        if (currentServer.equals(getString(R.string.db))) {
            hlsSource = new l.b_2(dataSourceFactory).a(Uri.parse(currentStreamUrl));
            if (subtitleSource != null) {
                mergedSource = new z(hlsSource, subtitleSource);
                player.a(mergedSource, !haveResumePosition, false);
            } else {
                player.a(hlsSource, !haveResumePosition, false);
            }
        } else if (currentServer.equals(getString(R.string.tv))) {
            hlsSource = new l.b_2(dataSourceFactory).a(Uri.parse(currentStreamUrl));
            player.a(hlsSource);
        } else {
            progressiveSource = new u.b_2(dataSourceFactory).a(Uri.parse(currentStreamUrl));
            if (subtitleSource != null) {
                mergedSource = new z(progressiveSource, subtitleSource);
                player.a(mergedSource, !haveResumePosition, false);
            } else {
                player.a(progressiveSource, !haveResumePosition, false);
            }
        }
        Log.w("exo", "callthis : player " + playWhenReady);
        playerView.setPlayer(player);
        player.b(playWhenReady);
        player.a(new PlayerEventListener());
        playerErrored = false;

        StringFetchTask GetData = new StringFetchTask();
        GetData.execute(StringDecoder.decode(getString(R.string.surf), "energizer")
                + StringDecoder.decode(getString(R.string.getview), "energizer")
                + currentLink
                + StringDecoder.decode(getString(R.string.mvid), "energizer") + movieId
                + StringDecoder.decode(getString(R.string.javac), "energizer")
                + JavacCheck.value()
                + StringDecoder.decode(getString(R.string.emu), "energizer")
                + EmulatorCheck.value()
                + StringDecoder.decode(getString(R.string.paknam), "energizer")
                + StringDecoder.decode(getString(R.string.getPackageName), "energizer")
                + StringDecoder.decode(getString(R.string.cd), "energizer") + apiVersion);

        startTime = System.currentTimeMillis();

    }

    @SuppressLint("StaticFieldLeak")
    private void fetchFileSize(MediaLink media) {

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
                        long size = conn.getContentLength();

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

    public void setResolveCallback(LinkResolver.OnResolvedListener resolveCallback) {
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
        if (new ConnectionChecker(this).isConnected()) {
            return true;
        } else {
            Toast.makeText(this, "No internet connection!", Toast.LENGTH_SHORT).show();
        }
        return false;
    }

    private void openServer(int i) {
        if (isNetworkAvailable()) {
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
                Intent intent = new Intent(this, kopaxwbview.class);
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
                TwResolver.resolve(serverLinks.get(i), resolveCallback);
            } else if (currentServer.equals(getString(R.string.vb))) {
                VbResolver.resolve(serverLinks.get(i), resolveCallback);
            } else if (currentServer.equals(getString(R.string.tb))) {
                TbResolver.resolve(this, serverLinks.get(i), resolveCallback);
            } else if (currentServer.equals(getString(R.string.ru))) {
                RuResolver.resolve(serverLinks.get(i), resolveCallback);
            } else if (currentServer.equals(getString(R.string.fb))) {
                FbResolver.resolve(serverLinks.get(i), resolveCallback);
            } else if (currentServer.equals(getString(R.string.forshare))) {
                ForshareResolver.resolve(this, serverLinks.get(i), resolveCallback);
            } else if (currentServer.equals(getString(R.string.mg))) {
                new MgResolver().resolve(this, serverLinks.get(i), resolveCallback);
            } else if (currentServer.equals(getString(R.string.m4))) {
                M4Resolver.resolve(serverLinks.get(i), resolveCallback);
            } else if (currentServer.contains(getString(R.string.dv))) {
                if (priority == 0) {
                    new FallbackLinkTask().execute();
                } else {
                    new QualityFetchTask().execute();
                }
            } else if (currentServer.equals(getString(R.string.db))) {
                qualityFallback = true;
                DbResolver.resolve(this, serverLinks.get(i), resolveCallback);
            }
        }


    }

    private class PlayerEventListener extends y.b_2 {
        // Playback states: 1 idle, 2 buffering, 3 ready, 4 ended
        @Override
        public void a(boolean playWhenReady, int playbackState) {
            if (playbackState == 2) {
                loadingView.setVisibility(View.VISIBLE);
            } else if (playbackState == 1) {
                loadingView.setVisibility(View.VISIBLE);
            } else if (playbackState == 4) {
                stopAndReleasePlayer();
                finish();
            } else if (playbackState == 3) {
                loadingView.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void c(int periodIndex) {
            if (playerErrored) {
                savePlaybackPosition();
            }
        }

        @Override
        public void a(i e) {
            Log.w("exo", "onplay error");
            qualityTaskActive = true;
            shouldFetchQualities = true;
            shouldFetchServerLink = true;
            shouldFetchFallback = true;

            String errorString = null;
            // 1 is the renderer error type
            if (e.b == 1) {
                Exception cause = e.a();
                if (cause instanceof b_2.a_2) {
                    // Special case for decoder initialization failures.
                    b_2.a_2 decoderInitializationException = (b_2.a_2) cause;
                    if (decoderInitializationException.d == null
                            && !(decoderInitializationException.getCause() instanceof com.google.android.exoplayer2.n0.d_2.c_2)) {
                        if (decoderInitializationException.c) {
                            errorString = getString(R.string.paijokambang,
                                    decoderInitializationException.b);
                        } else {
                            errorString = getString(R.string.kokituangsz, decoderInitializationException.b);
                        }
                    }
                }
            }
            if (errorString != null) {
                showToast(errorString);
            }
            playerErrored = true;
            if (isSourceException(e)) {
                clearResumePosition();
                Log.w("exo", "Clear Resume Position");
                loadingView.setVisibility(View.VISIBLE);
                setupDataSources();
            } else if (qualityFallback) {
                retryNextQuality();
            } else if (NetworkUtils.isOnline(kopaxgras.this)) {
                showStringResToast(R.string.changeserz);
                handleBrokenLink();
            } else {
                new Handler().postDelayed(() -> showRetryDialog(), 2000);
            }
        }

        @Override
        public void a(TrackGroupArray trackGroups, com.google.android.exoplayer2.trackselection.g_2 trackSelections) {
            if (trackGroups != lastTrackGroups) {
                com.google.android.exoplayer2.trackselection.d_2.a_2 mappedTrackInfo = trackSelector.b();
                if (mappedTrackInfo != null) {
                    // Track type 2 is video, 1 is audio; support level 1 means unsupported tracks
                    if (mappedTrackInfo.d(2) == 1) {
                        showStringResToast(R.string.sariagden);
                    }
                    if (mappedTrackInfo.d(1) == 1) {
                        showStringResToast(R.string.maemoside);
                    }
                }
                lastTrackGroups = trackGroups;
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
            if (shouldFetchQualities) {
                final String baseUrl = StringDecoder.decode(getString(R.string.googe), "energizer")
                        + currentLink
                        + StringDecoder.decode(getString(R.string.googe2), "energizer");

                final String shortUrl = baseUrl;
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new java.net.URL(shortUrl).openConnection();
                    responseCode = conn.getResponseCode();
                } catch (Exception e) {

                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
                if (responseCode == 200) {
                    Log.w("exo", "respon code " + responseCode);
                    String result = new DownloadResolver().fetch(shortUrl, "play");
                    if (result != null && !result.isEmpty()) {
                        String[] sources = result.split(",");
                        for (String source : sources) {
                            String[] splitted = source.split(Pattern.quote("|"));
                            qualities.add(splitted[0]);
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
                        currentStreamUrl = StringDecoder.decode(String.valueOf(R.string.ngoq), "energizer");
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
                return NetworkUtils.get(url[0]);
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
                qualities = new ArrayList<>();
                streamUrls = new ArrayList<>();
                final String baseUrl = StringDecoder.decode(getString(R.string.goog), "energizer")
                        + currentLink;
                String confvid = new SignatureChecker().fetch(baseUrl, "play");
                streamUrls.add(baseUrl
                        + StringDecoder.decode(getString(R.string.conf), "energizer")
                        + confvid);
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
