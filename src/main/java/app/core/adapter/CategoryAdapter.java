package app.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.core.model.Category;

import com.bumptech.glide.Glide;
import com.peltador.hdplay.free2020.R;
import com.peltador.hdplay.free2020.HomeActivity;

import java.util.ArrayList;

/**
 * The detail screen's first category row (cast): image and name. A tap goes to the listener and
 * counts toward the interstitial when this row's ads flag is on.
 */
public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ViewHolder> {

    private final Context context;
    /**
     * The list is held as passed, not copied; after the caller changes it, a notify call on this
     * adapter is needed before the rows update.
     */
    private final ArrayList<Category> items;
    private final Boolean showAds;
    private ItemListener listener;

    public CategoryAdapter(Context context, ArrayList<Category> items, Boolean showAds) {
        this.context = context;
        this.items = items;
        this.showAds = showAds;
    }

    public void setListener(ItemListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent only supplies
        // the layout params.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_category, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Category category = items.get(position);
        holder.name.setText(category.getName());
        Glide.with(context).load(category.getImage()).into(holder.image);
        holder.itemView.setOnClickListener(view -> {
            if (listener != null) {
                // The position is read when tapped, not when bound, so it follows moved rows;
                // during a layout change it can be RecyclerView.NO_POSITION (-1).
                listener.onItemClick(view, holder.getAdapterPosition());
            }
            // Runs on every tap, whether or not a listener is set.
            HomeActivity.loadInterstitial(context, showAds);
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView name;

        ViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.item_category_image);
            name = view.findViewById(R.id.item_category_name);
        }
    }
}
