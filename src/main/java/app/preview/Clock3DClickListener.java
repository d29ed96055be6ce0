/*
 * Handles the buttons of the 3D clock preview screen, with the int v choosing which action one
 * instance runs against the Clock3DPreviewActivity it holds. Each action reads and writes that
 * activity's shared state: its preferences, glView, the PRDownloader request id, the favorites
 * list and the Volley queue in requestHandle. The set-wallpaper action resumes a paused download
 * and then either gates the user behind the pro dialog or purchase screen, opens the system live
 * wallpaper picker, or asks them to wait. It always ends by posting a "download" count. Adding a
 * favorite posts a "favorite" count, and removing one posts nothing.
 */
package app.preview;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import hd.uhd.wallpapers.best.quality.R;
import hd.uhd.wallpapers.best.quality.activities.Clock3DAdjustActivity;
import hd.uhd.wallpapers.best.quality.activities.InAppProActivity;
import hd.uhd.wallpapers.best.quality.activities.preview.Clock3DPreviewActivity;
import hd.uhd.wallpapers.best.quality.activities.settings.Clock3DSettingsActivity;
import hd.uhd.wallpapers.best.quality.service.clock_3d.Clock3DWallpaperService;

import app.permissions.AppUtils;
import app.permissions.ObfuscatedStrings;
import app.ui.dialogs.ProFeaturesDialog;
import app.layers.LayerSet;
import app.permissions.DeferredRunnable;

