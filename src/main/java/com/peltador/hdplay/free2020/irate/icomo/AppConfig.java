/*
 * Keeps app settings in a private SharedPreferences file, seeded from an encrypted bundled raw
 * resource and refreshed from JSON passed to initWithConfig. initWithLocalConfig first checks that
 * the resource exists and that no app_id is stored, then loadAppConfig decrypts, parses and stores
 * it. A call with initLocalConfig false also stamps the update time, which isNeedUpdate compares
 * against TIME_CACHE. Getters read typed values with defaults, and the generic get helpers remove
 * an entry whose stored type doesn't match. Every put goes through the shared mEditor, while
 * removals use a fresh editor.
 */
package com.peltador.hdplay.free2020.irate.icomo;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton holding remote and bundled config in the "app_config" SharedPreferences file. Config
 * values are stored by initWithConfig in the type their getters read.
 */
public class AppConfig {
    public static final String sdk_version_code = "3";


    private final String KEY_APP_ID = "app_id";
    private final String KEY_FIREBASE_APP_ID = "firebase_app_id";
    private final String KEY_FIREBASE_SENDER_ID = "firebase_sender_id";
    private final String KEY_LAST_UPDATE_CONFIG = "last_update_config";
    private final String KEY_DISABLE_GCM = "disable_gcm";
    private final String REMOVE_ADS = "remove_ads";
    private final String KEY_DEBUG = "debug";
    private final String KEY_EMAIL = "dev_email";
    private final String KEY_PER_THOUSAND = "per_thousand";
    private final String KEY_MIN_TIME_WAIT = "min_time_wait";
    private final String KEY_MAX_TIME_WAIT = "max_time_wait";
    private final String KEY_TEST_MODE = "test_mode";
    private final String KEY_FACEBOOK_NATIVE_ID = "facebook_native_id";
    private final String KEY_FACEBOOK_APP_ID = "facebook_app_id";
    private final String KEY_CONFIG_BANNER = "ad_banner";
    private final String KEY_CONFIG_NATIVE = "ad_native";
    private final String KEY_CONFIG_INTERSTITIAL = "ad_fullscreen";
    private final String KEY_CONFIG_GCM = "ad_gcm";
    private final String KEY_PERMISSION_GCM_ADS = "gcm_ads";
    private final String KEY_ACTIVITY_ADS = "activity_ads";
    private final String KEY_COUNTRY = "country_code";
    private final String KEY_ACTIONS_SHOW_ADS = "actions_show_ads";
    private final String KEY_GROUP_COUNTRY = "group";
    private final String KEY_SUB = null;
    private final String KEY_INIT_FABRIC = "init_fabric";
    private final String KEY_PACK = "app_pack";

    private final String TAG = AppConfig.class.getSimpleName();

    /**
     * Thirty minutes in milliseconds (30 × 60 × 1000 = 1,800,000), the age after which
     * isNeedUpdate reports the stored config as stale.
     */
    public static final long TIME_CACHE = 30 * 60 * 1000;
    /**
     * Created lazily by getInstance and kept in a static field from then on.
     */
    private static AppConfig sAppConfig = null;
    private Context mContext;
    private SharedPreferences mSharedPreferences;
    /**
     * One editor shared by every setter and by initWithConfig. An apply on it writes everything
     * queued in it so far, including puts left by an earlier call that never applied.
     */
    private SharedPreferences.Editor mEditor;


    /**
     * Holds the application context rather than the caller's, so the singleton doesn't keep an
     * activity alive. Mode 0 makes the preferences file private to the app.
     */
    private AppConfig(Context appContext) {
        this.mContext = appContext.getApplicationContext();
        this.mSharedPreferences = appContext.getSharedPreferences("app_config", 0);
        mEditor = mSharedPreferences.edit();
    }

    /**
     * Synchronized so that concurrent first calls create a single instance. The context passed on
     * any later call is ignored.
     */
    public static synchronized AppConfig getInstance(Context appContext) {
        if (sAppConfig == null) {
            sAppConfig = new AppConfig(appContext);
        }

        return sAppConfig;
    }

    /**
     * Does nothing once app_id is stored, from either source. If the bundled JSON carries no
     * app_id, each call decrypts and stores it again.
     */
    public void initWithLocalConfig() {
        if (existLocalConfig() && isNeedInit()) {
            loadAppConfig(mContext);
        }
    }

    private boolean isNeedInit() {
        return getAppId() == null;
    }

    public String getAppId() {
        return mSharedPreferences.getString(KEY_APP_ID, null);
    }

    public String getFirebaseSenderId() {
        return mSharedPreferences.getString(KEY_FIREBASE_SENDER_ID, Constant.DEFAULT_FIREBASE_SENDER_ID);
    }

    public String getFirebaseAppId() {
        return mSharedPreferences.getString(KEY_FIREBASE_APP_ID, Constant.DEFAULT_FIREBASE_APP_ID);
    }

