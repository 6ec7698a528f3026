package com.peltador.hdplay.free2020;

import static app.core.resolver.LocalServer.waitFor;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.google.android.exoplayer2.Player;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.core.resolver.LinkFinder;
import app.core.resolver.LocalServer;

/** PlayerActivity started with the extras DetailActivity hands it, through each kind of server. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        CheckedPackage.install();
        // "/two" offers a.mp4 first, labelled 1080p. "/three" offers one playlist under /media/
        // and two under /bad/, and /bad/ answers with text that is not a playlist.
        server = new LocalServer().hold("/media/")
                .page("/two", 200, "<video><source src=\"/media/a.mp4\" label=\"1080p\"><source src=\"/media/b.mp4\" label=\"720p\"></video>")
                .page("/none", 200, "<p>removed</p>").page("/bad/", 200, "not a playlist")
                .page("/three", 200, "<source src=\"/media/a.m3u8\" label=\"1080p\"><source src=\"/bad/b.m3u8\" label=\"480p\">"
                        + "<source src=\"/bad/c.m3u8\" label=\"360p\">");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Servers by name resource and path, with no subtitles, or with English and French. */
    private PlayerActivity start(boolean subtitles, int[] servers, String... paths) {
        ArrayList<String> names = new ArrayList<>(), links = new ArrayList<>(), subs = new ArrayList<>(), subsUrl = new ArrayList<>();
        // Servers and paths pair by index, so paths needs at least as many entries as servers. An
        // empty servers array fails at names.get(0) below.
        for (int i = 0; i < servers.length; i++) {
            names.add(context.getString(servers[i]));
            links.add(server.url(paths[i]));
        }
        if (subtitles) {
            subs.addAll(asList("English", "French"));
            subsUrl.addAll(asList(server.url("/media/en.srt"), server.url("/media/fr.srt")));
        }
        // "src" and "type" get separate lists holding the same names.
        Intent intent = new Intent(context, PlayerActivity.class).putExtra("unid", "7").putExtra("title", "Movie")
                .putExtra("subs", subs).putExtra("subs_url", subsUrl).putExtra("src", names)
                .putExtra("type", new ArrayList<>(names)).putExtra("link", links)
                .putExtra("linkprior", names.get(0)).putExtra("prior", Integer.valueOf(1));
        return Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
    }

    private String playing(PlayerActivity screen) {
        // Null means the activity holds no player, as after exit or while a link is still being
        // resolved.
        Player player = ReflectionHelpers.getField(screen, "player");
        return player == null ? null : player.getCurrentMediaItem().localConfiguration.uri.toString();
    }

    /**
     * Opens the list dialog behind the button, records its labels in order, then picks the item at
     * that index. It returns the labels as they were before the pick.
     */
    private static List<CharSequence> choose(PlayerActivity screen, int button, int item) {
        screen.findViewById(button).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        List<CharSequence> items = new ArrayList<>();
        for (int i = 0; i < dialog.getListView().getAdapter().getCount(); i++) {
            items.add((CharSequence) dialog.getListView().getAdapter().getItem(i));
        }
        shadowOf(dialog).clickOnItem(item);
        return items;
    }

    @Test
    public void playsEachKindOfServer() {
        assertEquals(server.url("/media/live.m3u8"), playing(start(false, new int[]{R.string.tv}, "/media/live.m3u8")));
        // The test expects these two links to be played exactly as given, query included.
        assertEquals(server.url("/media/v?itag=22"), playing(start(false, new int[]{R.string.ph}, "/media/v?itag=22")));

        PlayerActivity page = start(false, new int[]{R.string.tw}, "/two");
        // This link is a page that has to be fetched and read first, so the player appears only
        // later.
        waitFor(() -> playing(page) != null);
        // Of the two sources, the first one, labelled 1080p, is the one expected.
        assertEquals(server.url("/media/a.mp4"), playing(page));

        PlayerActivity web = start(false, new int[]{R.string.ol}, "/media/page");
        // This server plays nothing itself; its link goes unchanged to WebViewActivity as the
        // "url" extra.
        Intent opened = shadowOf(web).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(server.url("/media/page"), opened.getStringExtra("url"));
    }

    @Test
    public void pagesWithoutMediaFallToTheNextServerThenTheBrokenLinkDialog() {
        PlayerActivity screen = start(false, new int[]{R.string.mg, R.string.ru}, "/none/1", "/none/2");
        // Neither page holds media, so the dialog comes only after the second server has been
        // tried too.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertTrue(server.requests.containsKey("/none/1") && server.requests.containsKey("/none/2"));
        assertEquals(context.getString(R.string.linker), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        assertNull(playing(screen));
    }

    @Test
    public void dialogsSwitchQualityServerAndSubtitleAndBackAsksToExit() {
        PlayerActivity screen = start(true, new int[]{R.string.ph, R.string.tv}, "/media/v?itag=37", "/media/live.m3u8");
        // Started with itag=37, the test expects itag=22 to play. The third quality, 360p, is
        // expected as itag=18.
        assertEquals(server.url("/media/v?itag=22"), playing(screen));
        assertEquals(asList("1080p", "720p", "360p"), choose(screen, R.id.iv_quality, 2));
        assertEquals(server.url("/media/v?itag=18"), playing(screen));

        // Only a second pick of the same subtitle raises the R.string.selecsu toast; the first
        // must not.
        choose(screen, R.id.iv_cc, 1);
        assertNotEquals(context.getString(R.string.selecsu), ShadowToast.getTextOfLatestToast());
        choose(screen, R.id.iv_cc, 1);
        assertEquals(context.getString(R.string.selecsu), ShadowToast.getTextOfLatestToast());

        // The server dialog lists names in intent order, and index 1 switches to the second link.
        assertEquals(asList(context.getString(R.string.ph), context.getString(R.string.tv)), choose(screen, R.id.iv_server, 1));
        assertEquals(server.url("/media/live.m3u8"), playing(screen));

        screen.onBackPressed();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(context.getString(R.string.exits), shadowOf(exit).getTitle());
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> playing(screen) == null);
    }

    @Test
    public void whileALinkResolvesSubtitleAndQualityPicksWaitAndNoLinksMeanABrokenLink() {
        PlayerActivity screen = start(true, new int[]{R.string.ph, R.string.tw}, "/media/v?itag=22", "/media/slow");
        // Switching servers starts resolving /media/slow, which does not finish here. Picks made
        // meanwhile must not start playback.
        choose(screen, R.id.iv_server, 1);
        choose(screen, R.id.iv_cc, 1);
        choose(screen, R.id.iv_quality, 1);
        assertNull(playing(screen));

        PlayerActivity alone = start(false, new int[]{R.string.tw}, "/media/slow");
        // An empty result handed straight to the callback must end in the broken link dialog with
        // nothing playing.
        ReflectionHelpers.<LinkFinder.Callback>getField(alone, "resolveCallback").onResult(new ArrayList<>(), true);
        assertEquals(context.getString(R.string.linker), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        assertNull(playing(alone));
    }

    @Test
    public void aBrokenQualityAfterASwitchFallsBackOnce() {
        PlayerActivity screen = start(false, new int[]{R.string.db}, "/three");
        waitFor(() -> playing(screen) != null);
        // Index 1 is the 480p source under /bad/, which cannot play.
        choose(screen, R.id.iv_quality, 1);
        waitFor(() -> {
            // The main looper is paused, so it is idled inside the condition to let the playback
            // error be handled.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return !server.url("/bad/b.m3u8").equals(playing(screen));
        });
        // The fallback goes back to the first source rather than on to the 360p one.
        assertEquals(server.url("/media/a.m3u8"), playing(screen));
    }
}
