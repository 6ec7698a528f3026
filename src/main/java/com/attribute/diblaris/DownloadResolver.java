package com.attribute.diblaris;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.core.resolver.LinkFinder;

/** The md/mf servers' pages, and the quality list ("itag|url,itag|url") of a stream page. */
public class DownloadResolver {

    /** A quoted "itag|url,itag|url" list. */
    private static final Pattern STREAM_MAP = Pattern.compile("[\"'](\\d+\\|https?:[^\"']+)[\"']");

    public static void resolve(String url, String mode, LinkFinder.Callback callback) {
        // Same shared routine as the extractors; the callback runs on the main thread.
        LinkFinder.find(url, callback);
    }

    /** The "itag|url,itag|url" list found in the page at url, or null when there is none. */
    public String fetch(String url, String mode) {
        try {
            // Runs and blocks on the calling thread; Android rejects network work on the main
            // thread, so call this off it.
            Matcher matcher = STREAM_MAP.matcher(AppUtils2.fetch(url));
            return matcher.find() ? matcher.group(1) : null;
        } catch (IOException e) {
            // A failed fetch and a page without the list both give null.
            return null;
        }
    }
}
