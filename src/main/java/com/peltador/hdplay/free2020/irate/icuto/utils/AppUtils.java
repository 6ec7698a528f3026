package com.peltador.hdplay.free2020.irate.icuto.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/** The rate prompt: asked once, and the asking is remembered in the "rate_prompt" preferences. */
public class AppUtils {

    public static void showRate(final Activity activity) {
        SharedPreferences preferences = activity.getSharedPreferences("rate_prompt", 0);
        if (preferences.getBoolean("asked", false)) {
            return;
        }
        // The flag is saved before the dialog shows, so dismissing it without choosing still
        // counts as asked.
        preferences.edit().putBoolean("asked", true).apply();
        final String packageName = activity.getPackageName();
        new AlertDialog.Builder(activity)
                .setTitle("Rate this app")
                .setMessage("If you enjoy this app, please take a moment to rate it.")
                .setPositiveButton("Rate now", (dialog, which) -> {
                    // The market: address needs a store app to open it; without one,
                    // ActivityNotFoundException leads to the web page of the same listing.
                    try {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                    } catch (ActivityNotFoundException e) {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                    }
                })
                .setNegativeButton("Later", null)
                .show();
    }
}
