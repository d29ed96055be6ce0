/*
 * Routes many unrelated callback interfaces through one class, where each instance holds a `kind`
 * code and a `target` object set once by its constructor. Most callbacks cast `target` straight to
 * the type they need, so an instance only works for the callbacks whose type matches what its
 * constructor stored; a mismatch throws `ClassCastException`. Only `handleDismiss`,
 * `onSaveComplete` and `toString` look at `kind`, to pick between two or more target types. The
 * constructors either take the target from the caller or build it from the kind code. The
 * callbacks cover ad display, gallery loading, downloads, window insets, menus, activity results,
 * stream reading and a few more.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.work.impl.WorkDatabase;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.material.appbar.AppBarLayout;
import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAdListener;

import hd.uhd.wallpapers.best.quality.R;
import hd.uhd.wallpapers.best.quality.activities.MainActivity;
import hd.uhd.wallpapers.best.quality.activities.preview.AllDayWallpaperPreviewActivity;
import hd.uhd.wallpapers.best.quality.activities.preview.Clock3DPreviewActivity;
import hd.uhd.wallpapers.best.quality.activities.preview.ImageDisplayActivity;
import hd.uhd.wallpapers.best.quality.application.AppLoader;
import hd.uhd.wallpapers.best.quality.broadcastReceiver.AllDayBroadcastReceiver;
import hd.uhd.wallpapers.best.quality.broadcastReceiver.AutoWallpaperChanger_Receiver;
import hd.uhd.wallpapers.best.quality.room.GalleryDatabase;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

public class MultiTypeHolder implements CursorProvider, HolderProvider, EventCallback, WindowInsetsListener, ActivityResultListener, LevelPlayInterstitialAdListener, DataReader, DismissListener, MenuListener, SuccessContinuation, LoadCallback, ProgressListener, SaveCallback, ServiceProvider, CancelListener, MessageConsumer {
    /**
     * Every callback reads this; its runtime type decides which methods can be called on this
     * instance without a cast failure.
     */
    public final Object target;
    /**
     * Kind 1 with a string target, so `toString` returns the label; the other two static instances
     * follow the same pattern.
     */
    public static final MultiTypeHolder tinkInstance = new MultiTypeHolder("TINK", 1);
    public static final MultiTypeHolder crunchyInstance = new MultiTypeHolder("CRUNCHY", 1);
    public static final MultiTypeHolder noPrefixInstance = new MultiTypeHolder("NO_PREFIX", 1);
    public static final SharedFactory sharedFactory = new SharedFactory(1);
    /**
     * Also used by the kind-3 constructor as the fallback when the reflective lookup fails.
     */
    public static final GeneratedInfoFactory defaultInfoFactory = new GeneratedInfoFactory(1);
    /**
     * Projection for `queryThumbnails`, which returns only this one column.
     */
    public static final String[] dataColumns = {"_data"};
    /**
     * Selector for the few methods that branch on it (6, 1, or anything else); the other methods
     * ignore it.
     */
    public final int kind;

    /**
     * Caller must pass a target whose type matches the callbacks this instance will receive.
     */
    public MultiTypeHolder(final Object target, final int kind) {
        this.kind = kind;
        this.target = target;
    }
    /**
     * Derives the target from the kind alone; kinds other than 5, 19 and 3 get an empty `HashMap`.
     */
    public MultiTypeHolder(final int kind) {
        this.kind = kind;
        Object value = null;
        switch (kind) {
            case 5:
                // API 26 and above get the modern implementation; both variants receive this
                // holder.
                if (Build.VERSION.SDK_INT >= 26) {
                    value = new ModernCompatImpl(this);
                } else {
                    value = new LegacyCompatImpl(this);
                }
                break;
            case 19:
                value = new EmptyRegistry();
                break;
            case 3:
                InfoFactory descriptorFactory = null;
                try {
                    // the descriptor-based factory is only present when the full protobuf runtime is bundled
                    Class<?> descInfoClass = Class.forName("com.google.crypto.tink.shaded.protobuf.DescriptorMessageInfoFactory");
                    Method method = descInfoClass.getDeclaredMethod("getInstance", null);
                    descriptorFactory = (InfoFactory) method.invoke(null, null);
                } catch (Exception e) {
                    // Any failure in the lookup, cast or invoke lands here, so the composite
                    // always gets two factories.
                    descriptorFactory = MultiTypeHolder.defaultInfoFactory;
                }
                // The generated factory is placed first, and the descriptor-based or fallback
                // factory second.
                InfoFactory[] factories = {GeneratedInfoFactory.INSTANCE, descriptorFactory};
                CompositeInfoFactory compositeFactory = new CompositeInfoFactory();
                compositeFactory.factories = factories;
                value = compositeFactory;
                Charset charset = ProtoInternal.CHARSET;
                break;
            default:
                value = new HashMap();
                break;
        }
        this.target = value;
    }
    /**
     * Always returns false, whatever id, action or arguments it is given.
     */
    public boolean onCustomResult(int virtualViewId, int action, Bundle arguments) {
        return false;
    }

    /**
     * Kind 20; the report task stored here is what `then` reads its controller from.
     */
    public MultiTypeHolder(final ReportTask reportTask, final String label) {
        this.kind = 20;
        final ReportTask task = reportTask;
        this.target = task;
    }

    /**
     * Kind 11, wrapping the flag so it can be shared and updated atomically.
     */
    public MultiTypeHolder(final boolean initialValue) {
        this.kind = 11;
        this.target = new AtomicBoolean(initialValue);
    }

    /**
     * Always null for every id; `getFallbackHolder` below behaves the same way.
     */
    public NodeInfo getDefaultHolder(int virtualViewId) {
        return null;
    }

    public NodeInfo getFallbackHolder(int focusType) {
        return null;
    }

    /**
     * Kind 28; the target is the gallery DAO of the application's database.
     */
    public MultiTypeHolder(final Application application) {
        this.kind = 28;
        this.target = GalleryDatabase.getInstance(application).galleryDao();
    }

    /**
     * Kind 16; the target is a settings JSON file inside the store's files directory, built as a
     * path only, without being created.
     */
    public MultiTypeHolder(final FileStore fileStore) {
        this.kind = 16;
        final FileStore store = fileStore;
        this.target = new File((File)store.filesDir, "com.crashlytics.settings.json");
    }

    /**
     * The view is hidden only if it is still attached to a parent, but the target callback is told
     * 0 either way.
     */
    public void hideView(final View view) {
        if (view.getParent() != null) {
            view.setVisibility(View.GONE);
        }
        final ViewCallback callback = (ViewCallback)this.target;
        callback.onChanged(0);
    }

    /**
     * Resets the loading flag and switches to random order before reloading, so the new load isn't
     * skipped as already in progress.
     */
    @Override
    public void onEvent() {
        final Category category = (Category)this.target;
        category.isLoading = false;
        category.sortOrder = "random";
        category.loadGallery();
    }

    /**
     * Returns the value stored before the increment and saves the next one, both inside one
     * transaction. For example, 5 stored gives 5 and stores 6, while an absent key gives 0 and
     * stores 1.
     */
    public int incrementCounter(final String key) {
        final WorkDatabase workDatabase = (WorkDatabase)this.target;
        workDatabase.beginTransaction();
        try {
            final Long storedValue = ((WorkPreferenceDao)workDatabase.preferenceDao()).getLongValue(key);
            int current = 0;
            if (storedValue != null) {
                current = storedValue.intValue();
            }
            // wraps to 0 instead of overflowing
            int next = 0;
            if (current != Integer.MAX_VALUE) {
                next = current + 1;
            }
            ((WorkPreferenceDao)workDatabase.preferenceDao()).insertPreference(new WorkPreference(key, next));
            workDatabase.setTransactionSuccessful();
            return current;
        }
        finally {
            // Runs even when the read or insert throws; because `setTransactionSuccessful` is then
            // never reached, the transaction is rolled back.
            workDatabase.endTransaction();
        }
    }

    @Override
    public void launchWithAd(final Intent intent, final Bundle bundle, final String wallpaperId) {
        final WallpaperGridFragment fragment = (WallpaperGridFragment)this.target;
        final MainActivity mainActivity = fragment.mainActivity;
        if (mainActivity != null) {
            boolean showAd = false;
            if (!mainActivity.isFinishing() && !mainActivity.isDestroyed()) {
                // Creates the view model lazily under the default-key prefix plus the class name,
                // so later lookups through the same store get the same instance.
                if (mainActivity.galleryViewModel == null) {
                    final ModelStore viewModelStore = mainActivity.getViewModelStore();
                    final ModelFactory factory = ToastUtil.defaultFactory(mainActivity);
                    final ModelExtras extras = ToastUtil.defaultExtras(mainActivity);
                    final ModelProvider provider = new ModelProvider(viewModelStore, factory, extras);
                    final ClassReference modelClass = ClassRefs.of(GalleryViewModel.class);
                    final String qualifiedName = modelClass.qualifiedName();
                    // Local and anonymous classes have no qualified name; the call fails and
                    // nothing is launched.
                    if (qualifiedName == null) {
                        Checks.fail("Local and anonymous classes can not be ViewModels");
                        return;
                    }
                    mainActivity.galleryViewModel = (GalleryViewModel)provider.get(modelClass, "androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(qualifiedName));
                }
                check:
                {
                    // When the gate refuses, `showAd` stays false and the wallpaper opens without
                    // an ad.
                    if (AdGate.isAllowed(mainActivity.getApplicationContext(), mainActivity.prefs)) {
                        showAd = true;
                        if (wallpaperId != null) {
                            // A wallpaper opened more than once, already matched, or saved never
                            // triggers an ad.
                            if (mainActivity.galleryViewModel.getOpenCount(wallpaperId) > 1) {
                                showAd = false;
                                break check;
                            }
                            final String match = mainActivity.galleryViewModel.findMatch(new IdQuery(wallpaperId));
                            if (match != null && match.equals(wallpaperId) || mainActivity.galleryViewModel.isSaved(wallpaperId)) {
                                showAd = false;
                                break check;
                            }
                        }
                        // Even when allowed, premium users, an ad that isn't loaded yet, or a
                        // failed frequency check turn the ad off.
                        if (mainActivity.galleryViewModel.getOpenCount(wallpaperId) > 1 || DeviceUtils.isPremium(mainActivity.prefs) || !mainActivity.appLoader.isAdReady() || !DeviceUtils.shouldShowAd(mainActivity.prefs, false)) {
                            showAd = false;
                        }
                    }
                }
                // When no ad is shown this time, one is requested now so it can be ready for a
                // later launch.
                if (!showAd) {
                    final AppLoader appLoader = mainActivity.appLoader;
                    if (appLoader != null) {
                        appLoader.loadAd(mainActivity, false);
                    }
                }
            }
            // `showAd` can only be true when the activity was alive, because every path that sets
            // it runs inside that check.
            if (showAd) {
                final MainActivity activity = fragment.mainActivity;
                final DeferredLaunch deferredLaunch = new DeferredLaunch(this, bundle, intent, wallpaperId, 8);
                activity.appLoader.showAd(activity, deferredLaunch);
                return;
            }
        }
        // Also reached when the fragment has no activity; the launch then goes ahead without any
        // ad check.
        bundle.putBoolean("ISHOWED", false);
        intent.putExtras(bundle);
        fragment.startActivityForResult(intent, 2);
    }

    @Override
    public InsetsCompat onApplyWindowInsets(final View view, final InsetsCompat insets) {
        final AppBarLayout appBarLayout = (AppBarLayout)this.target;
        InsetsCompat newInsets = null;
        if (appBarLayout.getFitsSystemWindows()) {
            newInsets = insets;
        }
        if (!Objects.equals(appBarLayout.lastInsets, newInsets)) {
            appBarLayout.lastInsets = newInsets;
            // Drawing stays enabled only when there is a status-bar foreground and a positive top
            // inset to paint it into.
            appBarLayout.setWillNotDraw(!(appBarLayout.statusBarForeground != null && appBarLayout.getTopInset() > 0));
            appBarLayout.requestLayout();
        }
        return insets;
    }

    @Override
    public void handleDismiss(final DownloadError error) {
        switch (this.kind) {
            case 6:
                final AllDayWallpaperPreviewActivity activity = (AllDayWallpaperPreviewActivity)this.target;
                error.getClass();
                final Dialog dialog = activity.progressDialog;
                if (dialog != null && dialog.isShowing()) {
                    activity.progressDialog.dismiss();
                }
                // Removes the partial download, which is named after the wallpaper id, so a retry
                // starts from scratch.
                new File(activity.downloadDir.getAbsolutePath(), String.valueOf(activity.wallpaperId)).delete();
                ToastUtil.showMessage(activity, activity.findViewById(R.id.adView), "Something went wrong. Please try again.");
                break;
            default:
                final AutoWallpaperChanger_Receiver receiver = (AutoWallpaperChanger_Receiver)this.target;
                final File tempFile = new File(receiver.cacheDir.getAbsolutePath(), "temp_File.jpg");
                receiver.isDownloading = false;
                AutoWallpaperChanger_Receiver.isRunning = false;
                if (tempFile.exists()) {
                    tempFile.delete();
                }
                // With `retryCount` at 0, the first failure makes it 1 and restarts the download.
                // With it at 1, the next failure makes it 2 and takes the branch below instead.
                final int retries = receiver.retryCount + 1;
                receiver.retryCount = retries;
                if (retries <= 1) {
                    receiver.startDownload();
                }
                if (receiver.retryCount > 1) {
                    // All three must hold: auto download on, premium, and download prioritised;
                    // then a new download is scheduled instead of changing from what is already
                    // stored.
                    if (receiver.prefs.getBoolean("LIVEAUTODOWNLOADWALLPAPER", false) && DeviceUtils.isPremium(receiver.prefs) && receiver.prefs.getBoolean("PRIORITISEAUTODOWNLOAD", false)) {
                        DeviceUtil.scheduleDownload(receiver.appContext, 1);
                        break;
                    }
                    final Handler handler = receiver.handler;
                    if (handler != null) {
                        // Clearing all pending callbacks first leaves exactly one queued run of
                        // the change runnable.
                        handler.removeCallbacks(receiver.changeRunnable);
                        receiver.handler.removeCallbacksAndMessages(null);
                        receiver.handler.post(receiver.changeRunnable);
                        break;
                    }
                    break;
                }
                break;
        }
    }

    @Override
    public short readShort() throws IOException {
        final int read = ((InputStream)this.target).read();
        if (read != -1) {
            return (short)read;
        }
        throw new EndOfStreamException();
    }

    @Override
    public int readUnsignedShort() throws IOException {
        // Big-endian: bytes 0x01 then 0x02 give 0x0102, which is 258.
        return this.readShort() << 8 | this.readShort();
    }

    @Override
    public int readFully(final int length, final byte[] buffer) throws IOException {
        int total = 0;
        int read = 0;
        while (total < length) {
            read = ((InputStream)this.target).read(buffer, total, length - total);
            if (read == -1) {
                break;
            }
            total += read;
        }
        // Throws only when nothing was read and the stream is at its end; a zero length returns 0,
        // because `read` keeps its initial 0.
        if (total != 0 || read != -1) {
            return total;
        }
        throw new EndOfStreamException();
    }

    @Override
    public long skip(final long count) throws IOException {
        final InputStream inputStream = (InputStream)this.target;
        if (count < 0L) {
            return 0L;
        }
        long remaining;
        long skipped;
        for (remaining = count; remaining > 0L; remaining -= skipped) {
            skipped = inputStream.skip(remaining);
            if (skipped <= 0L) {
                // skip() made no progress; fall back to reading a single byte
                if (inputStream.read() == -1) {
                    break;
                }
                skipped = 1L;
            }
        }
        return count - remaining;
    }

    @Override
    public boolean openMenu(final MenuModel menu) {
        final Window.Callback callback = ((CompatDelegate)this.target).window.getCallback();
        if (callback != null) {
            callback.onMenuOpened(108, menu);
        }
        return true;
    }

    @Override
    public void notifyMenu(final MenuModel menu, final boolean allMenusAreClosing) {
        final CompatDelegate delegate = (CompatDelegate)this.target;
        delegate.onMenuClosed(menu);
    }

    @Override
    public void onActivityResult(final Object o) {
        final ActivityResultData result = (ActivityResultData)o;
        final FragmentController controller = (FragmentController)this.target;
        // Results are matched to launches in FIFO order; with no pending launch or no fragment for
        // that `who`, the result is dropped.
        final PendingLaunch launch = (PendingLaunch)controller.pendingLaunches.pollFirst();
        if (launch != null) {
            final String who = launch.who;
            final BaseFragment fragment = controller.fragmentStore.findByWho(who);
            if (fragment != null) {
                fragment.onResult(launch.requestCode, result.resultCode, result.data);
                return;
            }
        }
    }

    @Override
    public void onAdLoaded(final LevelPlayAdInfo adInfo) {
        ((AppLoader)this.target).adFailed = false;
    }

    @Override
    public void onAdLoadFailed(final LevelPlayAdError error) {
        ((AppLoader)this.target).adFailed = true;
    }

    @Override
    public void onAdDisplayed(final LevelPlayAdInfo adInfo) {
    }

    @Override
    public void onAdDisplayFailed(final LevelPlayAdError error, final LevelPlayAdInfo adInfo) {
        final AppLoader appLoader = (AppLoader)this.target;
        appLoader.adFailed = true;
        // Reloads only while the current activity is alive, so no ad request is tied to a
        // finishing activity.
        final Activity activity = appLoader.getCurrentActivity();
        if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
            appLoader.loadAd(activity, false);
        }
    }

    @Override
    public void onAdInfoChanged(final LevelPlayAdInfo adInfo) {
    }

    @Override
    public void onAdClicked(final LevelPlayAdInfo adInfo) {
    }

    @Override
    public void onAdClosed(final LevelPlayAdInfo adInfo) {
        final AppLoader appLoader = (AppLoader)this.target;
        final Activity activity = appLoader.getCurrentActivity();
        if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
            // Requests the next ad right after one closes; this is the only call that passes true.
            appLoader.loadAd(activity, true);
        }
    }

    @Override
    public void onCancel() {
        ((Clock3DPreviewActivity)this.target).downloadState = 0;
    }

    @Override
    public Cursor queryThumbnails(final Uri uri) {
        // The video id comes from the URI's last path segment; the caller owns the returned cursor
        // and must close it.
        return ((ContentResolver)this.target).query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, MultiTypeHolder.dataColumns, "kind = 1 AND video_id = ?", new String[] { uri.getLastPathSegment() }, null);
    }

    @Override
    public Task then(final Object o) {
        final AppSettings settings = (AppSettings)o;
        final CrashController controller = ((ReportTask)this.target).controller;
        if (settings == null) {
            return Tasks.forResult(null);
        }
        final ReportFilter filter = CrashController.REPORT_FILTER;
        return Tasks.whenAll(controller.sendPendingReports(), controller.reportSender.sendReports(null, (BackgroundExecutor)controller.workers.background));
    }

    @Override
    public Object getService(final String name) {
        // Looks the service up by name alone, passing null as the second argument.
        return ((ServiceRegistry)this.target).get(name, null);
    }

    @Override
    public void onLoadFailed(final RequestError apiResponse) {
        final ClockWallpaperFragment fragment = (ClockWallpaperFragment)this.target;
        final MainActivity mainActivity = fragment.mainActivity;
        if (mainActivity != null && mainActivity.galleryViewModel != null) {
            if (fragment.isActive()) {
                apiResponse.toString();
                final int attempt = fragment.retryCount + 1;
                fragment.retryCount = attempt;
                // retry once against the alternate host before reporting the error
                if (attempt < 2) {
                    switch (fragment.retryCount) {
                        case 0:
                            fragment.galleryUrl = "https://www.wallpaper-api.example/scripts/c_3d/walls_get_gallery.php";
                            break;
                        case 1:
                            fragment.galleryUrl = "https://wallpaper-api.example/scripts/c_3d/walls_get_gallery.php";
                            break;
                        default:
                            fragment.galleryUrl = "https://www.wallpaper-api.example/scripts/c_3d/walls_get_gallery.php";
                            break;
                    }
                    fragment.loadGallery();
                }
                else {
                    final SwipeRefreshLayout swipeRefresh = fragment.swipeRefresh;
                    if (swipeRefresh != null) {
                        swipeRefresh.setRefreshing(false);
                    }
                    fragment.isLoading = false;
                    // With more than 10 clock wallpapers cached, the cached list is shown instead
                    // of an error.
                    if (fragment.mainActivity.galleryViewModel.getClockCount() > 10) {
                        fragment.showCached();
                    }
                    else if (apiResponse instanceof NoNetworkError) {
                        final MainActivity activity = fragment.mainActivity;
                        final RecyclerView recyclerView = fragment.recyclerView;
                        final RetryClick retryClick = new RetryClick(this, 0);
                        ToastUtil.showRetry(0, activity, retryClick, recyclerView, "Network not Available. Please Check Internet Connection!", "Retry!");
                    }
                    else if (apiResponse instanceof ServerFailure) {
                        final MainActivity activity = fragment.mainActivity;
                        final RecyclerView recyclerView = fragment.recyclerView;
                        final RetryClick retryClick = new RetryClick(this, 1);
                        ToastUtil.showRetry(0, activity, retryClick, recyclerView, "Server might be down. Please Try Again after few minutes!", "Retry!");
                    }
                    else {
                        final MainActivity activity = fragment.mainActivity;
                        final RecyclerView recyclerView = fragment.recyclerView;
                        final RetryClick retryClick = new RetryClick(this, 2);
                        ToastUtil.showRetry(0, activity, retryClick, recyclerView, "Something went wrong. Please Try Again!", "Retry!");
                    }
                }
            }
        }
    }

    @Override
    public void onGalleryLoaded(final Object o) {
        final JSONArray jsonArray = (JSONArray)o;
        final DoubleWallpaperFragment fragment = (DoubleWallpaperFragment)this.target;
        final MainActivity mainActivity = fragment.mainActivity;
        if (mainActivity != null && mainActivity.galleryViewModel != null) {
            if (fragment.isActive()) {
                if (jsonArray != null && jsonArray.length() >= 1) {
                    fragment.items.clear();
                    fragment.items = new ArrayList();
                    for (int index = 0; index < jsonArray.length(); ++index) {
                        try {
                            final JSONObject json = jsonArray.getJSONObject(index);
                            if (!json.has("")) {
                                continue;
                            }
                            if (json.has("")) {
                                fragment.items.add(new DoubleWallpaperItem(json.getString(""), json.getString("")));
                            }
                            else {
                                fragment.items.add(new DoubleWallpaperItem(json.getString(""), "1"));
                            }
                        }
                        catch (final Exception e) {}
                    }
                    final int storedCount = fragment.mainActivity.galleryViewModel.getDoubleCount();
                    // Under latest order, a count that differs from the stored one, or nothing
                    // stored at all, clears the stored items and shows the fresh list.
                    if ((fragment.sortOrder.contains("latest") && fragment.items.size() != storedCount) || storedCount == 0) {
                        final MultiTypeHolder repository = fragment.mainActivity.galleryViewModel.repository;
                        // Each call creates a new single-thread executor for the clear task.
                        Executors.newSingleThreadExecutor().submit(new ClearTask(repository, 2));
                        final View swipeRefresh = fragment.swipeRefresh;
                        if (swipeRefresh != null) {
                            swipeRefresh.post(new SwipeTask(this, 0));
                        }
                        fragment.isLoading = false;
                        fragment.showItems();
                    }
                    else if (fragment.sortOrder.contains("latest") && fragment.items.size() == storedCount && storedCount > 20 && fragment.autoRefresh) {
                        fragment.showCached();
                    }
                    else {
                        final View swipeRefresh = fragment.swipeRefresh;
                        if (swipeRefresh != null) {
                            swipeRefresh.post(new SwipeTask(this, 1));
                        }
                        fragment.isLoading = false;
                        fragment.showItems();
                    }
                    final GalleryViewModel viewModel = fragment.mainActivity.galleryViewModel;
                    final ArrayList items = fragment.items;
                    final MultiTypeHolder repository = viewModel.repository;
                    Executors.newSingleThreadExecutor().submit(new SaveTask(repository, items, 1));
                }
                else {
                    final int attempt = fragment.retryCount + 1;
                    fragment.retryCount = attempt;
                    // retry once against the alternate host before reporting the error
                    if (attempt < 2) {
                        switch (fragment.retryCount) {
                            case 0:
                                fragment.galleryUrl = "https://www.wallpaper-api.example/scripts/double/double_wallpaper_get_gallery.php";
                                break;
                            case 1:
                                fragment.galleryUrl = "https://wallpaper-api.example/scripts/double/double_wallpaper_get_gallery.php";
                                break;
                            default:
                                fragment.galleryUrl = "https://www.wallpaper-api.example/scripts/double/double_wallpaper_get_gallery.php";
                                break;
                        }
                        fragment.loadGallery();
                    }
                    else {
                        final SwipeRefreshLayout swipeRefresh = fragment.swipeRefresh;
                        if (swipeRefresh != null) {
                            swipeRefresh.setRefreshing(false);
                        }
                        fragment.isLoading = false;
                        ToastUtil.showMessage(fragment.mainActivity, fragment.rootView, "Error loading data");
                    }
                }
            }
        }
    }

    @Override
    public void onProgressUpdate(final BroadcastMessage progress) {
        final ImageDisplayActivity activity = (ImageDisplayActivity)this.target;
        final ProgressBar progressBar = activity.progressBar;
        if (progressBar != null && activity.progressText != null) {
            final long total = progress.total;
            final long current = progress.current;
            progressBar.setMax((int)total);
            activity.progressBar.setProgress((int)current);
            activity.progressText.setText(DeviceUtils.formatProgress(current, progress.total));
        }
    }

    @Override
    public void onSaveComplete() {
        switch (this.kind) {
            case 6:
                final AllDayWallpaperPreviewActivity activity = (AllDayWallpaperPreviewActivity)this.target;
                // Skipped entirely when the activity is already going away.
                if (!activity.isDestroyed() && !activity.isFinishing()) {
                    final int requestCode = AllDayWallpaperPreviewActivity.REQUEST_CODE;
                    activity.targetDir.getAbsolutePath();
                    // Deleting a second time when the folder still exists gives the clearing one
                    // more try before it is recreated.
                    DeviceUtils.deleteRecursive(activity.targetDir);
                    if (activity.targetDir.exists()) {
                        DeviceUtils.deleteRecursive(activity.targetDir);
                    }
                    activity.targetDir.mkdirs();
                    final File file = new File(activity.downloadDir, String.valueOf(activity.wallpaperId));
                    boolean extracted = false;
                    if (file.exists()) {
                        extracted = false;
                        if (file.isFile()) {
                            // Extraction is tried only when the download exists as a regular file;
                            // otherwise `extracted` stays false and the error path runs.
                            extracted = TimeOfDayPrefs.extract(file, activity.targetDir);
                        }
                    }
                    final Dialog dialog = activity.progressDialog;
                    if (dialog != null && dialog.isShowing()) {
                        activity.progressDialog.dismiss();
                    }
                    // The downloaded file is deleted whether or not extraction worked.
                    new File(activity.downloadDir.getAbsolutePath(), String.valueOf(activity.wallpaperId)).delete();
                    final File[] files = activity.targetDir.listFiles(new TempFileFilter());
                    // Fails when extraction reported false or when the filter finds no files in
                    // the folder.
                    if (!extracted || files == null || files.length == 0) {
                        ToastUtil.showMessage(activity, activity.findViewById(R.id.adView), "Something went wrong. Please try again.");
                        return;
                    }
                    final Intent intent = new Intent(activity, AllDayBroadcastReceiver.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The receiver gets the wallpaper id and starts the all-day rotation for it.
                    intent.putExtra(AllDayBroadcastReceiver.EXTRA_WALLPAPER_ID, activity.wallpaperId);
                    activity.sendBroadcast(intent);
                    final StyledDialog styledDialog = new StyledDialog(activity, 2131951919);
                    try {
                        final Window window = styledDialog.getWindow();
                        Objects.requireNonNull(window);
                        // `requestFeature` must come before `setContentView`, and any failure is
                        // swallowed so the dialog still shows.
                        window.requestFeature(1);
                    }
                    catch (final Exception e) {
                        e.getMessage();
                    }
                    styledDialog.setContentView(activity.getLayoutInflater().inflate(R.layout.rotewallchoosedialog, null));
                    // Edge-to-edge handling is applied only on API 35 and above.
                    if (Build.VERSION.SDK_INT >= 35) {
                        DeviceUtils.applyEdgeToEdge(styledDialog);
                    }
                    styledDialog.findViewById(R.id.btnClose).setOnClickListener(new DialogActionClick(styledDialog, 1));
                    styledDialog.setOnDismissListener(new DismissCallback(activity, 0));
                    // Shown through `runOnUiThread`, so the dialog reaches the UI thread even if
                    // this callback ran elsewhere.
                    activity.runOnUiThread(new DialogShowTask(styledDialog, 1));
                    break;
                }
                break;
            default:
                final AutoWallpaperChanger_Receiver receiver = (AutoWallpaperChanger_Receiver)this.target;
                receiver.isDownloading = true;
                AutoWallpaperChanger_Receiver.isRunning = true;
                receiver.isDownloading = false;
                // Queues a single fresh run of the change runnable, as in `handleDismiss`.
                final Handler handler = receiver.handler;
                if (handler != null) {
                    handler.removeCallbacks(receiver.changeRunnable);
                    receiver.handler.removeCallbacksAndMessages(null);
                    receiver.handler.post(receiver.changeRunnable);
                    break;
                }
                break;
        }
    }

    @Override
    public String toString() {
        // Only kind 1 holds a string label; every other kind falls back to the default identity
        // string.
        switch (this.kind) {
            case 1:
                return (String)this.target;
            default:
                return super.toString();
        }
    }

    @Override
    public Resource wrapResources(final Resource resource, final LoadOptions options) {
        final Resources resources = (Resources)this.target;
        Resource wrapped = null;
        if (resource != null) {
            wrapped = new DrawableResource(resources, resource);
        }
        return wrapped;
    }
}
