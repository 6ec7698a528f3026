/*
 * Shows a privacy page, and optionally a terms page, as styled HTML in a WebView. The HTML comes
 * first from the PopupItem that SplashActivity cached in its static popItems. When that cache is
 * null or empty and the device is online, ContentLoadTask downloads it instead. The download fills
 * only privacyHtml from the "kalbe" array, so on that path termHtml stays null and renderContent
 * uses its plain branch with no link routing. When terms are present, a WebViewClient switches
 * between the two pages as links are clicked and hands any other link to an external app. Back and
 * Up both bring HomeActivity forward.
 */
package com.peltador.hdplay.free2020;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.core.model.PopupItem;

import com.attribute.diblaris.AppUtils2;
import com.attribute.diblaris.StringDecoder;
import com.attribute.glicameak.NetworkUtil;
import com.peltador.hdplay.free2020.irate.icomo.DeviceUtils;
import com.github.ybq.android.spinkit.SpinKitView;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PolicyActivity extends AppCompatActivity {
    /**
     * Set only when the splash list holds at least one item; if it stays null, onCreate takes the
     * network path.
     */
    public ArrayList<PopupItem> cachedItems;
    WebView webView;
    /**
     * Raw HTML bodies; renderContent wraps them in the styled page.
     */
    String termHtml, privacyHtml;
    /**
     * Appended as the last part of the request URL; it is 1 for every request here.
     */
    int pageNumber = 1;
    /**
     * Spinner that is visible only while ContentLoadTask is running.
     */
    private SpinKitView loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bohyefor);

        getString(R.string.getPackageName);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.sibuabua));
        toolbar.setTitleTextColor(getResources().getColor(R.color.merah));
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arr_leftet);
        }
        webView = findViewById(R.id.webView);
        loadingView = findViewById(R.id.spin_kit);

        ArrayList<PopupItem> items = SplashActivity.popItems;
        // SplashActivity resets popItems to an empty list on each launch and adds an item only
        // when its "beatpop" section parses, so an empty list means no popup data arrived.
        if(items!=null&&!items.isEmpty()){
            cachedItems = SplashActivity.popItems;
        }

        if (cachedItems != null) {
            // Only the first cached item is used.
            PopupItem item = cachedItems.get(0);
            this.termHtml = item.getTerms();
            this.privacyHtml = item.getPrivacy();
            renderContent();
        } else {
            if (NetworkUtil.isConnected(PolicyActivity.this)) {
                // String concatenation turns the two DeviceUtils booleans into "true" or "false"
                // inside the URL, and pageNumber is added at the end. No request is made while
                // offline.
                new ContentLoadTask().execute(StringDecoder.decode(getString(R.string.surf),"energizer") + StringDecoder.decode(getString(R.string.about),"energizer") + StringDecoder.decode(getString(R.string.javac),"energizer")
                        + DeviceUtils.isDeviceRooted() + StringDecoder.decode(getString(R.string.emu),"energizer") + DeviceUtils.isRunningOnEmulator()
                        + StringDecoder.decode(getString(R.string.paknam),"energizer") + StringDecoder.decode(getString(R.string.getPackageName),"energizer") + StringDecoder.decode(getString(R.string.cd),"energizer")+pageNumber);
            }
        }
    }

    private void renderContent() {
        String privacyPage = "<html><head>" +
                "<style type=\"text/css\">@font-face {font-family: MyFont;src: url(\"file:///android_asset/fonts/DesIcMat.ttf\")}" +
                "body{font-family: MyFont;color: #ffffff;text-align:justify;background: #181818} a{color:#bbbbbb; text-decoration:none; font-weight:bold;}</style>" +
                "</head><body>"
                + privacyHtml
                + "</body></html>";
        // Without terms, no custom WebViewClient is installed, so link clicks are not routed by
        // this activity.
        if (termHtml == null || termHtml.isEmpty()) {
            webView.loadDataWithBaseURL(null, privacyPage, "text/html;charset=UTF-8", "utf-8", null);
        } else {
            // Routing rules: a URL containing "/term.html" shows the terms, a URL containing
            // "/index.html" or "youtube.com" shows the privacy page, and any other URL goes to an
            // external ACTION_VIEW app. For example, clicking a link whose URL ends in /term.html
            // replaces the page with termHtml.
            webView.setWebViewClient(new WebViewClient() {
                @Override
                @SuppressLint("NewApi")
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    if (url.contains("/term.html")) {
                        view.loadDataWithBaseURL(null, "<html><head><style type=\"text/css\">@font-face {font-family: MyFont;src: url(\"file:///android_asset/fonts/DesIcMat.ttf\")}"
                                + "body{font-family: MyFont;color: #ffffff;text-align:justify;background: #181818} a{color:#bbbbbb; text-decoration:none; font-weight:bold;}</style>"
                                + "</head><body>"
                                + termHtml
                                + "</body></html>", null, null, null);

                    } else if (url.contains("/index.html")) {
                        view.loadDataWithBaseURL(null, "<html><head><style type=\"text/css\">@font-face {font-family: MyFont;src: url(\"file:///android_asset/fonts/DesIcMat.ttf\")}"
                                + "body{font-family: MyFont;color: #ffffff;text-align:justify;background: #181818} a{color:#bbbbbb; text-decoration:none; font-weight:bold;}</style>"
                                + "</head><body>"
                                + privacyHtml
                                + "</body></html>", null, null, null);

                    } else if (url.contains("youtube.com")) {
                        view.loadDataWithBaseURL(null, "<html><head><style type=\"text/css\">@font-face {font-family: MyFont;src: url(\"file:///android_asset/fonts/DesIcMat.ttf\")}"
                                + "body{font-family: MyFont;color: #ffffff;text-align:justify;background: #181818} a{color:#bbbbbb; text-decoration:none; font-weight:bold;}</style>"
                                + "</head><body>"
                                + privacyHtml
                                + "</body></html>", null, null, null);
                    } else {
                        // If no installed app can open the URL, the exception is logged and the
                        // WebView stays on the current page.
                        try {
                            view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                        // Returning true means the WebView never loads the external URL itself.
                        return true;
                    }
                    // Returning true keeps the page set just above instead of the clicked URL.
                    return true;
                }
            });
            // The privacy page is always shown first; the terms are reached only through a link in
            // it.
            webView.loadDataWithBaseURL(null, privacyPage, null, null, null);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Same back behaviour as FavoritesActivity: home (HomeActivity) is brought forward instead of
     * finishing here.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(PolicyActivity.this, HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    /**
     * Shows a long toast; here it is used for empty or unparseable responses.
     */
    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG)
                .show();
    }

    /**
     * The task is a non-static inner class, so it reads and writes this activity's fields directly
     * from its callbacks.
     */
    @SuppressLint("StaticFieldLeak")
    private class ContentLoadTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            try {
                // Only the first parameter is fetched; an IOException is logged and turns into a
                // null result.
                return AppUtils2.fetch(params[0]);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before the fetch, hiding the WebView behind the spinner.
            loadingView.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            // The views are restored before the result is checked, so the spinner also disappears
            // on failure.
            loadingView.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            if (response == null || response.length() == 0) {
                showMessage(getString(R.string.kipehden));
            } else {

                try {
                    JSONObject object = new JSONObject(response);
                    JSONArray array = object.getJSONArray("kalbe");
                    // Each entry overwrites privacyHtml, so the last entry wins. For example, with
                    // three entries, the third entry's "mayaprive" is shown.
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject entry = array.getJSONObject(i);
                        privacyHtml = entry.getString("mayaprive");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showMessage(getString(R.string.kipehden));
                    // On a parse error, the method returns before rendering, leaving the WebView
                    // as it was.
                    return;
                }
                // termHtml is still null on this path, so renderContent loads the privacy page
                // without link routing.
                renderContent();
            }
        }
    }
}
