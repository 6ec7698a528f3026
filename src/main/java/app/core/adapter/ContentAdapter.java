package app.core.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.core.model.ContentItem;

import com.bumptech.glide.Glide;
import com.peltador.hdplay.free2020.R;
import com.peltador.hdplay.free2020.DetailActivity;
import com.peltador.hdplay.free2020.HomeActivity;

import java.util.ArrayList;

/**
 * The content grids (home tabs, search and category results, related row, favorites). A tap
 * opens the detail screen with the item's fields and counts toward the interstitial when this
 * list's ads flag is on.
 */
public class ContentAdapter extends RecyclerView.Adapter<ContentAdapter.ViewHolder> {

    private final Context context;
    private ArrayList<ContentItem> items;
    private final Boolean showAds;
    private ItemListener itemListener;

    /**
     * showAds decides, for every tap in this list, whether the tap counts toward the interstitial.
     */
    public ContentAdapter(Context context, ArrayList<ContentItem> items, String tag, Boolean showAds) {
        this.context = context;
        this.items = items;
        this.showAds = showAds;
    }

    /**
     * Only swaps the reference; rows change after the caller notifies this adapter.
     */
    public void setItems(ArrayList<ContentItem> items) {
        this.items = items;
    }

    public void setItemListener(ItemListener itemListener) {
        this.itemListener = itemListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_content, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ContentItem item = items.get(position);
        holder.title.setText(item.getName());
        holder.rating.setText(item.getRating());
        holder.year.setText(item.getYear());
        Glide.with(context).load(item.getThumbnail()).into(holder.thumbnail);
        holder.itemView.setOnClickListener(view -> {
            int adapterPosition = holder.getAdapterPosition();
            // The item is read from the current list at tap time, so a tap after setItems opens
            // the new list's entry at that position.
            ContentItem clicked = items.get(adapterPosition);
            Intent intent = new Intent(context, DetailActivity.class);
            // These keys match the favorites table's column names; keep both in step when renaming
            // one.
            intent.putExtra("unid", clicked.getId());
            intent.putExtra("unmee", clicked.getName());
            intent.putExtra("unthum", clicked.getThumbnail());
            intent.putExtra("descun", clicked.getSynopsis());
            intent.putExtra("detum", clicked.getDetail());
            intent.putExtra("ratun", clicked.getRating());
            intent.putExtra("contun", clicked.getCount());
            intent.putExtra("yago", clicked.getYear());
            // The detail screen starts before the interstitial is counted and before the listener
            // hears of the tap.
            context.startActivity(intent);
            HomeActivity.loadInterstitial(context, showAds);
            if (itemListener != null) {
                itemListener.onItemClick(view, adapterPosition);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView thumbnail;
        final TextView title;
        final TextView rating;
        final TextView year;

        ViewHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.item_thumbnail);
            title = view.findViewById(R.id.item_title);
            rating = view.findViewById(R.id.item_rating);
            year = view.findViewById(R.id.item_year);
        }
    }
}
