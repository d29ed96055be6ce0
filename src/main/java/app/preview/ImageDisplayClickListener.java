/*
 * Routes taps on the preview screen's buttons to ImageDisplayActivity. The integer action fixed at
 * construction picks the behavior, so one class serves many buttons. It keeps no state of its own:
 * every branch reads or writes fields of the host, such as the wallpaper list, the current
 * position, the pending wallpaper action, the target file and the favorites list. The download
 * buttons store wallpaperAction and then call onDownloadRequested. The resolution buttons build a
 * local file path and then either reuse the existing file or start a download. The default branch
 * toggles the current image in the favorites and saves the whole set to preferences.
 */
package app.preview;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import com.karumi.dexter.Dexter;

import android.widget.Toast;

import com.android.volley.Request;

import app.data.AlbumQueries;
import app.data.DatabaseCalls;
import app.permissions.AppUtils;
import unnamed.GalleryViewModel;
import models.WallpaperItem;
import hd.uhd.wallpapers.best.quality.R;
import hd.uhd.wallpapers.best.quality.activities.CatGridViewActivity;
import hd.uhd.wallpapers.best.quality.activities.InAppProActivity;
import hd.uhd.wallpapers.best.quality.activities.SearchActivity;
import hd.uhd.wallpapers.best.quality.activities.preview.ImageDisplayActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;

/**
 * Each instance is bound to one activity and one action code. Any code other than 0 to 11 falls
 * into the default branch, which toggles the favorite.
 */
public final class ImageDisplayClickListener implements View.OnClickListener {
    public final int action;

    public final ImageDisplayActivity activity;

