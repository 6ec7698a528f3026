package com.peltador.hdplay.free2020;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import com.attribute.diblaris.AppInitializer;
import com.facebook.ads.AudienceNetworkAds;

/**
 * Initialises the app helpers and the Audience Network SDK once per process, before any activity
 * starts.
 */
public class MainApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        AppInitializer.initialize(getApplicationContext());
        AudienceNetworkAds.initialize(this);
    }

    @Override
    protected void attachBaseContext(Context base) {
        // MultiDex.install runs in attachBaseContext, before onCreate, so it takes effect before the other
        // initialisers.
        super.attachBaseContext(base);
        MultiDex.install(this);
    }
}
