/*
 * Static logging helpers that write to the Android log only while the public DEBUG flag is true,
 * as it is by default, plus a pass-through for Firebase Analytics events. The variants without a
 * tag use one fixed tag and prefix messages with "#". A null or empty message, or a null
 * exception, is replaced by a fixed placeholder line. Exceptions are logged at error level with
 * their stack trace.
 */
package com.peltador.hdplay.free2020.irate.icomo;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;

public class LogUtils {
    public static boolean DEBUG = true;

    public static void log(String msg) {
        if (DEBUG) {
            if (msg == null || msg.isEmpty()) {
                Log.d("MonsterSDK", "#message is null or empty!");
            } else {
                Log.d("MonsterSDK", "#" + msg);
            }
        }
    }

    public static void log(Exception ex) {
        if (DEBUG) {
            if (ex == null) {
                Log.e("MonsterSDK", "#message is null or empty!");
            } else {
                Log.e("MonsterSDK", ex.getMessage(), ex);
            }
        }
    }

    public static void log(String msg, String tag){
        if (DEBUG) {
            if (msg == null || msg.isEmpty()) {
                Log.d(tag, "#message is null or empty!");
            } else {
                Log.d(tag, msg);
            }
        }
    }

    /**
     * A null exception here is logged at debug level rather than error.
     */
    public static void log(Exception ex, String tag){
        if (DEBUG) {
            if (ex == null) {
                Log.d(tag, "#message is null or empty!");
            } else {
                Log.e(tag, ex.getMessage(), ex);
            }
        }
    }

    public static void logError(Exception ex) {
        if (DEBUG) {
            if (ex == null) {
                Log.d("MonsterSDK", "#message is null or empty!");
            } else {
                Log.e("MonsterSDK", ex.getMessage(), ex);
            }
        }
    }


    /**
     * Not gated by DEBUG, so events reach Firebase Analytics whatever the flag is set to.
     */
    public static void logEvent(Context context, String event, Bundle bundle) {
        FirebaseAnalytics.getInstance(context).logEvent(event, bundle);
    }

}
