/*
 * Builds a search screen whose grid reads the static results list, and sends searches to the
 * server through one Volley queue that belongs to the activity. A search comes either from the
 * box, through search, or at start from a SEARCHIMAGEID extra. Both paths go through loadResults,
 * which cancels the earlier request and sends a tagged PostParamsRequest with the activity as its
 * reply listener. onResponse turns the JSON reply into WallpaperItems and hands them to the
 * adapter. A parse failure goes to showRetry, whose button calls loadResults again.
 */
package hd.uhd.wallpapers.best.quality.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.google.android.material.snackbar.Snackbar;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.gallery.GridImageAdapter;
import app.gallery.IntentLauncher;
import app.main.WindowInsetsHelper;
import app.ui.listeners.PostParamsRequest;
import app.ui.listeners.SearchActivityTask;
import app.ui.listeners.SearchEditorActionListener;
import app.ui.listeners.SearchTextWatcher;
import hd.uhd.wallpapers.best.quality.R;
import hd.uhd.wallpapers.best.quality.application.ServerSetting;
import models.WallpaperItem;
import unnamed.ThemeHelper;

/**
 * Search screen: a search box with a clear button and a grid of the wallpapers the server finds
 * for the text (get_search_order.php). Started with SEARCHIMAGEID it searches wallpapers similar
 * to that image instead. A tap on a result opens ImageDisplayActivity.
 */
