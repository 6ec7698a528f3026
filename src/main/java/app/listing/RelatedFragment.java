/*
 * Shows a given list of related items in a horizontal row, using ContentAdapter in "related" mode
 * with the same spacing and fall-down layout animation as the section grid. newInstance puts the
 * list and an ad flag into the arguments bundle, and onCreateView reads them back and builds the
 * adapter at once; nothing is fetched here.
 */
package app.listing;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.core.model.ContentItem;
import app.core.adapter.ContentAdapter;
import app.core.adapter.ItemListener;
import com.attribute.diblaris.SpacingItemDecoration;
import com.peltador.hdplay.free2020.R;

public class RelatedFragment extends Fragment {
    public RecyclerView recyclerView;
    ContentAdapter adapter;
    ArrayList<ContentItem> relatedItems;
    /**
     * Replaced by the value from the arguments in onCreateView.
     */
    public Boolean showAds = false;

    /**
     * Items and the ad flag travel in the arguments bundle, so each instance keeps its own and
     * gets them back after recreation.
     */
    public static RelatedFragment newInstance(ArrayList<ContentItem> items, Boolean showAds) {
        RelatedFragment fragment = new RelatedFragment();
        Bundle args = new Bundle();
        args.putSerializable("items", items);
        args.putBoolean("ads", showAds);
        fragment.setArguments(args);
        return fragment;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bohyetwntytri, container, false);
        // Reads back the list stored by newInstance; the cast is unchecked, hence the suppression
        // on this method.
        relatedItems = (ArrayList<ContentItem>) getArguments().getSerializable("items");
        showAds = getArguments().getBoolean("ads");

        recyclerView = view.findViewById(R.id.recycleView);
        recyclerView.setHasFixedSize(false);
        // Nested scrolling is off, leaving vertical scrolling to any enclosing scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager layoutManager= new LinearLayoutManager(getActivity(),LinearLayoutManager.HORIZONTAL,false);
        recyclerView.setLayoutManager(layoutManager);

        SpacingItemDecoration itemDecoration = new SpacingItemDecoration(getActivity(),R.dimen.offsets);
        recyclerView.addItemDecoration(itemDecoration);

        adapter = new ContentAdapter(getActivity(),relatedItems,"related", showAds);
        adapter.notifyItemChanged(15);
        recyclerView.setAdapter(adapter);

        // The animation is set before notifyDataSetChanged and scheduleLayoutAnimation so the
        // row's first layout plays it.
        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(getActivity(), R.anim.layout_animation_fall_down);
        recyclerView.setLayoutAnimation(controller);
        adapter.notifyDataSetChanged();
        recyclerView.scheduleLayoutAnimation();

        // The listener overrides nothing, so every callback keeps ItemListener's own behavior.
        adapter.setItemListener(new ItemListener(){
        });

        return view;
    }
}