    public void setLastUpdateConfig(long lastUpdateConfig) {
        mEditor.putLong(KEY_LAST_UPDATE_CONFIG, lastUpdateConfig);
        mEditor.apply();
    }

    public long getLastUpdateConfig() {
        // 0 is the default when nothing has been stored, and isNeedUpdate treats it as never
        // updated.
        long lastUpdateConfig = mSharedPreferences.getLong(KEY_LAST_UPDATE_CONFIG, 0);
        return lastUpdateConfig;
    }

    /**
     * initWithConfig and setDisableGcm store "disable_gcm" as the string "1" or "0"; a JSON
     * boolean is stored as a boolean and read by the fallback.
     */
    public boolean isDisableGcm() {
        try {
            return mSharedPreferences.getString(KEY_DISABLE_GCM, "0").equals("1");
        } catch (Exception ex) {
            return mSharedPreferences.getBoolean(KEY_DISABLE_GCM, false);
        }
    }

    public void setDisableGcm(boolean isDisable) {
        mEditor.putString(KEY_DISABLE_GCM, isDisable ? "1" : "0").apply();
    }

    public boolean isRemoveAds() {
        return mSharedPreferences.getBoolean(REMOVE_ADS, false);
    }
    public boolean isFabric(){
        return mSharedPreferences.getBoolean(KEY_INIT_FABRIC,false);
    }

    public void setRemoveAds(boolean isRemoveAds) {
        mEditor.putBoolean(REMOVE_ADS, isRemoveAds).apply();
    }
    public void setFabric(boolean initFabric) {
        mEditor.putBoolean(KEY_INIT_FABRIC, initFabric).apply();
    }

    public int getPerThousand() {
        return mSharedPreferences.getInt(KEY_PER_THOUSAND, -1);
    }

    /**
     * Both wait bounds default to 2000 ms, so without config the minimum and maximum are equal.
     */
    public long getMinTimeWait() {
        return mSharedPreferences.getLong(KEY_MIN_TIME_WAIT, 2000L);
    }

    public long getMaxTimeWait() {
        return mSharedPreferences.getLong(KEY_MAX_TIME_WAIT, 2000L);
    }

    public boolean isTestMode() {
        return mSharedPreferences.getBoolean(KEY_TEST_MODE, false);
    }

    public String getFacebookNativeId() {
        return mSharedPreferences.getString(KEY_FACEBOOK_NATIVE_ID, null);
    }

    public String getFacebookAppId() {
        return mSharedPreferences.getString(KEY_FACEBOOK_APP_ID, null);
    }

    public String getConfigBannerAd() {
        return mSharedPreferences.getString(KEY_CONFIG_BANNER, null);
    }

    public String getConfigNativeAd() {
        return mSharedPreferences.getString(KEY_CONFIG_NATIVE, null);
    }

    public String getConfigActivityAd() {
        return mSharedPreferences.getString(KEY_ACTIVITY_ADS, null);
    }

    public String getConfigInterstitial() {
        return mSharedPreferences.getString(KEY_CONFIG_INTERSTITIAL, null);
    }

    public String getConfigGcm() {
        return mSharedPreferences.getString(KEY_CONFIG_GCM, null);
    }

    public String getEmail() {
        return mSharedPreferences.getString(KEY_EMAIL, Constant.DEFAULT_EMAIL);
    }

    public String getGroupCountry() {
        return mSharedPreferences.getString(KEY_GROUP_COUNTRY, Constant.DEFAULT_GROUP);
    }

    public String getCountry() {
        return mSharedPreferences.getString(KEY_COUNTRY, null);
    }

    public String getSub() { return mSharedPreferences.getString(KEY_SUB, null); }

    public boolean canPushGcmAds() {
        return mSharedPreferences.getBoolean(KEY_PERMISSION_GCM_ADS, false);
    }
    public String getAppPack(){
        return mSharedPreferences.getString(KEY_PACK, null);
    }
    public void setAppPack(String packs) {
        putString(KEY_PACK, packs);
    }

    public boolean getDebug() {
        return mSharedPreferences.getBoolean(KEY_DEBUG, false);
    }

    /**
     * force_update is read through getBoolean, so a value the config sent as a string is removed
     * and false is returned.
     */
    public boolean isForceUpdate() {
        return getBoolean("force_update");
    }

    /**
     * Defaults to an empty string rather than null.
     */
    public String getActionsShowAds() {
        return mSharedPreferences.getString(KEY_ACTIONS_SHOW_ADS, "");
    }

    /**
     * A value stored under another type makes SharedPreferences throw. The entry is then removed
     * with a fresh editor, not mEditor, and defReturn is returned, so the next read sees the
     * default without throwing.
     */
    public String getString(String key, String defReturn) {
        try {
            return mSharedPreferences.getString(key, defReturn);
        } catch (Exception ex) {
            mSharedPreferences.edit().remove(key).apply();
            return defReturn;
        }
    }

