package app.core.resolver;

/** The tw server: its page goes through the shared LinkFinder routine. */
public class TwExtractor {

    public static void extract(String url, LinkFinder.Callback callback) {
        // A page without media addresses, or a failed fetch, ends in onFailure.
        LinkFinder.find(url, callback);
    }
}
