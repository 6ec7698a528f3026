package com.attribute.diblaris;

import android.content.Context;
import android.util.DisplayMetrics;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** The app's HTTP GET and grid column count. */
public class AppUtils2 {

    private static final String USER_AGENT = "Mozilla/5.0 (Linux; Android 10; K) AppleWebKit/537.36"
            + " (KHTML, like Gecko) Chrome/120.0.0.0 Mobile Safari/537.36";

    /** The body at url as UTF-8 text, asked for with a browser User-Agent. */
    public static String fetch(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Every fetch sends this same fixed mobile-browser User-Agent.
        connection.setRequestProperty("User-Agent", USER_AGENT);
        // HttpURLConnection throws IOException here for a 4xx or 5xx status, so error pages never
        // come back as text.
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // Decoded as UTF-8, whatever charset the server declares.
            return out.toString("UTF-8");
        } finally {
            // Disconnects on success and on failure alike.
            connection.disconnect();
        }
    }

    /** How many cells of cellDp fit across the screen, at least 1. */
    public static int calculateColumns(Context context, float cellDp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Example: 1080 px wide at density 3 is 360 dp, so 120 dp cells give 3 columns; a 400 dp
        // cell would give 0, raised to 1.
        return Math.max(1, (int) (metrics.widthPixels / metrics.density / cellDp));
    }
}
