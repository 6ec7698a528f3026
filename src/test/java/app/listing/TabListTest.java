package app.listing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.core.db.AdConfig;

import com.peltador.hdplay.free2020.R;
import com.peltador.hdplay.free2020.DetailActivity;
import com.peltador.hdplay.free2020.HomeActivity;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** Job 6: a home tab's list, behind its hidden request: the grid, a tap to the detail, the sort card. */
@RunWith(RobolectricTestRunner.class)
public class TabListTest {

    private static String item(String id, String title) {
        return "{\"unid\":\"" + id + "\",\"unmee\":\"" + title + "\",\"ratun\":\"7\",\"contun\":\"10\","
                + "\"unthum\":\"\",\"descun\":\"d\",\"detum\":\"x\",\"yago\":\"2020\"}";
    }

    private final Application app = RuntimeEnvironment.getApplication();

    private HomeActivity openHomeWithATab() {
        // AsyncTask background work runs inline, so results are posted as soon as a task starts.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ContentValues tab = new ContentValues();
        tab.put("didi", "7");
        tab.put("txttab", "Movies");
        // A saved tab with didi 7 is expected to become the first fragment, with section number 7.
        new AdConfig(app).saveTab("tabtabs", tab, null);
        app.getSharedPreferences("prefs", 0).edit().putBoolean("agreed", true).commit();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent(app, HomeActivity.class)).setup().get();
        // Runs what creating the activity posted, including the first list request's result.
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /** What the list request would answer, handed to its task as the request hands it. */
    private static void answer(ContentListFragment list, String body) throws Exception {
        // Reflection reaches the task's inner class; its declared constructor takes the enclosing
        // fragment as its parameter.
        Class<?> task = Class.forName("app.listing.ContentListFragment$LoadItemsTask");
        Constructor<?> create = task.getDeclaredConstructor(ContentListFragment.class);
        create.setAccessible(true);
        Method answer = task.getDeclaredMethod("onPostExecute", String.class);
        answer.setAccessible(true);
        // onPostExecute is called directly with the body, so no request is made.
        answer.invoke(create.newInstance(list), body);
    }

    @Test
    public void aTabShowsItsAnswerAndATapOpensTheDetail() throws Exception {
        HomeActivity home = openHomeWithATab();
        ContentListFragment list = (ContentListFragment) home.getSupportFragmentManager().getFragments().get(0);
        assertEquals(7, list.sectionNumber);

        answer(list, "{\"kalbe\":[" + item("11", "Alpha") + "," + item("12", "Beta") + "]}");
        RecyclerView grid = list.recyclerView;
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals(View.GONE, list.notFoundLayout.getVisibility());

        // Measure and layout make the grid create its view holders; without them
        // findViewHolderForAdapterPosition gives null.
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 800);
        // Position 1 is the second item, Beta with id 12.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("12", detail.getStringExtra("unid"));
        assertEquals("Beta", detail.getStringExtra("unmee"));

        // The rating card sorts by rating, the key the next pages are built from.
        list.ratingCard.performClick();
        assertEquals(app.getString(R.string.rating), list.sortOrder);
        // A new sort order starts again from page 0.
        assertEquals(0, list.pageNumber);
    }

    @Test
    public void emptyFailedAndLaterPagesReachTheGrid() throws Exception {
        ContentListFragment list = (ContentListFragment) openHomeWithATab().getSupportFragmentManager().getFragments().get(0);
        // The hidden first request failed, and the user is told.
        assertEquals(app.getString(R.string.kipehden), ShadowToast.getTextOfLatestToast());

        // An empty kalbe array shows the not-found view and hides both loading views.
        answer(list, "{\"kalbe\":[]}");
        assertEquals(View.VISIBLE, list.notFoundLayout.getVisibility());
        assertEquals(View.GONE, list.loadingLayout.getVisibility());
        assertEquals(View.GONE, list.progressLayout.getVisibility());

        answer(list, "{\"kalbe\":[" + item("11", "Alpha") + "]}");
        RecyclerView.Adapter<?> shown = list.recyclerView.getAdapter();
        boolean[] told = {false};
        shown.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                told[0] = true;
            }
        });
        // With a page above 0 and loadingMore set, the answer is added to the same adapter and
        // reported through onChanged.
        list.pageNumber = 1;
        list.loadingMore = true;
        answer(list, "{\"kalbe\":[" + item("12", "Beta") + "]}");
        assertTrue(told[0]);
        assertSame(shown, list.recyclerView.getAdapter());
        assertEquals(2, shown.getItemCount());

        // A failed later page is asked again on the next scroll.
        list.pageNumber = 2;
        list.loadingMore = true;
        answer(list, null);
        assertFalse(list.loadingMore);
        // The failed page is taken back from 2 to 1, and loadingMore is cleared.
        assertEquals(1, list.pageNumber);
    }
}