    /**
     * Returns 0 both when the key is absent and after a mismatched entry has been removed, so a
     * caller can't tell the two cases apart.
     */
    public long getLong(String key) {
        try {
            return mSharedPreferences.getLong(key, 0);
        } catch (Exception ex) {
            mSharedPreferences.edit().remove(key).apply();
            return 0;
        }
    }

    public long getLong(String key, long defReturn) {
        try {
            return mSharedPreferences.getLong(key, defReturn);
        } catch (Exception ex) {
            mSharedPreferences.edit().remove(key).apply();
            return defReturn;
        }
    }

    /**
     * On a type mismatch the bad entry is removed and false is returned.
     */
    public boolean getBoolean(String key) {
        try {
            return mSharedPreferences.getBoolean(key, false);
        } catch (Exception ex) {
            mSharedPreferences.edit().remove(key).apply();
            return false;
        }
    }

    /**
     * On a type mismatch the bad entry is removed and defaultValue is returned.
     */
    public boolean getBoolean(String key, boolean defaultValue) {
        try {
            return mSharedPreferences.getBoolean(key, defaultValue);
        } catch (Exception ex) {
            mSharedPreferences.edit().remove(key).apply();
            return defaultValue;
        }
    }

    /**
     * Follows the same removal-on-mismatch rule as the other getters, with 0 as the default.
     */
    public int getInteger(String key) {
        try {
            return mSharedPreferences.getInt(key, 0);
        } catch (Exception ex) {
            mSharedPreferences.edit().remove(key).apply();
            return 0;
        }
    }

    public void putBoolean(String key, boolean value) {
        mEditor.putBoolean(key, value).apply();
    }

    public void putString(String key, String value) {
        mEditor.putString(key, value).apply();
    }

    public void putLong(String key, long value) {
        mEditor.putLong(key, value).apply();
    }

    public void putInteger(String key, int value) {
        mEditor.putInt(key, value).apply();
    }

    /**
     * Reads the raw resource named app_config as text, decrypts it with EncryptionUtils, parses
     * the result as JSON and stores it as local config, which leaves the update time untouched. A
     * failure in reading, decrypting or parsing is printed and swallowed, and nothing is stored.
     */
    private void loadAppConfig(Context context) {
        try {
            if (existLocalConfig()) {
                String jsonText = ResourceUtils.readTextFileFromRaw(context, "app_config");
                jsonText = new String(new EncryptionUtils().decrypt(jsonText));
                initWithConfig(new JSONObject(jsonText), true);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public boolean isNeedUpdate() {
        // Example: after an update at time T, the result is false at T + 1,000,000 ms and true at
        // T + 1,800,001 ms. A stored 0 always gives true. A clock set back before T makes the
        // difference negative, so the result stays false until the clock passes T + TIME_CACHE
        // again.
        return getLastUpdateConfig() == 0 || System.currentTimeMillis() - getLastUpdateConfig() > TIME_CACHE;
    }

    private boolean existLocalConfig() {
        // getIdentifier returns 0 when the package has no raw resource with that name.
        int checkExistence = mContext.getResources().getIdentifier("app_config", "raw", mContext.getPackageName());
        return checkExistence != 0;
    }

    /**
     * A JSON boolean is stored as a boolean, per_thousand as an int and the wait times as longs,
     * as their getters read them; every other value is stored with putString. Only a remote load
     * (initLocalConfig false) stamps the update time, so a bundled config alone still counts as
     * needing an update.
     */
    public void initWithConfig(JSONObject jsonObject, boolean initLocalConfig) {
        if (!initLocalConfig) {
            setLastUpdateConfig(System.currentTimeMillis());
        }
        try {
            Iterator<String> keys = jsonObject.keys();
            String key;
            while (keys.hasNext()) {
                key = keys.next();
                // The Boolean test comes first, so any key whose JSON value is a boolean is stored
                // as a boolean, per_thousand and the wait keys included.
                if (jsonObject.get(key) instanceof Boolean) {
                    mEditor.putBoolean(key, jsonObject.getBoolean(key));
                } else if (KEY_PER_THOUSAND.equals(key)) {
                    // org.json's getInt and getLong also accept numeric strings, so "250" is
                    // stored as 250. A non-numeric value throws JSONException and ends the loop.
                    mEditor.putInt(key, jsonObject.getInt(key));
                } else if (KEY_MIN_TIME_WAIT.equals(key) || KEY_MAX_TIME_WAIT.equals(key)) {
                    mEditor.putLong(key, jsonObject.getLong(key));
                } else {
                    // getString turns numbers and nested values into their text, so 5 is stored as
                    // "5".
                    mEditor.putString(key, jsonObject.getString(key));
                }
            }
            // One apply writes the whole batch. If a JSONException ends the loop early, this apply
            // is skipped and the puts already made stay pending in mEditor until its next apply.
            mEditor.apply();
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }
}
