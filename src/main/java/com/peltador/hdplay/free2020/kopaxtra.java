package com.peltador.hdplay.free2020;

import android.content.Intent;
import android.os.Bundle;

/** Search results: kopaxarea's list for the query in the "ibalpunsamo" extra. */
public class kopaxtra extends kopaxarea {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // kopaxarea reads the query as its "which" (the request's search term) and its "title".
        Intent intent = getIntent();
        String query = intent.getStringExtra("ibalpunsamo");
        intent.putExtra("which", query);
        intent.putExtra("title", query);
        super.onCreate(savedInstanceState);
    }
}
