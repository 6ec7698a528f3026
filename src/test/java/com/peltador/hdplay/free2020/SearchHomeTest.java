package com.peltador.hdplay.free2020;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.SearchView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 4: the trailer search, opened as the app check opens it. */
@RunWith(RobolectricTestRunner.class)
public class SearchHomeTest {
    @Test
    public void submitOpensTheYoutubeAppElseTheBrowser() {
        Application app = RuntimeEnvironment.getApplication();
        SearchHomeActivity search = Robolectric.buildActivity(SearchHomeActivity.class,
                new Intent(app, SearchHomeActivity.class)).setup().get();
        ((SearchView) search.findViewById(R.id.simpleSearchView)).setQuery("Alien & co", true);
        // The query is percent-encoded, with "&" as %26 and spaces as %20, while " movieclips" is
        // appended with a plain space.
        assertEquals("vnd.youtube:/results?search_query=Alien%20%26%20co movieclips",
                shadowOf(search).getNextStartedActivity().getDataString());

        // Without an app for the first intent, the button opens the same search in a browser.
        String web = "https://www.youtube.com/results?search_query=Alien%20%26%20co movieclips";
        // From here a start with no matching activity throws. The app intent fails, and only the
        // browser intent registered below can open.
        shadowOf(app).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "org.example.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        search.findViewById(R.id.search_button_mov).performClick();
        assertEquals(web, shadowOf(search).getNextStartedActivity().getDataString());
    }
}
