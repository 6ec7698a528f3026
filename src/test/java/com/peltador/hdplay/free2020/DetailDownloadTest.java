package com.peltador.hdplay.free2020;

import static app.core.resolver.LocalServer.waitFor;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.core.model.ContentItem;
import app.core.resolver.LocalServer;

/** DetailActivity's download path behind its failed details request: server, quality, opened link, queued file. */
@RunWith(RobolectricTestRunner.class)
public class DetailDownloadTest {

    /**
     * Reads the latest dialog's list as strings. A dialog with no list gives an empty list, so
     * waitFor keeps polling.
     */
    private static List<Object> items() {
        ListView list = ShadowAlertDialog.getLatestAlertDialog().getListView();
        List<Object> items = new ArrayList<>();
        for (int i = 0; list != null && i < list.getCount(); i++) {
            items.add(list.getItemAtPosition(i).toString());
        }
        return items;
    }

    @Test
    public void aChosenLinkIsFollowedAndQueued() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        // The 1080p source is expected to end at /files/Movie.mp4 by way of /go/high.
        LocalServer server = new LocalServer()
                .page("/page", 200, "<source src=\"/go/low\" label=\"480p\"><source src=\"/go/high\" label=\"1080p\">")
                .page("/go/low", 302, "/files/Low.mp4")
                .page("/go/high", 302, "/files/Movie.mp4").page("/files/", 200, "data");
        try {
            CheckedPackage.install();
            // Granted up front, so the download path does not stop to ask for permission.
            shadowOf(context).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
            Intent intent = new Intent(context, DetailActivity.class);
            // Only the presence of each extra matters here, so every one gets the same value.
            for (String key : asList("unid", "unmee", "unthum", "descun", "detum", "ratun", "contun", "yago")) {
                intent.putExtra(key, "1");
            }
            DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
            waitFor(() -> true);

            // What a details answer would have handed on: a NORMAL item and one mf server.
            detail.currentItem = new ContentItem();
            detail.currentItem.setFlag("NORMAL");
            detail.serverNames = new ArrayList<>(asList(context.getString(R.string.mf)));
            detail.serverLinks = new ArrayList<>(asList(server.url("/page")));
            detail.clickPlay();
            AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
            // The warning depends on the network state, so it is accepted only when the latest
            // dialog has no list.
            if (warning.getListView() == null) {
                warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // the metered-network warning
            }
            // The server list appears after background work, so the test waits for it instead of
            // asserting at once.
            waitFor(() -> items().equals(asList(context.getString(R.string.mf))));
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
            waitFor(() -> items().equals(asList("480p", "1080p")));
            // Index 1 is "1080p". The queued URI is where its redirect ends, not /go/high, and the
            // title is that file's name.
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);

            ShadowDownloadManager downloads = shadowOf((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE));
            waitFor(() -> downloads.getRequestCount() == 1);
            assertEquals(server.url("/files/Movie.mp4"), shadowOf(downloads.getRequest(0)).getUri().toString());
            assertEquals("Movie.mp4", shadowOf(downloads.getRequest(0)).getTitle());

            // A "Source" server's link is built by a task and queued a second later.
            detail.currentServerLink = server.url("/files/Source.mp4");
            detail.new DownloadLinkTask().execute();
            // Each poll moves the main looper clock 100 ms, so the one-second delay passes after
            // about ten polls. Without this the delayed queueing would never run.
            waitFor(() -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                return downloads.getRequestCount() == 2;
            });
            assertEquals(server.url("/files/Source.mp4"), shadowOf(downloads.getRequest(1)).getUri().toString());
        } finally {
            // Stops the server even when an assertion fails, so it does not outlive the test.
            server.stop();
        }
    }
}
