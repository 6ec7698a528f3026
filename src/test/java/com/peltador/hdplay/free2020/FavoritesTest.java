package com.peltador.hdplay.free2020;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.core.db.FavoriteDatabase;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 8's favorite toggle (behind the failed details request) and job 11's grid of favorites.
 */
@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {
    /**
     * The apostrophe in unid checks that the id comes back from the favorites database intact.
     */
    private static final String DETAILS = "{\"kalbe\":{\"gotyoudata\":[{\"unid\":\"tt'01\",\"pr\":0,\"lp\":\"\","
            + "\"drecturl2\":\"\",\"trailurl\":\"https://example.org/t/\",\"flag\":\"TRAILER\",\"drecturl\":\"\",\"cnsubtitle\":[]}]}}";

    /** Opens the detail screen as a list item does and hands it the details its request would bring. */
    private static DetailActivity openDetail() throws Exception {
        // Installed before the screen is built, since the screen checks this package's signature.
        CheckedPackage.install();
        Intent intent = new Intent()
                .putExtra("unid", "tt'01").putExtra("unmee", "A Title").putExtra("unthum", "https://example.org/a.jpg")
                .putExtra("descun", "About it").putExtra("detum", "Drama").putExtra("ratun", "7.1")
                .putExtra("contun", "120").putExtra("yago", "2019");
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Class<?> task = Class.forName(DetailActivity.class.getName() + "$DetailsTask");
        Constructor<?> constructor = task.getDeclaredConstructor(DetailActivity.class);
        constructor.setAccessible(true);
        Method onPostExecute = task.getDeclaredMethod("onPostExecute", String.class);
        onPostExecute.setAccessible(true);
        // Hands the details over as if the request had returned them; onPostExecute is reached by
        // reflection.
        onPostExecute.invoke(constructor.newInstance(detail), DETAILS);
        return detail;
    }

    /**
     * Lays the grid out so it has children; without this, getChildAt(0) would find nothing.
     */
    private static RecyclerView grid(FavoritesActivity favorites) {
        RecyclerView grid = favorites.findViewById(R.id.vertical_courses_list);
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        return grid;
    }

    @Test
    public void toggledFavoriteAppearsInTheGridAndLeavesIt() throws Exception {
        DetailActivity detail = openDetail();
        // The first tap adds the item to favorites; the tap further down removes it again.
        detail.findViewById(R.id.btnfav).performClick();

        // Built anew after each toggle, so the grid shows the database as it stands at that point.
        FavoritesActivity favorites = Robolectric.buildActivity(FavoritesActivity.class).setup().get();
        RecyclerView grid = grid(favorites);
        assertEquals(1, grid.getAdapter().getItemCount());
        assertEquals(View.GONE, favorites.findViewById(R.id.lyt_not_found).getVisibility());
        View item = grid.getChildAt(0);
        assertEquals("A Title", ((TextView) item.findViewById(R.id.item_title)).getText().toString());
        // The tap passes the stored fields on as extras, under the same keys the detail screen was
        // opened with.
        item.performClick();
        Intent opened = shadowOf(favorites).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("tt'01", opened.getStringExtra("unid"));
        assertEquals("About it", opened.getStringExtra("descun"));
        assertEquals("120", opened.getStringExtra("contun"));

        detail.findViewById(R.id.btnfav).performClick();
        favorites = Robolectric.buildActivity(FavoritesActivity.class).setup().get();
        assertEquals(0, grid(favorites).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, favorites.findViewById(R.id.lyt_not_found).getVisibility());
    }

    @Test
    public void itemTapCountsTowardTheInterstitialOnlyWhenTheListShowsAds() {
        ContentValues values = new ContentValues();
        values.put("unid", "tt02");
        // Inserts a row holding only unid straight into "crankzr", skipping the detail screen.
        new FavoriteDatabase(RuntimeEnvironment.getApplication()).insert("crankzr", values, null);
        HomeActivity.adsEnabled = true;
        HomeActivity.admobEnabled = false;
        HomeActivity.fbEnabled = false;
        // showCount starts at 0, so each tap's effect on the count is seen directly.
        HomeActivity.showLimit = 100;
        HomeActivity.showCount = 0;
        try {
            // With homeContentEnabled false the tap leaves showCount unchanged; with it true the
            // tap adds one.
            SplashActivity.homeContentEnabled = false;
            grid(Robolectric.buildActivity(FavoritesActivity.class).setup().get()).getChildAt(0).performClick();
            assertEquals(0, HomeActivity.showCount);
            SplashActivity.homeContentEnabled = true;
            grid(Robolectric.buildActivity(FavoritesActivity.class).setup().get()).getChildAt(0).performClick();
            assertEquals(1, HomeActivity.showCount);
        } finally {
            // The statics are put back to these values even when an assertion fails.
            HomeActivity.adsEnabled = false;
            HomeActivity.admobEnabled = true;
            HomeActivity.fbEnabled = true;
            HomeActivity.showLimit = 0;
            HomeActivity.showCount = 0;
            SplashActivity.homeContentEnabled = null;
        }
    }
}
