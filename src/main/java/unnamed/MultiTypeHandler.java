/*
 * Acts as one callback object for many roles: the kind chosen at construction picks the role, and
 * target holds the one object that role works on, cast back to its concrete type inside each
 * method. Constructors build or accept that target (a tab list, coded writer, buffer pool,
 * counter, pool, map or composite message-info factory), and each interface method then reads or
 * changes it: routing dispatch events, writing protobuf fields, parsing server JSON into lists,
 * picking security providers, bridging WebView messages and reacting to ad SDK initialisation. A
 * method works only when the instance was built with the matching target; otherwise its cast
 * throws ClassCastException.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.protobuf.Internal;
import com.unity3d.mediation.LevelPlayConfiguration;
import com.unity3d.mediation.LevelPlayInitError;
import com.unity3d.mediation.LevelPlayInitListener;
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAd;

import hd.uhd.wallpapers.best.quality.R;
import hd.uhd.wallpapers.best.quality.activities.CatGridViewActivity;
import hd.uhd.wallpapers.best.quality.activities.MainActivity;
import hd.uhd.wallpapers.best.quality.activities.preview.AllDayWallpaperPreviewActivity;
import hd.uhd.wallpapers.best.quality.activities.settings.AutoWallpaperChangerSettingsActivity;
import hd.uhd.wallpapers.best.quality.application.AppLoader;
import hd.uhd.wallpapers.best.quality.broadcastReceiver.AutoWallpaperChanger_Receiver;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.Provider;
import java.security.Security;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.chromium.support_lib_boundary.IsomorphicObjectBoundaryInterface;
import org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessageBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessageListenerBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessagePayloadBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessagePortBoundaryInterface;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements many unrelated interfaces so that one class can serve every callback role; which
 * methods are meaningful depends entirely on kind and target.
 */
