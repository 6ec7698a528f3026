/*
 * Loads the saved favorites once in onCreate and shows them in a grid whose column count comes
 * from AppUtils2.calculateColumns. setUpList then binds a ContentAdapter, plays a fall-down layout
 * animation and switches between the list and an empty-state layout. The adapter takes
 * SplashActivity.homeContentEnabled, a static that SplashActivity.parseConfig sets, so its value
 * depends on the splash config having been parsed. Because the list is read only in onCreate,
 * favorites changed elsewhere appear only when this activity is created again.
 */
package com.peltador.hdplay.free2020;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.db.FavoriteDatabase;
import app.core.model.ContentItem;
import app.core.adapter.ContentAdapter;
import app.core.adapter.ItemListener;

import com.attribute.diblaris.AppUtils2;
import com.attribute.diblaris.SpacingItemDecoration;

import java.util.ArrayList;

/**
 * Shows the saved favorites in a grid and returns to home (HomeActivity) on back or Up, instead of
 * finishing normally.
 */
public class FavoritesActivity extends AppCompatActivity {

    FavoriteDatabase favoriteStore;
    ContentAdapter adapter;
    /**
     * Holds a GridLayoutManager, which is a subclass of LinearLayoutManager, so the wider field
     * type still fits.
     */
    LinearLayoutManager layoutManager;
    public RecyclerView recyclerView;
    /**
     * The list handed to the adapter; onCreate replaces it with the result of getFavorites.
     */
    ArrayList<ContentItem> items;
    private LinearLayout emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bohyefav);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.ijalz));
        toolbar.setTitleTextColor(getResources().getColor(R.color.merah));
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arr_leftet);
        }
        items = new ArrayList<>();
        favoriteStore = new FavoriteDatabase(this);
        // Replaces the empty list created just above, so the adapter only ever sees the database
        // result.
        this.items = favoriteStore.getFavorites();
        emptyView = findViewById(R.id.lyt_not_found);
        recyclerView = findViewById(R.id.vertical_courses_list);
        getResources().getInteger(R.integer.number_col);
        recyclerView.setHasFixedSize(true);
        int widthDivider = 120;
        // The column count comes from AppUtils2.calculateColumns, given this context and the value
        // 120.
        int nColumns = AppUtils2.calculateColumns(this, widthDivider);
        layoutManager = new GridLayoutManager(this, nColumns);
        recyclerView.setLayoutManager(layoutManager);
        // Adds spacing between grid cells, sized by R.dimen.offsets.
        SpacingItemDecoration decoration = new SpacingItemDecoration(this, R.dimen.offsets);
        recyclerView.addItemDecoration(decoration);
        // Runs after the layout manager and decoration are set, so the first layout already uses
        // the grid and its spacing.
        setUpList();
    }

    private void setUpList() {
        // The "home" tag and the splash flag are passed straight through; the flag stays null if
        // the splash config never supplied KONTENTHOME.
        adapter = new ContentAdapter(this, items, "home", SplashActivity.homeContentEnabled);
        recyclerView.setAdapter(adapter);
        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(this, R.anim.layout_animation_fall_down);
        recyclerView.setLayoutAnimation(controller);
        adapter.notifyDataSetChanged();
        // Schedules the animation to play on the next layout pass, which the change notification
        // just above triggers.
        recyclerView.scheduleLayoutAnimation();
        // With no saved favorites the count is 0, so the not-found layout is shown over the empty
        // grid.
        if(adapter.getItemCount()==0){
            emptyView.setVisibility(View.VISIBLE);
        }
        else{
            emptyView.setVisibility(View.GONE);
        }
        adapter.setItemListener(new ItemListener() {
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The toolbar Up arrow takes the same path as the system back button.
        if(menuItem.getItemId() == android.R.id.home){
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }


    @Override
    public void onBackPressed() {
        Intent intent = new Intent(FavoritesActivity.this, HomeActivity.class);
        // CLEAR_TOP with SINGLE_TOP removes the activities above an existing HomeActivity in the
        // task, this one included. That existing instance then gets the intent through
        // onNewIntent, and no second HomeActivity is created.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }
}
