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
     * Static lists are shared with other screens and are only filled once parseConfig succeeds.
     * PolicyActivity reads popItems.
     */
    public static ArrayList<TabItem> tabItems;
    public static ArrayList<PopupItem> popItems;
    /**
     * Null until the config's KONTENTHOME value is parsed. Readers must cope with null, for
     * example when parsing fails.
     */
    public static Boolean homeContentEnabled;
    String configUrl;
    AdConfig dbHelper;
    /**
     * These defaults are what HomeActivity receives whenever the config is missing or lacks the ad
     * block.
     */
    private Boolean adsStatusEnabled = false;
    private Boolean homeInterstitialEnabled = false;
    private Boolean admobEnabled = true;
    private Boolean fbAdEnabled = true;
    private Boolean bannerEnabled=false;
    String jsonResponse = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getApplicationContext().getPackageName();
        // Closes the app when the character at index 7 of the digest is not "F"
        String sourceStamp = Objects.requireNonNull(SignatureChecker.getSignature("com.trending.hdmovieshot", "MD5")).substring(7, 8);
        // The stamp is a single character, so compareTo is zero only on an exact match.
        // finishAffinity does not return early, so the rest of onCreate still runs.
        if (sourceStamp.compareTo("F")!=0){
            finishAffinity();
        }
        setContentView(R.layout.activity_splash_screen);
        // SplashLoadActivity starts right away, before the config request completes.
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
        // The lists are recreated on every launch, so entries from an earlier run do not stay in
        // popItems.
        tabItems = new ArrayList<>();
        new ArrayList<>();
        popItems = new ArrayList<>();
        new ArrayList<>();
        // The config endpoint is assembled from encoded resource strings
        configUrl = StringDecoder.decode(getString(R.string.surf),"energizer") + StringDecoder.decode(getString(R.string.loadawl),"energizer") + StringDecoder.decode(getString(R.string.javac),"energizer")
                + DeviceUtils.isDeviceRooted() + StringDecoder.decode(getString(R.string.emu),"energizer") + DeviceUtils.isRunningOnEmulator()
                + StringDecoder.decode(getString(R.string.paknam),"energizer") + StringDecoder.decode(getString(R.string.getPackageName),"energizer") + StringDecoder.decode(getString(R.string.cd),"energizer")+1;
        // The request runs off the main thread. Its result decides between opening the main screen
        // and showing the error dialog.
        new ConfigLoadTask().execute(configUrl);
    }

    /**
     * Extras use fixed keys that HomeActivity must read with the same names. finish removes the
     * splash from the back stack.
     */
    private void openMainScreen(){
        Intent i = new Intent(this, HomeActivity.class);
        i.putExtra("statusads", adsStatusEnabled);
        i.putExtra("intrhome", homeInterstitialEnabled);
        i.putExtra("statusbanner", bannerEnabled);
        i.putExtra("admo", admobEnabled);
        i.putExtra("fbad", fbAdEnabled);
        startActivity(i);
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
            // A null or empty body (a non-200 status, an exception or no data) leads to the
            // blocking error dialog.
            if (response != null && response.length() != 0) {
                Log.w("load data","onPostExecute sukses: "+response);
                openMainScreen();
            } else {
                showErrorDialog();
            }
        }
    }

    private void showErrorDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        dialog.setTitle(R.string.prob);
        dialog.setMessage(R.string.probdet);
        dialog.setCancelable(false);
        // The dialog cannot be cancelled, so OK is the only way out, and it closes the splash.
        dialog.setPositiveButton("OK", (dialog1, which) -> {
            dialog1.dismiss();
            finish();
        });
        dialog.show();
    }

    /**
     * Returns the raw body only for HTTP 200; otherwise it returns the previous jsonResponse,
     * which is null on first use. Parse errors are handled inside parseConfig, so a body that does
     * not parse still counts as success.
     */
    private String fetchConfig(String url) {
        HttpURLConnection urlConnection = null;
        try {
            URL urlToRequest = new URL(url);
            urlConnection = (HttpURLConnection) urlToRequest.openConnection();
            if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream in = urlConnection.getInputStream();
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                // Reads one byte at a time until -1. new String uses the platform default charset.
                int next = in.read();
                while (next != -1) {
                    bos.write(next);
                    next = in.read();
                }

                byte[] result = bos.toByteArray();
                jsonResponse = new String(result);
                parseConfig();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return jsonResponse;
    }

    /**
     * Three independent blocks, so a missing ad, popup or tab section does not stop the others
     * from loading.
     */
    private void parseConfig() throws JSONException {
        try {
            JSONObject obj = new JSONObject(jsonResponse);
            JSONObject catalogueObj = obj.getJSONObject("kalbe");
            JSONArray videosArray = catalogueObj.getJSONArray("yhemi");
            // Old ad settings are cleared only when new ones exist, so an empty array keeps the
            // stored values.
            if (videosArray.length() != 0) {
                dbHelper.clearAdSettings();
                JSONObject videoObj = videosArray.getJSONObject(0);
                // parseBoolean is true only for "true" (any case). Any other text turns the flag
                // off.
                adsStatusEnabled = Boolean.parseBoolean(videoObj.getString("STATUSIKLAN"));
                homeInterstitialEnabled = Boolean.parseBoolean(videoObj.getString("HOME"));
                homeContentEnabled = Boolean.parseBoolean(videoObj.getString("KONTENTHOME"));

                bannerEnabled = Boolean.parseBoolean(videoObj.getString("STATUSBANNER"));
                admobEnabled = Boolean.parseBoolean(videoObj.getString("ADMOB"));
                fbAdEnabled = Boolean.parseBoolean(videoObj.getString("FB"));

                videoObj.getString("ID");
                ContentValues contentValue0 = new ContentValues();
                contentValue0.put("Tipe", "IDS");
                contentValue0.put("IDIkeh", videoObj.getString("IDS"));
                // Each ad ID is stored as its own row, keyed by the Tipe name with the value in
                // IDIkeh. A missing key throws and skips the rows that follow.
                dbHelper.saveAdSetting("kriesuz", contentValue0, null);

                ContentValues contentValue21 = new ContentValues();
                contentValue21.put("Tipe", "STATUS");
                contentValue21.put("IDIkeh", videoObj.getString("STATUS"));
                dbHelper.saveAdSetting("kriesuz", contentValue21, null);

                ContentValues contentValue23 = new ContentValues();
                contentValue23.put("Tipe", "PLAYDOWNLOAD");
                contentValue23.put("IDIkeh", videoObj.getString("PLAYDOWNLOAD"));
                dbHelper.saveAdSetting("kriesuz", contentValue23, null);

                ContentValues contentValue2 = new ContentValues();
                contentValue2.put("Tipe", "INTERSTITIALFB");
                contentValue2.put("IDIkeh", videoObj.getString("INTERSTITIALFB"));
                dbHelper.saveAdSetting("kriesuz", contentValue2, null);

                ContentValues contentValue3 = new ContentValues();
                contentValue3.put("Tipe", "BANNERFB");
                contentValue3.put("IDIkeh", videoObj.getString("BANNERFB"));
                dbHelper.saveAdSetting("kriesuz", contentValue3, null);

                ContentValues contentValue4 = new ContentValues();
                contentValue4.put("Tipe", "NATIVEFB");
                contentValue4.put("IDIkeh", videoObj.getString("NATIVEFB"));
                dbHelper.saveAdSetting("kriesuz", contentValue4, null);

                ContentValues contentValue22 = new ContentValues();
                contentValue22.put("Tipe", "ID");
                contentValue22.put("IDIkeh", videoObj.getString("ID"));
                dbHelper.saveAdSetting("kriesuz", contentValue22, null);

                ContentValues contentValue = new ContentValues();
                contentValue.put("Tipe", "BANNER");
                contentValue.put("IDIkeh", videoObj.getString("BANNER"));
                dbHelper.saveAdSetting("kriesuz", contentValue, null);

                ContentValues contentValue5 = new ContentValues();
                contentValue5.put("Tipe", "INTERSTITIAL");
                contentValue5.put("IDIkeh", videoObj.getString("INTERSTITIAL"));
                dbHelper.saveAdSetting("kriesuz", contentValue5, null);

                ContentValues contentValue6 = new ContentValues();
                contentValue6.put("Tipe", "REWARDADS");
                contentValue6.put("IDIkeh", videoObj.getString("REWARDADS"));
                dbHelper.saveAdSetting("kriesuz", contentValue6, null);

                dbHelper.close();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            JSONObject obj = new JSONObject(jsonResponse);
            JSONObject catalogueObj = obj.getJSONObject("kalbe");
            JSONArray videosArray = catalogueObj.getJSONArray("beatpop");


            // Only the first popup entry is used. An empty array throws and leaves popItems empty.
            JSONObject videoObj = videosArray.getJSONObject(0);
            PopupItem item = new PopupItem();
            item.setTitle(videoObj.getString("titledrect"));
            videoObj.getString("drect");
            // The stored link is always this fixed store URL; the config's "drect" value is read
            // but not kept.
            item.setLink("https://play.google.com/store/apps/details?id=com.peltador.hdplay.free2020");
            item.setBeat(videoObj.getString("beat"));
            item.setDrects(videoObj.getString("drects"));
            item.setTerms(videoObj.getString("termc"));
            item.setPrivacy(videoObj.getString("priv"));
            item.setGdpr(videoObj.getString("gdpr"));

            popItems.add(item);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            JSONObject obj = new JSONObject(jsonResponse);
            JSONObject catalogueObj = obj.getJSONObject("kalbe");
            JSONArray videosArray = catalogueObj.getJSONArray("nmtithme");
            // Tabs are replaced only when the array is non-empty. One ContentValues is reused, and
            // each entry overwrites both keys before saving.
            if (videosArray.length() != 0) {
                dbHelper.clearTabs();
                ContentValues contentValue = new ContentValues();
                for (int i = 0; i < videosArray.length(); i++) {
                    JSONObject videoObj = videosArray.getJSONObject(i);
                    contentValue.put("didi", videoObj.getString("idtext"));
                    contentValue.put("txttab", videoObj.getString("nmes"));
                    dbHelper.saveTab("tabtabs", contentValue, null);
                    dbHelper.close();
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
