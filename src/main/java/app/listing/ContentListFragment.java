/*
 * Shows one numbered section's items in a grid. It first loads them through a query built from
 * decoded string resources, the device's rooted and emulator checks and the section number, then
 * fetches further pages as the user scrolls to the bottom. Each request runs in LoadItemsTask,
 * whose onPostExecute parses the JSON reply into ContentItem objects, appends them to the shared
 * items list and passes control to showResults. The sort buttons and their cards set sortOrder,
 * clear the list through resetList and start a sorted first page. pageNumber, sortOrder and
 * loadingMore together decide which query the scroll listener sends next.
 */
package app.listing;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.peltador.hdplay.free2020.R;
import com.peltador.hdplay.free2020.SplashActivity;
import com.peltador.hdplay.free2020.irate.icomo.DeviceUtils;
import com.attribute.diblaris.AppUtils2;
import com.attribute.diblaris.SpacingItemDecoration;
import com.attribute.diblaris.StringDecoder;
import app.core.model.ContentItem;
import app.core.common.ViewAnimations;
import app.core.adapter.ContentAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Section fragment listing content items, sortable and loaded page by page.
 * */

public class ContentListFragment extends Fragment {
    private static final String TAG = "ContentValues";

    public RecyclerView recyclerView;
    /**
     * Accumulates every page parsed for the current sort; resetList replaces it with a fresh list
     * so a new sort starts empty.
     */
    ArrayList<ContentItem> items;
    LinearLayoutManager layoutManager;
    /**
     * progressLayout is the small row shown during every request, loadingLayout the full loading
     * view shown after a sort change, and notFoundLayout appears when the first page yields no
     * items.
     */
    LinearLayout progressLayout,loadingLayout, notFoundLayout;
    ContentAdapter adapter;
    SpacingItemDecoration itemDecoration;
    /**
     * Guards the scroll listener so that reaching the bottom starts only one page request; it is
     * cleared in showResults when a later page arrives non-empty, and when a request fails.
     */
    boolean loadingMore = false;
    /**
     * Read from the arguments in onCreateView and appended to the end of every query, so each
     * section requests only its own items.
     */
    int sectionNumber;
    private boolean fabMenuOpen = false;
    /**
     * Zero marks the first page of the current sort; showResults builds a new adapter only at
     * zero, and the scroll listener raises it before each further request.
     */
    int pageNumber = 0;
    Activity activity;
    private DialogInterface dialog;
    /**
     * Holds "default" or one of the rating, viewed or years string resources; the scroll listener
     * compares against these to pick the next page's query.
     */
    String sortOrder;
    /**
     * Copied from SplashActivity.homeContentEnabled on every view creation and handed to each new
     * ContentAdapter.
     */
    private Boolean adsEnabled = false;

    FloatingActionButton fabRate,fabView,fabYear,fabAdd;
    CardView ratingCard,viewedCard,yearCard;
    private View backDrop;
    private View rateLayout;
    private View viewLayout;
    private View yearLayout;

    ProgressDialog progressDialog;
    /**
     * First-page query without a sort key; the three sort fetches append a key to it.
     */
    String baseQuery;

