/*
 * Acts as one multipurpose helper whose role is chosen by kind: each constructor stores a target,
 * and every interface or helper method casts target to the type it needs, so a method only works
 * on an instance built for that role. The roles include reading notification extras from a Bundle
 * with a gcm.n. to gcm.notification. key fallback, writing protobuf messages through a zzada
 * output, and merging ByteString ropes on an ArrayDeque stack. Others parse boxed WebVTT cues,
 * retry image and category downloads across alternate hosts, apply window insets, and pass Task
 * completion on to futures, latches or Play services remote calls. Instances share no state except
 * target, and several methods change fields of the activity, fragment or engine held there.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.common.internal.service.zab;
import com.google.android.gms.common.internal.service.zaj;
import com.google.android.gms.internal.base.zaa;
import com.google.android.gms.internal.base.zac;
import com.google.android.gms.internal.measurement.zzacb;
import com.google.android.gms.internal.measurement.zzacr;
import com.google.android.gms.internal.measurement.zzada;
import com.google.android.gms.internal.measurement.zzafc;
import com.google.android.gms.internal.measurement.zzbl;
import com.google.android.gms.internal.measurement.zzbn;
import com.google.android.gms.internal.measurement.zzkk;
import com.google.android.gms.internal.measurement.zzkt;
import com.google.android.gms.internal.measurement.zzku;
import com.google.android.gms.internal.measurement.zzme;
import com.google.android.gms.measurement.internal.zzic;
import com.google.android.gms.measurement.internal.zzpg;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.protobuf.ByteString;
import com.google.protobuf.u1;

import hd.uhd.wallpapers.best.quality.R;
import hd.uhd.wallpapers.best.quality.activities.InAppProActivity;
import hd.uhd.wallpapers.best.quality.activities.SearchActivity;
import hd.uhd.wallpapers.best.quality.activities.SplashScreen;
import hd.uhd.wallpapers.best.quality.activities.preview.ImageDisplayActivity;
import hd.uhd.wallpapers.best.quality.service.LiveWallpaperService;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.MissingFormatArgumentException;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class WindowInsetsHelper implements BoundsCallback, DownloadListener, WindowInsetsListener, ErrorListener, ResultListener, CueParser, StateHandle, TaskHandle, InstanceProvider, ParserHandle, MenuCallback, RemoteCall, OnCompleteListener, ErrorLogger, MessageWriter {

    // Selects which role this instance plays and how target is interpreted.
    public final int kind;
    /**
     * Set once by a constructor; its runtime type must match what the called method casts it to,
     * otherwise that method throws ClassCastException.
     */
    public final Object target;

    /**
     * Creates a target owned by this instance: kind 9 gets a ByteReader reused by parseVttCues, 14
     * an empty ArrayDeque used as the rope stack by pushRope, and 19 a DownloadError(2). Any other
     * kind gets an access-ordered LinkedHashMap (third argument true), which moves an entry to the
     * end each time it is read.
     */
    public WindowInsetsHelper(int kind) {
        this.kind = kind;
        switch (kind) {
            case 9:
                target = new ByteReader();
                break;
            case 14:
                target = new ArrayDeque<>();
                break;
            case 19:
                target = new DownloadError(2);
                break;
            default:
                target = new LinkedHashMap(0, 0.75f, true);
                break;
        }
    }
    /**
     * Kind 1 holds a read-only snapshot of config.values: later changes to the builder's map do
     * not show here, and writes through target throw UnsupportedOperationException.
     */
    public WindowInsetsHelper(ConfigBuilder config) {
        kind = 1;
        target = Collections.unmodifiableMap(new HashMap<>(config.values));
    }
    /**
     * The caller picks both target and kind and must keep them consistent with the methods it will
     * call, for example a CountDownLatch with kind 25 for onComplete.
     */
    public WindowInsetsHelper(Object target,int kind) {
        this.target = target;
        this.kind = kind;
    }
    /**
     * Kind 10 keeps a copy of the extras, so the option getters are unaffected by entries later
     * added to or removed from the caller's Bundle.
     */
    public WindowInsetsHelper(Bundle target) {
        kind = 10;
        this.target = new Bundle(target);
    }
    /**
     * Kind 24 stores the output and sets its field a to this instance, so the two are linked
     * before writeGroupedMessage or writeMessageOrLite writes anything.
     */
    public WindowInsetsHelper(zzada target) {
        kind = 24;
        this.target = target;
        target.a = this;
    }
    public WindowInsetsHelper(BindingSource target) {
        kind = 16;
        PrimaryBinding primaryBinding = PrimaryBinding.INSTANCE;
        SecondaryBinding secondaryBinding = SecondaryBinding.INSTANCE;
        this.target = target;
    }
    /**
     * Kind 22 picks the insets controller for the running API level, checking newest first: a
     * device on API 33 skips the 35 branch and gets InsetsControllerApi30. Every variant wraps the
     * same window and one ResultCallback built around view.
     */
    public WindowInsetsHelper(Window window, View view) {
        kind = 22;
        ResultCallback callback = new ResultCallback(view);
        if (Build.VERSION.SDK_INT >= 35) {
            target = new InsetsControllerApi35(window, callback);
        } else if (Build.VERSION.SDK_INT >= 30) {
            target = new InsetsControllerApi30(window, callback);
        } else if (Build.VERSION.SDK_INT >= 26) {
            target = new InsetsControllerApi26(window, callback);
        } else {
            target = new InsetsControllerBase(window, callback);
        }
    }

    public static void trimGcmPrefix(String key) {
        if (key.startsWith("gcm.n.")) {
            key.substring(6);
        }
    }

    /**
     * True only when the gcm.n.e extra is exactly the string "1", checked under the short key
     * first and then under the gcm.notification. form of the same key; null, "true" or any other
     * value gives false.
     */
    public static boolean isNotificationFlagSet(Bundle bundle) {
        return "1".equals(bundle.getString("gcm.n.e")) ||
                "1".equals(bundle.getString("gcm.n.e".replace("gcm.n.", "gcm.notification.")));
    }

    /**
     * release, setInteractionEnabled and setProgressVisible all need a StateController as target.
     */
    public void release() {
        ((StateController) target).release();
    }

    /**
     * Writes a nested message: f is called with field i and 2, the protobuf length-delimited wire
     * type, then v writes the size from message.i(schema), and schema.writeTo streams the fields
     * back through this writer. The size has to come before the body, so these three calls must
     * keep this order.
     */
    public void writeGroupedMessage(int i, Object value, ProtoSchema schema) throws IOException {
        zzada output = (zzada) target;
        zzacb message = (zzacb) value;
        output.f(i, 2);
        output.v(message.i(schema));
        schema.writeTo(message, this);
    }

    /**
     * Picks the output call by runtime type: a zzacr goes to r, and anything else is cast to zzafc
     * for q, so a value of neither type throws ClassCastException.
     */
    public void writeMessageOrLite(int i, Object value) throws IOException {
        if (value instanceof zzacr) {
            ((zzada) target).r(i, (zzacr) value);
        } else {
            ((zzada) target).q(i, (zzafc) value);
        }
    }

    @Override
    public void log(String url, int i, Throwable throwable, byte[] body, Map map) {
        // Kind 26 passes only the status, error and body to zzic.i, leaving out url and the header
        // map; every other kind needs a zzpg target and passes all five arguments to B.
        switch (kind) {
            case 26:
                ((zzic) target).i(i, throwable, body);
                break;
            default:
                ((zzpg) target).B(url, i, throwable, body, map);
                break;
        }
    }

    @Override
    public int getChildTopInset(View view) {
        ItemLayoutParams layoutParams = (ItemLayoutParams) view.getLayoutParams();
        // Top edge including the decoration inset and top margin: a child at top 120 with inset 8
        // and margin 4 gives 108.
        return view.getTop() - ((ItemLayoutParams) view.getLayoutParams()).decorInsets.top - layoutParams.topMargin;
    }

    public void pushRope(ByteString byteString) {
        // Adds a piece to the rope-balancing stack in target (kind 14). An unbalanced rope is
        // split into its two halves recursively, so only balanced pieces reach the stack; an
        // unbalanced ByteString that is not a u1 is reported and not pushed.
        if (!byteString.isBalanced()) {
            if (!(byteString instanceof u1)) {
                Class byteStringClass = byteString.getClass();
                ClassErrors.reportUnexpectedClass(byteStringClass, "Has a new type of ByteString been created? Found ");
                return;
            }
            u1 rope = (u1) byteString;
            pushRope(rope.b);
            pushRope(rope.c);
            return;
        }
        int size = byteString.size();
        int[] minLengths = u1.f;
        // A missing size comes back as -(insertionPoint + 1); negating, adding one and subtracting
        // one gives the last bin whose minimum length is at most size. If size falls between
        // entries 3 and 4, the search returns -5 and the bin is 3.
        int binarySearch = Arrays.binarySearch(minLengths, size);
        if (binarySearch < 0) {
            binarySearch = (-(binarySearch + 1)) - 1;
        }
        int binEnd = u1.c(binarySearch + 1);
        ArrayDeque arrayDeque = (ArrayDeque) target;
        // When the stack is empty, or its top is at least the next bin's minimum, the piece can
        // sit on top without breaking the size order, so it is pushed unchanged.
        if (arrayDeque.isEmpty() || ((ByteString) arrayDeque.peek()).size() >= binEnd) {
            arrayDeque.push(byteString);
            return;
        }
        int binStart = u1.c(binarySearch);
        // Otherwise, pieces shorter than this bin's minimum are popped and joined, each older
        // piece on the left, so the prefix keeps byte order.
        ByteString prefix = (ByteString) arrayDeque.pop();
        while (!arrayDeque.isEmpty() && ((ByteString) arrayDeque.peek()).size() < binStart) {
            prefix = new u1((ByteString) arrayDeque.pop(), prefix);
        }
        // The new piece goes on the right because it comes last in byte order.
        u1 combined = new u1(prefix, byteString);
        // Keeps absorbing the top while it is shorter than the minimum of the bin above the
        // combined length (a); stops at the first entry that is large enough, so sizes still grow
        // toward the bottom of the stack.
        while (!arrayDeque.isEmpty()) {
            int totalLength = combined.a;
            int binarySearch2 = Arrays.binarySearch(minLengths, totalLength);
            if (binarySearch2 < 0) {
                binarySearch2 = (-(binarySearch2 + 1)) - 1;
            }
            if (((ByteString) arrayDeque.peek()).size() >= u1.c(binarySearch2 + 1)) {
                break;
            } else {
                combined = new u1((ByteString) arrayDeque.pop(), combined);
            }
        }
        // The merged rope takes the place of every piece it absorbed.
        arrayDeque.push(combined);
    }

    @Override
    public boolean onMenuItemSelected(MenuModel menu, MenuItem menuItem) {
        // Always reports the item as not handled.
        return false;
    }

    @Override
    public void onImageProgress(DownloadError error) {
        // Failure callback for an image download. pendingAction counts attempts: failures one to
        // three raise it to 1, 2 or 3, point imageUrl at the matching host for the current image,
        // and restart the download. The fourth failure finds 3 and gives up.
        ImageDisplayActivity activity = ((ImageDisplayActivity) target);

        ArrayList<AlbumItem> images = activity.wallpapers;
        // Giving up resets the counter so the next download starts again from the first fallback,
        // sets imageUrl back to the Full HD path on the first mirror, closes the dialog and shows
        // an error.
        if (activity.pendingAction >= 3) {
            activity.pendingAction = 0;

            activity.imageUrl = UrlBuilder.appendImageName(images.get(activity.currentPosition), new StringBuilder("https://image-mirror.example/images/Full_HD/"));
            activity.downloadDialog.dismiss();

            // A failure while showing the toast is swallowed, so the connectivity check below
            // still runs.
            try {
                ToastUtil.show(activity, "Error Downloading Image! Report to Developer!", Toast.LENGTH_SHORT);
            } catch (Exception e) {
                e.getMessage();
            }

            if (!AppUtils.isConnected(activity)) {
                AppUtils.showNoConnection(activity);
            }
        } else {
            activity.pendingAction += 1;
            // A resolution other than "fhd" selects the UHD paths; a null resolution uses the Full
            // HD paths, the same as "fhd".
            if (activity.resolution != null) {
                if ((activity.resolution).equals("fhd")) {
                    switch (activity.pendingAction) {
                        case 1:
                            activity.imageUrl = UrlBuilder.appendImageName(images.get(activity.currentPosition), new StringBuilder("https://wallpaper-host.example/images/Full_HD/"));
                            break;
                        case 2:
                            activity.imageUrl = UrlBuilder.appendImageName(images.get(activity.currentPosition), new StringBuilder("https://www.image-mirror.example/images/Full_HD/"));
                            break;
                        case 3:
                            activity.imageUrl = UrlBuilder.appendImageName(images.get(activity.currentPosition), new StringBuilder("https://www.wallpaper-host.example/images/Full_HD/"));
                            break;

                    }
                } else {
                    switch (activity.pendingAction) {
                        case 1:
                            activity.imageUrl = UrlBuilder.appendImageName(images.get(activity.currentPosition), new StringBuilder("https://wallpaper-host.example/images/UHD/"));
                            break;
                        case 2:
                            activity.imageUrl = UrlBuilder.appendImageName(images.get(activity.currentPosition), new StringBuilder("https://www.image-mirror.example/images/UHD/"));
                            break;
                        case 3:
                            activity.imageUrl = UrlBuilder.appendImageName(images.get(activity.currentPosition), new StringBuilder("https://www.wallpaper-host.example/images/UHD/"));
                            break;

                    }
                }
            } else {
                switch (activity.pendingAction) {
                    case 1:
                        activity.imageUrl = UrlBuilder.appendImageName(images.get(activity.currentPosition), new StringBuilder("https://wallpaper-host.example/images/Full_HD/"));
                        break;
                    case 2:
                        activity.imageUrl = UrlBuilder.appendImageName(images.get(activity.currentPosition), new StringBuilder("https://www.image-mirror.example/images/Full_HD/"));
                        break;
                    case 3:
                        activity.imageUrl = UrlBuilder.appendImageName(images.get(activity.currentPosition), new StringBuilder("https://www.wallpaper-host.example/images/Full_HD/"));
                        break;

                }
            }

            // A new progress dialog is shown only when progressBar is null; otherwise the existing
            // one serves the retry.
            if (activity.progressBar == null) {
                activity.showDownloadProgressDialog();
            }

            activity.startDownload();
        }
    }

    @Override
    public int getItemCount() {
        return (((androidx.recyclerview.widget.j) target).F());
    }

    @Override
    public Object get() {
        // Looks up the ConnectivityManager from the Context in target on every call; nothing is
        // cached.
        return (ConnectivityManager) ((Context) target).getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    @Override
    public void onLoadFinished(RequestError requestError) {
        // Load-error callback for three screens, chosen by kind: 0 retries the category list on
        // alternate hosts while the fragment is attached, 15 shows the search retry view, and
        // every other kind marks the splash screen's load as failed and continues the launch.
        int i = kind;
        switch (i) {
            case 0:
                CategoryFragment fragment = (CategoryFragment) target;
                if (fragment.isAttached()) {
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
            // default sits between the cases only in source order: Java still tries 0 and 15
            // first, and every path of case 0 ends in break, so it never falls into this block.
            default:
                SplashScreen splashScreen = (SplashScreen) target;
                int sessionCount = SplashScreen.sessionCount;
                splashScreen.loadFailed = true;
                splashScreen.continueLaunch();
                break;
            case 15:
                SearchActivity searchActivity = (SearchActivity) target;
                List results = SearchActivity.searchResults;
                searchActivity.showRetry();
                break;
        }
    }

    @Override
    public int getChildBottomOffset() {
        androidx.recyclerview.widget.j layoutManager = (androidx.recyclerview.widget.j) target;
        // Returns o minus C() from the layout manager in target; for example, 800 and 16 give 784.
        return layoutManager.o - layoutManager.C();
    }

    @Override
    public void onBackgroundResult(Object result) {
        String response = (String) result;
        WallpaperEngine engine = ((WallpaperEngine) target);
        LiveWallpaperService liveWallpaperService = engine.service;

        try {
            JSONArray jsonArray = new JSONArray(response);
            if (jsonArray.length() > 0) {
                JSONObject jsonObject = jsonArray.getJSONObject(0);
                if (jsonObject.has("id")) {
                    engine.imageName = jsonObject.getString("id");
                    engine.downloadWallpaper();
                }
            } else {
                // Clearing every pending callback and message before posting leaves exactly one
                // refreshTask queued, whatever was pending before.
                liveWallpaperService.handler.removeCallbacks(liveWallpaperService.refreshTask);
                liveWallpaperService.handler.removeCallbacksAndMessages(null);
                liveWallpaperService.handler.postDelayed(liveWallpaperService.refreshTask, 60000L);
            }
        } catch (Exception e) {
            liveWallpaperService.handler.removeCallbacks(liveWallpaperService.refreshTask);
            liveWallpaperService.handler.removeCallbacksAndMessages(null);
            liveWallpaperService.handler.postDelayed(liveWallpaperService.refreshTask, 60000L);
            e.getMessage();
        }
    }

    @Override
    public void parseVttCues(byte[] data, int offset, int limit, CueOutputOptions outputOptions, CueConsumer outputConsumer) {
        ByteReader parsableByteArray = (ByteReader) target;
        parsableByteArray.reset(limit + offset, data);
        parsableByteArray.setPosition(offset);

        ArrayList<SubtitleCue> cues = new ArrayList<>();

        while (parsableByteArray.bytesLeft() > 0) {
            // Each top-level box needs a full 8-byte header, so a shorter tail fails this check
            // before any read.
            ParseChecks.check("Incomplete Mp4Webvtt Top Level box header found.", parsableByteArray.bytesLeft() >= 8);
            int boxSize = parsableByteArray.readInt();
            int boxType = parsableByteArray.readInt();

            // "vttc" box
            if (boxType == 1987343459) {
                // boxSize includes the 8 header bytes just read, so the rest is the payload of
                // child boxes.
                int bytesRemaining = boxSize - 8;
                CharSequence cueText = null;
                CueBuilder settings = null;

                while (bytesRemaining > 0) {
                    ParseChecks.check("Incomplete vtt cue box header found.", bytesRemaining >= 8);
                    int textBoxSize = parsableByteArray.readInt();
                    int textBoxType = parsableByteArray.readInt();
                    // Child sizes also count their own 8-byte header: a child of size 20 holds 12
                    // bytes of text.
                    bytesRemaining = bytesRemaining - 8;
                    int dataSize = textBoxSize - 8;

                    int sdkLevel = PlatformInfo.sdkLevel;
                    // The text is decoded straight from the backing array at the current position,
                    // and skipBytes then moves past it, so the reader lines up on the next child
                    // header.
                    String boxText = new String(
                            parsableByteArray.data,
                            parsableByteArray.position,
                            dataSize,
                            TextCharsets.UTF_8);

                    parsableByteArray.skipBytes(dataSize);
                    bytesRemaining = bytesRemaining - dataSize;

                    // "sttg" holds cue settings, "payl" holds cue text
                    if (textBoxType == 1937011815) {
                        CueInfoBuilder cueBuilder = new CueInfoBuilder();
                        VttCueReader.parseSettings(boxText, cueBuilder);
                        settings = cueBuilder.toCueBuilder();
                    } else if (textBoxType == 1885436268) {
                        cueText = VttCueReader.parseText(null, boxText.trim(), Collections.EMPTY_LIST);
                    }
                }

                // A cue box with no payload child still yields a cue, with empty text.
                CharSequence text = (cueText == null) ? "" : cueText;
                SubtitleCue cue;
                // Settings from a settings child are combined with the text; without one, a fresh
                // CueInfoBuilder gives the default layout.
                if (settings != null) {
                    settings.text = text;
                    cue = settings.build();
                } else {
                    Pattern cuePattern = VttCueReader.cuePattern;
                    CueInfoBuilder legacyCueBuilder = new CueInfoBuilder();
                    legacyCueBuilder.text = text;
                    cue = legacyCueBuilder.toCueBuilder().build();
                }
                cues.add(cue);
            } else {
                // Any other box type is skipped by its payload size, so only cue boxes produce
                // output.
                int bytesToSkip = boxSize - 8;
                parsableByteArray.skipBytes(bytesToSkip);
            }
        }
        outputConsumer.accept(new TimedCues(cues, -9223372036854775807L, -9223372036854775807L));
    }

    @Override
    public View getChildAt(int i) {
        return ((androidx.recyclerview.widget.j) target).u(i);
    }

    public boolean getBooleanOption(String key) {
        // True for "1" or for "true" in any letter case; a missing key reads as null, which
        // parseBoolean treats as false.
        String optionValue = getOptionValue(key);
        return "1".equals(optionValue) || Boolean.parseBoolean(optionValue);
    }

    @Override
    public void onDownloadComplete() {
        ImageDisplayActivity activity = ((ImageDisplayActivity) target);
        activity.pendingAction = 0;
        activity.downloadDialog.dismiss();

        ArrayList<AlbumItem> images = activity.wallpapers;
        if (images.size() > activity.currentPosition) {
            activity.imageId = images.get(activity.currentPosition).getImageId();
            activity.downloadCount = activity.galleryViewModel.getDownloadCount(activity.imageId);

            int currentPos = activity.currentPosition;
            QueuedRequest request = new ImageInfoRequest(activity, currentPos, 2);
            request.shouldCache = false;
            request.tag = "ImageDisplayActivity";
            activity.adLoader.add(request);
        }

        activity.updateAdTimers(false);
        activity.loadInterstitialAd(false);

        activity.pendingCommand = "downloadComplete";
        activity.handleCallback("downloadComplete");
    }

    public Integer getIntOption(String key) {
        // Null for a missing or empty value and for text that is not a decimal int: "12" gives 12,
        // but "12.5" or "abc" give null.
        String optionValue = getOptionValue(key);
        if (TextUtils.isEmpty(optionValue)) {
            return null;
        }

        try {
            return Integer.valueOf(Integer.parseInt(optionValue));
        } catch (NumberFormatException e) {
            trimGcmPrefix(key);
            return null;
        }
    }

    @Override
    public void onComplete(Task task) {
        // Kind 25 only counts the latch down, whatever the task's outcome. Every other kind copies
        // the outcome onto the future: a cancelled task cancels it without interrupting, success
        // sets the result, and failure sets the exception.
        int i = kind;
        switch (i) {
            default:
                PendingResult future = (TaskFuture) target;
                if (task.isCanceled()) {
                    future.cancel(false);
                } else if (task.isSuccessful()) {
                    future.set(task.getResult());
                } else {
                    Exception exception = task.getException();
                    if (exception != null) {
                        future.setException(exception);
                    } else {
                        // A failed task with no exception gives the future neither a result nor an
                        // exception from this method.
                        FailureHelper.reportMissingException();
                    }
                }
                break;
            case 25:
                ((CountDownLatch) target).countDown();
                break;
        }
    }

    @Override // com.google.android.gms.common.api.internal.RemoteCall
    public void p(Api.AnyClient client, TaskCompletionSource source) {
        // Kind 23 sends the request parcel as transaction 1 with flag 1 (IBinder.FLAG_ONEWAY) and
        // completes source with null at once, without waiting for a reply. Other kinds send the
        // zzme payload bytes after a callback that completes source later, using code 31.
        try {
            int i = kind;
            switch (i) {
                case 23: {
                    zaa service = (zaj) ((zab) client).B();
                    com.google.android.gms.common.internal.zab request = (com.google.android.gms.common.internal.zab) target;
                    Parcel parcel = service.d();
                    zac.b(parcel, request);
                    try {
                        service.h.transact(1, parcel, null, 1);
                    } finally {
                        parcel.recycle();
                    }

                    source.setResult(null);
                    break;
                }
                default: {
                    BaseGmsClient gmsClient = (zzku) client;
                    int clientConstant = zzkk.k;
                    TaskResultCallback callback = new TaskResultCallback(source);
                    zzbl service = (zzkt) gmsClient.B();
                    byte[] payload = ((zzme) target).h();
                    Parcel parcel = service.P0();
                    zzbn.c(parcel, callback);
                    parcel.writeByteArray(payload);
                    service.Q0(parcel, 31);
                    break;
                }
            }
        } catch (Throwable throwable) {
            // p declares no checked exceptions, so any Throwable is passed on unchanged through
            // sneakyThrow instead of being wrapped.
            throw sneakyThrow(throwable);
        }
    }

    public JSONArray getJsonArrayOption(String key) {
        // Null for a missing or empty value and for text that is not a JSON array; "[\"a\",1]"
        // parses to a two-element array.
        String optionValue = getOptionValue(key);
        if (TextUtils.isEmpty(optionValue)) {
            return null;
        }

        try {
            return new JSONArray(optionValue);
        } catch (JSONException e) {
            trimGcmPrefix(key);
            return null;
        }
    }

    @Override
    public void onPrepareMenu(MenuModel menu) {
        // Host menu providers are asked to prepare only while the overflow menu is not showing;
        // the toolbar's own callback O runs afterwards whenever it is set.
        Toolbar toolbar = (Toolbar) target;
        OverflowPresenter presenter = toolbar.a.t;
        if (presenter == null || !presenter.isOverflowShowing()) {
            for (MenuItemProvider provider : (CopyOnWriteArrayList<MenuItemProvider>) toolbar.G.b) {
                ((HostMenuProvider) provider).host.prepareMenu();
            }
        }
        ResultCallback onPrepareMenuCallback = toolbar.O;
        if (onPrepareMenuCallback != null) {
            onPrepareMenuCallback.onPrepareMenu(menu);
        }
    }

    @Override
    public InsetsState onApplyWindowInsets(View view, InsetsState windowInsets) {
        // One set of insets pads the top layout on the left, top and right edges and the bottom
        // layout on the left, right and bottom edges; either view may be missing. The insets are
        // returned unchanged.
        EdgeInsets insets = windowInsets.impl.getInsets(647);
        AppCompatActivity inAppProActivity = (InAppProActivity) target;
        View topView = inAppProActivity.findViewById(R.id.topLayout);

        if (topView != null) {
            topView.setPadding(insets.left, insets.top, insets.right, 0);
        }

        View bottomView = inAppProActivity.findViewById(R.id.iapBottomLayout);

        if (bottomView != null) {
            bottomView.setPadding(insets.left, 0, insets.right, insets.bottom);
        }

        return windowInsets;
    }

    @Override
    public int getChildBottomInset(View view) {
        // Matches getChildTopInset from below: a child with bottom 300, inset 8 and margin 4 gives
        // 312.
        ItemLayoutParams layoutParams = (ItemLayoutParams) view.getLayoutParams();
        return view.getBottom() + ((ItemLayoutParams) view.getLayoutParams()).decorInsets.bottom + layoutParams.bottomMargin;
    }

    public String getLocalizedMessage(Resources resources, String packageName, String messageKey) {
        // A literal value stored under messageKey wins. Otherwise messageKey + "_loc_key" names a
        // string resource in packageName, and messageKey + "_loc_args" may hold a JSON array of
        // format arguments. The result is null when no resource key is set, the resource is not
        // found (id 0), or the format needs more arguments than given.
        String message = getOptionValue(messageKey);
        if (!TextUtils.isEmpty(message)) {
            return message;
        }

        String locKey = getOptionValue(messageKey.concat("_loc_key"));
        if (TextUtils.isEmpty(locKey)) {
            return null;
        }

        int resourceId = resources.getIdentifier(locKey, "string", packageName);
        if (resourceId == 0) {
            trimGcmPrefix(messageKey.concat("_loc_key"));
            return null;
        }

        String localizationArgumentsString = messageKey.concat("_loc_args");
        JSONArray formatArgsJson = getJsonArrayOption(localizationArgumentsString);
        String[] formatArgs;

        if (formatArgsJson == null) {
            formatArgs = null;
        } else {
            int size = formatArgsJson.length();
            formatArgs = new String[size];
            for (int i = 0; i < size; i++) {
                // optString turns each element into text, so numbers are passed to the format as
                // strings.
                formatArgs[i] = formatArgsJson.optString(i);
            }
        }

        if (formatArgs == null) {
            // With no arguments array, the resource text is returned unformatted, so any format
            // specifiers in it stay as written.
            return resources.getString(resourceId);
        }

        try {
            // Too few arguments throws MissingFormatArgumentException, which becomes null; the
            // formatter ignores extra arguments.
            return resources.getString(resourceId, (Object[]) formatArgs);
        } catch (MissingFormatArgumentException exception) {
            trimGcmPrefix(messageKey);
            Arrays.toString(formatArgs);
            return null;
        }
    }

    public String getOptionValue(String key) {
        // Reads the Bundle in target. A missing key starting with gcm.n. is tried again under the
        // gcm.notification. prefix: gcm.n.title falls back to gcm.notification.title when only
        // that one is present. Otherwise the original key is read, and a missing value gives null.
        BaseBundle baseBundle = (Bundle) target;
        if (!baseBundle.containsKey(key) && key.startsWith("gcm.n.")) {
            String alternativeKey;
            if (!key.startsWith("gcm.n.")) {
                alternativeKey = key;
            } else {
                alternativeKey = key.replace("gcm.n.", "gcm.notification.");
            }
            if (baseBundle.containsKey(alternativeKey)) {
                key = alternativeKey;
            }
        }

        return baseBundle.getString(key);
    }

    public Bundle copyExtrasWithoutSystemKeys() {
        // Returns a copy that keeps only keys starting with google.c.a. and the key from; every
        // other key is removed from the copy. Keys are read from the original, so the loop never
        // changes the set it is iterating, and the original Bundle keeps all its entries.
        Bundle bundle = (Bundle) target;
        Bundle result = new Bundle(bundle);

        for (String key : bundle.keySet()) {
            if (key.startsWith("google.c.a.") || key.equals("from")) {
                continue;
            } else {
                result.remove(key);
            }
        }

        return result;
    }
    
    public void setInteractionEnabled(boolean enabled) {
        ((StateController) target).setInteractionEnabled(enabled);
    }

    public void setProgressVisible(boolean visible) {
        ((StateController) target).setProgressVisible(visible);
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable propagates with its own
        // type; the RuntimeException return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }

}
