package app.core.resolver;

import android.content.Context;

/** The forshare server: its page goes through the shared LinkFinder routine. */
public class ForshareExtractor {

    public static void extract(Context context, String url, LinkFinder.Callback callback) {
        // Same path as every extractor; the context is not passed to LinkFinder.
        LinkFinder.find(url, callback);
    }
}
