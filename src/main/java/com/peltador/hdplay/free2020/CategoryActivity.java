/*
 * Shows a grid of content items for one category, loaded page by page from a server as JSON, or
 * shows the related list handed over by DetailActivity when the category is "09090909". onCreate
 * reads the category and title extras, builds the first request and starts LoadMoviesTask. The
 * task appends parsed items to the shared movies list and calls showMovies, which builds the
 * adapter on page 0 or refreshes it on later pages. Scrolling to the end raises page and fetches
 * the next page with the current sort. The floating sort menu resets the list and restarts from
 * page 0 with a rating, views or year sort.
 */
package com.peltador.hdplay.free2020;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.adapter.ContentAdapter;
import app.core.adapter.ItemListener;
import app.core.model.ContentItem;

import com.attribute.diblaris.AppUtils2;
import com.attribute.diblaris.SignatureChecker;
import com.attribute.diblaris.SpacingItemDecoration;
import com.attribute.diblaris.StringDecoder;
import com.github.ybq.android.spinkit.SpinKitView;
import com.peltador.hdplay.free2020.irate.icomo.DeviceUtils;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryActivity extends AppCompatActivity {

    /**
     * Static, so it is shared by every instance of this screen. Each onCreate overwrites it from
     * the "which" extra. The scroll listener and LoadMoviesTask read it when they run.
     */
    public static String category;
    LinearLayoutManager layoutManager;
    public RecyclerView recyclerView;

    /**
     * Starts as "default" and becomes the rating, viewed or years string after a sort button is
     * tapped. The scroll listener compares it against those three strings to pick the sort for the
     * next page, and any other value gets a request without a sort parameter.
     */
    String sortType;
    FloatingActionButton fabAdd;
    LinearLayout fabContainer;
    private View backDrop;
    String title;
    String requestUrl;

    /**
     * Set only by the scroll listener before it fetches a page and cleared only in the page > 0
     * branch of showMovies. While it is true, scrolling starts no new request.
     */
    private boolean loading = false;
    /**
     * Zero means the next result replaces the adapter. Higher values mean the result is added to
     * the existing list. The scroll listener increments it and resetList sets it back to 0.
     */
    private int page = 0;

    /**
     * The one list every page is appended to. showMovies hands it to the adapter, and resetList
     * replaces it with a new empty list before a re-sorted fetch.
     */
    ArrayList<app.core.model.ContentItem> movies;


    CardView viewCard, yearCard, rateCard;
    private View rateLayout, viewLayout, yearLayout;
    FloatingActionButton rateFab, viewFab, yearFab;
    /**
     * Tracks whether the sort menu is open. toggleFabMenu flips it, so each call opens or closes
     * the menu depending on its current value.
     */
    private boolean fabExpanded = false;
    /**
     * Placed twice into every request URL, each time after the same decoded fragment.
     */
    int pageSize=1;

    private LinearLayout progressContainer, bannerContainer;
    private LinearLayout bannerContainer2;

    ContentAdapter adapter;

    private LinearLayout notFoundLayout;

    app.core.db.AdConfig adConfig;


    /**
     * The related list is taken from DetailActivity.relatedList as it stands when this runs, and no
     * network request is made.
     */
    private void loadMovies() {

        // The related list is handed over in memory, so no request is needed
        if (Objects.equals(category, "09090909")) {
            // In this mode the scroll listener never pages and the sort menu is hidden, so this
            // list is all the screen shows.
            movies = DetailActivity.relatedList;
            showMovies();
        } else {
            // requestUrl was built in onCreate with page 0, so this fetch is always the first page
            // with no sort.
            new LoadMoviesTask().execute(requestUrl);
        }

    }

    /**
     * Called after each load. On page 0 it creates a fresh adapter over movies, shows or hides the
     * not-found view and plays the fall-down layout animation. On later pages it only refreshes
     * the existing adapter.
     */
    private void showMovies() {

        // The first page and every re-sort (resetList sets page to 0) take this branch. The old
        // adapter is dropped, so items from an earlier sort are not kept.
        if (page == 0) {
            adapter = new ContentAdapter(this, movies, "search", SplashActivity.homeContentEnabled);
            recyclerView.setAdapter(adapter);

            // An empty first page, such as a server array with no entries or an empty related
            // list, shows the not-found view over the grid.
            if (adapter.getItemCount() == 0) {
                notFoundLayout.setVisibility(View.VISIBLE);
            } else {
                notFoundLayout.setVisibility(View.GONE);
            }

            showLoading(false);
            LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(this, R.anim.layout_animation_fall_down);
            recyclerView.setLayoutAnimation(controller);
            adapter.notifyDataSetChanged();
            recyclerView.scheduleLayoutAnimation();
            adapter.setItemListener(new ItemListener() {

            });

        } else {
            // The flag is cleared at once, but the adapter only updates after one second. A scroll
            // during that wait can therefore request the following page.
            loading = false;
            // The one-second delay keeps the spinner shown by LoadMoviesTask visible before the
            // new rows appear.
            new Handler().postDelayed(() -> {

                adapter.setItems(movies);
                adapter.notifyDataSetChanged();
                showLoading(false);
            }, 1000);
        }
    }

    /**
     * Called only from the sort buttons, which can only be tapped while the menu is open. The
     * toggle therefore closes the menu before the new fetch starts.
     */
    private void resetList() {
        movies = new ArrayList<>();
        toggleFabMenu(fabAdd);
        page = 0;
    }

    /**
     * The dialog cannot be cancelled. OK restarts this screen with the same intent, so the
     * category and title extras are kept, and closes the failed one.
     */
    private void showErrorDialog() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle(getString(R.string.prob));
        alert.setMessage(getString(R.string.probdet));
        alert.setCancelable(false);
        alert.setPositiveButton("OK", (dialog, which) -> {
            dialog.dismiss();
            startActivity(getIntent());
            finish();
        });
        alert.create().show();
    }

    /**
     * Builds the same URL as requestUrl in onCreate, with the current page (0 after resetList) and
     * then the sort parameter and the rating value added. fetchByViews and fetchByYear differ from
     * it only in the final value.
     */
    private void fetchByRating() {

        new LoadMoviesTask().execute(StringDecoder.decode(getString(R.string.surf), "energizer") + StringDecoder.decode(getString(R.string.getsear), "energizer") + category + "&p=" + page+StringDecoder.decode(getString(R.string.javac), "energizer") + DeviceUtils.isDeviceRooted()
                +StringDecoder.decode(getString(R.string.emu), "energizer") + DeviceUtils.isRunningOnEmulator()+StringDecoder.decode(getString(R.string.paknam), "energizer") +StringDecoder.decode(getString(R.string.getPackageName), "energizer")+StringDecoder.decode(getString(R.string.cd), "energizer")+ pageSize + StringDecoder.decode(getString(R.string.cd), "energizer")+ pageSize+getString(R.string.srt)+getString(R.string.rating));
    }

    private void fetchByViews() {

        new LoadMoviesTask().execute(StringDecoder.decode(getString(R.string.surf), "energizer") + StringDecoder.decode(getString(R.string.getsear), "energizer") + category + "&p=" + page+StringDecoder.decode(getString(R.string.javac), "energizer") + DeviceUtils.isDeviceRooted()
                +StringDecoder.decode(getString(R.string.emu), "energizer") + DeviceUtils.isRunningOnEmulator()+StringDecoder.decode(getString(R.string.paknam), "energizer") +StringDecoder.decode(getString(R.string.getPackageName), "energizer")+StringDecoder.decode(getString(R.string.cd), "energizer")+ pageSize + StringDecoder.decode(getString(R.string.cd), "energizer")+ pageSize+getString(R.string.srt)+getString(R.string.viewed));

    }

    private void fetchByYear() {

        new LoadMoviesTask().execute(StringDecoder.decode(getString(R.string.surf), "energizer") + StringDecoder.decode(getString(R.string.getsear), "energizer") + category + "&p=" + page+StringDecoder.decode(getString(R.string.javac), "energizer") + DeviceUtils.isDeviceRooted()
                +StringDecoder.decode(getString(R.string.emu), "energizer") + DeviceUtils.isRunningOnEmulator()+StringDecoder.decode(getString(R.string.paknam), "energizer") +StringDecoder.decode(getString(R.string.getPackageName), "energizer")+StringDecoder.decode(getString(R.string.cd), "energizer")+ pageSize + StringDecoder.decode(getString(R.string.cd), "energizer")+ pageSize+getString(R.string.srt)+getString(R.string.years));

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getApplicationContext().getPackageName();
        // Close the app when the signing certificate does not match
        String certificate= SignatureChecker.getSignature("com.trending.hdmovieshot", "MD5");
        // Index 29 of the returned signature string must be the character "5", or the whole task
        // is closed. requireNonNull throws if no signature is returned. finishAffinity does not
        // return early, so the rest of onCreate still runs.
        if (Objects.requireNonNull(certificate).substring(29, 30).compareTo("5") != 0) {
            finishAffinity();

        }
        setContentView(R.layout.bohyetwntyon);
        Intent intent = getIntent();
        // "which" becomes the static category, which decides related mode and goes into every
        // request URL.
        category = intent.getStringExtra("which");
        title = intent.getStringExtra("title");
        intent.getStringExtra("image");

        adConfig = new app.core.db.AdConfig(getBaseContext());
        adConfig.getValue("IDS");
        adConfig.getValue("BANNER");
        adConfig.getValue("ID");
        adConfig.getValue("BANNERFB");
        adConfig.getValue("STATUS");

        getString(R.string.getPackageName);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.merah));
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arr_leftet);
            setTitle(title);
        }

        movies = new ArrayList<>();
        recyclerView = findViewById(R.id.vertical_courses_list);
        notFoundLayout = findViewById(R.id.lyt_not_found);

        SpinKitView spinKitView = findViewById(R.id.spin_kit);
        progressContainer = findViewById(R.id.progrez);

        backDrop = findViewById(R.id.back_drop);
        fabContainer = findViewById(R.id.fab);
        rateFab = findViewById(R.id.fab_rate);
        viewFab = findViewById(R.id.fab_view);
        yearFab = findViewById(R.id.fab_year);
        fabAdd = findViewById(R.id.fab_add);

        rateLayout = findViewById(R.id.lyt_rate);
        viewLayout = findViewById(R.id.lyt_view);
        yearLayout = findViewById(R.id.lyt_year);

        rateCard = findViewById(R.id.cr_rate);
        viewCard = findViewById(R.id.cr_view);
        yearCard = findViewById(R.id.cr_year);

        bannerContainer = findViewById(R.id.bannerss);
        bannerContainer2 = findViewById(R.id.bannerss2);

        sortType = "default";

        HomeActivity.loadBanner(this, bannerContainer, bannerContainer2);
        // The page number is placed into the string now, so this URL always asks for page 0. Later
        // pages rebuild the URL with the current page. The URL also carries the root and emulator
        // checks from DeviceUtils, each placed after its own decoded fragment.
        requestUrl = StringDecoder.decode(getString(R.string.surf), "energizer") + StringDecoder.decode(getString(R.string.getsear), "energizer") + category + "&p=" + page+StringDecoder.decode(getString(R.string.javac), "energizer") + DeviceUtils.isDeviceRooted()
                +StringDecoder.decode(getString(R.string.emu), "energizer") + DeviceUtils.isRunningOnEmulator()+StringDecoder.decode(getString(R.string.paknam), "energizer") +StringDecoder.decode(getString(R.string.getPackageName), "energizer")+StringDecoder.decode(getString(R.string.cd), "energizer")+ pageSize + StringDecoder.decode(getString(R.string.cd), "energizer")+ pageSize;


        // The sort menu only applies to server-loaded categories. In related mode its container is
        // hidden instead, at the else branch.
        if (!Objects.equals(category, "09090909")) {
            // The title extra must be present here, since its length is read. A title of 4
            // characters or fewer, for example "News", hides the year option. A 6-character title
            // like "Action" keeps it. toggleFabMenu uses the same > 4 test.
            if (title.length() <= 4) {
                yearLayout.setVisibility(View.GONE);
            }

            app.core.common.ViewAnimations.initHidden(viewLayout);
            app.core.common.ViewAnimations.initHidden(yearLayout);
            app.core.common.ViewAnimations.initHidden(rateLayout);

            fabAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleFabMenu(v);
                }
            });

            backDrop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleFabMenu(fabAdd);
                }
            });

            // The rate, view and year floating buttons and their matching cards run the same three
            // steps. Each one stores the sort, clears the list back to page 0 and fetches with
            // that sort.
            rateFab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.w("CategoryActivity", "clickrate: "  );
                    sortType= getString(R.string.rating);
                    resetList();
                    fetchByRating();
                }
            });
            viewFab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sortType= getString(R.string.viewed);
                    resetList();
                    fetchByViews();
                }
            });
            yearFab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sortType= getString(R.string.years);
                    resetList();
                    fetchByYear();

                }
            });

            yearCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sortType= getString(R.string.years);
                    resetList();
                    fetchByYear();
                }
            });

            viewCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sortType= getString(R.string.viewed);
                    resetList();
                    fetchByViews();
                }
            });

            rateCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sortType= getString(R.string.rating);
                    resetList();
                    fetchByRating();
                }
            });

        } else {
            fabContainer.setVisibility(View.GONE);
        }

        getResources().getInteger(R.integer.number_col);

        recyclerView.setHasFixedSize(true);
        // The span count comes from AppUtils2.calculateColumns with 120 as its argument. The
        // scroll listener relies on this being a GridLayoutManager, which is a
        // LinearLayoutManager.
        int spanCount = AppUtils2.calculateColumns(getApplicationContext(), 120);
        layoutManager = new GridLayoutManager(this, spanCount);
        recyclerView.setLayoutManager(layoutManager);
        SpacingItemDecoration decoration = new SpacingItemDecoration(this, R.dimen.offsets);
        recyclerView.addItemDecoration(decoration);

        new Handler();

        // Shows the spinner before the first load. In related mode no task runs to show it, and
        // showMovies hides it again.
        showLoading(true);

        Log.w("CategoryActivity", "onCreate: " + category);
        loadMovies();

        // Infinite scroll. Each scroll event checks whether the end of the grid is in view and, if
        // no page is loading, fetches the next one.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // The visible child count plus the first visible position reaching the total means
                // the last item is on screen. For example, with 12 items, first visible at 6 and 6
                // children, 6 + 6 >= 12 starts a fetch.
                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int pastVisibleItems = layoutManager.findFirstVisibleItemPosition();
                layoutManager.findLastVisibleItemPosition();

                if (!Objects.equals(category, "09090909")) {

                    if (!loading) {
                        if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                            // findFirstVisibleItemPosition returns -1 when the grid has no
                            // children, so an empty grid never triggers paging.
                            if (pastVisibleItems >= 0) {

                                // The flag is set before the request starts, so the scroll events
                                // that follow do not start duplicate requests for the same page.
                                loading = true;
                                page++;

                                // These URLs match the fetchBy methods but use the incremented
                                // page, so the next page keeps the order the user chose.
                                if (sortType.equals(getString(R.string.viewed))) {

                                    new LoadMoviesTask().execute(StringDecoder.decode(getString(R.string.surf), "energizer") + StringDecoder.decode(getString(R.string.getsear), "energizer") + category + "&p=" + page+StringDecoder.decode(getString(R.string.javac), "energizer") + DeviceUtils.isDeviceRooted()
                                            +StringDecoder.decode(getString(R.string.emu), "energizer") + DeviceUtils.isRunningOnEmulator()+StringDecoder.decode(getString(R.string.paknam), "energizer") +StringDecoder.decode(getString(R.string.getPackageName), "energizer")+StringDecoder.decode(getString(R.string.cd), "energizer")+ pageSize + StringDecoder.decode(getString(R.string.cd), "energizer")+ pageSize+getString(R.string.srt)+getString(R.string.viewed));

                                } else if (sortType.equals(getString(R.string.rating))) {

                                    new LoadMoviesTask().execute(StringDecoder.decode(getString(R.string.surf), "energizer") + StringDecoder.decode(getString(R.string.getsear), "energizer") + category + "&p=" + page+StringDecoder.decode(getString(R.string.javac), "energizer") + DeviceUtils.isDeviceRooted()
                                            +StringDecoder.decode(getString(R.string.emu), "energizer") + DeviceUtils.isRunningOnEmulator()+StringDecoder.decode(getString(R.string.paknam), "energizer") +StringDecoder.decode(getString(R.string.getPackageName), "energizer")+StringDecoder.decode(getString(R.string.cd), "energizer")+ pageSize + StringDecoder.decode(getString(R.string.cd), "energizer")+ pageSize+getString(R.string.srt)+getString(R.string.rating));

                                } else if (sortType.equals(getString(R.string.years))) {

                                    new LoadMoviesTask().execute(StringDecoder.decode(getString(R.string.surf), "energizer") + StringDecoder.decode(getString(R.string.getsear), "energizer") + category + "&p=" + page+StringDecoder.decode(getString(R.string.javac), "energizer") + DeviceUtils.isDeviceRooted()
                                            +StringDecoder.decode(getString(R.string.emu), "energizer") + DeviceUtils.isRunningOnEmulator()+StringDecoder.decode(getString(R.string.paknam), "energizer") +StringDecoder.decode(getString(R.string.getPackageName), "energizer")+StringDecoder.decode(getString(R.string.cd), "energizer")+ pageSize + StringDecoder.decode(getString(R.string.cd), "energizer")+ pageSize+getString(R.string.srt)+getString(R.string.years));

                                } else {
                                    // The "default" sort, with no sort parameter, rebuilt here
                                    // because requestUrl holds page 0.
                                    new LoadMoviesTask().execute(StringDecoder.decode(getString(R.string.surf), "energizer") + StringDecoder.decode(getString(R.string.getsear), "energizer") + category + "&p=" + page+StringDecoder.decode(getString(R.string.javac), "energizer") + DeviceUtils.isDeviceRooted()
                                            +StringDecoder.decode(getString(R.string.emu), "energizer") + DeviceUtils.isRunningOnEmulator()+StringDecoder.decode(getString(R.string.paknam), "energizer") +StringDecoder.decode(getString(R.string.getPackageName), "energizer")+StringDecoder.decode(getString(R.string.cd), "energizer")+ pageSize);

                                }


                            }
                        }
                    }
                }
            }
        });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.manuutamo, menu);
        MenuItem searchItem = menu.findItem(R.id.ibalpunsamo);
        final SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // When the search field loses focus, the action view collapses and the typed query
                // is cleared.
                if (!hasFocus) {
                    MenuItemCompat.collapseActionView(searchItem);
                    searchView.setQuery("", false);
                }
            }
        });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting a query opens SearchResultsActivity with the query in the "ibalpunsamo" extra.
                // Returning false also lets SearchView run its default submit handling.
                Intent intent = new Intent(CategoryActivity.this, SearchResultsActivity.class);
                intent.putExtra("ibalpunsamo", query);
                startActivity(intent);
                searchView.clearFocus();
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }




    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {

            // The toolbar up arrow behaves like the system back button.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Flips fabExpanded and animates the three option rows in or out with the rotate and backdrop
     * changes. The year row is skipped when the title has 4 or fewer characters, matching
     * onCreate.
     */
    private void toggleFabMenu(View v) {
        boolean isShow = !fabExpanded;
        app.core.common.ViewAnimations.rotateFab(v, isShow);
        fabExpanded = isShow;
        if (fabExpanded) {
            app.core.common.ViewAnimations.showIn(rateLayout);
            app.core.common.ViewAnimations.showIn(viewLayout);
            if (title.length() > 4) {
                app.core.common.ViewAnimations.showIn(yearLayout);
            }
            backDrop.setVisibility(View.VISIBLE);
        } else {
            app.core.common.ViewAnimations.showOut(rateLayout);
            app.core.common.ViewAnimations.showOut(viewLayout);
            if (title.length() > 4) {
                app.core.common.ViewAnimations.showOut(yearLayout);
            }
            backDrop.setVisibility(View.GONE);
        }
    }

    private void showLoading(boolean show) {
        if (show) {
            progressContainer.setVisibility(View.VISIBLE);
        } else {
            progressContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches one URL on a background thread and parses the result on the main thread. Items are
     * appended to the activity's movies list, so a result from an older request still adds to the
     * current list.
     */
    @SuppressLint("StaticFieldLeak")
    private class LoadMoviesTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... strings) {
            try {
                // Only the first URL passed to execute is used.
                return AppUtils2.fetch(strings[0]);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // An IOException falls through to null, which onPostExecute handles as a failed load.
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.w("CategoryActivity", "onPreExecute: " + category);
            // Covers both the first load and paging. showMovies hides the spinner again, at once
            // on page 0 or after its one-second delay on later pages.
            showLoading(true);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // A null result (network failure) or an empty body counts as failure. Any other text
            // is parsed as JSON.
            if (s != null && s.length() != 0) {

                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // The items are expected under the array key "kalbe". A missing key or invalid
                    // JSON throws JSONException and skips the loop.
                    JSONArray jsonArray = jsonObject.getJSONArray("kalbe");

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject currentObj = jsonArray.getJSONObject(i);

                        ContentItem item = new ContentItem();
                        // getString throws on a missing field, which stops the loop at that entry.
                        item.setId(currentObj.getString("unid"));
                        item.setName(currentObj.getString("unmee"));

                        item.setRating(currentObj.getString("ratun"));

                        item.setCount(currentObj.getString("contun"));
                        item.setThumbnail(currentObj.getString("unthum"));
                        item.setSynopsis(currentObj.getString("descun"));
                        item.setDetail(currentObj.getString("detum"));
                        item.setYear(currentObj.getString("yago"));
                        movies.add(item);

                    }


                } catch (JSONException e) {
                    // Entries already parsed before the exception stay in movies, and showMovies
                    // still runs with them.
                    e.printStackTrace();
                }

                Log.w("CategoryActivity", "onPostExecute: " + movies);
                // Runs for any non-empty response, even one that failed to parse. A response with
                // no entries on page 0 ends in the not-found view rather than the error dialog.
                showMovies();
            } else {
                notFoundLayout.setVisibility(View.VISIBLE);
                Log.w("CategoryActivity", "onPostExecute: gagal");

                // The page is not reset and loading stays as it was. Recovery depends on the user
                // pressing OK, which restarts the screen.
                showErrorDialog();
            }
        }
    }

}