public final class MultiTypeHandler implements WebMessageListenerBoundaryInterface, DispatchListener, MessageConsumer,
                                        Subscriber, LevelPlayInitListener, Releasable, Reportable, Identifiable,
                                        Cancellable, Observer, EventCallback, SuccessContinuation, Sink, Decodable,
                                        ContextSupplier, Tracker {

    /**
     * Role selector, fixed at construction. Only the switches in handleResponse and onEvent read
     * it; every other method relies on the runtime type of target instead.
     */
    public final int kind;
    /**
     * Role-specific state that every method casts to the type it expects, so it must match the
     * constructor used. The (int, boolean) constructor leaves it null.
     */
    public Object target;

    /**
     * Kind 26 wraps the activity in a FragmentTabs so that addItem can append tabs to it.
     */
    public MultiTypeHandler(MainActivity mainActivity) {
        this.kind = 26;
        this.target = new FragmentTabs(mainActivity);
    }
    /**
     * Kind 15 is the writer role. Setting codedWriter.owner to this links the writer back to this
     * handler, so writeGroup and writeMessage can pass owner to schema.writeTo and nested fields
     * are written through this same object.
     */
    public MultiTypeHandler(CodedWriter codedWriter) {
        this.kind = 15;
        Charset charset = EncodingConstants.CHARSET;
        this.target = codedWriter;
        codedWriter.owner = this;
    }

    /**
     * Kind 21 keeps a BufferPools built around the given EditText.
     */
    public MultiTypeHandler(EditText editText) {
        this.kind = 21;
        this.target = new BufferPools(editText);
    }

    @Override
    public void reset() {
    }

    public static DownloadResult emptyResult(DownloadQueue downloadQueue) {
        new ThemeHelper(27);
        new HashMap<>();
        throw null;
    }

    /**
     * The tab label is the string resource i resolved through the wrapped activity, and the class
     * is registered by its fully qualified name with an empty argument Bundle; this works only for
     * kind 26.
     */
    public void addItem(int i, Class cls) {
        FragmentTabs fragmentTabs = (FragmentTabs) this.target;
        fragmentTabs.add(new TabSpec(fragmentTabs.activity.getString(i), cls.getName(), new Bundle()));
    }

    /**
     * Returns the stored RequestOptions, or a fresh default instance when target is null, so
     * callers never receive null.
     */
    @Override
    public RequestOptions build() {
        RequestOptions requestOptions = (RequestOptions) this.target;
        return requestOptions != null ? requestOptions : new RequestOptions();
    }

    /**
     * When a sub-item closes, its parent's root is closed first with false, and then the same item
     * and flag go to the presenter's listener if one is set; a null listener simply ends the call.
     */
    @Override
    public void onItemClosed(DispatchItem dispatchItem, boolean z) {
        if (dispatchItem instanceof SubDispatchItem) {
            ((SubDispatchItem) dispatchItem).parent.getRoot().close(false);
        }
        DispatchListener dispatchListener = ((ItemPresenter) this.target).listener;
        if (dispatchListener != null) {
            dispatchListener.onItemClosed(dispatchItem, z);
        }
    }

    /**
     * Removes every callback and message posted with this item as its token, which cancels the
     * delayed runnable that dispatchAt schedules for it. The menu item is ignored.
     */
    @Override
    public void cancelPending(DispatchItem dispatchItem, MenuItem menuItem) {
        DispatchHost host = (DispatchHost) this.target;
        host.handler.removeCallbacksAndMessages(dispatchItem);
    }

    /**
     * Tries candidate JCA providers in a fixed preference order and returns the first object that
     * the target factory can build for algorithm str with one of them.
     */
    @Override
    public Object getProviderInstance(String str) {
        try {
            // Earlier names are preferred; a provider that is not installed on the device makes
            // getProvider return null and is skipped below.
            String[] strArr = {"GmsCore_OpenSSL", "AndroidOpenSSL", "Conscrypt"};
            ArrayList arrayList = new ArrayList();
            int i = 0;
            for (int i2 = 0; i2 < 3; i2++) {
                Provider provider = Security.getProvider(strArr[i2]);
                if (provider != null) {
                    arrayList.add(provider);
                }
            }
            int size = arrayList.size();
            // Only the first failure is kept, so the final exception carries the reason the most
            // preferred installed provider failed. Example: if two providers are present and both
            // throw, the cause is the first one's exception.
            Exception th = null;
            while (i < size) {
                Provider provider2 = (Provider) arrayList.get(i);
                i++;
                try {
                    return ((ProviderBoundFactory) this.target).newInstance(str, provider2);
                } catch (Exception e) {
                    if (th == null) {
                        th = e;
                    }
                }
            }
            // Reached when no listed provider is installed, so the cause stays null, or when every
            // one of them threw.
            throw new GeneralSecurityException("No good Provider found.", th);

        } catch (Throwable th2) {
            // Rethrows anything, checked exceptions included, without wrapping it, even though
            // this method declares no throws clause.
            throw sneakyThrow(th2);
        }
    }

    /**
     * Returns the same ByteBuffer, not a copy, after moving its position back to 0 so that reads
     * start from the beginning; limit and contents are unchanged.
     */
    @Override
    public Object rewindBuffer() {

        ByteBuffer byteBuffer = (ByteBuffer) this.target;
        ((Buffer) byteBuffer).position(0);

        return byteBuffer;
    }

    /**
     * Builds a new Snapshot from the stream's current source and factory on every call; nothing is
     * cached.
     */
    @Override
    public Object newSnapshot() {
        Stream stream = (Stream) this.target;
        return new Snapshot((StreamSource) stream.source, (Factory) stream.factory);
    }


    /**
     * Resolves the package name from the context that the wrapped supplier provides. A null name
     * is reported through ProvisionErrors as a breach of the non-null provider contract, and then
     * null is returned.
     */
    @Override
    public Object get() {
        String packageName = ((Context) ((ContextSupplier) this.target).get()).getPackageName();
        if (packageName != null) {
            return packageName;
        }
        ProvisionErrors.report("Cannot return null from a non-@Nullable @Provides method");
        return null;
    }

    /**
     * Declares the single optional boundary feature that this listener supports.
     */
    @Override
    public String[] getSupportedFeatures() {
        return new String[] {"WEB_MESSAGE_LISTENER"};
    }


    /**
     * Fallback info factory, used when the descriptor-based factory cannot be loaded by
     * reflection.
     */
    public static final InfoFactories FACTORY = new InfoFactories(1);

    /**
     * Kinds that need a fresh container get one here; any kind not listed gets the chained
     * message-info lookup in the default branch.
     */
    public MultiTypeHandler(int kind) {
        this.kind = kind;

        // Kind 6 starts a counter at 0, 10 gets an ObjectPool of 3, 17 an empty map that
        // copyToBundle fills, 18 a plain Object, and 29 a BufferStore of 10.
        switch (kind) {
            case 6:
                this.target = new AtomicInteger(0);

            break;
            case 10:
                this.target = new ObjectPool(3);
            break;
            case 17:
                this.target = new HashMap<>();
            break;
            case 18:
                this.target = new Object();
            break;
            case 29:
                this.target = new BufferStore(10);
            break;
            default:
                MessageInfoFactory messageInfoFactory;
                try {
                    // The class is looked up by name, so the descriptor-based factory is used when
                    // it is on the classpath; any reflection failure, such as a missing class or
                    // method, falls back to FACTORY.
                    Class<?> clazz = Class.forName("com.google.protobuf.DescriptorMessageInfoFactory");
                    messageInfoFactory =
                            (MessageInfoFactory) clazz.getDeclaredMethod("getInstance").invoke(null);
                } catch (Exception e) {
                    messageInfoFactory = FACTORY;
                }
                // PRIMARY comes first in the array and the reflective or fallback factory second.
                MessageInfoFactory[] messageInfoFactories = new MessageInfoFactory[]{
                        InfoFactories.PRIMARY, messageInfoFactory
                };
                CompositeInfoFactory messageInfoFactory2 = new CompositeInfoFactory();
                messageInfoFactory2.factories = messageInfoFactories;
                // checkNotNull cannot fail here because the composite was just created; it only
                // narrows the type that is stored.
                this.target = (MessageInfoFactory) Internal.checkNotNull(messageInfoFactory2, "messageInfoFactory");
        }
    }

    /**
     * Generic constructor that stores any target with any kind; the caller must pair them
     * correctly.
     */
    public MultiTypeHandler(Object obj, int flag) {
        this.kind = flag;
        this.target = obj;
    }

    /**
     * Leaves target null, so only methods that never read target can be used on this instance.
     */
    public MultiTypeHandler(int i, boolean b) {
        this.kind = i;
    }

    /**
     * Drains the held queue at once, on the calling thread.
     */
    public void refresh() {
        ((DispatchQueueHolder) this.target).queue.drain();
    }

    /**
     * Mirrors a download broadcast onto the preview screen's progress bar and text, and does
     * nothing until both views exist. The long totals are cast to int for the bar, so values above
     * Integer.MAX_VALUE wrap.
     */
    @Override
    public void updateProgress(BroadcastMessage broadcastMessage) {
        AllDayWallpaperPreviewActivity activity = (AllDayWallpaperPreviewActivity) this.target;
        ProgressBar progressBar = activity.progressBar;
        if (progressBar != null && activity.progressText != null) {
            long j = broadcastMessage.total;
            long j2 = broadcastMessage.current;
            progressBar.setMax((int) j);
            activity.progressBar.setProgress((int) j2);
            activity.progressText.setText(AppUtils.formatProgress(j2, broadcastMessage.total));

        }

    }

    /**
     * Kind 4 handles the gallery reply for a Category, and every other kind fills the category
     * grid of CatGridViewActivity; obj must be a JSONArray in both cases.
     */
    @Override
    public void handleResponse(Object obj) {
        switch (kind) {
            case 4:
                JSONArray jSONArray = (JSONArray) obj;
                Category category = (Category) this.target;
                // The reply is ignored when the screen or its repository is gone or the category
                // is no longer active, so a late network answer cannot touch a dead screen.
                if (category.activity != null && category.activity.repository != null && category.isActive()) {
                    // A null or empty reply counts as a failure: retryCount is raised and, while
                    // it stays below 2, the request is sent again to another host URL. Example:
                    // the first failure makes it 1, selects the alternate URL and retries; a
                    // second failure makes it 2 and shows the error message instead.
                    if (jSONArray == null || jSONArray.length() < 1) {
                        category.retryCount++;
                        int i = category.retryCount;
                        if (i < 2) {
                            if (i == 0) {
                                category.requestUrl = "https://www.gallery-host.example/scripts/allday/allday_wallpaper_get_gallery.php";
                            } else if (i != 1) {
                                category.requestUrl = "https://www.gallery-host.example/scripts/allday/allday_wallpaper_get_gallery.php";
                            } else {
                                category.requestUrl = "https://gallery-host.example/scripts/allday/allday_wallpaper_get_gallery.php";
                            }
                            category.requestData();
                            return;
                        }
                        ToastUtil.showMessage(category.activity, category.parentView, "Error loading data");
                        return;
                    }
                    // The list is replaced, not appended to, so each good reply gives a fresh
                    // list. Entries without an id are skipped, a missing hr becomes the string
                    // "0", and entries that fail to parse are dropped silently.
                    category.items.clear();
                    category.items = new ArrayList<>();
                    for (int i2 = 0; i2 < jSONArray.length(); i2++) {
                        try {
                            JSONObject jSONObject = jSONArray.getJSONObject(i2);
                            if (jSONObject.has("id")) {
                                if (jSONObject.has("hr")) {
                                    category.items.add(new AlldayWallpaperItem(jSONObject.getInt("id"), jSONObject.getString("hr")));
                                } else {
                                    category.items.add(new AlldayWallpaperItem(jSONObject.getInt("id"), "0"));
                                }
                            }
                        } catch (Exception unused) {
                        }
                    }
                    // e is the number of rows already stored in the local repository.
                    int e = category.activity.repository.count();
                    // With latest ordering, a size that differs from the stored count, or an empty
                    // store, leads to a clear task on a background thread, and the list is shown
                    // from the fresh items. Example: 25 items against 20 stored rows takes this
                    // branch.
                    ExecutorService daoExecutor = Executors.newSingleThreadExecutor();
                    if ((category.sortMode.contains("latest") && category.items.size() != e)|| e == 0) {
                        WallpaperDao dao = category.activity.repository.dao;
                        daoExecutor.submit(new DaoTask(dao, 3));
                        if (category.rootView != null) {
                            category.rootView.post(new PostedAction(this, 0));
                        }
                        category.loading = false;
                        category.refreshList();
                    } else if (category.sortMode.contains("latest") && category.items.size() == e && e > 10 && category.useCache) {
                        category.loadFromCache();
                    } else {
                        if (category.rootView != null) {
                            category.rootView.post(new PostedAction(this, 1));
                        }
                        category.loading = false;
                        category.refreshList();
                    }
                    // Every branch then hands the fetched items to the DAO as one batch task on a
                    // background thread.
                    WallpaperDao dao = category.activity.repository.dao;
                    daoExecutor.submit(new DaoBatchTask(12, dao, category.items, false));
                    return;
                }
                return;
            default:
                // Each entry needs an id. The display name comes from name, or from key i when
                // name is absent; catid defaults to -1 and package_name to an empty string.
                // Example: {"id":"7","i":"Art"} becomes CategoryItem("7", -1, "Art", "").
                JSONArray jSONArray2 = (JSONArray) obj;
                CatGridViewActivity catGridViewActivity = (CatGridViewActivity) this.target;
                for (int i4 = 0; i4 < jSONArray2.length(); i4++) {
                    try {
                        JSONObject jSONObject2 = jSONArray2.getJSONObject(i4);
                        if (jSONObject2.has("id")) {
                            if (jSONObject2.has("name")) {
                                if (jSONObject2.has("package_name")) {
                                    if (jSONObject2.has("catid")) {
                                        catGridViewActivity.categories.add(new CategoryItem(jSONObject2.getString("id"), jSONObject2.getInt("catid"), jSONObject2.getString("name"), jSONObject2.getString("package_name")));
                                    } else {
                                        catGridViewActivity.categories.add(new CategoryItem(jSONObject2.getString("id"), -1, jSONObject2.getString("name"), jSONObject2.getString("package_name")));
                                    }
                                } else if (jSONObject2.has("catid")) {
                                    catGridViewActivity.categories.add(new CategoryItem(jSONObject2.getString("id"), jSONObject2.getInt("catid"), jSONObject2.getString("name"), ""));
                                } else {
                                    catGridViewActivity.categories.add(new CategoryItem(jSONObject2.getString("id"), -1, jSONObject2.getString("name"), ""));
                                }
                            } else if (jSONObject2.has("package_name")) {
                                if (jSONObject2.has("catid")) {
                                    catGridViewActivity.categories.add(new CategoryItem(jSONObject2.getString("id"), jSONObject2.getInt("catid"), jSONObject2.getString("i"), jSONObject2.getString("package_name")));
                                } else {
                                    catGridViewActivity.categories.add(new CategoryItem(jSONObject2.getString("id"), -1, jSONObject2.getString("i"), jSONObject2.getString("package_name")));
                                }
                            } else if (jSONObject2.has("catid")) {
                                catGridViewActivity.categories.add(new CategoryItem(jSONObject2.getString("id"), jSONObject2.getInt("catid"), jSONObject2.getString("i"), ""));
                            } else {
                                catGridViewActivity.categories.add(new CategoryItem(jSONObject2.getString("id"), -1, jSONObject2.getString("i"), ""));
                            }
                        }
                    } catch (JSONException e2) {
                        e2.getMessage();
                    }
                }
                // The list section is built and made visible only when at least one category
                // parsed; otherwise the views are left untouched.
                if (catGridViewActivity.categories.size() != 0) {
                    try {
                        catGridViewActivity.recyclerView.setLayoutManager(new LinearLayoutManager(catGridViewActivity));
                        MultiViewAdapter multiViewAdapter = new MultiViewAdapter(catGridViewActivity, catGridViewActivity.categories, "more_apps", catGridViewActivity.loader);
                        catGridViewActivity.recyclerView.setAdapter(multiViewAdapter);
                        // With nested scrolling turned off, the list scrolls together with its
                        // enclosing layout.
                        catGridViewActivity.recyclerView.setNestedScrollingEnabled(false);
                        ((LinearLayout) catGridViewActivity.findViewById(R.id.more_apps)).setVisibility(View.VISIBLE);

                    } catch (Exception e3) {
                        e3.getMessage();
                    }
                }

        }
    }

    /**
     * Cancels everything pending on the handler, finds the entry for this item, and schedules a
     * runnable 200 ms later that carries the following entry, or null for the last one. An unknown
     * item returns early and nothing is scheduled.
     */
    @Override
    public void dispatchAt(DispatchItem dispatchItem, DispatchEvent dispatchEvent) {
        DispatchHost host = (DispatchHost) this.target;
        Handler handler = host.handler;
        // A null token clears all callbacks, so only the most recent dispatch keeps a pending
        // action.
        handler.removeCallbacksAndMessages(null);
        ArrayList list = host.entries;
        int size = list.size();
        int i = 0;
        int i2 = -1;
        while (true) {
            if (i >= size) {
                break;
            } else if (dispatchItem == ((DispatchEntry) list.get(i)).item) {
                i2 = i;
                break;
            } else {
                i++;
            }
        }
        if (i2 == -1) {
            return;
        }
        int i3 = i2 + 1;
        DispatchEntry next = i3 < list.size() ? (DispatchEntry) list.get(i3) : null;
        // The item is the token, so cancelPending can remove exactly this runnable. The time is
        // based on uptime, so the delay ignores wall-clock changes.
        handler.postAtTime(new MeasurementRunnable(this, next, dispatchEvent, dispatchItem, 2), dispatchItem, SystemClock.uptimeMillis() + 200);
    }

    /**
     * Copies entries into the target map and accepts only null, boxed primitives, strings and
     * arrays of those; primitive arrays are boxed element by element. Example: int[]{1, 2} is
     * stored as Integer[]{1, 2}. An unsupported type ends the copy at that key, so later entries
     * in iteration order are not copied.
     */
    public void copyToBundle(HashMap hashMap) {
        for (Map.Entry entry : (Set<Map.Entry>) hashMap.entrySet()) {
            String str = (String) entry.getKey();
            Object value = entry.getValue();
            HashMap values = (HashMap) this.target;
            if (value == null) {
                values.put(str, null);
            } else {
                Class<?> cls = value.getClass();
                // These types are stored as they are by the else branch at the end.
                if (cls != Boolean.class && cls != Byte.class && cls != Integer.class && cls != Long.class && cls != Float.class && cls != Double.class && cls != String.class && cls != Boolean[].class && cls != Byte[].class && cls != Integer[].class && cls != Long[].class && cls != Float[].class && cls != Double[].class && cls != String[].class) {
                    Class<boolean[]> cls2 = boolean[].class;
                    int i = 0;
                    if (cls == cls2) {
                        boolean[] zArr = (boolean[]) value;
                        ThemeHelperRef unboxedFn = ThemeHelperRef.INSTANCE;
                        int length = zArr.length;
                        Boolean[] boolArr = new Boolean[length];
                        while (i < zArr.length) {
                            boolArr[i] = zArr[i];
                            i++;
                        }
                        values.put(str, boolArr);
                    } else {
                        Class<byte[]> cls3 = byte[].class;
                        if (cls == cls3) {
                            byte[] bArr = (byte[]) value;
                            ThemeHelperRef unboxedFn2 = ThemeHelperRef.INSTANCE;
                            int length2 = bArr.length;
                            Byte[] bArr2 = new Byte[length2];
                            while (i < bArr.length) {
                                bArr2[i] = bArr[i];
                                i++;
                            }
                            values.put(str, bArr2);
                        } else {
                            Class<int[]> cls4 = int[].class;
                            if (cls == cls4) {
                                int[] iArr = (int[]) value;
                                ThemeHelperRef unboxedFn3 = ThemeHelperRef.INSTANCE;
                                int length3 = iArr.length;
                                Integer[] numArr = new Integer[length3];
                                while (i < iArr.length) {
                                    numArr[i] = iArr[i];
                                    i++;
                                }
                                values.put(str, numArr);
                            } else {
                                Class<long[]> cls5 = long[].class;
                                if (cls == cls5) {
                                    long[] jArr = (long[]) value;
                                    ThemeHelperRef unboxedFn4 = ThemeHelperRef.INSTANCE;
                                    int length4 = jArr.length;
                                    Long[] lArr = new Long[length4];
                                    while (i < jArr.length) {
                                        lArr[i] = jArr[i];
                                        i++;
                                    }
                                    values.put(str, lArr);
                                } else {
                                    Class<float[]> cls6 = float[].class;
                                    if (cls == cls6) {
                                        float[] fArr = (float[]) value;
                                        ThemeHelperRef unboxedFn5 = ThemeHelperRef.INSTANCE;
                                        int length5 = fArr.length;
                                        Float[] fArr2 = new Float[length5];
                                        while (i < fArr.length) {
                                            fArr2[i] = fArr[i];
                                            i++;
                                        }
                                        values.put(str, fArr2);
                                    } else {
                                        Class<double[]> cls7 = double[].class;
                                        if (cls == cls7) {
                                            double[] dArr = (double[]) value;
                                            ThemeHelperRef unboxedFn6 = ThemeHelperRef.INSTANCE;
                                            int length6 = dArr.length;
                                            Double[] dArr2 = new Double[length6];
                                            while (i < dArr.length) {
                                                dArr2[i] = dArr[i];
                                                i++;
                                            }
                                            values.put(str, dArr2);
                                        } else {
                                            Messages.build("Key ", str, " has invalid type ", cls);
                                            return;
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else {
                    values.put(str, value);
                }
            }
        }
    }


    /**
     * Kind 14 reloads the screen. Any other kind switches the wallpaper list to random order and
     * reloads it, so sortOrder must be set before loadWallpapers reads it.
     */
    @Override
    public void onEvent() {
        switch (kind) {
            case 14:
                ((RefreshableScreen) this.target).reload();
            break;
            default:
                WallpaperListFragment listView = (WallpaperListFragment) this.target;
                listView.sortOrder = "random";
                listView.loadWallpapers();
        }

    }

    /**
     * Returns capability flags for a format. The first argument is 4 for image types accepted at
     * the current SDK level, 1 for any other image type, and 0 when the MIME type is null or not
     * an image. Example: image/heic gives 1 on SDK 25 and 4 on SDK 26.
     */
    public int checkMimeSupport(MimeInfo format) {
        if (format.mimeType != null && MimeTypes.isImage(format.mimeType)) {
            String str = format.mimeType;
            int sdkInt = SdkInfo.SDK_INT;
            int i = -1;
            // Maps the MIME string to a small index so that the second switch can group types that
            // share one SDK threshold.
            switch (str) {
                case "image/avif":
                    i = 0;
                    break;
                case "image/heic":
                    i = 1;
                    break;
                case "image/heif":
                    i = 2;
                    break;
                case "image/jpeg":
                    i = 3;
                    break;
                case "image/webp":
                    i = 4;
                    break;
                case "image/bmp":
                    i = 5;
                    break;
                case "image/png":
                    i = 6;
                    break;
                default:
                    break;
            }
            // AVIF needs SDK 34 or later and HEIC and HEIF need 26; JPEG, WebP, BMP and PNG are
            // accepted at any level. A type below its threshold falls through to the result of 1.
            switch (i) {
                case 0:
                    if (sdkInt >= 34) {
                        return CapabilityFlags.of(4, 0, 0, 0);
                    }
                    break;
                case 1:
                case 2:
                    if (sdkInt >= 26) {
                        return CapabilityFlags.of(4, 0, 0, 0);
                    }
                    break;
                case 3:
                case 4:
                case 5:
                case 6:
                    return CapabilityFlags.of(4, 0, 0, 0);
                default:
                    break;
            }
            return CapabilityFlags.of(1, 0, 0, 0);
        }
        return CapabilityFlags.of(0, 0, 0, 0);
    }


    /**
     * For any item other than the presenter's own, the call goes to the presenter's listener and
     * returns its answer. The presenter's own item, or a missing listener, gives false. A foreign
     * item must be a SubDispatchItem, or the cast throws.
     */
    @Override
    public boolean dispatchToParent(DispatchItem dispatchItem) {
        ItemPresenter presenter = (ItemPresenter) this.target;
        if (dispatchItem != presenter.item) {
            DispatchEvent dispatchEvent = ((SubDispatchItem) dispatchItem).event;
            DispatchListener dispatchListener = presenter.listener;
            if (dispatchListener != null) {
                return dispatchListener.dispatchToParent(dispatchItem);
            }
        }
        return false;
    }




    /**
     * Writes a length-delimited field: the tag with wire type 2, the byte count as a varint, then
     * the bytes starting at the array offset. Only ByteArraySequence works here; any other
     * sequence fails the cast.
     */
    public void writeBytes(int i, ByteSequence sequence) {
        CodedWriter writer = (CodedWriter) this.target;
        writer.writeTag(i, 2);
        writer.writeVarint(sequence.size());
        ByteArraySequence bytes = (ByteArraySequence) sequence;
        writer.writeRaw(bytes.bytes, bytes.offset(), bytes.size());
    }

    /**
     * Writes a group as a start tag with wire type 3, then the message fields through the owner
     * handler, then an end tag with wire type 4 and the same field number. No length prefix is
     * written because the end tag marks where the group stops.
     */
    public void writeGroup(int i, Object obj, WriteSchema schema) {

        CodedWriter writer = (CodedWriter) this.target;
        SerializableMessage message = (SerializableMessage) obj;
        writer.writeTag(i, 3);
        schema.writeTo(message, writer.owner);
        writer.writeTag(i, 4);
    }

    /**
     * Nested message: the tag with wire type 2, then the precomputed size so that readers can skip
     * the body, then the body itself. The size must equal what writeTo emits, or the fields that
     * follow are read at the wrong offset.
     */
    public void writeMessage(int i, Object obj, WriteSchema schema) {
        CodedWriter writer = (CodedWriter) this.target;
        SerializableMessage message = (SerializableMessage) obj;
        writer.writeTag(i, 2);
        writer.writeVarint(message.getSerializedSize(schema));
        schema.writeTo(message, writer.owner);
    }



    /**
     * Turns the folder the user picked into a path to add. A resolved file path is accepted unless
     * it is itself a storage root; when resolution fails, the text after the last colon of the
     * URI's last segment is used instead.
     */
    @Override
    public void onActivityResult(Object groupId1)  {
        Uri uriString1 = (Uri) groupId1;
        AutoWallpaperChangerSettingsActivity activity = (AutoWallpaperChangerSettingsActivity) this.target;
        int requestCode = AutoWallpaperChangerSettingsActivity.REQUEST_CODE;
        try {
            String pathFromUri = Preconditions2.getPathFromUri(activity, uriString1);
            // An empty path or "/" means resolution failed, so the URI's last path segment is
            // parsed in the else branch.
            if (pathFromUri != null && !pathFromUri.isEmpty() && !pathFromUri.equals("/")) {
                String[] b = DeviceUtils.getStorageRoots(activity.getApplicationContext());
                if (b.length > 0) {
                    String pathFromStorage = null;
                    int i = 0;
                    while (i < b.length) {
                        // Strips each storage root from the path. When several roots match, the
                        // last match wins; when none matches, pathFromStorage stays null and the
                        // path is added. Example: with root /storage/emulated/0/, the path
                        // /storage/emulated/0 matches only after "/" is appended, which leaves an
                        // empty string and triggers the top-folder toast.
                        pathFromStorage = pathFromUri.contains(b[i]) ? pathFromUri.replace(b[i], "") : (pathFromUri.concat("/").contains(b[i])) ? pathFromUri.concat("/").replace(b[i], "") : pathFromStorage;
                        i++;
                    }
                    if (pathFromStorage == null) {
                        activity.addSelectedPath(pathFromUri);
                    } else if (pathFromStorage.equals("")) {
                        ToastUtil.showToast(activity, "Cannot Add Top Most Folder!", Toast.LENGTH_SHORT);
                    } else {
                        activity.addSelectedPath(pathFromUri);
                    }
                } else {
                    activity.addSelectedPath(pathFromUri);
                }
            } else if (uriString1 == null || uriString1.getLastPathSegment().isEmpty() || !uriString1.getLastPathSegment().contains(":")) {
                ToastUtil.showToast(activity, "Couldn't Add Path! Please try Again!", Toast.LENGTH_SHORT);
            } else {
                String lastPathSegment = uriString1.getLastPathSegment();
                // Example: a segment ending in ":" or ":/" names a volume root and is refused,
                // while one ending in ":Pictures" adds Pictures.
                if (lastPathSegment.substring(lastPathSegment.lastIndexOf(":") + 1).isEmpty() || lastPathSegment.substring(lastPathSegment.lastIndexOf(":") + 1).equals("/")) {
                    ToastUtil.showToast(activity, "Couldn't Add Path! Please choose another folder!", Toast.LENGTH_SHORT);
                } else {
                    activity.addSelectedPath(lastPathSegment.substring(lastPathSegment.lastIndexOf(":") + 1));
                }
            }
        } catch (Exception e) {
            ToastUtil.showToast(activity, "Couldn't Add Path! Please try Again!", Toast.LENGTH_SHORT);
        }
    }

    /**
     * Resets the auto changer after cancellation: clears its busy flags, deletes the temporary
     * download in the cache directory if it exists, and sets the retry counter to zero so the next
     * run starts over.
     */
    @Override

    public void onCancel() {
        AutoWallpaperChanger_Receiver receiver = (AutoWallpaperChanger_Receiver) this.target;
        File file = new File(receiver.cacheDir.getAbsolutePath(), "temp_File.jpg");
        receiver.changing = false;
        // running is a static field, so this reset is seen by every receiver instance.
        AutoWallpaperChanger_Receiver.running = false;
        if (file.exists()) {
            file.delete();
        }
        receiver.retryCount = 0;
    }

    /**
     * Marks the ad SDK as not initialised and schedules a single retry of initRunnable after 15
     * seconds.
     */
    @Override
    public void onInitFailed(LevelPlayInitError levelPlayInitError) {
        AppLoader appLoader = (AppLoader) this.target;
        appLoader.initializing = false;
        appLoader.initialized = false;
        // Pending callbacks are removed first, so repeated failures cannot stack up several
        // retries.
        appLoader.handler.removeCallbacks(appLoader.initRunnable);
        appLoader.handler.removeCallbacksAndMessages(null);
        appLoader.handler.postDelayed(appLoader.initRunnable, 15000);
    }

    /**
     * Creates the interstitial only once, attaches its listener, and starts ad preparation only
     * when a current activity exists that is neither finishing nor destroyed; otherwise nothing is
     * prepared here.
     */
    @Override
    public void onInitSuccess(LevelPlayConfiguration levelPlayConfiguration) {
        AppLoader appLoader = (AppLoader) this.target;
        appLoader.initializing = false;
        appLoader.initialized = true;
        if (appLoader.interstitialAd == null) {
            appLoader.interstitialAd = new LevelPlayInterstitialAd(AppLoader.AD_UNIT_ID);
        }
        LevelPlayInterstitialAd interstitialAd = appLoader.interstitialAd;
        if (interstitialAd != null) {
            interstitialAd.setListener(appLoader.interstitialListener);
        }
        Activity activity = appLoader.getCurrentActivity();
        if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
            appLoader.prepareAds(activity, false);
        }
    }


    /**
     * Converts a raw boundary message into a PostedMessage and passes it, with a reply peer, to
     * the wrapped handler.
     */
    @Override
    public void onPostMessage(WebView webView, InvocationHandler classAspectHandler, Uri uri, boolean z, InvocationHandler classAspectHandler2) {
        WebMessageBoundaryInterface boundary = (WebMessageBoundaryInterface) State.cast(WebMessageBoundaryInterface.class, classAspectHandler);
        InvocationHandler[] ports = boundary.getPorts();
        PostedMessage postedMessage = null;
        DelegatingListener[] postedMessagePorts = new DelegatingListener[ports.length];
        // Each transferred port is wrapped in its own listener object, and the array keeps the
        // order of the ports.
        for (int i = 0; i < ports.length; i++) {
            InvocationHandler port = ports[i];
            DelegatingListener delegatingListener = new DelegatingListener(20, false);
            delegatingListener.port = (WebMessagePortBoundaryInterface) State.cast(WebMessagePortBoundaryInterface.class, port);
            postedMessagePorts[i] = delegatingListener;
        }
        // When the payload feature is supported, type 0 is read as a string and type 1 as an array
        // buffer; any other type leaves postedMessage null, and the message is not forwarded.
        // Without the feature, only the string data is used.
        if (WebFeatures.MESSAGE_PAYLOAD.isSupported()) {
            WebMessagePayloadBoundaryInterface messagePayloadBoundary = (WebMessagePayloadBoundaryInterface) State.cast(WebMessagePayloadBoundaryInterface.class,  boundary.getMessagePayload());
            int type = messagePayloadBoundary.getType();
            if (type == 0) {
                postedMessage = new PostedMessage(messagePayloadBoundary.getAsString(), postedMessagePorts);
            } else if (type == 1) {
                postedMessage = new PostedMessage(messagePayloadBoundary.getAsArrayBuffer(), postedMessagePorts);
            }
        } else {
            postedMessage = new PostedMessage(boundary.getData(), postedMessagePorts);
        }
        if (postedMessage != null) {
            IsomorphicObjectBoundaryInterface replyBoundary = (JsReplyProxyBoundaryInterface) State.cast(JsReplyProxyBoundaryInterface.class, classAspectHandler2);
            JsReplyPeer replyProxy = (JsReplyPeer) replyBoundary.getOrCreatePeer(new PeerFactory(replyBoundary, 1));
            ((WebMessageHandler) this.target).onPostMessage(webView, postedMessage, uri, z, replyProxy);
        }
    }


    /**
     * Continuation for a fetch task. A null result completes at once; otherwise the controller
     * refreshes, pushes its currently held value into the cache and signals readiness, and the
     * task then completes with null.
     */
    @Override
    public Task then(Object obj)  {
        FetchResult fetchResult = (FetchResult) obj;
        ThemeHelper helper = (ThemeHelper) this.target;
        if (fetchResult == null) {
            return Tasks.forResult((Object) null);
        }
        MessageController controller = (MessageController) helper.controller;
        ControllerDefaults defaults = MessageController.DEFAULTS;
        controller.refresh();
        controller.cache.update(null, (CachedValue) controller.holder.value);
        // trySetResult does not throw when the source has already completed, so repeated fetches
        // are harmless here.
        controller.readySource.trySetResult(null);
        return Tasks.forResult((Object) null);
    }

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to T is erased at runtime, so the original throwable propagates
        // unchanged; the RuntimeException return type only lets callers write throw
        // sneakyThrow(e).
        throw (T) thrown;
    }

}
