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
    String sSearch = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_home);

        SearchView simpleSearchView = (SearchView) findViewById(R.id.simpleSearchView);
        Button simpleSearchButton = (Button) findViewById(R.id.search_button_mov);

        simpleSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                // Submit searches at once with the same text the button would use.
                sSearch = "" + query;

                searchTraileVideo(SearchHomeActivity.this, sSearch);

                Toast.makeText(SearchHomeActivity.this,
                        "" + query, Toast.LENGTH_SHORT).show();
                // Returning false leaves the SearchView's default submit handling in place.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {

                // Tracks every edit so the button searches the current text even without a submit.
                sSearch = "" + s;
                return false;
            }
        });
        simpleSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                searchTraileVideo(SearchHomeActivity.this, sSearch);

            }
        });

    }
     /**
      * Tries the YouTube app scheme first. If no activity handles it, the same search opens in a
      * browser; that second start can still throw if nothing handles https.
      */
     public static void searchTraileVideo(Context context, String id) {
        Intent Mobile = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + "/results?search_query=" + Uri.encode(id)+" "+"movieclips"));
        Intent Browser = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/results?search_query=" + Uri.encode(id)+" "+"movieclips"));
        try {
            context.startActivity(Mobile);
        } catch (ActivityNotFoundException ex) {
            context.startActivity(Browser);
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