    public ImageDisplayClickListener(ImageDisplayActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Most branches read host.wallpapers at host.currentPosition, so the position must be a
        // valid index when the click arrives or get() throws.
        switch (this.action) {
            // Action 0 and action 9 both open InAppProActivity; action 9 dismisses the pro dialog
            // first.
            case 0:
                ImageDisplayActivity host = this.activity;
                host.startActivity(new Intent(host, InAppProActivity.class));
                break;
            case 1:
                host = this.activity;
                Intent intent = new Intent(host, CatGridViewActivity.class);
                Bundle bundle = new Bundle();
                // The category id goes into the bundle as a string under CAT, while the same id is
                // used as an int for the title lookup below.
                bundle.putString("CAT", String.valueOf(((WallpaperItem) host.wallpapers.get(host.currentPosition)).cat));
                GalleryViewModel viewModel = host.galleryViewModel;
                int categoryId = ((WallpaperItem) host.wallpapers.get(host.currentPosition)).cat;

                // DatabaseCalls.perform hands back the title directly, cast to String, so the
                // album query has finished before the intent is built and started.
                bundle.putString("TITLE", (String) DatabaseCalls.perform(
                        viewModel.repository.dao.database, true, false,
                        new AlbumQueries(categoryId, 2)));
                intent.putExtras(bundle);
                host.startActivity(intent);
                break;
            // Actions 2, 3 and 4 differ only in the wallpaperAction value (1, 2 or 3) stored on
            // the host before onDownloadRequested(false). Later steps read that value, such as the
            // existence check in actions 5 and 6.
            case 2:
                host = this.activity;
                host.wallpaperAction = 1;
                host.onDownloadRequested(false);
                break;
            case 3:
                host = this.activity;
                host.wallpaperAction = 2;
                host.onDownloadRequested(false);
                break;
            case 4:
                host = this.activity;
                host.wallpaperAction = 3;
                host.onDownloadRequested(false);
                break;
            case 5:
                host = this.activity;
                ArrayList uhdImages = host.wallpapers;
                host.optionsDialog.dismiss();
                // resolution is set before the path is built because it becomes part of the file
                // name.
                host.resolution = "uhd";
                // The path is <root>/Pictures/<foldername>/_<resolution><id>, so for id 42 at UHD
                // the file name is _uhd42. When getExternalStorageDirectory() returns null, the
                // data directory is used as the root.
                if (Environment.getExternalStorageDirectory() != null) {
                    host.localFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Pictures" + File.separator + host.getResources().getString(R.string.foldername) + File.separator + "_" + host.resolution + ((WallpaperItem) uhdImages.get(host.currentPosition)).id);
                } else {
                    host.localFile = new File(Environment.getDataDirectory().getAbsolutePath() + File.separator + "Pictures" + File.separator + host.getResources().getString(R.string.foldername) + File.separator + "_" + host.resolution + ((WallpaperItem) uhdImages.get(host.currentPosition)).id);
                }

                // An existing file skips the download. With wallpaperAction 1 only a toast is
                // shown. Otherwise the file is passed on through the cachefiletowork command,
                // either after an interstitial ad or at once.
                if (host.imageExistsInStorage()) {
                    host.dismissDialogs();
                    if (host.wallpaperAction == 1) {
                        Toast.makeText(host, "Image Already Exists!", Toast.LENGTH_SHORT).show();
                    } else if (host.shouldShowInterstitial()) {
                        // pendingCommand is stored before the ad is shown, so whatever runs after
                        // the ad can read it. The no-ad branch sets the same command and runs it
                        // immediately through handleCallback.
                        host.pendingCommand = "cachefiletowork";
                        host.appLoader.showInterstitialAd(host, host.interstitialAd);
                    } else {
                        // Without an ad, the ad timers are updated and a new interstitial is
                        // loaded before the cached file is handled.
                        host.updateAdTimers(false);
                        host.loadInterstitialAd(false);
                        host.pendingCommand = "cachefiletowork";
                        host.handleCallback("cachefiletowork");
                    }
                } else {
                    // The download URL is the UHD base path followed by the wallpaper id; for id
                    // 42 it ends in /images/UHD/42.
                    host.imageUrl = "https://cdn.example/images/UHD/" + ((WallpaperItem) uhdImages.get(host.currentPosition)).id;
                    host.startDownload();
                }
                break;
            case 6:
                host = this.activity;
                ArrayList fullHdImages = host.wallpapers;
                host.optionsDialog.dismiss();
                // Same flow as action 5 but with the fhd tag and the Full_HD URL path. A Full HD
                // file _fhd42 and a UHD file _uhd42 for the same id are therefore kept apart.
                host.resolution = "fhd";
                if (Environment.getExternalStorageDirectory() != null) {
                    host.localFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Pictures" + File.separator + host.getResources().getString(R.string.foldername) + File.separator + "_" + host.resolution + ((WallpaperItem) fullHdImages.get(host.currentPosition)).id);
                } else {
                    host.localFile = new File(Environment.getDataDirectory().getAbsolutePath() + File.separator + "Pictures" + File.separator + host.getResources().getString(R.string.foldername) + File.separator + "_" + host.resolution + ((WallpaperItem) fullHdImages.get(host.currentPosition)).id);
                }

                if (host.imageExistsInStorage()) {
                    host.dismissDialogs();
                    if (host.wallpaperAction == 1) {
                        Toast.makeText(host, "Image Already Exists!", Toast.LENGTH_SHORT).show();
                    } else if (host.shouldShowInterstitial()) {
                        host.pendingCommand = "cachefiletowork";
                        host.appLoader.showInterstitialAd(host, host.interstitialAd);
                    } else {
                        host.updateAdTimers(false);
                        host.loadInterstitialAd(false);
                        host.pendingCommand = "cachefiletowork";
                        host.handleCallback("cachefiletowork");
                    }
                } else {
                    host.imageUrl = "https://cdn.example/images/Full_HD/" + ((WallpaperItem) fullHdImages.get(host.currentPosition)).id;
                    host.startDownload();
                }
                break;
            case 7:
                host = this.activity;
                host.proDialog.dismiss();
                break;
            case 8:
                host = this.activity;
                host.proDialog.dismiss();
                // A ready interstitial is shown with an AdLoadListener in mode 3. Otherwise the HD
                // download is prepared directly once either host counter is above 1. Only when
                // neither counter is above 1 does the user get an error toast and a fresh ad load.
                if (host.appLoader.isInterstitialReady()) {
                    host.appLoader.showInterstitialAd(host, new AdLoadListener(this, 3));
                } else if (host.adInitializationCount > 1 || host.postWatchAdState > 1) {
                    host.prepareHdDownload();
                } else {
                    Toast.makeText(host, "Something went wrong!", Toast.LENGTH_SHORT).show();
                    host.refreshInterstitialAd();
                }
                break;
            case 9:
                host = this.activity;
                host.proDialog.dismiss();
                host.startActivity(new Intent(host, InAppProActivity.class));
                break;
            case 10:
                host = this.activity;
                Intent searchIntent = new Intent(host, SearchActivity.class);
                // The search screen receives the host's imageId under SEARCHIMAGEID.
                searchIntent.putExtra("SEARCHIMAGEID", host.imageId);
                host.startActivity(searchIntent);
                break;
            case 11:
                host = this.activity;
                // With pro access the live wallpaper flow starts at once. Otherwise storage
                // permissions are checked first, and PreviewPermissionListener in mode 0 carries
                // the flow on. onSameThread makes Dexter deliver the result on the calling thread.
                if (host.hasProAccess) {
                    ImageDisplayActivity.startLiveWallpaperFlow(host);
                } else {
                    Dexter.withContext(host.getApplicationContext()).withPermissions(
                                    AppUtils.getStoragePermissions())
                            .withListener(new PreviewPermissionListener(host, 0))
                            .onSameThread().check();
                }
                break;
            default:
                host = this.activity;
                ArrayList favoriteIds = host.favorites;
                ArrayList images = host.wallpapers;
                // Favorites are held as strings, so the id goes through String.valueOf before both
                // contains and remove.
                if (favoriteIds.contains(String.valueOf(((WallpaperItem) images.get(host.currentPosition)).id))) {
                    favoriteIds.remove(String.valueOf(((WallpaperItem) images.get(host.currentPosition)).id));
                    host.favoriteButton.setImageResource(R.drawable.ic_menu_favorite);
                    // The full list is copied into a new HashSet and written back under
                    // FAVORITESLIST, so repeated ids in the list collapse into one stored entry.
                    // apply() writes to disk asynchronously.
                    HashSet ids = new HashSet();
                    ids.clear();
                    ids.addAll(favoriteIds);
                    SharedPreferences.Editor editor = host.preferences.edit();
                    editor.putStringSet("FAVORITESLIST", ids);
                    editor.apply();
                } else {
                    // The position is read once, so the count request and the added id refer to
                    // the same image.
                    int position = host.currentPosition;
                    // Only adding a favorite sends an ImageCountRequest; removing one sends
                    // nothing. With caching off, Volley neither stores nor serves the response
                    // from its cache. The tag lets pending requests be cancelled together with
                    // cancelAll.
                    Request request = new ImageCountRequest(host, position, 1);
                    request.setShouldCache(false);
                    request.setTag("ImageDisplayActivity");
                    host.adLoader.add(request);
                    favoriteIds.add(String.valueOf(((WallpaperItem) images.get(position)).id));
                    host.favoriteButton.setImageResource(R.drawable.ic_menu_favorite_solid);
                    HashSet ids = new HashSet();
                    ids.clear();
                    ids.addAll(favoriteIds);
                    SharedPreferences.Editor editor = host.preferences.edit();
                    editor.putStringSet("FAVORITESLIST", ids);
                    editor.apply();
                }
        }

    }
}
