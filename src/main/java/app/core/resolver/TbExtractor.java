package app.core.resolver;

import android.content.Context;

/** The tb server: its page goes through the shared LinkFinder routine. */
public class TbExtractor {

    public static void extract(Context context, String url, LinkFinder.Callback callback) {
        // The context is not passed on; LinkFinder needs none.
        LinkFinder.find(url, callback);
    }
}
