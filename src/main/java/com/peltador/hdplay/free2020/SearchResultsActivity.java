package com.peltador.hdplay.free2020;

import android.content.Intent;
import android.os.Bundle;

/** Search results: CategoryActivity's list for the query in the "ibalpunsamo" extra. */
public class SearchResultsActivity extends CategoryActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // CategoryActivity reads the query as its "which" (the request's search term) and its "title".
        Intent intent = getIntent();
        String query = intent.getStringExtra("ibalpunsamo");
        intent.putExtra("which", query);
        intent.putExtra("title", query);
        // Both extras are written into this activity's own intent before super.onCreate runs, so
        // CategoryActivity finds them there.
        super.onCreate(savedInstanceState);
    }
}
