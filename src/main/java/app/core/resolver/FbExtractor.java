package app.core.resolver;

/** The fb server: its page goes through the shared LinkFinder routine. */
public class FbExtractor {

    public static void extract(String url, LinkFinder.Callback callback) {
        // One fetch off the main thread; callback hears once, on the main thread.
        LinkFinder.find(url, callback);
    }
}
