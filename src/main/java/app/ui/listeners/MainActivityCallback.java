/*
 * Passes two asynchronous results into MainActivity. onResponse receives a JSON array of app
 * entries, turns each into a CategoryItem added to the activity's items list, and shows the
 * more-apps list when that list is not empty; CatGridViewActivity's drawer uses the same listener. The referrer callbacks read the referrer details from the client
 * held in the activity's reviewManager field. They send those details to the server through
 * InstallReferrerRequest, save them locally through InstallReferrerSaver, then release the client
 * and mark the check as done in the activity's prefs.
 */
package app.ui.listeners;

import android.os.Bundle;
import android.os.RemoteException;
import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import hd.uhd.wallpapers.best.quality.application.ServerSetting;

import androidx.recyclerview.widget.LinearLayoutManager;

import hd.uhd.wallpapers.best.quality.R;
import hd.uhd.wallpapers.best.quality.activities.MainActivity;
import app.gallery.CategoryAdapter;
import hd.uhd.wallpapers.best.quality.activities.CatGridViewActivity;
import models.CategoryItem;
import app.permissions.ObfuscatedStrings;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

public final class MainActivityCallback implements InstallReferrerStateListener, Response.Listener<JSONArray> {
    public final MainActivity activity;
    /**
     * The screen whose drawer shows the list, its items and its list view.
     */
    public final Activity host;
    public final ArrayList items;
    public final RecyclerView listView;
    public final SharedPreferences prefs;

    public MainActivityCallback(MainActivity mainActivity) {
        this.activity = mainActivity;
        this.host = mainActivity;
        this.items = mainActivity.items;
        this.listView = mainActivity.moreAppsRecycler;
        this.prefs = mainActivity.prefs;
    }

    public MainActivityCallback(CatGridViewActivity catGridViewActivity) {
        this.activity = null;
        this.host = catGridViewActivity;
        this.items = catGridViewActivity.items;
        this.listView = catGridViewActivity.moreAppsRecyclerView;
        this.prefs = catGridViewActivity.prefs;
    }

    @Override
    public void onResponse(JSONArray obj) {
        JSONArray jsonArray = obj;
        Activity mainActivity = this.host;
        // The activity may already be closing when the response arrives. In that case, or if items
        // was never set up, nothing is added or shown.
        if (mainActivity.isDestroyed() || mainActivity.isFinishing() || this.items == null) {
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
                            this.items.add(new CategoryItem(jsonObject.has("catid") ? jsonObject.getInt("catid") : -1, jsonObject.getString("id"), jsonObject.getString("name"), jsonObject.getString("package_name")));
                        } else {
                            int catId = jsonObject.has("catid") ? jsonObject.getInt("catid") : -1;
                            String id = jsonObject.getString("id");
                            String name = jsonObject.getString("name");
                            this.items.add(new CategoryItem(catId, id, name, ""));
                        }
                    } else if (jsonObject.has("package_name")) {
                        this.items.add(new CategoryItem(jsonObject.has("catid") ? jsonObject.getInt("catid") : -1, jsonObject.getString("id"), jsonObject.getString("i"), jsonObject.getString("package_name")));
                    } else {
                        int catId = jsonObject.has("catid") ? jsonObject.getInt("catid") : -1;
                        String id = jsonObject.getString("id");
                        String name = jsonObject.getString("i");
                        this.items.add(new CategoryItem(catId, id, name, ""));
                    }
                }
            }
        } catch (Exception e) {
            e.getMessage();
        }
        try {
            // Entries are appended rather than replacing the list, so a second response adds to
            // what the first one left.
            if (this.items.size() != 0) {
                this.listView.setLayoutManager(new LinearLayoutManager(mainActivity));
                // The adapter is given the activity's prefs and the "more_apps" label. The
                // more_apps_text header is then made visible.
                this.listView.setAdapter(new CategoryAdapter(mainActivity, this.items, "more_apps", this.prefs));
                this.listView.setNestedScrollingEnabled(false);
                ((LinearLayout) mainActivity.findViewById(R.id.more_apps_text)).setVisibility(View.VISIBLE);
            }
        } catch (Exception e2) {
            e2.getMessage();
        }
    }

    @Override
    public void onInstallReferrerServiceDisconnected() {
        // The client is released through a() and the field is cleared. The null check then keeps
        // a() from running twice for the same client.
        MainActivity mainActivity = this.activity;
        InstallReferrerClient installReferrerClient = mainActivity.reviewManager;
        if (installReferrerClient != null) {
            installReferrerClient.endConnection();
            mainActivity.reviewManager = null;
        }
    }

    @Override
    public void onInstallReferrerSetupFinished(int i) {
        MainActivity mainActivity = this.activity;
        // Only result code 0 reads the referrer. Codes 1 and 2 release the client the same way a
        // disconnect does. Any other code returns and leaves both the client and the checked flag
        // as they were.
        if (i != 0) {
            if (i != 1) {
                if (i == 2) {
                    InstallReferrerClient installReferrerClient = mainActivity.reviewManager;
                    if (installReferrerClient != null) {
                        installReferrerClient.endConnection();
                        mainActivity.reviewManager = null;
                        return;
                    }
                    return;
                }
                return;
            }
            InstallReferrerClient installReferrerClient2 = mainActivity.reviewManager;
            if (installReferrerClient2 != null) {
                installReferrerClient2.endConnection();
                mainActivity.reviewManager = null;
                return;
            }
            return;
        }
        try {
            // The referrer values are read from the bundle under their standard keys, and both
            // timestamps are passed on unchanged.
            ReferrerDetails details = mainActivity.reviewManager.getInstallReferrer();
            String referrer = details.getInstallReferrer();
            long clickTimestamp = details.getReferrerClickTimestampSeconds();
            long installBeginTimestamp = details.getInstallBeginTimestampSeconds();
            String installVersion = details.getInstallVersion();
            // The request is handed to a new Volley queue, which is then started. The same values
            // go to InstallReferrerSaver, which runs on a newly created single-thread
            // executor instead of the calling thread.
            RequestQueue requestQueue = Volley.newRequestQueue(mainActivity, new HurlStack(ServerSetting::rewrite));
            InstallReferrerRequest installReferrerRequest = new InstallReferrerRequest(mainActivity, referrer, clickTimestamp, installBeginTimestamp, installVersion);
            installReferrerRequest.setShouldCache(false);
            requestQueue.addRequestFinishedListener(request -> requestQueue.stop());
            requestQueue.add(installReferrerRequest);
            requestQueue.start();
            ExecutorService executor = Executors.newSingleThreadExecutor();
            executor.submit(new InstallReferrerSaver(this, referrer, clickTimestamp, installBeginTimestamp, installVersion));
            executor.shutdown();
        } catch (RemoteException unused) {
        } finally {
            // This block runs after success, after a RemoteException and after any other
            // exception. So once code 0 arrives, the client is always released and
            // REFERRER_CHECKED is always set to true.
            InstallReferrerClient installReferrerClient3 = mainActivity.reviewManager;
            if (installReferrerClient3 != null) {
                installReferrerClient3.endConnection();
                mainActivity.reviewManager = null;
            }
            mainActivity.prefs.edit().putBoolean(ObfuscatedStrings.REFERRER_CHECKED, true).apply();
        }
    }
}
