package app.core.resolver;

/** The ru server: its page goes through the shared LinkFinder routine. */
public class RuExtractor {

    public static void extract(String url, LinkFinder.Callback callback) {
        // Fetch and parse run off the main thread; callback runs on it.
        LinkFinder.find(url, callback);
    }
}
