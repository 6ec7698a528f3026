package app.core.resolver;

/** The mf server: its page goes through the shared LinkFinder routine. */
public class MfExtractor {

    public static void extract(String url, LinkFinder.Callback callback) {
        // Identical to the other extractors; LinkFinder decides success by finding addresses.
        LinkFinder.find(url, callback);
    }
}