    /**
     * The section number goes into the arguments bundle, which onCreateView reads back and expects
     * to exist.
     */
    public static ContentListFragment newInstance(int sectionNumber) {
        ContentListFragment fragment = new ContentListFragment();
        Bundle args = new Bundle();
        args.putInt("section_number", sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for the toast in onPostExecute and for building the spacing decoration.
        this.activity=activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bohyeelev, container, false);

        adsEnabled = false;
        adsEnabled = SplashActivity.homeContentEnabled;

        progressDialog = new ProgressDialog(getActivity(),R.style.Dialog_Theme);
        notFoundLayout = view.findViewById(R.id.lyt_not_found);
        backDrop = view.findViewById(R.id.back_drop);
        recyclerView = view.findViewById(R.id.vertical_courses_list);
        progressLayout = view.findViewById(R.id.progrez);
        loadingLayout = view.findViewById(R.id.progrezz);
        fabRate = view.findViewById(R.id.fab_rate);
        fabView = view.findViewById(R.id.fab_view);
        fabYear = view.findViewById(R.id.fab_year);
        fabAdd = view.findViewById(R.id.fab_add);
        rateLayout = view.findViewById(R.id.lyt_rate);
        viewLayout = view.findViewById(R.id.lyt_view);
        yearLayout = view.findViewById(R.id.lyt_year);
        ratingCard = view.findViewById(R.id.cr_rate);
        viewedCard = view.findViewById(R.id.cr_view);
        yearCard = view.findViewById(R.id.cr_year);

        sortOrder = "default";

        // The spacing decoration is created only when the fragment is attached and has an
        // activity.
        if(isAdded() && getActivity()!=null){
            getString(R.string.getPackageName);
            itemDecoration = new SpacingItemDecoration(activity,R.dimen.offsets);
        }
        Bundle bundle = getArguments();
        // Requires the arguments set by newInstance; without them bundle is null and getInt
        // throws.
        sectionNumber = bundle.getInt("section_number");
        Log.w(TAG, "fragment number: "+sectionNumber );

        // The first-page query carries no page number and no sort key, and ends with the section
        // number.
        baseQuery = StringDecoder.decode(getString(R.string.surf), "energizer")+ StringDecoder.decode(getString(R.string.kiss), "energizer")+ StringDecoder.decode(getString(R.string.javac), "energizer") + DeviceUtils.isDeviceRooted() +
                StringDecoder.decode(getString(R.string.emu), "energizer") + DeviceUtils.isRunningOnEmulator()+StringDecoder.decode(getString(R.string.paknam), "energizer") + StringDecoder.decode(getString(R.string.getPackageName), "energizer") + StringDecoder.decode(getString(R.string.cd), "energizer") + String.valueOf(1) +
                StringDecoder.decode(getString(R.string.didi), "energizer") + sectionNumber;

        // The dialog is dismissed in onPostExecute or onDestroyView, so it stays up until the
        // first response, even a failed one, unless the view goes away first.
        showProgress();

        // The three sort rows start hidden, so the first toggleFabMenu call, which flips
        // fabMenuOpen from false to true, shows them.
        ViewAnimations.initHidden(viewLayout);
        ViewAnimations.initHidden(yearLayout);
        ViewAnimations.initHidden(rateLayout);

        //Clicking on this fab toggles internal fabs
        fabAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleFabMenu(view);
            }
        });

        //Clicking on backDrop toggles internal fabs
        backDrop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleFabMenu(fabAdd);
            }
        });

        //Clicking on inner fabs sorts appropriately, also triggering fabAdd toggle and resetting loading attributes
        fabRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each sort button and card runs the same three steps; resetList must come before
                // the fetch so the reply lands in an empty list with pageNumber at zero and builds
                // a new adapter.
                sortOrder = getString(R.string.rating);
                resetList();
                fetchByRating();
            }
        });

        fabView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sortOrder = getString(R.string.viewed);
                resetList();
                fetchByViews();
            }
        });

        fabYear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sortOrder = getString(R.string.years);
                resetList();
                fetchByYears();
            }
        });

        //Clicking on inner cards sorts appropriately, also triggering fabAdd toggle and resetting loading attributes
        yearCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sortOrder = getString(R.string.years);
                resetList();
                fetchByYears();
            }
        });

        viewedCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sortOrder = getString(R.string.viewed);
                resetList();
                fetchByViews();
            }
        });

        ratingCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sortOrder = getString(R.string.rating);
                resetList();
                fetchByRating();
            }
        });

        recyclerView.setNestedScrollingEnabled(true);
        recyclerView.setHasFixedSize(true);

        int spanCount = AppUtils2.calculateColumns(Objects.requireNonNull(getActivity()),120.0F);
        // GridLayoutManager is a LinearLayoutManager subclass, so the layoutManager field can hold
        // it and still give the scroll listener findFirstVisibleItemPosition.
        layoutManager= new GridLayoutManager(Objects.requireNonNull(getActivity()), spanCount);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(itemDecoration);

        // The list must exist before the first task starts, since onPostExecute appends to it;
        // this request runs with pageNumber 0.
        items = new ArrayList<>();
        LoadItemsTask loadItemsTask = new LoadItemsTask();
        loadItemsTask.execute(baseQuery);

        //Scroll Listener for the recyclerView to determine when the user has hit the bottom and to load more items
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int pastVisibleItems = layoutManager.findFirstVisibleItemPosition();
                layoutManager.findLastVisibleItemPosition();


                // Example: with 20 items loaded, the first visible at position 12 and 8 children
                // on screen, 8 + 12 = 20 reaches the total, so one request is sent and loadingMore
                // holds off further ones until the reply.
                if (!loadingMore) {
                    if (visibleItemCount + pastVisibleItems >= totalItemCount) {
                        loadingMore = true;
                        // Incremented before the request, so the first scroll-triggered load
                        // fetches page 1; a failed request steps it back so the next scroll asks
                        // for the same page again.
                        pageNumber++;

                        // Later pages insert pageNumber after the second decoded part and end with
                        // a sort key matching sortOrder, so paging continues in the chosen order.
                        if(sortOrder.equals(getString(R.string.viewed))){
                            String newQuery = "";
                            newQuery = StringDecoder.decode(getString(R.string.surf), "energizer")+ StringDecoder.decode(getString(R.string.kiss), "energizer")+ pageNumber+ StringDecoder.decode(getString(R.string.javac), "energizer") + DeviceUtils.isDeviceRooted() +
                                    StringDecoder.decode(getString(R.string.emu), "energizer") + DeviceUtils.isRunningOnEmulator()+StringDecoder.decode(getString(R.string.paknam), "energizer") + StringDecoder.decode(getString(R.string.getPackageName), "energizer") + StringDecoder.decode(getString(R.string.cd), "energizer") + 1 +
                                    StringDecoder.decode(getString(R.string.cd), "energizer") + 1 +StringDecoder.decode(getString(R.string.didi), "energizer") + sectionNumber + getString(R.string.srt) + getString(R.string.viewed);
                            LoadItemsTask loadItemsTask = new LoadItemsTask();
                            loadItemsTask.execute(newQuery);
                        } else if(sortOrder.equals(getString(R.string.rating))){
                            // A local query, so the field baseQuery used by the
                            // sort fetches is left unchanged.
                            String newQuery = StringDecoder.decode(getString(R.string.surf), "energizer")+ StringDecoder.decode(getString(R.string.kiss), "energizer")+ pageNumber+ StringDecoder.decode(getString(R.string.javac), "energizer") + DeviceUtils.isDeviceRooted() +
                                    StringDecoder.decode(getString(R.string.emu), "energizer") + DeviceUtils.isRunningOnEmulator()+StringDecoder.decode(getString(R.string.paknam), "energizer") + StringDecoder.decode(getString(R.string.getPackageName), "energizer") + StringDecoder.decode(getString(R.string.cd), "energizer") + 1 +
                                    StringDecoder.decode(getString(R.string.cd), "energizer") + 1 +StringDecoder.decode(getString(R.string.didi), "energizer") + sectionNumber + getString(R.string.srt) + getString(R.string.rating);
                            LoadItemsTask loadItemsTask = new LoadItemsTask();
                            loadItemsTask.execute(newQuery);
                        } else if(sortOrder.equals(getString(R.string.years))){
                            String newQuery = StringDecoder.decode(getString(R.string.surf), "energizer")+ StringDecoder.decode(getString(R.string.kiss), "energizer")+ pageNumber+ StringDecoder.decode(getString(R.string.javac), "energizer") + DeviceUtils.isDeviceRooted() +
                                    StringDecoder.decode(getString(R.string.emu), "energizer") + DeviceUtils.isRunningOnEmulator()+StringDecoder.decode(getString(R.string.paknam), "energizer") + StringDecoder.decode(getString(R.string.getPackageName), "energizer") + StringDecoder.decode(getString(R.string.cd), "energizer") + 1 +
                                    StringDecoder.decode(getString(R.string.cd), "energizer") + 1 +StringDecoder.decode(getString(R.string.didi), "energizer") + sectionNumber + getString(R.string.srt) + getString(R.string.years);
                            LoadItemsTask loadItemsTask = new LoadItemsTask();
                            loadItemsTask.execute(newQuery);
                        } else{
                            // Default order: the same paged query with no sort key at the end.
                            LoadItemsTask loadItemsTask = new LoadItemsTask();

                            String newQuery = StringDecoder.decode(getString(R.string.surf), "energizer")+ StringDecoder.decode(getString(R.string.kiss), "energizer")+ pageNumber+ StringDecoder.decode(getString(R.string.javac), "energizer") + DeviceUtils.isDeviceRooted() +
                                    StringDecoder.decode(getString(R.string.emu), "energizer") + DeviceUtils.isRunningOnEmulator()+StringDecoder.decode(getString(R.string.paknam), "energizer") + StringDecoder.decode(getString(R.string.getPackageName), "energizer") + StringDecoder.decode(getString(R.string.cd), "energizer") + 1 +
                                    StringDecoder.decode(getString(R.string.cd), "energizer") + 1 +StringDecoder.decode(getString(R.string.didi), "energizer") + sectionNumber;
                            loadItemsTask.execute(newQuery);

                        }
                    }
                }
            }
        });

        return view;
    }

    /**
     * Runs one fetch off the main thread and handles the reply on it; as an inner class it reads
     * and writes the fragment's items, pageNumber and loadingMore directly.
     */
    @SuppressLint("StaticFieldLeak")
    private class LoadItemsTask extends AsyncTask<String,Void,String> {

        @Override
        protected String doInBackground(String... params) {
            try {
                // An IOException is turned into null, which onPostExecute handles like an empty
                // reply.
                return AppUtils2.fetch(params[0]);
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.w(TAG, "onPreExecute: " );
            // The small progress row stays visible until onPostExecute or showResults hides it.
            setLoadingVisible(true);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Dismisses the dialog shown in onCreateView; for later requests it is already hidden
            // and hideProgress does nothing.
            hideProgress();
            // On a null or empty response the user is told, and paging is released so that the
            // next scroll asks for the failed page again.
            if(s==null || s.length()==0){
                Log.w(TAG, "onPostExecute: "+"gagal" );
                loadingMore = false;
                // Example: a failed request for page 3 returns pageNumber to 2, so the next bottom
                // scroll raises it to 3 again and retries; at page 0 it stays 0.
                if(pageNumber>0){
                    pageNumber--;
                }
                setLoadingVisible(false);
                Toast.makeText(activity, R.string.kipehden, Toast.LENGTH_SHORT).show();
            } else {
                try {
                    // Expects an object whose "kalbe" array holds one object per item; every key
                    // is read with getString, so one missing key throws JSONException, ending the
                    // loop with only the items added before it.
                    JSONObject jsonObject = new JSONObject(s);
                    JSONArray jsonArray = jsonObject.getJSONArray("kalbe");

                    for(int i = 0; i<jsonArray.length();i++){
                        JSONObject object = jsonArray.getJSONObject(i);

                        ContentItem item = new ContentItem();

                        item.setId(object.getString("unid"));
                        item.setName(object.getString("unmee"));
                        item.setRating(object.getString("ratun"));
                        item.setCount(object.getString("contun"));
                        item.setThumbnail(object.getString("unthum"));
                        item.setSynopsis(object.getString("descun"));
                        item.setDetail(object.getString("detum"));
                        item.setYear(object.getString("yago"));
                        items.add(item);

                    }
                } catch (JSONException e){
                    e.printStackTrace();
                }

                Log.w(TAG, "onPostExecute: "+items);

                // Runs even after a parse failure, showing whatever items were appended.
                showResults();
            }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // The progress dialog belongs to the activity window, so it is dismissed before the view
        // goes away.
        hideProgress();
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        // Dismisses and clears any dialog held in the field before pausing.
        if(dialog !=null){
            dialog.dismiss();
            dialog = null;
        }
        super.onPause();
    }

    @Override
    public void onResume() {super.onResume();}

    private void showResults() {
        // An empty later page shows nothing and leaves loadingMore set; an empty first page
        // reveals notFoundLayout.
        if(!items.isEmpty() || pageNumber==0){
            // Page 0 attaches a new adapter with the layout animation; later pages hand the list
            // to that attached adapter through setItems.
            if(pageNumber==0){
                // The adapter receives the items list and "home" mode; the empty check uses the
                // adapter's own count, so notFoundLayout matches what the adapter reports.
                adapter = new ContentAdapter(getActivity(),items,"home", adsEnabled);
                recyclerView.setAdapter(adapter);

                if (adapter.getItemCount() == 0){
                    notFoundLayout.setVisibility(View.VISIBLE);
                } else {
                    notFoundLayout.setVisibility(View.GONE);
                }

                // Hides the full loading layout that resetList showed for a sort change.
                loadingLayout.setVisibility(View.GONE);
                setLoadingVisible(false);
                LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(getActivity(), R.anim.layout_animation_fall_down);
                recyclerView.setLayoutAnimation(controller);
                recyclerView.scheduleLayoutAnimation();
            } else {
                // The outer check looks at the whole accumulated list, so a later page that added
                // nothing still lands here once earlier pages filled it, and paging is released.
                loadingMore = false;
                Log.w(TAG, "displayData: " + items.size());
                // The adapter gets the accumulated list and notifyDataSetChanged then refreshes
                // every row.
                adapter.setItems(items);
                adapter.notifyDataSetChanged();
                setLoadingVisible(false);
            }

        }
    }

    private void showProgress() {
        // Configures and shows the dialog only when it is not already showing, so repeated calls
        // do not stack; being cancelable lets back dismiss it before the first reply.
        if(!progressDialog.isShowing()){
            progressDialog.setMessage("Loading...");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(true);
            progressDialog.show();
        }
    }

    private void hideProgress() {
        if(progressDialog.isShowing()){
            progressDialog.dismiss();
        }
    }

    private void setLoadingVisible(boolean visible){
        if(visible){
            progressLayout.setVisibility(View.VISIBLE);
        } else {
            progressLayout.setVisibility(View.GONE);
        }
    }

    private void fetchByViews(){
        LoadItemsTask loadItemsTask = new LoadItemsTask();
        // Sorted first page: baseQuery without a page number plus the sort key; the scroll
        // listener builds the pages after it.
        loadItemsTask.execute(baseQuery + getString(R.string.srt) + getString(R.string.viewed));
    }

    private void fetchByRating(){
        LoadItemsTask loadItemsTask = new LoadItemsTask();
        loadItemsTask.execute(baseQuery + getString(R.string.srt) + getString(R.string.rating));
    }

    private void fetchByYears(){
        LoadItemsTask loadItemsTask = new LoadItemsTask();
        loadItemsTask.execute(baseQuery + getString(R.string.srt) + getString(R.string.years));
    }

    /**
     * Clears the list and returns to page 0 so the next reply builds a new adapter, flips the open
     * menu shut through toggleFabMenu and shows the full loading layout until showResults hides
     * it.
     */
    private void resetList(){
        items=new ArrayList<>();
        toggleFabMenu(fabAdd);
        pageNumber = 0;
        loadingLayout.setVisibility(View.VISIBLE);

    }

    //Toggles the visibility of the fabs under the fabAdd
    private void toggleFabMenu(View v) {

        // fabMenuOpen is the only record of menu state; the backdrop appears with the rows, so a
        // tap outside them closes the menu through the same toggle.
        boolean isOpen = !fabMenuOpen;

        ViewAnimations.rotateFab(v,isOpen);
        fabMenuOpen = isOpen;

        if (fabMenuOpen) {
            ViewAnimations.showIn(rateLayout);
            ViewAnimations.showIn(viewLayout);
            ViewAnimations.showIn(yearLayout);
            backDrop.setVisibility(View.VISIBLE);
        } else {
            ViewAnimations.showOut(rateLayout);
            ViewAnimations.showOut(viewLayout);
            ViewAnimations.showOut(yearLayout);
            backDrop.setVisibility(View.GONE);
        }
    }
}
