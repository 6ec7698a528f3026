package app.core.resolver;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.attribute.diblaris.AppUtils2;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The one routine behind every extractor: fetches the page at a server link off the main thread,
 * finds the media addresses in it (source/video src and player file attributes, bare .mp4 and
 * .m3u8 addresses) with their quality labels, and reports them on the main thread.
 */
public class LinkFinder {

    /** Group 1: a source/video tag's src or a player's file attribute. Group 2: a bare address. */
    private static final Pattern MEDIA = Pattern.compile(
            "(?:<(?:source|video)\\b[^>]*?\\bsrc|[\"']?\\bfile[\"']?)\\s*[=:]\\s*[\"']([^\"']+)[\"']"
                    + "|(https?:(?:\\\\?/){2}[^\\s\"'<>]+?\\.(?:mp4|m3u8)(?:\\?[^\\s\"'<>]*)?)",
            Pattern.CASE_INSENSITIVE);
    /** Caption files, which a player's file attribute names too. */
    private static final Pattern CAPTION = Pattern.compile("\\.(?:vtt|srt)(?:[?#]|$)", Pattern.CASE_INSENSITIVE);
    /** A quality label in the same tag or object as the address. */
    private static final Pattern LABEL = Pattern.compile(
            "\\b(?:label|res|quality|size)[\"']?\\s*[=:]\\s*(?:[\"']([^\"']+)[\"']|([^\\s,}>]+))",
            Pattern.CASE_INSENSITIVE);
    /** A height in the address itself, as in movie_720p.mp4. */
    private static final Pattern HEIGHT = Pattern.compile("(\\d{3,4})p", Pattern.CASE_INSENSITIVE);

    /** The screens make one before handing their Callback on; the routine needs no context. */
    public LinkFinder(Context context) {
    }

    public interface Callback {
        /**
         * Exactly one of the two runs per find, on the main thread; multiple is true for two or
         * more links.
         */
        void onResult(ArrayList<Link> links, boolean multiple);

        void onFailure();
    }

    /** onResult(links, more than one) when the page holds media addresses, else onFailure(). */
    public static void find(final String pageUrl, final Callback callback) {
        // Bound to the main looper whatever thread calls find, so callbacks never run on the pool.
        final Handler main = new Handler(Looper.getMainLooper());
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
            ArrayList<Link> links;
            try {
                // MalformedURLException is an IOException, so one unresolvable address in the page
                // drops all its links and ends in onFailure, like a failed fetch.
                links = parse(pageUrl, AppUtils2.fetch(pageUrl));
            } catch (IOException e) {
                links = new ArrayList<>();
            }
            final ArrayList<Link> found = links;
            main.post(() -> {
                if (found.isEmpty()) {
                    callback.onFailure();
                } else {
                    callback.onResult(found, found.size() > 1);
                }
            });
        });
    }

    /** The media addresses in the page, in page order, each once, made absolute against pageUrl. */
    static ArrayList<Link> parse(String pageUrl, String page) throws MalformedURLException {
        ArrayList<Link> links = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        // Examples: <source src="/v/a.mp4"> and file:"x.m3u8" fill group 1; a bare
        // https:\/\/h\/a.mp4 inside a script fills group 2, escaped slashes allowed.
        Matcher matcher = MEDIA.matcher(page);
        while (matcher.find()) {
            boolean attribute = matcher.group(1) != null;
            String address = (attribute ? matcher.group(1) : matcher.group(2))
                    .replace("\\/", "/").replace("&amp;", "&");
            // Only attribute matches can name captions; bare matches always end in .mp4 or .m3u8.
            if (attribute && CAPTION.matcher(address).find()) {
                continue;
            }
            address = new URL(new URL(pageUrl), address).toString();
            // Deduped after resolving, so relative and absolute forms count once; the first
            // occurrence keeps its label.
            if (seen.add(address)) {
                links.add(new Link(address, label(page, matcher.start(), matcher.end(), address), null));
            }
        }
        return links;
    }

    /** The label, res, quality or size in the enclosing tag or object, else the height in the address, else "HD". */
    private static String label(String page, int start, int end, String address) {
        // The window runs from the last '<' or '{' before the match to the first '>' or '}' after
        // it. The match itself is left out, so its address is never read as a label. Example:
        // {file:"a.mp4",label:"720p"} reads 720p from the text after the match.
        int from = Math.max(0, Math.max(page.lastIndexOf('<', start), page.lastIndexOf('{', start)));
        int close = page.indexOf('>', end);
        int brace = page.indexOf('}', end);
        int to = close < 0 ? (brace < 0 ? page.length() : brace) : (brace < 0 ? close : Math.min(close, brace));
        Matcher matcher = LABEL.matcher(page.substring(from, start) + " " + page.substring(end, to));
        if (matcher.find()) {
            return matcher.group(1) != null ? matcher.group(1) : matcher.group(2);
        }
        matcher = HEIGHT.matcher(address);
        // With no label, movie_1080p.mp4 gives "1080p"; an address without a three- or four-digit
        // height gives "HD".
        return matcher.find() ? matcher.group(1) + "p" : "HD";
    }
}
