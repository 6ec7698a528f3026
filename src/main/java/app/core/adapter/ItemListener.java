package app.core.adapter;

import android.view.View;

/** Item events of the list adapters; both do nothing unless a caller overrides them. */
public interface ItemListener {

    default void onItemClick(View view, int position) {
    }

    /**
     * Empty defaults let a caller implement only the event it needs.
     */
    default void onItemLongClick(View view, int position) {
    }
}
