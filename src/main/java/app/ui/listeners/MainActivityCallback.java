/*
 * Passes two asynchronous results into MainActivity. m() receives a JSON array of app entries,
 * turns each into a CategoryItem added to the activity's items list, and shows the more-apps list
 * when that list is not empty. The referrer callbacks read the referrer details from the client
 * held in the activity's reviewManager field. They send those details to the server through
 * InstallReferrerRequest, save them locally through InstallReferrerSaver, then release the client
 * and mark the check as done in the activity's prefs.
 */
package app.ui.listeners;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.RemoteException;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import hd.uhd.wallpapers.best.quality.R;
import hd.uhd.wallpapers.best.quality.activities.MainActivity;
import app.gallery.CategoryAdapter;
import app.model.CategoryItem;
import app.permissions.ObfuscatedStrings;

import java.util.ArrayList;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

public final class MainActivityCallback implements v5.d_2, w5.l_2 {
    public final MainActivity activity;

    public MainActivityCallback(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override // w5.l_2
    public void m(Object obj) {
        JSONArray jsonArray = (JSONArray) obj;
        MainActivity mainActivity = this.activity;
        // The activity may already be closing when the response arrives. In that case, or if items
        // was never set up, nothing is added or shown.
        if (mainActivity.isDestroyed() || mainActivity.isFinishing() || mainActivity.items == null) {
            return;
        }
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // Entries without "id" are skipped. The name comes from "name", or from "i" when
                // "name" is absent; package_name defaults to "" and catid to -1. For example,
                // {"id":"7","name":"X"} becomes CategoryItem(-1, "7", "X", "").
                if (jsonObject.has("id")) {
                    if (jsonObject.has("name")) {
                        if (jsonObject.has("package_name")) {
                            mainActivity.items.add(new CategoryItem(jsonObject.has("catid") ? jsonObject.getInt("catid") : -1, jsonObject.getString("id"), jsonObject.getString("name"), jsonObject.getString("package_name")));
                        } else {
                            int catId = jsonObject.has("catid") ? jsonObject.getInt("catid") : -1;
                            String id = jsonObject.getString("id");
                            ArrayList list = mainActivity.items;
                            String name = jsonObject.getString("name");
                            list.add(new CategoryItem(catId, id, name, ""));
                        }
                    } else if (jsonObject.has("package_name")) {
                        mainActivity.items.add(new CategoryItem(jsonObject.has("catid") ? jsonObject.getInt("catid") : -1, jsonObject.getString("id"), jsonObject.getString("i"), jsonObject.getString("package_name")));
                    } else {
                        int catId = jsonObject.has("catid") ? jsonObject.getInt("catid") : -1;
                        String id = jsonObject.getString("id");
                        ArrayList list = mainActivity.items;
                        String name = jsonObject.getString("i");
                        list.add(new CategoryItem(catId, id, name, ""));
                    }
                }
            }
        } catch (Exception e) {
            e.getMessage();
        }
        try {
            // Entries are appended rather than replacing the list, so a second response adds to
            // what the first one left.
            if (mainActivity.items.size() != 0) {
                mainActivity.moreAppsRecycler.setLayoutManager(new LinearLayoutManager(1));
                ArrayList items = mainActivity.items;
                SharedPreferences sharedPreferences = mainActivity.prefs;
                // The adapter is given the activity's prefs and the "more_apps" label. The
                // more_apps_text header is then made visible (0 is View.VISIBLE).
                CategoryAdapter categoryAdapter = new CategoryAdapter(mainActivity, items, "more_apps", sharedPreferences);
                mainActivity.moreAppsRecycler.setAdapter(categoryAdapter);
                mainActivity.moreAppsRecycler.setNestedScrollingEnabled(false);
                ((LinearLayout) mainActivity.findViewById(R.id.more_apps_text)).setVisibility(0);
            }
        } catch (Exception e2) {
            e2.getMessage();
        }
    }

    @Override // v5.d_2
    public void onInstallReferrerServiceDisconnected() {
        // The client is released through a() and the field is cleared. The null check then keeps
        // a() from running twice for the same client.
        MainActivity mainActivity = this.activity;
        v5.c_2 installReferrerClient = mainActivity.reviewManager;
        if (installReferrerClient != null) {
            installReferrerClient.a();
            mainActivity.reviewManager = null;
        }
    }

    @Override // v5.d_2
    public void onInstallReferrerSetupFinished(int i) {
        MainActivity mainActivity = this.activity;
        // Only result code 0 reads the referrer. Codes 1 and 2 release the client the same way a
        // disconnect does. Any other code returns and leaves both the client and the checked flag
        // as they were.
        if (i != 0) {
            if (i != 1) {
                if (i == 2) {
                    v5.c_2 installReferrerClient = mainActivity.reviewManager;
                    if (installReferrerClient != null) {
                        installReferrerClient.a();
                        mainActivity.reviewManager = null;
                        return;
                    }
                    return;
                }
                return;
            }
            v5.c_2 installReferrerClient2 = mainActivity.reviewManager;
            if (installReferrerClient2 != null) {
                installReferrerClient2.a();
                mainActivity.reviewManager = null;
                return;
            }
            return;
        }
        try {
            // The referrer values are read from the bundle under their standard keys, and both
            // timestamps are passed on unchanged.
            Bundle bundle = (Bundle) mainActivity.reviewManager.b().b;
            String referrer = bundle.getString("install_referrer");
            long clickTimestamp = bundle.getLong("referrer_click_timestamp_seconds");
            long installBeginTimestamp = bundle.getLong("install_begin_timestamp_seconds");
            String installVersion = bundle.getString("install_version");
            // The request is handed to the object returned by F, then d() is called on it. The
            // same values go to InstallReferrerSaver, which runs on a newly created single-thread
            // executor instead of the calling thread.
            w5.j_2 requestQueue = com.bumptech.glide.c_2.F(mainActivity);
            InstallReferrerRequest installReferrerRequest = new InstallReferrerRequest(mainActivity, referrer, clickTimestamp, installBeginTimestamp, installVersion);
            installReferrerRequest.i = false;
            requestQueue.a(installReferrerRequest);
            requestQueue.d();
            Executors.newSingleThreadExecutor().submit(new InstallReferrerSaver(this, referrer, clickTimestamp, installBeginTimestamp, installVersion));
        } catch (RemoteException unused) {
        } finally {
            // This block runs after success, after a RemoteException and after any other
            // exception. So once code 0 arrives, the client is always released and
            // REFERRER_CHECKED is always set to true.
            v5.c_2 installReferrerClient3 = mainActivity.reviewManager;
            if (installReferrerClient3 != null) {
                installReferrerClient3.a();
                mainActivity.reviewManager = null;
            }
            mainActivity.prefs.edit().putBoolean(ObfuscatedStrings.REFERRER_CHECKED, true).apply();
        }
    }
}
