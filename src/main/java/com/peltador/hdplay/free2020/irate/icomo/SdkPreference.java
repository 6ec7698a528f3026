package com.peltador.hdplay.free2020.irate.icomo;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/** The SDK's own stored ids, in the "sdk_preference" SharedPreferences file. */
public class SdkPreference {
    private static SdkPreference sdkPreference;
    private final Context mContext;
    private final SharedPreferences mSharedPreferences;

    private SdkPreference(Context context) {
        // Only the application context is kept, so this singleton holds no activity alive.
        mContext = context.getApplicationContext();
        mSharedPreferences = mContext.getSharedPreferences("sdk_preference", 0);
    }

    /**
     * Synchronized so concurrent first calls make a single instance; the first caller's context is
     * the one kept.
     */
    public static synchronized SdkPreference getInstance(Context context) {
        if (sdkPreference == null) {
            sdkPreference = new SdkPreference(context);
        }
        return sdkPreference;
    }

    /** The stored advertising id; asked of Play services (off the main thread only) while none is stored. */
    public String getAdvertiserId() {
        String id = mSharedPreferences.getString("advertiser_id", "");
        // Empty, not null, means none stored. A null or empty lookup is never stored, so every
        // later call asks again.
        if (id.isEmpty()) {
            id = DeviceUtils.getInstance(mContext).getAdvertisingId();
            if (id != null && !id.isEmpty()) {
                mSharedPreferences.edit().putString("advertiser_id", id).apply();
            }
        }
        return id;
    }

    /** The stored install referrer, or null when none was received. */
    public String getAppInstallReferer() {
        return mSharedPreferences.getString("install_referrer", null);
    }

    /** A random device id, made on the first call and kept. */
    public synchronized String getMonsterDeviceId() {
        String id = mSharedPreferences.getString("monster_device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            mSharedPreferences.edit().putString("monster_device_id", id).apply();
        }
        return id;
    }
}
