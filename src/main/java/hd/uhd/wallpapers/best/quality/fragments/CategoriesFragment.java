/*
 * Loads the category list from the server into a RecyclerView, with pull-to-refresh and a retry
 * snackbar. onCreateView builds a Volley queue whose HurlStack passes every request URL through
 * ServerSetting.rewrite, then starts loadCategories. Each reply goes to a TaskDispatcher built
 * with this fragment, and every failure before retryCount reaches 4 is handed to it as an empty
 * reply. Pull-to-refresh and the snackbar's action both call reload, which resets the list, the
 * count and the URL. Pending requests are cancelled in onStop, and the queue is stopped in
 * onDestroyView.
 */
package hd.uhd.wallpapers.best.quality.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.google.android.material.snackbar.Snackbar;

import org.json.JSONArray;

import java.util.ArrayList;

import app.gallery.CategoryAdapter;
import app.gallery.SnapToStartScroller;
import hd.uhd.wallpapers.best.quality.R;
import hd.uhd.wallpapers.best.quality.application.ServerSetting;
import app.main.TaskDispatcher;

/**
 * First tab of the main screen: the category covers from the server (get_categories.php). A tap
 * opens the category's grid, or another app or its store page.
 */
public class CategoriesFragment extends Fragment {

    /**
     * List, adapter, URL and retry count are public fields, so the TaskDispatcher that receives
     * this fragment can reach them.
     */
    public final ArrayList categoryList = new ArrayList();
    public int retryCount;
    public String categoriesUrl = "https://mirror-host.example/scripts/v2/get_categories.php";
    public RecyclerView recyclerView;
    public CategoryAdapter adapter;
    public SwipeRefreshLayout swipeRefreshLayout;
    public boolean isLoading;
    public Activity hostActivity;
    public RequestQueue requestQueue;

    /**
     * Every request from this fragment carries this tag.
     */
    public final String requestTag = CategoriesFragment.class.getSimpleName();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host must be an Activity; any other Context makes this cast throw
        // ClassCastException.
        hostActivity = (Activity) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_categories, container, false);
        // A new queue is built each time the view is created, which is why onDestroyView stops the
        // old one.
        requestQueue = Volley.newRequestQueue(requireContext().getApplicationContext(), new HurlStack(ServerSetting::rewrite));
        recyclerView = rootView.findViewById(R.id.recycler_view);
        swipeRefreshLayout = rootView.findViewById(R.id.view_refresh);
        swipeRefreshLayout.setOnRefreshListener(this::reload);
        loadCategories();
        return rootView;
    }

    /**
     * Asks the current mirror for the categories; TaskDispatcher shows them, or moves to the next
     * mirror on an empty reply.
     */
    public void loadCategories() {
        isLoading = true;
        // The null check lets this run before a refresh layout exists.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(true);
        }
        TaskDispatcher dispatcher = new TaskDispatcher(this, 0);
        JsonArrayRequest request = new JsonArrayRequest(categoriesUrl, dispatcher, error -> {
            // A reply can arrive after the fragment has been detached, when its views and the
            // Snackbar anchor are no longer usable.
            if (!isAdded()) {
                return;
            }
            // A failed request moves to the next mirror as an empty reply does, at most four times.
            if (retryCount < 4) {
                dispatcher.onResponse(new JSONArray());
                return;
            }
            isLoading = false;
            swipeRefreshLayout.setRefreshing(false);
            // The snackbar only appears when nothing has loaded; a list that is already shown
            // stays without a message.
            if (categoryList.isEmpty()) {
                Snackbar.make(recyclerView, "Network not Available. Please Check Internet Connection!", Snackbar.LENGTH_INDEFINITE)
                        .setAction("Retry!", v -> reload())
                        .show();
            }
        });
        // Caching is off, so every load goes to the server.
        request.setShouldCache(false);
        request.setTag(requestTag);
        // Timeout of 30000 ms, one retry and backoff multiplier 1, so the retry also waits 30 s:
        // up to about 60 s per URL before the error listener runs.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1f));
        requestQueue.add(request);
    }

    /**
     * Loads the categories again from the first mirror.
     */
    public void reload() {
        // Cancelling first keeps a late reply from the old load out of the cleared list.
        requestQueue.cancelAll(requestTag);
        // The size is read before clear so the adapter is told the removed range; for an empty
        // list it is (0, 0).
        int size = categoryList.size();
        categoryList.clear();
        if (adapter != null) {
            adapter.notifyItemRangeRemoved(0, size);
        }
        retryCount = 0;
        categoriesUrl = "https://mirror-host.example/scripts/v2/get_categories.php";
        loadCategories();
    }

    /**
     * The tab was tapped again: back to the first category.
     */
    public void onTabReselected() {
        // There is nothing to scroll before the view, layout manager or adapter exist, or while
        // the list is empty.
        if (recyclerView == null || recyclerView.getLayoutManager() == null || adapter == null || adapter.getItemCount() == 0) {
            return;
        }
        SnapToStartScroller scroller = new SnapToStartScroller(requireContext());
        scroller.setTargetPosition(0);
        recyclerView.getLayoutManager().startSmoothScroll(scroller);
    }

    @Override
    public void onStop() {
        // requestQueue is null if the view was never created.
        if (requestQueue != null) {
            requestQueue.cancelAll(requestTag);
        }
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroyView();
    }
}
