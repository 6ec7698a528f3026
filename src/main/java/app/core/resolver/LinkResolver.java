package app.core.resolver;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Opens a chosen link: asks its address (with the link's cookie, redirects not followed) off the
 * main thread. A redirect comes back through onSuccess with the link at its new address, which the
 * caller opens again; a final address is queued with the DownloadManager and ends with onFinish.
 */
public class LinkResolver {

    private final Context context;
    /**
     * One thread, so opens run one at a time in call order.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler main = new Handler(Looper.getMainLooper());
    private Listener listener;

    public LinkResolver(Context context) {
        // Keeps only the application context, so the resolver does not hold the calling screen.
        this.context = context.getApplicationContext();
    }

    public interface Listener {
        void onStart();

        void onFinish();

        void onSuccess(ArrayList<Link> links, String originalUrl);

        void onError(Exception e);

        void onFailure(Exception e);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void open(final Link link) {
        // Runs synchronously on the caller's thread; setListener must come first.
        listener.onStart();
        executor.execute(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(link.getUrl()).openConnection();
                // Not following redirects lets each new address go back to the caller.
                connection.setInstanceFollowRedirects(false);
                if (link.getCookie() != null) {
                    connection.setRequestProperty("Cookie", link.getCookie());
                }
                int code = connection.getResponseCode();
                String location = connection.getHeaderField("Location");
                connection.disconnect();
                // Only a 3xx with a Location header counts as a move; a 3xx without one is queued
                // as final.
                if (code >= 300 && code < 400 && location != null) {
                    ArrayList<Link> moved = new ArrayList<>();
                    // A relative Location resolves against the old address; quality and cookie
                    // carry over.
                    moved.add(new Link(new URL(new URL(link.getUrl()), location).toString(),
                            link.getQuality(), link.getCookie()));
                    deliver(() -> listener.onSuccess(moved, link.getUrl()));
                } else {
                    enqueue(link);
                    deliver(() -> listener.onFinish());
                }
            } catch (Exception e) {
                // Every failure, network or malformed address, arrives as onError; this class
                // never calls onFailure.
                deliver(() -> listener.onError(e));
            }
        });
    }

    /** Drops the pending work: nothing more is asked, queued or reported. */
    public void release(Context context) {
        // shutdownNow interrupts a running request, and a released resolver cannot open again
        // because the shut executor rejects new work.
        executor.shutdownNow();
        main.removeCallbacksAndMessages(null);
    }

    private void deliver(Runnable callback) {
        main.post(() -> {
            // Checked when the post runs, so a result posted just before release is dropped.
            if (!executor.isShutdown()) {
                callback.run();
            }
        });
    }

    private void enqueue(Link link) {
        Uri uri = Uri.parse(link.getUrl());
        String name = uri.getLastPathSegment();
        DownloadManager.Request request = new DownloadManager.Request(uri).setTitle(name)
                .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, name);
        if (link.getCookie() != null) {
            // The download sends the same cookie the address check used.
            request.addRequestHeader("Cookie", link.getCookie());
        }
        ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
    }
}
