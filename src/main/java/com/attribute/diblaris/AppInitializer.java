package com.attribute.diblaris;

import android.content.Context;

import com.peltador.hdplay.free2020.irate.icomo.AppConfig;

/** Starts the app's SDK helpers once per process. */
public class AppInitializer {

    /** Loads the bundled local config into AppConfig (it is kept when one is stored already). */
    public static void initialize(Context context) {
        // Whether a stored config is kept is decided inside initWithLocalConfig, not here.
        AppConfig.getInstance(context).initWithLocalConfig();
    }
}