import com.android.volley.Request;
import com.downloader.PRDownloader;
import com.downloader.Status;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public final class Clock3DClickListener implements android.view.View.OnClickListener {

    /**
     * Action selector: values 0 to 5 have their own cases, and any other value opens
     * InAppProActivity.
     */
    public final int v;

    /**
     * Preview activity whose fields every action reads and changes, and which serves as the
     * Context for toasts, intents and preferences.
     */
    public final Clock3DPreviewActivity causeway;

    @Override
    public final void onClick(View view) {
        switch (v) {
            case 0: {
                Toast.makeText(causeway.selfActivity, "Rotate phone to get 3D effect.", Toast.LENGTH_SHORT).show();
                break;
            }
            case 1: {
                // Resets the counter that Clock3DAdListener.onError increments, so a manual retry
                // starts again from zero before the download state is re-checked.
                causeway.retryCount = 0;
                causeway.checkDownloadState();
                break;
            }
            case 2: {
                // The local v shadows the field. Its decimal string serves only as a preference
                // key that reads as true until the pro dialog has been shown once.
                int v = 584282;
                // A paused download is resumed on every tap, before the pro check, so it continues
                // whatever branch follows.
                if (PRDownloader.getStatus(causeway.loadRequestId) == Status.PAUSED) {
                    PRDownloader.resume(causeway.loadRequestId);
                }
                if (!AppUtils.isProUnlocked(causeway.prefs)) {
                    // the pro dialog is shown only the first time, later taps open the purchase screen
                    String s = String.valueOf(v);
                    if (causeway.prefs.getBoolean(s, true)) {
                        new ProFeaturesDialog(causeway, "Set Wallpaper", "You need to have Pro Version of the app to set this wallpaper.\n\nTop benefits of Pro version").show(causeway.getSupportFragmentManager(), null);
                        causeway.prefs.edit().putBoolean(s, false).apply();
                    } else {
                        causeway.startActivity(new Intent(causeway, InAppProActivity.class));
                    }
                } else if (causeway.glView != null) {
                    // Reaching here means pro is unlocked and the clock view exists.
                    String imageId = causeway.imageId;
                    try {
                        SharedPreferences.Editor editor = causeway.getSharedPreferences(causeway.getString(R.string.pref_label), 0).edit();
                        // commit() writes synchronously, so the image id is stored under the
                        // numericCode20 key before the picker activity starts.
                        editor.putString(ObfuscatedStrings.numericCode20, imageId).commit();
                        // The CHANGE_LIVE_WALLPAPER action with the component extra asks the
                        // system picker to preview Clock3DWallpaperService directly.
                        Intent lookupIntent = new Intent("android.service.wallpaper.CHANGE_LIVE_WALLPAPER");
                        lookupIntent.putExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT", new ComponentName(causeway, Clock3DWallpaperService.class));
                        causeway.startActivity(lookupIntent);
                    } catch (ActivityNotFoundException e) {
                        FirebaseCrashlytics.getInstance().recordException(e);
                        Toast.makeText(causeway, "Error!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // glView is still null, so the clock isn't ready to be set yet.
                    DeferredRunnable.show(causeway.selfActivity, causeway.findViewById(R.id.coordinator), "Please wait.");
                }
                // Type 2 falls into the default branch of Clock3DCountRequest.getParams and is
                // sent as "download". It is sent after every path above, including the pro gate
                // and the wait message.
                Request request = new Clock3DCountRequest(causeway, 2);
                request.setShouldCache(false);
                // Tagging with logTag lets Volley cancel every request sharing that tag in one
                // call.
                request.setTag(causeway.logTag);
                causeway.requestHandle.add(request);
                break;
            }
            case 3: {
                ArrayList<String> favorites = causeway.favoriteIds;
                // Ids are kept as strings, so the membership test and the removal use
                // String.valueOf of imageId.
                if (favorites.contains(String.valueOf(causeway.imageId))) {
                    favorites.remove(String.valueOf(causeway.imageId));
                    causeway.favoriteButton.setImageResource(R.drawable.ic_menu_favorite);
                    // A new HashSet is built from the list on each change, and that copy is what
                    // gets written under CLOCKFAVORITESLIST.
                    Set<String> set = new HashSet<String>();
                    set.clear();
                    set.addAll(favorites);
                    SharedPreferences.Editor editor = causeway.prefs.edit();
                    editor.putStringSet("CLOCKFAVORITESLIST", set);
                    editor.apply();
                } else {
                    // Type 1 sends a "favorite" count. It is posted only when a favorite is added.
                    Request request = new Clock3DCountRequest(causeway, 1);
                    request.setShouldCache(false);
                    request.setTag(causeway.logTag);
                    causeway.requestHandle.add(request);
                    favorites.add(String.valueOf(causeway.imageId));
                    causeway.favoriteButton.setImageResource(R.drawable.ic_menu_favorite_solid);
                    Set<String> set = new HashSet<String>();
                    set.clear();
                    set.addAll(favorites);
                    SharedPreferences.Editor editor = causeway.prefs.edit();
                    editor.putStringSet("CLOCKFAVORITESLIST", set);
                    editor.apply();
                }
                break;
            }
            case 4: {
                Clock3DPreviewActivity activity = causeway.selfActivity;
                causeway.startActivity(new Intent(activity, Clock3DSettingsActivity.class));
                break;
            }
            case 5: {
                if (causeway.glView != null) {
                    // Same test that Clock3DUpdateTask uses for the adjust button: a non-null
                    // layer set with enabled true means the clock can be adjusted.
                    LayerSet set = causeway.glView.renderer.layerList;
                    if (set != null && set.enabled) {
                        Intent lookupIntent = new Intent(causeway, Clock3DAdjustActivity.class);
                        Bundle extras = new Bundle();
                        extras.putString("IMAGEID", causeway.imageId);
                        lookupIntent.putExtras(extras);
                        // Launched through resultLauncher so that the adjust screen's result
                        // returns to the preview activity.
                        causeway.resultLauncher.launch(lookupIntent);
                    } else {
                        DeferredRunnable.show(causeway.selfActivity, causeway.findViewById(R.id.coordinator), "This clock can not be adjusted.");
                    }
                } else {
                    // With no clock view yet, a running download means it is still on its way. Any
                    // other status means there is nothing to adjust.
                    if (PRDownloader.getStatus(causeway.loadRequestId) == Status.RUNNING) {
                        DeferredRunnable.show(causeway.selfActivity, causeway.findViewById(R.id.coordinator), "Please wait.");
                    } else {
                        DeferredRunnable.show(causeway.selfActivity, causeway.findViewById(R.id.coordinator), "Not Available.");
                    }
                }
                break;
            }
            default: {
                Context context = causeway;
                context.startActivity(new Intent(context, InAppProActivity.class));
                break;
            }
        }
    }

    public Clock3DClickListener(Clock3DPreviewActivity causeway, int v) {
        this.v = v;
        this.causeway = causeway;
    }
}
