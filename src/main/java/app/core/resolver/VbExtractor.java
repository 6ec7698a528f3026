package app.core.resolver;

/** The vb server: its page goes through the shared LinkFinder routine. */
public class VbExtractor {

    public static void extract(String url, LinkFinder.Callback callback) {
        // The same shared routine; links arrive absolute and without duplicates.
        LinkFinder.find(url, callback);
    }
}
