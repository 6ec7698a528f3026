package app.core.resolver;

/** The m4 server: its page goes through the shared LinkFinder routine. */
public class M4Extractor {

    public static void extract(String url, LinkFinder.Callback callback) {
        // The callback gets onResult or onFailure exactly once, on the main thread.
        LinkFinder.find(url, callback);
    }
}
