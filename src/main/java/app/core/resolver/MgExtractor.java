package app.core.resolver;

import android.content.Context;

/** The mg server: its page goes through the shared LinkFinder routine. */
public class MgExtractor {

    public void extract(Context context, String url, LinkFinder.Callback callback) {
        // An instance method, unlike its siblings, so callers need an MgExtractor object.
        LinkFinder.find(url, callback);
    }
}
