/*
 * Holds one target and a kind. For the main screen it is the load-error listener of two requests:
 * kind 0 retries the gallery tab's category list on alternate hosts while the fragment is
 * attached, and kind 15 shows the search screen's retry view. The other roles of unnamed's
 * WindowInsetsHelper (notification extras, protobuf output, insets, other screens' callbacks) are
 * not built here.
 */
package app.main;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import app.allday.GalleryFragment;
import hd.uhd.wallpapers.best.quality.activities.SearchActivity;

public final class WindowInsetsHelper implements Response.ErrorListener {
    public final Object target;
    public final int kind;

    public WindowInsetsHelper(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onErrorResponse(VolleyError requestError) {
        // Load-error callback for two screens, chosen by kind: 0 retries the category list on
        // alternate hosts while the fragment is attached, 15 shows the search retry view.
        int i = kind;
        switch (i) {
            case 0:
                GalleryFragment fragment = (GalleryFragment) target;
                if (fragment.isAdded()) {
                    int retries = fragment.retryCount;
                    // retryCount 0 to 2 moves to 1 to 3 with a new URL. At 3 it becomes 4, no case
                    // matches, and loadCategories runs again with the third URL. From 4 on, and
                    // whenever the fragment is detached, nothing is retried.
                    if (retries < 4) {
                        int nextRetry = retries + 1;
                        fragment.retryCount = nextRetry;
                        switch (nextRetry) {
                            case 1:
                                fragment.categoriesUrl = "https://wallpaper-host.example/scripts/v2/get_categories.php";
                                break;
                            case 2:
                                fragment.categoriesUrl = "https://www.image-mirror.example/scripts/v2/get_categories.php";
                                break;
                            case 3:
                                fragment.categoriesUrl = "https://www.wallpaper-host.example/scripts/v2/get_categories.php";
                                break;
                        }
                        fragment.loadCategories();
                        break;
                    } else {
                        break;
                    }
                } else {
                    break;
                }
            default:
                SearchActivity searchActivity = (SearchActivity) target;
                searchActivity.showRetry();
                break;
        }
    }
}
