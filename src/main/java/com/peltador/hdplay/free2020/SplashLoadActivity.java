package com.peltador.hdplay.free2020;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Splash screen. It shows an interstitial once enough time has passed since the last one, then
 * fetches a config that decides the next screen.
 */
public class SplashLoadActivity extends Activity{
    /**
     * Selects the step in checkdataload: 0 opens search, 1 shows the update dialog, 2 and 3 close.
     * It stays 3 if the fetch fails, so a failed fetch closes the splash.
     */
    private long nextStep = 3;
    private Boolean showAllowed = true;
    /**
     * Minimum seconds between interstitials. Each ad click adds 90, and the value is persisted.
     */
    private long logmovhdAdslimitTime = 30;
    private InterstitialAd interlogmovhdAd;
    private final String TAG = "logmovhd";
    private boolean checklogmovhdintent = false;
    /**
     * Seconds-of-day of the last shown interstitial. It is overwritten from preferences before
     * each use.
     */
    private long logmovhdfbltsInterstitial = -99999;
    private String newPackageName;
    private  String developerId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        interlogmovhdAd = newInterstitialAd();

        logmovhdcheckApp();
    }


    /**
     * Each call starts a new task. beforlogmovhdActivity makes sure this runs at most once per
     * instance.
     */
    private void runCheckApp(){
        loadDataJson process = new loadDataJson();
        process.execute();
    }

    public class loadDataJson extends AsyncTask<Void,Void,Void>{
        String data = "";

        URL url;
        final String appPackageNameold = SplashLoadActivity.this.getPackageName();

        @Override
        protected Void doInBackground(Void... voids) {
            HttpURLConnection httpURLConnection = null;
            try{
                Log.e("a12@",  "loadData"  );
                url = new URL("https://config.example/loadDataCheck/"+appPackageNameold+"101");
                Log.e("a12@",  "url" + url);
                httpURLConnection = (HttpURLConnection) url.openConnection();
                InputStream inputStream = httpURLConnection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));

                String line = "";
                while (line != null){
                    line = bufferedReader.readLine();
                    data = data + line;
                }

                JSONObject json = new JSONObject(data);
                // Keys are read in order. A missing key throws here, leaving earlier fields set
                // and doSClogmovhdApp unrun.
                nextStep = json.getLong("value");
                newPackageName = json.getString("pknamenew");
                developerId = json.getString("accnewid");

                // Runs on the background thread. apply only queues the write.
                doSClogmovhdApp();

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                if (httpURLConnection != null) {
                    httpURLConnection.disconnect();
                }
            }

            return null;
        }

        /**
         * Runs on the main thread after the fetch, whether or not it succeeded, unless the user
         * has left the splash meanwhile.
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (!isFinishing()) {
                checkdataload();
            }
        }
    }

    /**
     * A value outside 0 to 3 leaves the splash open with nothing further to do.
     */
    private void checkdataload(){
        if(nextStep ==1){
            showDialogUpdate();
        }
        if(nextStep == 0){
            Intent i = new Intent(SplashLoadActivity.this,SearchHomeActivity.class);
            startActivity(i);
        }
        if(nextStep ==2){
            finish();
        }
        if(nextStep ==3){
            finish();
        }
    }

    /**
     * Both buttons open the store app and fall back to the web page when no store activity exists.
     * Then they finish the activities of this affinity.
     */
    public void showDialogUpdate() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(SplashLoadActivity.this);
        alertDialogBuilder.setMessage("This app is Removed from play store. Please install our new app, thanks");

        alertDialogBuilder.setPositiveButton("Update",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try{
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + newPackageName)));
                        } catch ( android.content.ActivityNotFoundException anfe){
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="+newPackageName)));
                        }
                        finishAffinity();

                    }
                });

        alertDialogBuilder.setNegativeButton("More App", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try{
                 startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://dev?id=" +  developerId)));
                } catch (android.content.ActivityNotFoundException anfe){
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/dev?id="+developerId)));
                }
                finishAffinity();
            }
        });

        AlertDialog alertDialog = alertDialogBuilder.create();
        // show alert
        alertDialog.show();
    }

    /**
     * Stores the fetched values under MovieDataStt. Nothing in this class reads them back.
     */
    public void doSClogmovhdApp(){
        SharedPreferences sharedPreferencesMovieCheckSttApp = SplashLoadActivity.this.getSharedPreferences("MovieDataStt", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferencesMovieCheckSttApp.edit();

        editor.putLong("checkmx",nextStep);
        editor.putString("appPackageName", newPackageName);
        editor.putString("accName", developerId);
        editor.apply();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK ) {
            finishAffinity();
            moveTaskToBack(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Saves the last-shown time, the interval and the show flag under logmovhdlastTime.
     * logmovhdcheckApp and showInterstitial read these back.
     */
    public void saveAdTiming(){

        SharedPreferences sharedPreferences = SplashLoadActivity.this.getSharedPreferences("logmovhdlastTime", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putLong("logmovhdfbltsInterstitialApp", logmovhdfbltsInterstitial);
        editor.putLong("fbltshow", logmovhdAdslimitTime);
        editor.putBoolean("checkShowmox", showAllowed);
        editor.apply();
    }

    /**
     * Starts the config fetch at most once per instance, whichever path arrives first: the early
     * check, the timed show, or the ad dismissal.
     */
    private void beforlogmovhdActivity(){
        if(!checklogmovhdintent){
            runCheckApp();
            checklogmovhdintent = true;

        }
    }

    /**
     * If the interval has nearly run out, the fetch starts at once. Either way showInterstitial
     * runs 3688 ms later.
     */
    private void logmovhdcheckApp(){
        long logmovhdCTime = getlogmovhdCTime();

        SharedPreferences sharedPreferences = SplashLoadActivity.this.getSharedPreferences("logmovhdlastTime", MODE_PRIVATE);
        if(sharedPreferences!=null){
            logmovhdfbltsInterstitial = sharedPreferences.getLong("logmovhdfbltsInterstitialApp", 0);
            logmovhdAdslimitTime = sharedPreferences.getLong("fbltshow", 30);

        }
        // With the default 30 s, a gap under 25 s starts the fetch now.
        Long timeskip = logmovhdAdslimitTime - 5;
        if((logmovhdCTime - logmovhdfbltsInterstitial) < timeskip){

            // A negative gap means the stored time is later in the day than now, as after
            // midnight. The stored time is reset to now.
            if ((logmovhdCTime - logmovhdfbltsInterstitial) < 0){
                logmovhdfbltsInterstitial= logmovhdCTime;
                saveAdTiming();
            }
            beforlogmovhdActivity();
        }
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showInterstitial();
                Log.e("logmovhd",""+interlogmovhdAd);
            }
        },3688);

    }

    /**
     * Seconds since local midnight, 0 to 86399. For example, 01:02:03 gives 3723.
     */
    private long getlogmovhdCTime(){
        Calendar c = Calendar.getInstance();
        long t  =  c.get(Calendar.HOUR_OF_DAY)*3600 + c.get(Calendar.MINUTE)*60 + c.get(Calendar.SECOND);
        return  t;
    }

    /**
     * Rereads the interval and last time from preferences, since they may have been saved after
     * onCreate read them.
     */
    private void showInterstitial () {

        long logmovhdCTime = getlogmovhdCTime();

        SharedPreferences sharedPreferences = SplashLoadActivity.this.getSharedPreferences("logmovhdlastTime", MODE_PRIVATE);
        if(sharedPreferences!=null){
            logmovhdfbltsInterstitial = sharedPreferences.getLong("logmovhdfbltsInterstitialApp", 0);
            logmovhdAdslimitTime = sharedPreferences.getLong("fbltshow", 30);
        }

        Log.d(TAG, "loadshow");
        // Shows only once the interval has passed and an ad has loaded. Otherwise it goes straight
        // to the fetch.
        if(logmovhdCTime-logmovhdfbltsInterstitial>=logmovhdAdslimitTime){

            if (interlogmovhdAd != null && interlogmovhdAd.isAdLoaded() && showAllowed) {

                // The time is saved before show, so the interval counts from display.
                logmovhdfbltsInterstitial = logmovhdCTime;
                saveAdTiming();

                interlogmovhdAd.show();

              } else {
                beforlogmovhdActivity();
            }
        }
        else  {
            beforlogmovhdActivity();
        }
    }

    /**
     * Initializes the SDK and starts loading at once, so the ad may be ready by the 3688 ms check.
     */
    private InterstitialAd newInterstitialAd() {
        AudienceNetworkAds.initialize(this);
        AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH");
        interlogmovhdAd = new InterstitialAd(this, "YOUR_PLACEMENT_ID");

        interlogmovhdAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
            }

            // Dismissal moves on to the fetch. If the fetch already started, the guard makes this
            // a no-op.
            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                beforlogmovhdActivity();
              }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
            }

            // Each click lengthens the wait before the next interstitial by 90 s; for example, 30
            // becomes 120.
            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                logmovhdAdslimitTime = logmovhdAdslimitTime +90;
                saveAdTiming();
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        });

        interlogmovhdAd.loadAd();
        return  interlogmovhdAd;

    }

    @Override
    protected void onDestroy() {
        // Releases the ad before the activity goes away.
        if (interlogmovhdAd != null) {
            interlogmovhdAd.destroy();
         }
        super.onDestroy();
    }

}
