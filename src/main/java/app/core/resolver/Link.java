package app.core.resolver;

/** A media address found for a server link: its address, quality label and the cookie it needs. */
public class Link {

    private final String url;
    private final String quality;
    /**
     * null means no cookie, and LinkResolver then sends no Cookie header; LinkFinder always passes
     * null.
     */
    private final String cookie;

    public Link(String url, String quality, String cookie) {
        this.url = url;
        this.quality = quality;
        this.cookie = cookie;
    }

    public String getUrl() {
        return url;
    }

    public String getQuality() {
        return quality;
    }

    public String getCookie() {
        return cookie;
    }
}