public class SearchActivity extends AppCompatActivity implements IntentLauncher,
        Response.Listener<String> {

    /**
     * The results shown, shared with the listeners of this screen.
     */
    public static final List<WallpaperItem> results = new ArrayList<>();

    public GridImageAdapter resultsAdapter;
    public RecyclerView resultsView;
    public ImageView clearButton;
    public EditText searchInput;
    public ProgressBar progressBar;
    /**
     * Set only from the SEARCHIMAGEID extra and cleared by search; similarQuery keeps that image
     * id.
     */
    public boolean similarSearch;
    public String similarQuery;
    /**
     * Created once in onCreate and stopped in onDestroy.
     */
    public RequestQueue requestQueue;
    public SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme name is looked up as a style resource by name; if reading it throws,
        // BlackBlueTheme is used instead. Both run before setContentView, so the layout is
        // inflated with the chosen theme.
        try {
            setTheme(getResources().getIdentifier(new ThemeHelper(this).getThemeName(), "style", getPackageName()));
        } catch (Exception e) {
            setTheme(R.style.BlackBlueTheme);
        }
        setContentView(R.layout.activity_search);
        prefs = getSharedPreferences(getString(R.string.pref_label), MODE_PRIVATE);
        // The HurlStack's URL rewriter passes every request URL through ServerSetting.rewrite.
        requestQueue = Volley.newRequestQueue(getApplicationContext(), new HurlStack(ServerSetting::rewrite));

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("");
        }
        searchInput = findViewById(R.id.search_input);
        clearButton = findViewById(R.id.search_clear_button);
        progressBar = findViewById(R.id.search_progress);
        resultsView = findViewById(R.id.search_results);

        // results is static, so items left by an earlier search screen are dropped before the
        // adapter is built over the same list.
        results.clear();
        // The span count is kept as a string resource and parsed here, so a non-numeric value
        // would throw.
        resultsView.setLayoutManager(new GridLayoutManager(this, Integer.parseInt(getString(R.string.span_count))));
        resultsAdapter = new GridImageAdapter(this, (ArrayList) results, this);
        resultsView.setAdapter(resultsAdapter);

        searchInput.setOnEditorActionListener(new SearchEditorActionListener(this));
        searchInput.addTextChangedListener(new SearchTextWatcher(this));
        searchInput.addTextChangedListener(new unnamed.SearchTextWatcher(this));
        clearButton.setOnClickListener(v -> searchInput.setText(""));
        clearButton.setVisibility(View.GONE);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            runOnUiThread(new SearchActivityTask(this, 1));
        }
        String imageId = getIntent().getStringExtra("SEARCHIMAGEID");
        // An empty extra is treated the same as a missing one.
        if (imageId != null && !imageId.isEmpty()) {
            similarSearch = true;
            similarQuery = imageId;
            resultsView.setVisibility(View.VISIBLE);
            loadResults(true);
        } else {
            searchInput.requestFocus();
            // Runs kind 2 300 ms after focus is requested, once the box has had a chance to be
            // laid out.
            searchInput.postDelayed(new SearchActivityTask(this, 2), 300);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    /**
     * Runs a text search for the box's text; an empty box searches nothing.
     */
    public void search() {
        // Trimmed first, so a box holding only spaces searches nothing.
        String query = searchInput.getText().toString().trim();
        if (query.isEmpty()) {
            return;
        }
        similarSearch = false;
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
        resultsView.setVisibility(View.VISIBLE);
        loadResults(true);
    }

    /**
     * Asks the server for the results; clear empties the grid first.
     */
    public void loadResults(boolean clear) {
        // Cancelling by tag drops any reply still in flight, so a late answer cannot overwrite
        // newer results.
        requestQueue.cancelAll("SearchActivity");
        if (clear && !results.isEmpty()) {
            // The size is read before clear, because it is 0 afterwards; with 30 items this
            // removes positions 0 to 29.
            int size = results.size();
            results.clear();
            resultsAdapter.notifyItemRangeRemoved(0, size);
        }
        progressBar.setVisibility(View.VISIBLE);
        // The trimmed box text is sent in both modes; in a similar search started from the extra
        // the box may be empty.
        PostParamsRequest request = new PostParamsRequest(this, this, new WindowInsetsHelper(this, 15), searchInput.getText().toString().trim());
        request.setShouldCache(false);
        request.setTag("SearchActivity");
        // A 30 s timeout with one retry and backoff 1 gives the retry 30000 + 30000 × 1 = 60 s.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1f));
        requestQueue.add(request);
    }

    /**
     * The reply has the gallery's shape: [{"i": name, "c": category, "a": tier}].
     */
    @Override
    public void onResponse(String response) {
        // A reply can arrive after the screen has closed; nothing is touched then.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        progressBar.setVisibility(View.GONE);
        ArrayList<WallpaperItem> found = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(response);
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                // Objects without "i" are skipped; a missing "c" or "a" becomes 0.
                if (item.has("i")) {
                    found.add(new WallpaperItem(item.getString("i"), item.optInt("c", 0), item.optInt("a", 0)));
                }
            }
        } catch (Exception e) {
            // Malformed JSON leaves the grid as it was and offers a retry instead.
            showRetry();
            return;
        }
        // An empty reply still reaches replaceItems below, so the old results are replaced by
        // none.
        if (found.isEmpty()) {
            Snackbar.make(resultsView, "No wallpapers found.", Snackbar.LENGTH_LONG).show();
        }
        resultsAdapter.replaceItems(found);
        resultsView.scrollToPosition(0);
    }

    /**
     * Offers to send the search again after a failed request.
     */
    public void showRetry() {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        progressBar.setVisibility(View.GONE);
        Snackbar.make(resultsView, "Something went wrong. Please Try Again!", Snackbar.LENGTH_INDEFINITE)
                .setAction("Retry!", v -> loadResults(true))
                .show();
    }

    @Override
    public void launch(Intent intent, Bundle bundle, String id) {
        // ISHOWED is set to false in the bundle before the bundle is attached to the intent.
        bundle.putBoolean("ISHOWED", false);
        intent.putExtras(bundle);
        // Request code 1 is the one onActivityResult checks for.
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            int position = data.getIntExtra("ARRAYPOSITION", 0);
            // Position 0 is skipped because the grid is already at the top after a load; an index
            // out of range is ignored, so with 5 results position 7 does nothing.
            if (position > 0 && position < results.size()) {
                resultsView.scrollToPosition(position);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The queue is null only if onCreate never reached the point where it is created.
        if (requestQueue != null) {
            requestQueue.cancelAll("SearchActivity");
            // Pending requests are cancelled first, then the queue's dispatchers are stopped.
            requestQueue.stop();
        }
        super.onDestroy();
    }
}
