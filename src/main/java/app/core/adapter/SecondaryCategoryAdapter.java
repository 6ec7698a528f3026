package app.core.adapter;

import android.content.Context;

import app.core.model.Category;

import java.util.ArrayList;

/** The detail screen's second category row (genres); it shows and taps like the first. */
public class SecondaryCategoryAdapter extends CategoryAdapter {

    /**
     * All layout, binding and tap behaviour comes from CategoryAdapter; only the type is its own.
     */
    public SecondaryCategoryAdapter(Context context, ArrayList<Category> items, Boolean showAds) {
        super(context, items, showAds);
    }
}
