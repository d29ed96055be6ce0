/*
 * Wraps one target object together with an integer kind tag and implements many small callback
 * interfaces at once. Each interface method casts the target to the one type it needs and forwards
 * to it, so an instance only answers the methods that match the object it was built with. Any
 * other method fails with a ClassCastException. Only handleSwipe, get and onResponse read the kind
 * tag, to choose between two target types. The keyset methods share one monitor through
 * synchronized, so choosing a key id and adding the key happen as one step.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.widget.NestedScrollView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.gms.common.api.internal.zaaz;
import com.google.android.gms.common.api.internal.zabv;
import com.google.android.gms.common.internal.zam;
import com.google.android.material.behavior.SwipeDismissBehavior;

import hd.uhd.wallpapers.best.quality.activities.MainActivity;
import hd.uhd.wallpapers.best.quality.activities.OnBoardingActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class TaggedWrapper implements Scrollable, InsetProvider, SwipeHandler, ScrollRangeProvider, ResponseListener, FrameListener, ScrollAbortable, Provider, Openable, ScrollIndexProvider, ResponseConsumer, RequestOwner, Releasable, zam {
    /**
     * Set once by the constructor; only handleSwipe, get and onResponse branch on it, and every
     * other method relies on the runtime type of target alone.
     */
    public final int kind;
    /**
     * The wrapped object; each method casts it afresh, so the kind and the target's real type must
     * agree for the method being called.
     */
    public final java.lang.Object target;

    /**
     * Kind 17 alone gets a LinkedHashMap, which addEntry needs; any other value gets an empty
     * ArrayList, so new TaggedWrapper(17) supports addEntry while new TaggedWrapper(5) would fail
     * its cast.
     */
    public TaggedWrapper(int i) {
        this.kind = i;
        switch (i) {
            case 17:
                this.target = new LinkedHashMap<>();
                return;
            default:
                this.target = new ArrayList<>();
                return;
        }
    }

    /**
     * Fixes the kind at 6 and holds the context inside a new ContextAccessor.
     */
    public TaggedWrapper(Context context) {
        this.kind = 6;
        this.target = new ContextAccessor(context);
    }

    /**
     * Fixes the kind at 1 and holds the handler in a HandlerExecutor; deliverResponse casts target
     * back to HandlerExecutor, so it needs an instance built here.
     */
    public TaggedWrapper(Handler handler) {
        this.kind = 1;
        this.target = new HandlerExecutor(handler, 0);
    }

    /**
     * The caller must pair target and kind: for example kind 3 with a CategoryLoader for
     * onResponse, kind 8 with a ContextHolder for get, or kind 23 with a SwipeDismissBehavior for
     * handleSwipe.
     */
    public TaggedWrapper(java.lang.Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    /**
     * Keeps only the uuid as target, under kind 14.
     */
    public TaggedWrapper(UUID uuid, int i, byte[] bytes) {
        this.kind = 14;
        this.target = uuid;
    }

    /**
     * A zero delta returns false and leaves the view alone; any other delta first stops the
     * running scroll animation, then is truncated toward zero, so 12.7f scrolls 12 and -0.4f
     * scrolls 0 but still returns true.
     */
    @Override
    public final boolean scrollBy(float f) {
        if (f == 0.0f) {
            return false;
        }
        abortScroll();
        NestedScrollView nestedScrollView = (NestedScrollView) this.target;
        nestedScrollView.k((int) f);
        return true;
    }

    /**
     * Left edge of the child less its inset and its left margin: left 100, inset 8, margin 12
     * gives 80.
     */
    @Override
    public final int getLeftInset(View view) {
        return (view.getLeft() - ((InsetLayoutParams) view.getLayoutParams()).insets.left) - ((ViewGroup.MarginLayoutParams) ((InsetLayoutParams) view.getLayoutParams())).leftMargin;
    }

    /**
     * Kind 23 acts only when x accepts the child and returns whether it did; any other kind treats
     * the child as a ViewPager2, asks the held pager for the previous page and always returns
     * true.
     */
    @Override
    public final boolean handleSwipe(View child) {
        // i starts at 1, meaning move left, and is cleared to 0 for right; e equal to 2 always
        // moves right, whatever the layout direction.
        int i = 1;
        boolean z = true;
        int i2 = this.kind;
        java.lang.Object obj = this.target;
        switch (i2) {
            case 23:
                SwipeDismissBehavior swipeDismissBehavior = (SwipeDismissBehavior) obj;
                if (!swipeDismissBehavior.x(child)) {
                    z = false;
                } else {
                    // Layout direction 1 is right-to-left.
                    boolean z2 = child.getLayoutDirection() == 1;
                    int i3 = swipeDismissBehavior.e;
                    // slide out to the left for start-to-end in RTL or end-to-start in LTR
                    if (2 == i3) {
                        i = 0;
                    } else if (z2) {
                        if (i3 != 0) {
                            i = 0;
                        }
                    } else if (1 != i3) {
                        i = 0;
                    }
                    // The child moves by its full width, so a 300-pixel child ends at -300 when
                    // moving left and +300 when moving right, and alpha 0 hides it in place.
                    int width = child.getWidth();
                    if (i != 0) {
                        width = -width;
                    }
                    child.offsetLeftAndRight(width);
                    child.setAlpha(0.0f);
                    MultiTypeHolder multiTypeHolder = swipeDismissBehavior.b;
                    // hideView is skipped when b is null; the move and the fade have already
                    // happened.
                    if (multiTypeHolder != null) {
                        multiTypeHolder.hideView(child);
                    }
                }
                return z;
            default:
                ViewPager2 viewPager2 = (ViewPager2) child;
                PagerHolder pagerHolder = (PagerHolder) obj;
                // Current page 4 asks for page 3, with the smooth flag set.
                int currentItem = viewPager2.getCurrentItem() - 1;
                ViewPager2 viewPager22 = (ViewPager2) pagerHolder.pager;
                // The pager changes page only when its r flag is set, yet the method still reports
                // true.
                if (viewPager22.r) {
                    viewPager22.e(currentItem, true);
                }
                return true;
        }
    }

    /**
     * Negated vertical scroll factor of the view, so a factor of 64 yields -64.
     */
    @Override
    public final float getScrollRange() {
        return -((NestedScrollView) this.target).getVerticalScrollFactorCompat();
    }

    /**
     * outputSurface must be non-null or checkNotNull fails before anything else runs;
     * frameRendered is set even when no handler exists to receive the event.
     */
    @Override
    public final void onFrameRendered() {
        PlayerFragment playerFragment = (PlayerFragment) this.target;
        Preconditions.checkNotNull(playerFragment.outputSurface);
        FrameEventHandler frameEventHandler = playerFragment.frameEventHandler;
        Surface surface = playerFragment.outputSurface;
        Handler handler = frameEventHandler.handler;
        if (handler != null) {
            // The timestamp is taken here, when the frame is reported, not when the posted task
            // later runs.
            handler.post(new FrameRenderedTask(frameEventHandler, surface, SystemClock.elapsedRealtime(), 2));
        }
        playerFragment.frameRendered = true;
    }

    /**
     * scrollBy calls this before every nonzero step.
     */
    @Override
    public final void abortScroll() {
        ((NestedScrollView) this.target).d.abortAnimation();
    }

    @Override
    public final int getItemCount() {
        return ((androidx.recyclerview.widget.j) this.target).D();
    }

    /**
     * Each call builds a new object and caches nothing; kind 8 reads the context straight from a
     * ContextHolder, while other kinds first ask a nested Provider for the context.
     */
    @Override
    public final java.lang.Object get() {
        int i = this.kind;
        java.lang.Object obj = this.target;
        switch (i) {
            case 8:
                Context context = (Context) ((ContextHolder) obj).context;
                return new ContextComponent(context);
            default:
                Context providedContext = (Context) ((Provider) obj).get();
                int version = Integer.valueOf(TransportFactory.VERSION);
                return new TransportFactory(providedContext, "com.google.android.datatransport.events", version);
        }
    }

    @Override
    public final FileChannel openChannel() throws IOException {
        ParcelFileDescriptor parcelFileDescriptor = (ParcelFileDescriptor) this.target;
        // getStatSize returns -1 when the descriptor is not a regular file; otherwise the channel
        // is taken from an auto-closing stream that now owns the descriptor.
        if (parcelFileDescriptor.getStatSize() != -1) {
            return new ParcelFileDescriptor.AutoCloseInputStream(parcelFileDescriptor).getChannel();
        }
        // The descriptor is closed before failing, so nothing is left open; the null return is
        // reached only if fail returns.
        parcelFileDescriptor.close();
        ThrowHelper.fail(parcelFileDescriptor, "Not a file: ");
        return null;
    }

    /**
     * n less E(): an n of 1080 and an E() of 40 give 1040.
     */
    @Override
    public final int getScrollableRange() {
        androidx.recyclerview.widget.j jVar = (androidx.recyclerview.widget.j) this.target;
        return jVar.n - jVar.E();
    }

    /**
     * Kind 3 parses a category list for a CategoryLoader; any other kind applies a remote settings
     * object to a MainActivity.
     */
    @Override
    public final void onResponse(java.lang.Object obj) {
        int i = this.kind;
        java.lang.Object owner = this.target;
        switch (i) {
            case 3: {
                JSONArray array = (JSONArray) obj;
                CategoryLoader loader = (CategoryLoader) owner;
                // A late response after the loader detaches or loses its adapter changes nothing,
                // not even the retry count.
                if (loader.isAttached() && loader.adapter != null) {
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
                        MultiTypeHolder holder = loader.adapter.holder;
                        // Each non-empty response starts its own single-thread executor, which
                        // hands the list to the adapter's holder through a kind-11 TaggedRunnable.
                        ExecutorService executor = Executors.newSingleThreadExecutor();
                        executor.submit(new TaggedRunnable(11, holder, list, false));
                        executor.shutdown();
                    }
                }
                return;
            }
            default: {
                JSONArray array = (JSONArray) obj;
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
                            SharedPreferences.Editor editor = activity.preferences.edit();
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
                                    OnBoardingActivity.ptShow = ptShow;
                                    // only 0..2 are valid modes
                                    if (ptShow > 2 || ptShow < 0) {
                                        OnBoardingActivity.ptShow = 0;
                                    }
                                    editor.putInt(AppConstants.PREF_PT_SHOW, OnBoardingActivity.ptShow).apply();
                                } catch (Exception e) {
                                    OnBoardingActivity.ptShow = activity.preferences.getInt(AppConstants.PREF_PT_SHOW, 0);
                                }
                            } else {
                                OnBoardingActivity.ptShow = activity.preferences.getInt(AppConstants.PREF_PT_SHOW, 0);
                            }
                            // The trimmed list is always stored, but it can only raise mode 0 or 2
                            // to mode 1; a mode already at 1 is left alone.
                            if (jsonObject.has("otcc")) {
                                activity.preferences.edit().putString(AppConstants.PREF_OTCC, jsonObject.getString("otcc").trim()).apply();
                                int mode = OnBoardingActivity.ptShow;
                                if (mode == 2 || mode == 0) {
                                    try {
                                        String regionCode = DeviceUtils.getRegionCode(activity);
                                        // Splitting drops the spaces around commas and each code
                                        // is lowercased before comparing with the region code as
                                        // returned, so " US , de " with region "de" sets mode 1
                                        // and saves it.
                                        String[] codes = jsonObject.getString("otcc").trim().split("\\s*,\\s*");
                                        for (String code : codes) {
                                            if (code.toLowerCase(Locale.ENGLISH).equals(regionCode)) {
                                                OnBoardingActivity.ptShow = 1;
                                                editor.putInt(AppConstants.PREF_PT_SHOW, 1).apply();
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
                                activity.preferences.edit().putString(AppConstants.PREF_SUB_I, jsonObject.getString("sub_i")).apply();
                                if (jsonObject.getString("sub_i").toLowerCase(Locale.ENGLISH).equals("m")) {
                                    OnBoardingActivity.subscriptionIds = new String[]{AppConstants.SUB_ID_M, AppConstants.SUB_ID_EXTRA};
                                } else {
                                    OnBoardingActivity.subscriptionIds = new String[]{AppConstants.SUB_ID_DEFAULT, AppConstants.SUB_ID_EXTRA};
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
                        CrashReporter.getInstance().report(e);
                        e.getMessage();
                    }
                }
                return;
            }
        }
    }

    /**
     * Builds a two-level index, outer by primaryKey in first-insert order and inner by
     * secondaryKey in sorted order, and needs the kind-17 map; entries (1,5), (1,2), (0,9) give
     * outer order 1, 0, with 2 before 5 under key 1.
     */
    public final void addEntry(KeyedEntry keyedEntry) {
        int i = keyedEntry.primaryKey;
        int i2 = keyedEntry.secondaryKey;
        LinkedHashMap linkedHashMap = (LinkedHashMap) this.target;
        Integer valueOf = Integer.valueOf(i);
        java.lang.Object obj = linkedHashMap.get(Integer.valueOf(valueOf.intValue()));
        if (obj == null) {
            obj = new TreeMap();
            linkedHashMap.put(Integer.valueOf(valueOf.intValue()), obj);
        }
        TreeMap treeMap = (TreeMap) obj;
        if (treeMap.containsKey(Integer.valueOf(i2))) {
            Objects.toString(treeMap.get(Integer.valueOf(i2)));
            keyedEntry.toString();
        }
        // A repeated secondary key under the same primary key replaces the earlier entry.
        treeMap.put(Integer.valueOf(i2), keyedEntry);
    }

    @Override
    public final View getChildAt(int i) {
        return ((androidx.recyclerview.widget.j) this.target).u(i);
    }

    /**
     * Copies the stream into the file through a 64 KiB buffer borrowed from the pool; the buffer
     * goes back on every path, and the input stream is not closed here.
     */
    @Override
    public final boolean writeStreamToFile(java.lang.Object obj, File file, EncodeOptions options) {
        InputStream inputStream = (InputStream) obj;
        ArrayPool arrayPool = (ArrayPool) this.target;
        byte[] bArr = (byte[]) arrayPool.acquire(65536, byte[].class);
        OutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(file);
            int read;
            // Only the bytes actually read are written, so a short final read of 100 bytes writes
            // 100, not 65536.
            while ((read = inputStream.read(bArr)) != -1) {
                outputStream.write(bArr, 0, read);
            }
            outputStream.close();
        } catch (IOException e) {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException unused) {
                }
            }
            // An IOException returns false and can leave a partly written file; any other
            // throwable is rethrown after cleanup.
            arrayPool.release(bArr);
            return false;
        } catch (Throwable th) {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException unused2) {
                }
            }
            arrayPool.release(bArr);
            throw th;
        }
        try {
            outputStream.close();
        } catch (IOException unused3) {
        }
        arrayPool.release(bArr);
        return true;
    }

    /**
     * Builds key data from the template, gives it an id not yet in the keyset and appends it;
     * holding this monitor across both steps stops two callers from claiming the same id.
     */
    public final synchronized void registerKey(KeyTemplate keyTemplate) throws GeneralSecurityException {
        KeyProto keyProto = newKeyWithId(KeyRegistry.newKeyData(keyTemplate), keyTemplate.getOutputPrefixType());
        KeysetState keysetState = (KeysetState) this.target;
        // The state must be made mutable before its instance is changed, the same pattern the key
        // builder follows.
        keysetState.ensureMutable();
        ((KeysetProto) keysetState.instance).addKey(keyProto);
    }

    @Override
    public final java.lang.Object invokeRequest(Request request) {
        return ((Function) this.target).invoke(request);
    }

    @Override
    public final void onActivityResult(java.lang.Object obj) {
        PermissionState permissionState = (PermissionState) this.target;
        Map map = (Map) obj;
        // Keys and values come from the same map in the same iteration order, so index i of both
        // arrays refers to one permission.
        String[] strArr = (String[]) map.keySet().toArray(new String[0]);
        ArrayList arrayList = new ArrayList(map.values());
        int[] iArr = new int[arrayList.size()];
        for (int i = 0; i < arrayList.size(); i++) {
            // Granted becomes 0 and denied becomes -1.
            iArr[i] = ((Boolean) arrayList.get(i)).booleanValue() ? 0 : -1;
        }
        // The oldest pending request is removed and its stored result cleared; an empty queue does
        // nothing.
        PendingRequest pendingRequest = (PendingRequest) permissionState.pendingRequests.pollFirst();
        if (pendingRequest != null) {
            String str = pendingRequest.requestKey;
            permissionState.resultStore.clear(str);
        }
    }

    @Override
    public final void onCancel() {
        ((CancelListener) this.target).cancel();
    }

    public final Dimension shift(Dimension dimension) {
        if (dimension instanceof AbsoluteDimension) {
            return dimension;
        }
        // Absolute dimensions pass through unchanged; any other is wrapped with the negated shift,
        // so a shift of 16 gives ShiftedDimension(-16, dimension).
        return new ShiftedDimension(-((ShiftSource) this.target).getShift(), dimension);
    }

    @Override
    public final void resetScroll() {
        ((PlayerFragment) this.target).updateCounters(0, 1);
    }

    /**
     * Builds a handle from the keyset as it stands at this call; keys added later do not appear in
     * it.
     */
    public final synchronized KeysetHandle getKeysetHandle() {
        return KeysetHandle.fromKeyset((KeysetProto) ((KeysetState) this.target).build());
    }

    /**
     * False when d is null, otherwise whatever d.e() returns.
     */
    public final boolean hasPendingError() {
        zabv zabv = ((zaaz) this.target).d;
        return zabv != null && zabv.e();
    }

    /**
     * Reentrant with registerKey, which already holds this monitor; the id is unique only among
     * keys present at the moment of the check.
     */
    public final synchronized KeyProto newKeyWithId(KeyData keyData, OutputPrefixType outputPrefixType) throws GeneralSecurityException {
        int i;
        // draw ids until one is not used by an existing key
        i = IdGenerator.next();
        while (containsKeyId(i)) {
            i = IdGenerator.next();
        }
        // The prefix type is checked only after an id has been chosen, and a rejected call adds
        // nothing.
        if (outputPrefixType == OutputPrefixType.UNKNOWN_PREFIX) {
            throw new GeneralSecurityException("unknown output prefix type");
        }
        ProtoBuilder b = KeyProto.newBuilder();
        // Every setter is preceded by ensureMutable; the new key is always enabled.
        b.ensureMutable();
        ((KeyProto) b.instance).setKeyData(keyData);
        b.ensureMutable();
        ((KeyProto) b.instance).setKeyId(i);
        b.ensureMutable();
        ((KeyProto) b.instance).markEnabled();
        b.ensureMutable();
        ((KeyProto) b.instance).setOutputPrefixType(outputPrefixType);
        return (KeyProto) b.build();
    }

    public final synchronized boolean containsKeyId(int i) {
        Iterator it = Collections.unmodifiableList(((KeysetProto) ((KeysetState) this.target).instance).getKeys()).iterator();
        // A linear scan; an empty keyset returns false.
        do {
            if (!it.hasNext()) {
                return false;
            }
        } while (((KeyProto) it.next()).getKeyId() != i);
        return true;
    }

    public final void deliverResponse(ImageRequestBuilder imageRequestBuilder, ResponseData responseData, TaggedRunnable taggedRunnable) {
        // The delivered flag is set under the request's lock so other threads holding that lock
        // see it.
        synchronized (imageRequestBuilder.lock) {
            imageRequestBuilder.responseDelivered = true;
        }
        // The marker is added before the delivery task is handed to the handler executor, so it
        // comes ahead of anything that task records.
        imageRequestBuilder.addMarker("post-response");
        ((HandlerExecutor) this.target).execute(new DeliveryRunnable(4, imageRequestBuilder, responseData, taggedRunnable, false));
    }

    /**
     * Right edge plus inset and right margin: 200 + 8 + 12 gives 220.
     */
    @Override
    public final int getEndInset(View child) {
        return child.getRight() + ((InsetLayoutParams) child.getLayoutParams()).insets.right + ((ViewGroup.MarginLayoutParams) ((InsetLayoutParams) child.getLayoutParams())).rightMargin;
    }
}
