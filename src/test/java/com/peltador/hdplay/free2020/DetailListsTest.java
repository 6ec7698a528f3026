package com.peltador.hdplay.free2020;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.listing.RelatedFragment;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Jobs 8, 13 and 7: the detail screen opened as a list item opens it, then what its details
 * answer brings (the related row, the category row) and the lists these open.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailListsTest {
    /**
     * Every content and play flag is "false". The answer holds one category (cid 5, "Drama"), two
     * related items and a TRAILER item whose unid "m1" matches the intent's.
     */
    private static final String DETAILS = "{\"kalbe\":{\"yhemidet\":[{\"KONTENTRELATED\":\"false\",\"KONTENTCAT\":\"false\","
            + "\"KONTENTCAST\":\"false\",\"PLAY\":\"false\",\"DOWNLOAD\":\"false\"}],"
            + "\"cates\":[{\"cid\":\"5\",\"name\":\"Drama\",\"imgs\":\"https://example.org/d.jpg\"}],\"cates2\":[],"
            + "\"morelike\":[" + related("r1", "First") + "," + related("r2", "Second") + "],"
            + "\"gotyoudata\":[{\"unid\":\"m1\",\"pr\":0,\"lp\":\"\",\"drecturl2\":\"\",\"trailurl\":\"\",\"flag\":\"TRAILER\","
            + "\"drecturl\":\"\",\"cnsubtitle\":[]}]}}";
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * One related entry with the given id and name; its other fields are fixed.
     */
    private static String related(String id, String name) {
        return "{\"sisi_el\":\"" + id + "\",\"cname_el\":\"" + name + "\",\"cnrat_el\":\"6\",\"cncount_el\":\"9\","
                + "\"cntumb_el\":\"\",\"cnsynop_el\":\"s\",\"cndetail_el\":\"d\",\"yago_el\":\"2001\"}";
    }

    @Before
    public void setUp() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        CheckedPackage.install();
        // This is a static flag, so it must be set before the screens under test are built.
        HomeActivity.bannerEnabled = false;
    }

    /**
     * Measures and lays out at 1080×1920 so the list binds its children. Before that no view
     * holder exists, and findViewHolderForAdapterPosition returns null.
     */
    private static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /**
     * Depth-first search for a shown TextView with exactly this text; hidden views do not count.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Drains the main looper after setup, so work the screen posted has run before any assertion.
     */
    private <T extends android.app.Activity> T open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Passes body to DetailsTask.onPostExecute as if its request had returned it. The inner task's
     * constructor takes the enclosing DetailActivity.
     */
    private static void answer(DetailActivity detail, String body) throws Exception {
        Class<?> task = Class.forName(DetailActivity.class.getName() + "$DetailsTask");
        Constructor<?> constructor = task.getDeclaredConstructor(DetailActivity.class);
        constructor.setAccessible(true);
        Method onPostExecute = task.getDeclaredMethod("onPostExecute", String.class);
        onPostExecute.setAccessible(true);
        onPostExecute.invoke(constructor.newInstance(detail), body);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void detailShowsItsExtrasAndWhatItsAnswerOpens() throws Exception {
        Intent intent = new Intent(app, DetailActivity.class).putExtra("unid", "m1").putExtra("unmee", "A Title")
                .putExtra("unthum", "https://example.org/a.jpg").putExtra("descun", "About it").putExtra("detum", "Drama")
                .putExtra("ratun", "7.1").putExtra("contun", "120").putExtra("yago", "2019");
        DetailActivity detail = open(DetailActivity.class, intent);
        View root = detail.getWindow().getDecorView();
        assertEquals("A Title", detail.getSupportActionBar().getTitle().toString());
        // The rating is shown with R.string.sepuluh appended to it.
        for (String text : new String[]{"7.1" + app.getString(R.string.sepuluh), "120", "2019", "About it", "Drama"}) {
            assertTrue(text, shows(root, text));
        }
        assertTrue(shows(root, app.getString(R.string.kipehden))); // the hidden details request's Snackbar

        answer(detail, DETAILS);
        detail.findViewById(R.id.btnshare).performClick();
        Intent share = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Share text is "Watch ", then the title, then R.string.inyodentapuak, then the package
        // name.
        assertEquals("Watch A Title " + app.getString(R.string.inyodentapuak) + app.getPackageName(), share.getStringExtra(Intent.EXTRA_TEXT));

        // Job 13: the related row.
        RelatedFragment row = (RelatedFragment) detail.getSupportFragmentManager().findFragmentById(R.id.Container);
        assertEquals(2, laidOut(row.recyclerView).getAdapter().getItemCount());
        assertTrue(shows(row.recyclerView, "Second"));
        // Each row keeps its own list, whatever row is made after it.
        RelatedFragment again = RelatedFragment.newInstance(DetailActivity.relatedList, false);
        RelatedFragment.newInstance(new ArrayList<>(), false);
        detail.getSupportFragmentManager().beginTransaction().add(R.id.Container, again).commitNow();
        assertEquals(2, again.recyclerView.getAdapter().getItemCount());

        // Job 7: "view all" lists the related items with no request.
        detail.findViewById(R.id.viewall).performClick();
        Intent all = shadowOf(detail).getNextStartedActivity();
        CategoryActivity list = open(CategoryActivity.class, all);
        assertEquals(app.getString(R.string.waangdo), list.getTitle().toString());
        assertEquals(2, laidOut(list.recyclerView).getAdapter().getItemCount());
        assertEquals(View.GONE, list.findViewById(R.id.fab).getVisibility());

        // A category's list is a hidden request: the error dialog, whose OK opens the list again.
        laidOut(detail.findViewById(R.id.cat_mov)).findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent category = shadowOf(detail).getNextStartedActivity();
        assertEquals("01010101", category.getStringExtra("which"));
        CategoryActivity categoryList = open(CategoryActivity.class, category);
        assertEquals("Drama", categoryList.getTitle().toString());
        // The category request fails here, so the list shows its not-found view and the error
        // dialog.
        assertEquals(View.VISIBLE, categoryList.findViewById(R.id.lyt_not_found).getVisibility());
        AlertDialog error = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(error.isShowing());
        assertTrue(shows(error.getWindow().getDecorView(), app.getString(R.string.prob)));
        error.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Intent does not override equals, so this passes only when OK starts the very same intent
        // object.
        assertEquals(category, shadowOf(categoryList).getNextStartedActivity());
    }

    @Test
    public void searchResultsHandTheirQueryOnAndCardsSortByTheirOwnKey() {
        SearchResultsActivity results = open(SearchResultsActivity.class, new Intent(app, SearchResultsActivity.class).putExtra("ibalpunsamo", "alien"));
        // The query also lands in the static CategoryActivity.category.
        assertEquals("alien", CategoryActivity.category);
        assertEquals("alien", results.getTitle().toString());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // fab_add opens the sort choices again before each pick; each pick sets sortType to its
        // string resource.
        results.findViewById(R.id.fab_add).performClick();
        results.findViewById(R.id.cr_view).performClick();
        assertEquals(app.getString(R.string.viewed), results.sortType);
        results.findViewById(R.id.fab_add).performClick();
        results.findViewById(R.id.cr_rate).performClick();
        assertEquals(app.getString(R.string.rating), results.sortType);
    }
}
