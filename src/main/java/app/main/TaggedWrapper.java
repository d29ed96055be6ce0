/*
 * Wraps one target object together with an integer kind tag. As a Volley listener it handles two
 * replies: kind 3 the category list for a GalleryFragment, any other kind the
 * get_database_version.php reply for MainActivity. The library roles this class also carried are
 * not built.
 */
package app.main;

import android.content.SharedPreferences;

import com.android.volley.Response;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.allday.GalleryFragment;
import hd.uhd.wallpapers.best.quality.activities.MainActivity;
import hd.uhd.wallpapers.best.quality.activities.OnBoardingActivity;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;
import models.CategoryItem;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import unnamed.PrefKeys;
import unnamed.PrefsUtils;

public final class TaggedWrapper implements Response.Listener<JSONArray> {
    /**
     * Set once by the constructor; onResponse branches on it.
     */
    public final int kind;
    /**
     * The wrapped object; onResponse casts it afresh, so the kind and the target's real type must
     * agree.
     */
    public final java.lang.Object target;

    /**
     * The caller must pair target and kind: kind 3 with a GalleryFragment, any other kind with a
     * MainActivity.
     */
    public TaggedWrapper(java.lang.Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onResponse(JSONArray obj) {
        int i = this.kind;
        java.lang.Object owner = this.target;
        switch (i) {
            case 3: {
                JSONArray array = obj;
                GalleryFragment loader = (GalleryFragment) owner;
                // A late response after the fragment detaches or loses its adapter changes nothing,
                // not even the retry count.
                if (loader.isAdded() && loader.adapter != null) {
                    if (array.length() < 1) {
                        int retryCount = loader.retryCount;
                        // At most four retries: retryCount 0 to 2 move to the next host, and at
                        // retryCount 3 the counter reaches 4 and reloads the third host again;
                        // once at 4, an empty reply is just dropped.
                        if (retryCount < 4) {
                            int attempt = retryCount + 1;
                            loader.retryCount = attempt;
                            // an empty response switches to the next mirror and retries
                            if (attempt == 1) {
                                loader.categoriesUrl = "https://wallpaper-host.example/scripts/v2/get_categories.php";
                            } else if (attempt == 2) {
                                loader.categoriesUrl = "https://www.mirror-host.example/scripts/v2/get_categories.php";
                            } else if (attempt == 3) {
                                loader.categoriesUrl = "https://www.wallpaper-host.example/scripts/v2/get_categories.php";
                            }
                            // A failure starting the reload is swallowed and the counter stays
                            // raised.
                            try {
                                loader.loadCategories();
                            } catch (Exception e) {
                                e.getMessage();
                            }
                        }
                    } else {
                        ArrayList list = new ArrayList<>();
                        for (int index = 0; index < array.length(); index++) {
                            try {
                                JSONObject item = array.getJSONObject(index);
                                // Entries without an id are skipped; a missing name falls back to
                                // the id, a missing package_name to "", and a missing catid to -1,
                                // so {"id":"7"} yields CategoryItem("7", -1, "7", "").
                                if (item.has("id")) {
                                    if (item.has("name")) {
                                        if (item.has("package_name")) {
                                            list.add(new CategoryItem(item.getString("id"),
                                                    item.has("catid") ? item.getInt("catid") : -1,
                                                    item.getString("name"),
                                                    item.getString("package_name")));
                                        } else {
                                            list.add(new CategoryItem(item.getString("id"),
                                                    item.has("catid") ? item.getInt("catid") : -1,
                                                    item.getString("name"), ""));
                                        }
                                    } else if (item.has("package_name")) {
                                        list.add(new CategoryItem(item.getString("id"),
                                                item.has("catid") ? item.getInt("catid") : -1,
                                                item.getString("id"), item.getString("package_name")));
                                    } else {
                                        list.add(new CategoryItem(item.getString("id"),
                                                item.has("catid") ? item.getInt("catid") : -1,
                                                item.getString("id"), ""));
                                    }
                                }
                            } catch (JSONException e) {
                                // A malformed entry, such as a non-numeric catid, drops only that
                                // entry and parsing goes on.
                                e.getMessage();
                            }
                        }
                        // The repository stores the list off the main thread; rows already stored
                        // under the same id are kept.
                        loader.viewModel.repository.save(list, 1);
                    }
                }
                return;
            }
            default: {
                JSONArray array = obj;
                MainActivity activity = (MainActivity) owner;
                // Responses that arrive after the activity is finishing or destroyed are ignored.
                if (!activity.isDestroyed() && !activity.isFinishing()) {
                    try {
                        // Only the first element is read; an empty array leaves every stored value
                        // as it was.
                        if (array.length() > 0) {
                            JSONObject jsonObject = array.getJSONObject(0);
                            Objects.toString(jsonObject);
                            // Only keys present in the reply are written; absent keys keep their
                            // stored values, and each write is applied at once.
                            SharedPreferences.Editor editor = activity.prefs.edit();
                            if (jsonObject.has("version")) {
                                editor.putInt("CURRENTDATABASEVERSION", jsonObject.getInt("version"));
                                editor.apply();
                            }
                            if (jsonObject.has("bskipfrequncy")) {
                                editor.putInt("bskipfrequncy", jsonObject.getInt("bskipfrequncy"));
                                editor.apply();
                            }
                            if (jsonObject.has("bloadedtime")) {
                                editor.putInt("bloadedtime", jsonObject.getInt("bloadedtime"));
                                editor.apply();
                            }
                            if (jsonObject.has("finterskiptime")) {
                                editor.putInt("finterskiptime", jsonObject.getInt("finterskiptime"));
                                editor.apply();
                            }
                            if (jsonObject.has("mpkgname")) {
                                editor.putString("mpkgname", jsonObject.getString("mpkgname"));
                                editor.apply();
                            }
                            if (jsonObject.has("moffset")) {
                                // Read through getDouble and stored as a float, so 5 becomes 5.0f and
                                // a fractional 2.5 is stored as 2.5f.
                                editor.putFloat("moffset", (float) jsonObject.getDouble("moffset"));
                                editor.apply();
                            }
                            if (jsonObject.has("imindelay")) {
                                editor.putInt("imindelay", jsonObject.getInt("imindelay"));
                                editor.apply();
                            }
                            if (jsonObject.has("imaxdelay")) {
                                editor.putInt("imaxdelay", jsonObject.getInt("imaxdelay"));
                                editor.apply();
                            }
                            if (jsonObject.has("bfreq")) {
                                editor.putInt("bfreq", jsonObject.getInt("bfreq"));
                                editor.apply();
                            }
                            // A missing or unreadable ptshow falls back to the stored mode,
                            // default 0; a value outside 0 to 2, such as 5, is stored as 0.
                            if (jsonObject.has("ptshow")) {
                                try {
                                    int ptShow = jsonObject.getInt("ptshow");
                                    OnBoardingActivity.launchCount = ptShow;
                                    // only 0..2 are valid modes
                                    if (ptShow > 2 || ptShow < 0) {
                                        OnBoardingActivity.launchCount = 0;
                                    }
                                    editor.putInt(PrefKeys.initialPageKey, OnBoardingActivity.launchCount).apply();
                                } catch (Exception e) {
                                    OnBoardingActivity.launchCount = activity.prefs.getInt(PrefKeys.initialPageKey, 0);
                                }
                            } else {
                                OnBoardingActivity.launchCount = activity.prefs.getInt(PrefKeys.initialPageKey, 0);
                            }
                            // The trimmed list is always stored, but it can only raise mode 0 or 2
                            // to mode 1; a mode already at 1 is left alone.
                            if (jsonObject.has("otcc")) {
                                activity.prefs.edit().putString(PrefKeys.regionsKey, jsonObject.getString("otcc").trim()).apply();
                                int mode = OnBoardingActivity.launchCount;
                                if (mode == 2 || mode == 0) {
                                    try {
                                        String regionCode = PrefsUtils.getRegionCode(activity);
                                        // Splitting drops the spaces around commas and each code
                                        // is lowercased before comparing with the region code as
                                        // returned, so " US , de " with region "de" sets mode 1
                                        // and saves it.
                                        String[] codes = jsonObject.getString("otcc").trim().split("\\s*,\\s*");
                                        for (String code : codes) {
                                            if (code.toLowerCase(Locale.ENGLISH).equals(regionCode)) {
                                                OnBoardingActivity.launchCount = 1;
                                                editor.putInt(PrefKeys.initialPageKey, 1).apply();
                                                break;
                                            }
                                        }
                                    } catch (Exception e) {
                                    }
                                }
                            }
                            // "m" in any case selects SUB_ID_M and anything else SUB_ID_DEFAULT,
                            // with SUB_ID_EXTRA always second.
                            if (jsonObject.has("sub_i")) {
                                activity.prefs.edit().putString(PrefKeys.feedKey, jsonObject.getString("sub_i")).apply();
                                if (jsonObject.getString("sub_i").toLowerCase(Locale.ENGLISH).equals("m")) {
                                    OnBoardingActivity.permissions = new String[]{PrefKeys.permissionForM, PrefKeys.permissionCommon};
                                } else {
                                    OnBoardingActivity.permissions = new String[]{PrefKeys.permissionDefault, PrefKeys.permissionCommon};
                                }
                            }
                            if (jsonObject.has("eu")) {
                                editor.putBoolean("EU_USER", jsonObject.getBoolean("eu")).apply();
                            }
                            if (jsonObject.has("us")) {
                                editor.putBoolean("US_USER", jsonObject.getBoolean("us")).apply();
                            }
                        }
                    } catch (Exception e) {
                        // Any failure stops the remaining keys, while settings already applied
                        // stay saved; the error is sent to CrashReporter.
                        FirebaseCrashlytics.getInstance().recordException(e);
                        e.getMessage();
                    }
                }
                return;
            }
        }
    }
}
