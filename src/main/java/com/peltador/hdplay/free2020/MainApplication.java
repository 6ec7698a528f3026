package com.peltador.hdplay.free2020;

import android.app.Application;
import android.content.Context;

import b.m.a_2;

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
        // a_2.d runs in attachBaseContext, before onCreate, so it takes effect before the other
        // initialisers.
        super.attachBaseContext(base);
        a_2.d(this);
    }
}
