package app.core.resolver;

import static app.core.resolver.LocalServer.waitFor;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.util.Pair;

import com.attribute.diblaris.DownloadResolver;
import com.attribute.diblaris.SignatureChecker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ResolverTest {
    private LocalServer server;

    @After
    public void stop() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void pageParsingFindsEachMediaAddressOnceWithItsLabel() throws Exception {
        // The page mixes double, single and missing quotes, JSON-escaped slashes, unquoted keys,
        // an &amp; entity and a second, absolute copy of /v/a.mp4.
        String page = "<script src=\"/js/player.js\"></script><video poster=\"/p.jpg\">"
                + "<source src=\"/v/a.mp4\" label=\"1080p\"><source src='b.mp4' res=720></video>"
                + "<script>setup({sources:[{\"file\":\"https:\\/\\/cdn.test\\/c.m3u8\",\"label\":\"HD 720\"}],"
                + " tracks:[{file:\"/subs/en.vtt\", kind:\"captions\"}]});"
                + " var alt = \"https://cdn.test/e_360p.mp4?x=1&amp;y=2\", again = \"http://h.test/v/a.mp4\";</script>"
                + "<a href=\"https://cdn.test/f.mp4\">f</a>";
        StringBuilder found = new StringBuilder();
        for (Link link : LinkFinder.parse("http://h.test/dir/page", page)) {
            found.append(link.getUrl()).append(' ').append(link.getQuality()).append('\n');
        }
        // Expected: b.mp4 resolves against /dir/, the poster, script and .vtt addresses are left
        // out, a.mp4 appears once, &amp; becomes &, and quality comes from label, res, a _360p in
        // the name, or else HD.
        assertEquals("http://h.test/v/a.mp4 1080p\nhttp://h.test/dir/b.mp4 720\nhttps://cdn.test/c.m3u8 HD 720\n"
                + "https://cdn.test/e_360p.mp4?x=1&y=2 360p\nhttps://cdn.test/f.mp4 HD\n", found.toString());
    }

    @Test
    public void extractorsReportTheLinksOnTheMainThreadOrFailure() throws Exception {
        server = new LocalServer().page("/one", 200, "<video src=\"/m/one.mp4\"></video>")
                .page("/none", 200, "<p>gone</p>");
        List<String> results = new ArrayList<>();
        LinkFinder.Callback callback = new LinkFinder.Callback() {
            public void onResult(ArrayList<Link> links, boolean multiple) {
                // Results must reach the callback on the main looper, not on the request thread.
                assertSame(Looper.getMainLooper(), Looper.myLooper());
                results.add(links.get(0).getUrl() + " " + multiple);
            }

            public void onFailure() {
                results.add("failure");
            }
        };
        TwExtractor.extract(server.url("/one"), callback);
        // Each wait is for one more result, so the three outcomes are recorded in call order.
        waitFor(() -> results.size() == 1);
        new MgExtractor().extract(null, server.url("/none"), callback);
        waitFor(() -> results.size() == 2);
        // An address that cannot be parsed is expected to end in onFailure, just as a page with no
        // media does.
        DbExtractor.extract(null, "no address", callback);
        waitFor(() -> results.size() == 3);
        assertEquals(asList(server.url("/m/one.mp4") + " false", "failure", "failure"), results);
    }

    @Test
    public void linkResolverHandsBackRedirectsAndQueuesFinalAddresses() throws Exception {
        // The 302 answers with the Location /files/movie%20one.mp4, which the /files/ context
        // serves.
        server = new LocalServer().page("/go/movie", 302, "/files/movie%20one.mp4").page("/files/", 200, "data");
        Context context = RuntimeEnvironment.getApplication();
        List<String> events = new ArrayList<>();
        LinkResolver resolver = new LinkResolver(context);
        resolver.setListener(new LinkResolver.Listener() {
            public void onStart() {
                events.add("start");
            }

            public void onFinish() {
                events.add("finish");
            }

            public void onSuccess(ArrayList<Link> links, String url) {
                Link link = links.get(0);
                events.add(link.getUrl() + " " + link.getQuality() + " " + link.getCookie() + " from " + url);
            }

            public void onError(Exception e) {
                events.add(e.getClass().getSimpleName());
            }

            public void onFailure(Exception e) {
                events.add("failure");
            }
        });
        String moved = server.url("/files/movie%20one.mp4");
        resolver.open(new Link(server.url("/go/movie"), "720p", "s=1"));
        waitFor(() -> events.size() == 2);
        // Opening the final address itself gives start and finish, with nothing handed back.
        resolver.open(new Link(moved, "720p", "s=1"));
        waitFor(() -> events.size() == 4);
        resolver.open(new Link("no address", "720p", null));
        waitFor(() -> events.size() == 6);
        // The redirect hands back the moved address with its quality and cookie kept, plus the
        // address asked, and no finish. The bad address reaches onError with
        // MalformedURLException.
        assertEquals(asList("start", moved + " 720p s=1 from " + server.url("/go/movie"),
                "start", "finish", "start", "MalformedURLException"), events);
        // The link's cookie was sent with the first request.
        assertEquals("s=1", server.requests.get("/go/movie"));

        ShadowDownloadManager downloads = shadowOf((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE));
        // Only the final address is queued; the redirect queued nothing.
        assertEquals(1, downloads.getRequestCount());
        ShadowDownloadManager.ShadowRequest request = shadowOf(downloads.getRequest(0));
        assertEquals(moved, request.getUri().toString());
        // The title is the file name with %20 decoded to a space.
        assertEquals("movie one.mp4", request.getTitle());
        assertEquals(asList(Pair.create("Cookie", "s=1")), request.getRequestHeaders());
    }

    @Test
    public void streamListConfirmTokenAndSignatureComeFromTheirSources() throws Exception {
        server = new LocalServer()
                .page("/video", 200, "[\"fmt_list\",\"22/1280x720\"],[\"map\",\"22|https://r.test/v?id\\u003d1,18|https://r.test/v?id\\u003d2\"]")
                .page("/download", 200, "<a href=\"/uc?export=download&amp;confirm=Ab1_-x&amp;id=9\">Download</a>")
                .page("/plain", 200, "<p>nothing</p>");
        assertEquals("22|https://r.test/v?id\\u003d1,18|https://r.test/v?id\\u003d2",
                new DownloadResolver().fetch(server.url("/video"), "play"));
        // A page without the value gives null here.
        assertNull(new DownloadResolver().fetch(server.url("/plain"), "play"));
        // The token is the text between confirm= and the next &amp;.
        assertEquals("Ab1_-x", new SignatureChecker().fetch(server.url("/download"), "down"));
        // A page without a token gives an empty string, not null.
        assertEquals("", new SignatureChecker().fetch(server.url("/plain"), "down"));

        PackageInfo info = new PackageInfo();
        info.packageName = "test.signed";
        // The signature text is hex, so it stands for the bytes 0a 1b 2c that the digest below
        // hashes.
        info.signatures = new Signature[]{new Signature("0a1b2c")};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        byte[] digest = MessageDigest.getInstance("MD5").digest(new byte[]{0x0a, 0x1b, 0x2c});
        // Expected form: uppercase hex, zero-padded to 32 digits; a package that is not installed
        // gives null.
        assertEquals(String.format("%032X", new BigInteger(1, digest)), SignatureChecker.getSignature("test.signed", "MD5"));
        assertNull(SignatureChecker.getSignature("test.absent", "MD5"));
    }
}
