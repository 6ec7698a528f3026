package com.peltador.hdplay.free2020;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.SearchView;
import android.widget.Toast;

public class SearchHomeActivity extends Activity {
    String searchText = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_home);

        SearchView simpleSearchView = findViewById(R.id.simpleSearchView);
        Button simpleSearchButton = findViewById(R.id.search_button_mov);

        simpleSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                // Submit searches at once with the same text the button would use.
                searchText = "" + query;

                searchTrailerVideo(SearchHomeActivity.this, searchText);

                Toast.makeText(SearchHomeActivity.this,
                        "" + query, Toast.LENGTH_SHORT).show();
                // Returning false leaves the SearchView's default submit handling in place.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {

                // Tracks every edit so the button searches the current text even without a submit.
                searchText = "" + s;
                return false;
            }
        });
        simpleSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                searchTrailerVideo(SearchHomeActivity.this, searchText);

            }
        });

    }
     /**
      * Tries the YouTube app scheme first. If no activity handles it, the same search opens in a
      * browser; that second start can still throw if nothing handles https.
      */
     public static void searchTrailerVideo(Context context, String query) {
        Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + "/results?search_query=" + Uri.encode(query)+" "+"movieclips"));
        Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/results?search_query=" + Uri.encode(query)+" "+"movieclips"));
        try {
            context.startActivity(appIntent);
        } catch (ActivityNotFoundException ex) {
            context.startActivity(webIntent);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes this activity and the ones below it with the same affinity, then moves the
        // task to the background.
        if (keyCode == KeyEvent.KEYCODE_BACK ) {
            finishAffinity();
            moveTaskToBack(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
