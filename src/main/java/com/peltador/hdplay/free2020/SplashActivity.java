/*
 * The launch screen: it checks one character of a signature digest, starts SplashLoadActivity on
 * top, builds the config URL and runs ConfigLoadTask. On the background thread, fetchConfig
 * downloads the body into jsonResponse and parseConfig reads three sections of the "kalbe" object:
 * ad flags and IDs into AdConfig, the first popup entry into the static popItems, and tab names
 * into the tabs table. Each section has its own try block, so a failure in one does not skip the
 * others. Back on the UI thread, any non-empty body opens HomeActivity with five ad flags as
 * extras; an empty or failed download shows a dialog that closes the screen. The statics popItems
 * and homeContentEnabled are read later by PolicyActivity and FavoritesActivity.
 */
package com.peltador.hdplay.free2020;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import app.core.db.AdConfig;
import app.core.model.PopupItem;
import app.core.model.TabItem;

import com.attribute.diblaris.SignatureChecker;
import com.attribute.diblaris.StringDecoder;
import com.peltador.hdplay.free2020.irate.icomo.DeviceUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Entry screen that fetches the remote config, stores ad settings, popup data and tabs, and then
 * opens home (HomeActivity) with the ad flags as extras.
 */
public class SplashActivity extends AppCompatActivity {
    /**
     * Reset to an empty list on every launch; no code here adds tabs to it, because tabs go to the
     * database.
     */
    public static ArrayList<TabItem> tabItems;
    /**
     * Reset on every launch and given at most one item, from the first "beatpop" entry.
     */
    public static ArrayList<PopupItem> popItems;
    /**
     * Null until parseConfig reads KONTENTHOME; FavoritesActivity passes it to its adapter.
     */
    public static Boolean homeContentEnabled;
    String configUrl;
    /**
     * Cleared and refilled by parseConfig when "yhemi" or "nmtithme" has entries.
     */
    AdConfig dbHelper;
    /**
     * These defaults reach HomeActivity whenever the config lacks the fields. Admob and FB start
     * true and the others start false.
     */
    private Boolean adsStatusEnabled = false;
    private Boolean homeInterstitialEnabled = false;
    private Boolean admobEnabled = true;
    private Boolean fbAdEnabled = true;
    private Boolean bannerEnabled=false;
    /**
     * Stays null unless an HTTP 200 body is read; onPostExecute gets this value.
     */
    String jsonResponse = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getApplicationContext().getPackageName();
        // Closes the app when the character at index 7 of the digest is not "F"
        String sourceStamp = Objects.requireNonNull(SignatureChecker.getSignature("com.trending.hdmovieshot", "MD5")).substring(7, 8);
        if (sourceStamp.compareTo("F")!=0){
            finishAffinity();
        }
        setContentView(R.layout.activity_splash_screen);
        // SplashLoadActivity is started at once, on top of this screen, while the config loads
        // behind it.
        startActivity(new Intent(this, SplashLoadActivity.class));
        dbHelper = new AdConfig(getBaseContext());
        getString(R.string.getPackageName);
        new ArrayList<>();
        new ArrayList<>();
        new ArrayList<>();
        new ArrayList<>();
        new ArrayList<>();
        new ArrayList<>();
        new ArrayList<>();
        new ArrayList<>();
        new ArrayList<>();
        // Replacing the statics here drops whatever an earlier launch stored in them.
        tabItems = new ArrayList<>();
        new ArrayList<>();
        popItems = new ArrayList<>();
        new ArrayList<>();
        // The config endpoint is assembled from encoded resource strings
        configUrl = StringDecoder.decode(getString(R.string.surf),"energizer") + StringDecoder.decode(getString(R.string.loadawl),"energizer") + StringDecoder.decode(getString(R.string.javac),"energizer")
                + DeviceUtils.isDeviceRooted() + StringDecoder.decode(getString(R.string.emu),"energizer") + DeviceUtils.isRunningOnEmulator()
                + StringDecoder.decode(getString(R.string.paknam),"energizer") + StringDecoder.decode(getString(R.string.getPackageName),"energizer") + StringDecoder.decode(getString(R.string.cd),"energizer")+1;
        // fetchConfig, including parseConfig, runs on the AsyncTask background thread, so the ad
        // fields and statics are written off the UI thread.
        new ConfigLoadTask().execute(configUrl);
    }

    /**
     * The extras carry the fields as parseConfig left them, or their defaults if parsing stopped
     * early.
     */
    private void openMainScreen(){
        Intent i = new Intent(this, HomeActivity.class);
        i.putExtra("statusads", adsStatusEnabled);
        i.putExtra("intrhome", homeInterstitialEnabled);
        i.putExtra("statusbanner", bannerEnabled);
        i.putExtra("admo", admobEnabled);
        i.putExtra("fbad", fbAdEnabled);
        startActivity(i);
        // Finishing removes the splash from the back stack, so back from home does not return
        // here.
        finish();
    }

    @SuppressLint("StaticFieldLeak")
    private class ConfigLoadTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... strings) {
            return fetchConfig(strings[0]);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            // Success depends only on a non-empty body, not on parsing. For example, a body of
            // "{}" is non-empty: each section throws and is logged, and home still opens with the
            // default flags.
            if (response != null && response.length() != 0) {
                Log.w("load data","onPostExecute sukses: "+response);
                openMainScreen();
            } else {
                showErrorDialog();
            }
        }
    }

    private void showErrorDialog() {
        // The dialog cannot be cancelled, so OK is the only way out, and it closes this activity.
        AlertDialog.Builder dialog = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        dialog.setTitle(R.string.prob);
        dialog.setMessage(R.string.probdet);
        dialog.setCancelable(false);
        dialog.setPositiveButton("OK", (dialog1, which) -> {
            dialog1.dismiss();
            finish();
        });
        dialog.show();
    }

    /**
     * Reads the response one byte at a time into memory and converts it with the platform default
     * charset.
     */
    private String fetchConfig(String url) {
        HttpURLConnection urlConnection = null;
        try {
            URL urlToRequest = new URL(url);
            urlConnection = (HttpURLConnection) urlToRequest.openConnection();
            // Any status other than 200 skips reading, so jsonResponse keeps its earlier value,
            // null on a fresh activity.
            if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream in = urlConnection.getInputStream();
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                int next = in.read();
                while (next != -1) {
                    bos.write(next);
                    next = in.read();
                }

                byte[] result = bos.toByteArray();
                jsonResponse = new String(result);
                // jsonResponse is assigned before parsing starts, so an exception thrown later is
                // caught below and the body is still returned.
                parseConfig();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (urlConnection != null) {
                // The connection is released in finally, whether the request succeeded or threw.
                urlConnection.disconnect();
            }
        }
        return jsonResponse;
    }

    private void parseConfig() throws JSONException {
        try {
            JSONObject obj = new JSONObject(jsonResponse);
            JSONObject catalogueObj = obj.getJSONObject("kalbe");
            JSONArray entries = catalogueObj.getJSONArray("yhemi");
            // An empty array leaves both the stored ad settings and the flag fields untouched.
            if (entries.length() != 0) {
                // Cleared first so the table holds only this response's rows.
                dbHelper.clearAdSettings();
                // Only the first entry is used.
                JSONObject entry = entries.getJSONObject(0);
                // parseBoolean is true only for "true" in any case; any other text, such as "1" or
                // "yes", gives false.
                adsStatusEnabled = Boolean.parseBoolean(entry.getString("STATUSIKLAN"));
                homeInterstitialEnabled = Boolean.parseBoolean(entry.getString("HOME"));
                homeContentEnabled = Boolean.parseBoolean(entry.getString("KONTENTHOME"));

                bannerEnabled = Boolean.parseBoolean(entry.getString("STATUSBANNER"));
                admobEnabled = Boolean.parseBoolean(entry.getString("ADMOB"));
                fbAdEnabled = Boolean.parseBoolean(entry.getString("FB"));

                entry.getString("ID");
                // Each row stores a type label in "Tipe" and its value in "IDIkeh" in table
                // "kriesuz", ten rows in all. A missing key throws and stops the later inserts.
                // For example, if "BANNER" is missing, only the first seven rows are kept after
                // the clear above.
                ContentValues idsRow = new ContentValues();
                idsRow.put("Tipe", "IDS");
                idsRow.put("IDIkeh", entry.getString("IDS"));
                dbHelper.saveAdSetting("kriesuz", idsRow, null);

                ContentValues statusRow = new ContentValues();
                statusRow.put("Tipe", "STATUS");
                statusRow.put("IDIkeh", entry.getString("STATUS"));
                dbHelper.saveAdSetting("kriesuz", statusRow, null);

                ContentValues playDownloadRow = new ContentValues();
                playDownloadRow.put("Tipe", "PLAYDOWNLOAD");
                playDownloadRow.put("IDIkeh", entry.getString("PLAYDOWNLOAD"));
                dbHelper.saveAdSetting("kriesuz", playDownloadRow, null);

                ContentValues interstitialFbRow = new ContentValues();
                interstitialFbRow.put("Tipe", "INTERSTITIALFB");
                interstitialFbRow.put("IDIkeh", entry.getString("INTERSTITIALFB"));
                dbHelper.saveAdSetting("kriesuz", interstitialFbRow, null);

                ContentValues bannerFbRow = new ContentValues();
                bannerFbRow.put("Tipe", "BANNERFB");
                bannerFbRow.put("IDIkeh", entry.getString("BANNERFB"));
                dbHelper.saveAdSetting("kriesuz", bannerFbRow, null);

                ContentValues nativeFbRow = new ContentValues();
                nativeFbRow.put("Tipe", "NATIVEFB");
                nativeFbRow.put("IDIkeh", entry.getString("NATIVEFB"));
                dbHelper.saveAdSetting("kriesuz", nativeFbRow, null);

                ContentValues idRow = new ContentValues();
                idRow.put("Tipe", "ID");
                idRow.put("IDIkeh", entry.getString("ID"));
                dbHelper.saveAdSetting("kriesuz", idRow, null);

                ContentValues bannerRow = new ContentValues();
                bannerRow.put("Tipe", "BANNER");
                bannerRow.put("IDIkeh", entry.getString("BANNER"));
                dbHelper.saveAdSetting("kriesuz", bannerRow, null);

                ContentValues interstitialRow = new ContentValues();
                interstitialRow.put("Tipe", "INTERSTITIAL");
                interstitialRow.put("IDIkeh", entry.getString("INTERSTITIAL"));
                dbHelper.saveAdSetting("kriesuz", interstitialRow, null);

                ContentValues rewardAdsRow = new ContentValues();
                rewardAdsRow.put("Tipe", "REWARDADS");
                rewardAdsRow.put("IDIkeh", entry.getString("REWARDADS"));
                dbHelper.saveAdSetting("kriesuz", rewardAdsRow, null);

                // Closed after the last insert.
                dbHelper.close();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // This second section is parsed independently, so an error in the ad section does not stop
        // the popup data.
        try {
            JSONObject obj = new JSONObject(jsonResponse);
            JSONObject catalogueObj = obj.getJSONObject("kalbe");
            JSONArray entries = catalogueObj.getJSONArray("beatpop");


            // An empty "beatpop" array makes this throw; popItems then stays empty, and
            // PolicyActivity falls back to its own download.
            JSONObject entry = entries.getJSONObject(0);
            PopupItem item = new PopupItem();
            item.setTitle(entry.getString("titledrect"));
            entry.getString("drect");
            // The link is fixed in code rather than read from the response.
            item.setLink("https://play.google.com/store/apps/details?id=com.peltador.hdplay.free2020");
            item.setMessage(entry.getString("beat"));
            item.setDrects(entry.getString("drects"));
            item.setTerms(entry.getString("termc"));
            item.setPrivacy(entry.getString("priv"));
            item.setGdpr(entry.getString("gdpr"));

            // popItems holds at most this one item after a launch.
            popItems.add(item);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            JSONObject obj = new JSONObject(jsonResponse);
            JSONObject catalogueObj = obj.getJSONObject("kalbe");
            JSONArray entries = catalogueObj.getJSONArray("nmtithme");
            if (entries.length() != 0) {
                // The old tabs are removed only when the response has at least one new tab.
                dbHelper.clearTabs();
                // One ContentValues is reused, but both keys are overwritten on every pass before
                // saveTab, so each row gets its own entry's values.
                ContentValues contentValue = new ContentValues();
                for (int i = 0; i < entries.length(); i++) {
                    JSONObject entry = entries.getJSONObject(i);
                    contentValue.put("didi", entry.getString("idtext"));
                    contentValue.put("txttab", entry.getString("nmes"));
                    dbHelper.saveTab("tabtabs", contentValue, null);
                    dbHelper.close();
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
