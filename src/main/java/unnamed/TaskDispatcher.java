/*
 * Multi-purpose callback object: the kind chosen at construction decides how the single payload
 * field is read, and each interface method casts payload to the type its kind expects, so a method
 * may only be called on an instance built for it. Constructors fill payload either with a helper
 * object or with an owner such as an activity, fragment, ad-callback holder, menu view or writer.
 * Callbacks then forward to that owner: grid clicks decide whether an interstitial comes before an
 * activity launch, ad events are relayed and the loader's listener restored, JSON responses fill a
 * category list or pick a wallpaper, and performRequest runs an HTTP call with conditional cache
 * headers and a retry loop.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAd;
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAdListener;

import hd.uhd.wallpapers.best.quality.activities.CatGridViewActivity;
import hd.uhd.wallpapers.best.quality.activities.MainActivity;
import hd.uhd.wallpapers.best.quality.activities.preview.Clock3DPreviewActivity;
import hd.uhd.wallpapers.best.quality.application.AppLoader;
import hd.uhd.wallpapers.best.quality.broadcastReceiver.AutoWallpaperChanger_Receiver;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaskDispatcher implements q42, ks2, b90, ze, LevelPlayInterstitialAdListener, ls2, cd2, kz3, MessageConsumer, EventCallback, ha, of0, rf0, hg3, c01 {
   /**
    * Fallback message-info factory for kind 2, used when the reflective lookup fails.
    */
   public static final ob1 factory;
   public static final Object lock;
   /**
    * Lazily created kind 0 instance, handed out by getInstance.
    */
   public static volatile TaskDispatcher instance;
   /**
    * One shared instance, placed second in the array of every kind 3 payload.
    */
   public static final rv3 pool;
   /**
    * Fixed at construction; every switch in this class branches on it, and methods without a
    * switch assume the matching payload type.
    */
   public final int kind;
   /**
    * Per-kind state: a helper built by the int constructor, or an owner passed in; stays null for
    * kind 28 until e() fills it.
    */
   public Object payload;

   static {
      instance = null;
      lock = new Object();
      factory = new ob1(1);
      pool = new rv3(4);
   }

   /**
    * Kinds not listed below, including 0, get a new yj0; kind 28 returns early with payload still
    * null.
    */
   public TaskDispatcher(int kind) {
      this.kind = kind;
      switch(this.kind) {
      case 2:
         y52 defaultFactory;
         try {
            // Any failure here, such as the protobuf class being absent, falls back to the shared
            // factory rather than failing construction.
            defaultFactory = (y52)Class.forName("androidx.datastore.preferences.protobuf.DescriptorMessageInfoFactory").getDeclaredMethod("getInstance").invoke(null);
         } catch (Exception e) {
            defaultFactory = factory;
         }

         // The sz1 payload receives ob1.b first and the chosen default second.
         y52[] factories = new y52[]{ob1.b, defaultFactory};
         sz1 messageInfoFactory = new sz1();
         messageInfoFactory.a = factories;
         this.payload = messageInfoFactory;
         return;
      case 3:
         this.payload = new ll1(new k34[]{hf1.p, pool}, 23);
         return;
      case 10:
         this.payload = new AtomicReference<>(null);
         return;
      case 24:
         this.payload = new ThemeHelper(27);
         return;
      case 25:
         // Builds a Handler on the main looper; on API 28 and above xl0.b creates it without
         // reflection.
         Looper looper = Looper.getMainLooper();
         Handler handler;
         if (Build.VERSION.SDK_INT >= 28) {
            handler = xl0.b(looper);
         } else {
            // before API 28 the (Looper, Callback, boolean) constructor is only reachable by reflection
            try {
               // The third argument true requests an asynchronous handler, whose messages are not
               // held back by synchronization barriers.
               handler = (Handler)Handler.class.getDeclaredConstructor(Looper.class, Handler.Callback.class, Boolean.TYPE).newInstance(looper, null, true);
            } catch (IllegalAccessException | InstantiationException | NoSuchMethodException e) {
               // If the hidden constructor cannot be reached, a plain synchronous handler on the
               // same looper is used instead.
               handler = new Handler(looper);
            } catch (InvocationTargetException e) {
               // Exceptions thrown inside the constructor are unwrapped so callers see the real
               // cause; runtime exceptions and errors are rethrown as they are, other causes go to
               // n61.q, and throw null ends the branch so handler is never left unassigned.
               Throwable cause = e.getCause();
               if (cause instanceof RuntimeException) {
                  throw (RuntimeException)cause;
               }

               if (cause instanceof Error) {
                  throw (Error)cause;
               }

               n61.q(cause);
               throw null;
            }
         }

         this.payload = handler;
         return;
      case 26:
         // Initial capacity 16; the map tolerates concurrent access without outside locking.
         this.payload = new ConcurrentHashMap<>(16);
         return;
      case 28:
         return;
      default:
         this.payload = new yj0();
      }
   }

   /**
    * Kind 12; the wu buffer held here is what performRequest passes to vb0.p when reading response
    * bodies.
    */
   public TaskDispatcher(ij0 stack) {
      this.kind = 12;
      this.payload = new wu(0, (byte) 0);
   }

   /**
    * Wraps an existing owner object; the kind must match the methods that will later cast payload.
    */
   public TaskDispatcher(Object payload, int kind) {
      this.kind = kind;
      this.payload = payload;
   }

   /**
    * Kind 20; the back-link stored in writer.a is what writeGroup later passes to the schema as
    * its writer.
    */
   public TaskDispatcher(p30 writer) {
      this.kind = 20;
      this.payload = writer;
      writer.a = this;
   }

   /**
    * Kind 1; reads context from builder.b, the keyset name from builder.a and the preference file
    * name from builder.c.
    */
   public TaskDispatcher(r11 builder) {
      this.kind = 1;
      Context context = (Context)builder.b;
      String keysetName = (String)builder.a;
      String prefFileName = (String)builder.c;
      if (keysetName == null) {
         // The helper throws IllegalArgumentException, so the throw null after it is not reached.
         ArgumentErrors.throwIllegalArgument("keysetName cannot be null");
         throw null;
      }

      Context applicationContext = context.getApplicationContext();
      // A null file name selects the app's default shared preferences; otherwise the named file is
      // opened with mode 0.
      if (prefFileName == null) {
         PreferenceManager.getDefaultSharedPreferences(applicationContext).edit();
      } else {
         applicationContext.getSharedPreferences(prefFileName, 0).edit();
      }

      this.payload = (rw0)builder.g;
   }

   /**
    * Double-checked creation: the second read inside the lock stops two threads that both saw null
    * from each building a kind 0 instance.
    */
   public static TaskDispatcher getInstance() {
      TaskDispatcher current = instance;
      if (current == null) {
         synchronized(TaskDispatcher.class) {
            current = instance;
            if (current == null) {
               current = new TaskDispatcher(0);
               instance = current;
            }
         }
      }

      return current;
   }

   /**
    * Launch path for a grid item: kind 15 reaches the activity through a CatGridClickHandler,
    * other kinds hold the activity itself; either way the activity decides by tag whether an
    * interstitial must come first.
    */
   @Override
   public void a(Intent intent, Bundle extras, String tag) {
      switch(this.kind) {
      case 15:
         CatGridViewActivity activity = ((CatGridClickHandler)this.payload).activity;
         if (activity.shouldShowAd(tag)) {
            // The task carries extras, intent and tag, so the launch can resume once the ad
            // finishes.
            activity.appLoader.showInterstitial(activity, new LaunchAfterAdTask(this, extras, intent, tag, 2));
            return;
         }

         // No ad this time: the next interstitial is preloaded, then the activity is started
         // straight away with request code 1 and ISHOWED set to false in its extras.
         AppLoader loader = activity.appLoader;
         if (loader != null) {
            loader.loadInterstitial(activity, false);
         }

         extras.putBoolean("ISHOWED", false);
         intent.putExtras(extras);
         activity.startActivityForResult(intent, 1);
         return;
      default:
         CatGridViewActivity gridActivity = (CatGridViewActivity)this.payload;
         boolean showAd = gridActivity.shouldShowAd(tag);
         AppLoader gridLoader = gridActivity.appLoader;
         if (showAd) {
            gridLoader.showInterstitial(gridActivity, new LaunchAfterAdCallback(this, extras, intent, tag, 3));
            return;
         } else {
            if (gridLoader != null) {
               gridLoader.loadInterstitial(gridActivity, false);
            }

            extras.putBoolean("ISHOWED", false);
            intent.putExtras(extras);
            gridActivity.startActivityForResult(intent, 1);
         }
      }
   }

   @Override
   public void b() {
   }

   @Override
   public void c(int value) {
   }

   @Override
   public boolean d(s42 menu, MenuItem item) {
      c4 clickListener = ((ActionMenuView)this.payload).A;
      if (clickListener != null) {
         Toolbar toolbar = (Toolbar)((rw0)clickListener).b;
         boolean handled;
         if (toolbar.G.a(item)) {
            handled = true;
         } else {
            ne3 toolbarListener = toolbar.I;
            if (toolbarListener != null) {
               handled = ((pe3)((ll1)toolbarListener).b).f.onMenuItemSelected(0, item);
            } else {
               handled = false;
            }
         }

         if (handled) {
            return true;
         }
      }

      return false;
   }

   /**
    * Type 5 always yields the shared kb2.a; any other type lazily creates one uj0(4) and caches it
    * in payload, so later calls return that same instance.
    */
   @Override
   public gg3 e(int type) {
      if (type == 5) {
         return kb2.a;
      } else {
         uj0 cached = (uj0)this.payload;
         if (cached == null) {
            cached = new uj0(4);
            this.payload = cached;
         }

         return cached;
      }
   }

   @Override
   public Object f() {
      return this.payload;
   }

   /**
    * Builds a new nw0 on each call from the seven fields of the we3 payload, cast in order to
    * three-kind types: a to d as xc1, e and f as iw0, g as of.
    */
   @Override
   public Object g() {
      we3 parts = (we3)this.payload;
      return new nw0((xc1)parts.a, (xc1)parts.b, (xc1)parts.c, (xc1)parts.d, (iw0)parts.e, (iw0)parts.f, (of)parts.g);
   }

   /**
    * Gallery load error handler; it does nothing unless the activity and its adapter exist and
    * fragment.r() is true.
    */
   @Override
   public void h(fq3 error) {
      Category fragment = (Category)this.payload;
      MainActivity mainActivity = fragment.mainActivity;
      if (mainActivity != null && mainActivity.wallpaperAdapter != null && fragment.r()) {
         // The count is raised before the check, so with retryCount 0 the first error becomes
         // attempt 1 and retries with the alternative gallery address; the next error makes it 2
         // and falls to the give-up branch.
         int attempt = fragment.retryCount + 1;
         fragment.retryCount = attempt;
         if (attempt < 2) {
            if (attempt == 0) {
               fragment.galleryUrl = "https://www.media-host.example/scripts/allday/allday_wallpaper_get_gallery.php";
            } else if (attempt != 1) {
               fragment.galleryUrl = "https://www.media-host.example/scripts/allday/allday_wallpaper_get_gallery.php";
            } else {
               fragment.galleryUrl = "https://media-host.example/scripts/allday/allday_wallpaper_get_gallery.php";
            }

            fragment.loadGallery();
         } else {
            // Giving up: stop the refresh spinner and clear the loading flag so a later reload is
            // accepted.
            SwipeRefreshLayout refreshLayout = fragment.swipeRefreshLayout;
            if (refreshLayout != null) {
               refreshLayout.setRefreshing(false);
            }

            fragment.isLoading = false;
            // With more than 10 wallpapers already in the adapter, those are shown instead of an
            // error message.
            if (fragment.mainActivity.wallpaperAdapter.e() > 10) {
               fragment.showWallpapers();
            } else {
               // performRequest produces ua2 when a request fails with no body and sy2 for non-4xx
               // error codes, so each snackbar text follows the failure type; RetryClickListener
               // gets 0, 1 or 2 to match.
               if (error instanceof ua2) {
                  mainActivity = fragment.mainActivity;
                  RecyclerView recyclerView = fragment.recyclerView;
                  ToastUtil.showSnackbar(0, mainActivity, new RetryClickListener(this, 0), recyclerView, "Network not Available. Please Check Internet Connection!", "Retry!");
               } else if (error instanceof sy2) {
                  mainActivity = fragment.mainActivity;
                  RecyclerView recyclerView = fragment.recyclerView;
                  ToastUtil.showSnackbar(0, mainActivity, new RetryClickListener(this, 1), recyclerView, "Server might be down. Please Try Again after few minutes!", "Retry!");
               } else {
                  mainActivity = fragment.mainActivity;
                  RecyclerView recyclerView = fragment.recyclerView;
                  ToastUtil.showSnackbar(0, mainActivity, new RetryClickListener(this, 2), recyclerView, "Something went wrong. Please Try Again!", "Retry!");
               }

            }
         }
      }
   }

   /**
    * Forwards the bundle to the da payload under two fixed labels.
    */
   @Override
   public void u(Bundle bundle) {
      ((ea)((da)this.payload)).a("clx", "_ae", bundle);
   }

   @Override
   public void n(int position, float offset) {
   }

   /**
    * Payload is an InterstitialCallbacks holder; each ad event is relayed to its wrapped listener.
    */
   @Override
   public void onAdClicked(LevelPlayAdInfo info) {
      InterstitialCallbacks callbacks = (InterstitialCallbacks)this.payload;
      ((LevelPlayInterstitialAdListener)callbacks.listener).onAdClicked(info);
   }

   /**
    * After relaying, the loader's default listener is put back on the ad, so this per-show wrapper
    * gets no further events, and the next interstitial is preloaded for the stored activity.
    */
   @Override
   public void onAdClosed(LevelPlayAdInfo info) {
      InterstitialCallbacks callbacks = (InterstitialCallbacks)this.payload;
      ((LevelPlayInterstitialAdListener)callbacks.listener).onAdClosed(info);
      AppLoader loader = (AppLoader)callbacks.loader;
      LevelPlayInterstitialAd interstitialAd = loader.interstitialAd;
      if (interstitialAd != null) {
         interstitialAd.setListener(loader.defaultListener);
      }

      loader.loadInterstitial((Activity)callbacks.activity, false);
   }

   /**
    * adFailed is set before relaying, so the wrapped listener already sees the flag; the default
    * listener is then restored and a new load started, as on close.
    */
   @Override
   public void onAdDisplayFailed(LevelPlayAdError error, LevelPlayAdInfo info) {
      InterstitialCallbacks callbacks = (InterstitialCallbacks)this.payload;
      AppLoader loader = (AppLoader)callbacks.loader;
      loader.adFailed = true;
      ((LevelPlayInterstitialAdListener)callbacks.listener).onAdDisplayFailed(error, info);
      LevelPlayInterstitialAd interstitialAd = loader.interstitialAd;
      if (interstitialAd != null) {
         interstitialAd.setListener(loader.defaultListener);
      }

      loader.loadInterstitial((Activity)callbacks.activity, false);
   }

   @Override
   public void onAdDisplayed(LevelPlayAdInfo info) {
      InterstitialCallbacks callbacks = (InterstitialCallbacks)this.payload;
      ((LevelPlayInterstitialAdListener)callbacks.listener).onAdDisplayed(info);
   }

   @Override
   public void onAdInfoChanged(LevelPlayAdInfo info) {
      InterstitialCallbacks callbacks = (InterstitialCallbacks)this.payload;
      ((LevelPlayInterstitialAdListener)callbacks.listener).onAdInfoChanged(info);
   }

   /**
    * Unlike close and display failure, no new load is started here, only the flag set and the
    * default listener restored.
    */
   @Override
   public void onAdLoadFailed(LevelPlayAdError error) {
      InterstitialCallbacks callbacks = (InterstitialCallbacks)this.payload;
      ((LevelPlayInterstitialAdListener)callbacks.listener).onAdLoadFailed(error);
      AppLoader loader = (AppLoader)callbacks.loader;
      loader.adFailed = true;
      LevelPlayInterstitialAd interstitialAd = loader.interstitialAd;
      if (interstitialAd != null) {
         interstitialAd.setListener(loader.defaultListener);
      }

   }

   /**
    * A successful load clears the failure flag after the listener is told.
    */
   @Override
   public void onAdLoaded(LevelPlayAdInfo info) {
      InterstitialCallbacks callbacks = (InterstitialCallbacks)this.payload;
      ((LevelPlayInterstitialAdListener)callbacks.listener).onAdLoaded(info);
      ((AppLoader)callbacks.loader).adFailed = false;
   }

   /**
    * Runs the request in a loop until it returns or throws: each pass sends it with conditional
    * headers, returns on 304 or 2xx, otherwise classifies the failure, and either retries with a
    * longer timeout or throws.
    */
   public dp0 performRequest(zq2 request) {
      try {
         String url = request.c;
         // Taken once before the loop, so the logged lifetime covers every retry.
         long startTime = SystemClock.elapsedRealtime();

         while(true) {
            bi response = null;
            byte[] body = null;
            IOException failure;
            try {
               hw cacheEntry = request.m;
               // conditional request headers taken from the cached entry
               Map headers;
               // With no cache entry the request carries no conditional headers.
               if (cacheEntry == null) {
                  headers = Collections.EMPTY_MAP;
               } else {
                  HashMap cacheHeaders = new HashMap<>();
                  String etag = cacheEntry.b;
                  if (etag != null) {
                     cacheHeaders.put("If-None-Match", etag);
                  }

                  long lastModified = cacheEntry.d;
                  if (lastModified > 0L) {
                     // Locale.US keeps English day and month names whatever the device locale; for
                     // example lastModified 86400000 formats as "Fri, 02 Jan 1970 00:00:00 GMT".
                     DateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
                     format.setTimeZone(TimeZone.getTimeZone("GMT"));
                     cacheHeaders.put("If-Modified-Since", format.format(new Date(lastModified)));
                  }

                  headers = cacheHeaders;
               }

               response = ij0.w(request, headers);
               int statusCode = response.a;
               List responseHeaders = Collections.unmodifiableList((ArrayList)response.c);
               // 304 means the cached copy is still valid; vb0.o builds the result from the
               // request and the new headers, and no body is read.
               if (statusCode == 304) {
                  SystemClock.elapsedRealtime();
                  return vb0.o(request, responseHeaders);
               }

               InputStream content = (InputStream)response.d;
               if (content != null) {
                  // The stream is read through vb0.p using response.b and the wu buffer held in
                  // payload.
                  body = vb0.p(content, response.b, (wu)this.payload);
               } else {
                  // A missing stream still gives a non-null body, so a later error code takes the
                  // server-answered branch rather than the network one.
                  body = new byte[0];
               }

               long elapsed = SystemClock.elapsedRealtime() - startTime;
               // Logs every response when iq3.a is set, and slow ones (over 3000 ms in total)
               // regardless.
               if (iq3.a || elapsed > 3000L) {
                  Object size = body != null ? Integer.valueOf(body.length) : "null";
                  iq3.a("HTTP response for request=<%s> [lifetime=%d], [size=%s], [rc=%d], [retryCount=%s]", new Object[]{request, elapsed, size, statusCode, request.l.b});
               }

               // Codes outside 200 to 299 are turned into an IOException so they share the failure
               // handling below, with response and body still set.
               if (statusCode < 200 || statusCode > 299) {
                  throw new IOException();
               }

               SystemClock.elapsedRealtime();
               return new dp0(body, false, responseHeaders);
            } catch (IOException e) {
               failure = e;
            }

            r62 retryInfo;
            if (failure instanceof SocketTimeoutException) {
               retryInfo = new r62(3, "socket", new rj());
            } else {
               // A bad URL is logged and yields null instead of retrying.
               if (failure instanceof MalformedURLException) {
                  n61.u("Bad URL ", url, failure);
                  return null;
               }

               // No response at all is not retried; it is thrown at once as jb2.
               if (response == null) {
                  throw new jb2(failure);
               }

               int statusCode = response.a;
               iq3.a("Unexpected response code %d for %s", new Object[]{statusCode, url});
               if (body != null) {
                  List responseHeaders = Collections.unmodifiableList((ArrayList)response.c);
                  SystemClock.elapsedRealtime();
                  if (responseHeaders != null) {
                     if (responseHeaders.isEmpty()) {
                        Map headerMap = Collections.EMPTY_MAP;
                     } else {
                        TreeMap headerMap = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
                        for (af1 header : (List<af1>)responseHeaders) {
                           headerMap.put(header.a, header.b);
                        }
                     }
                  }

                  if (responseHeaders != null) {
                     Collections.unmodifiableList(responseHeaders);
                  }

                  // For example 401 or 403 is retried as "auth", 404 throws s10 and 500 throws
                  // sy2; neither of the last two is retried.
                  if (statusCode != 401 && statusCode != 403) {
                     if (statusCode >= 400 && statusCode <= 499) {
                        throw new s10();
                     }

                     throw new sy2();
                  }

                  retryInfo = new r62(3, "auth", new rj());
               } else {
                  // A response without a body is retried as "network" and carries a ua2 as its
                  // eventual error.
                  retryInfo = new r62(3, "network", new ua2());
               }
            }

            // count the attempt and grow the timeout, or give up once the retry limit is passed
            String reason = (String)retryInfo.b;
            m2 retryPolicy = request.l;
            int timeout = retryPolicy.a;
            try {
               fq3 retryError = (fq3)retryInfo.c;
               int attempts = ++retryPolicy.b;
               // Multiplier 1.0 means the timeout doubles on each retry, for example 2500 then
               // 5000 then 10000.
               retryPolicy.a = (int)((float)timeout * 1.0F) + timeout;
               // With a limit c of 1, the first failure makes attempts 1 and retries; the second
               // makes 2, which exceeds it, and the stored error is thrown.
               if (attempts > retryPolicy.c) {
                  throw retryError;
               }
            } catch (fq3 e) {
               // The give-up marker records the timeout used on the failed attempt, before it
               // grew, and the error is passed on.
               request.a(new StringBuilder(reason).append("-timeout-giveup [timeout=").append(timeout).append("]").toString());
               throw e;
            }

            // The retry marker is recorded and the loop sends the request again with the larger
            // timeout.
            request.a(new StringBuilder(reason).append("-retry [timeout=").append(timeout).append("]").toString());
         }
      } catch (Throwable thrown) {
         // Checked exceptions such as jb2 or the retry errors leave without wrapping.
         throw sneakyThrow(thrown);
      }
   }

   /**
    * Each call wraps the ThemeHelper payload in a new ik0.
    */
   @Override
   public sf0 l() {
      return new ik0((ThemeHelper)this.payload);
   }

   /**
    * Handles a parsed network response; kind 11 is the wallpaper changer receiver, other kinds the
    * categories fragment.
    */
   @Override
   public void j(Object response) {
      switch(this.kind) {
      case 11:
         String json = (String)response;
         AutoWallpaperChanger_Receiver receiver = (AutoWallpaperChanger_Receiver)this.payload;

         try {
            JSONArray array = new JSONArray(json);
            // An empty array, or any exception while parsing or applying, clears all pending
            // handler work and posts the retry runnable once, so retries never pile up.
            if (array.length() <= 0) {
               receiver.handler.removeCallbacks(receiver.retryRunnable);
               receiver.handler.removeCallbacksAndMessages(null);
               receiver.handler.post(receiver.retryRunnable);
               return;
            }

            // Only the first element is used; if it lacks "i" nothing is applied and no retry is
            // scheduled.
            JSONObject item = array.getJSONObject(0);
            if (item.has("i")) {
               receiver.imageName = item.getString("i");
               receiver.applyWallpaper();
            }
         } catch (Exception e) {
            receiver.handler.removeCallbacks(receiver.retryRunnable);
            receiver.handler.removeCallbacksAndMessages(null);
            receiver.handler.post(receiver.retryRunnable);
         }

         return;
      default:
         JSONArray categoriesJson = (JSONArray)response;
         CategoriesFragment fragment = (CategoriesFragment)this.payload;
         ArrayList categories = fragment.categoryList;
         // An empty result retries up to four times: retryCount 1, 2 and 3 each pick a different
         // address, 4 reuses the current one, and after that the spinner is stopped.
         if (categoriesJson.length() < 1) {
            int retries = fragment.retryCount;
            if (retries < 4) {
               fragment.retryCount = retries + 1;
               retries = fragment.retryCount;
               if (retries != 1) {
                  if (retries != 2) {
                     if (retries == 3) {
                        fragment.categoriesUrl = "https://www.media-host.example/scripts/v2/get_categories.php";
                     }
                  } else {
                     fragment.categoriesUrl = "https://www.mirror-host.example/scripts/v2/get_categories.php";
                  }
               } else {
                  fragment.categoriesUrl = "https://media-host.example/scripts/v2/get_categories.php";
               }

               try {
                  fragment.loadCategories();
               } catch (Exception e) {
                  e.getMessage();
               }
            } else {
               fragment.swipeRefreshLayout.setRefreshing(false);
               fragment.isLoading = false;
            }

            return;
         }

         // Elements without "id" are skipped; the title is "name" if present, otherwise "i", catid
         // defaults to -1 and package_name to an empty string; a JSON error drops only that
         // element.
         for(int index = 0; index < categoriesJson.length(); ++index) {
            try {
               JSONObject item = categoriesJson.getJSONObject(index);
               if (item.has("id")) {
                  if (item.has("name")) {
                     if (item.has("package_name")) {
                        categories.add(new CategoryItem(item.getString("id"), item.has("catid") ? item.getInt("catid") : -1, item.getString("name"), item.getString("package_name")));
                     } else {
                        categories.add(new CategoryItem(item.getString("id"), item.has("catid") ? item.getInt("catid") : -1, item.getString("name"), ""));
                     }
                  } else if (item.has("package_name")) {
                     categories.add(new CategoryItem(item.getString("id"), item.has("catid") ? item.getInt("catid") : -1, item.getString("i"), item.getString("package_name")));
                  } else {
                     categories.add(new CategoryItem(item.getString("id"), item.has("catid") ? item.getInt("catid") : -1, item.getString("i"), ""));
                  }
               }
            } catch (JSONException e) {
               e.getMessage();
            }
         }

         // Entries are appended to the fragment's existing list; the adapter is rebuilt and the
         // spinner stopped only when the list is not empty.
         if (categories.size() != 0) {
            try {
               fragment.recyclerView.setLayoutManager(new LinearLayoutManager(fragment.hostActivity));
               fragment.adapter = new MultiViewAdapter(fragment.hostActivity, categories, "categories", fragment.itemListener);
               fragment.recyclerView.setAdapter(fragment.adapter);
               fragment.swipeRefreshLayout.setRefreshing(false);
               fragment.isLoading = false;
            } catch (Exception e) {
               e.getMessage();
            }
         }
      }

   }

   @Override
   public void k(int value) {
   }

   /**
    * Resets the loading flag before reloading so loadWallpapers is not blocked by an earlier load,
    * then fetches in random order.
    */
   @Override
   public void m() {
      WallpaperCategory fragment = (WallpaperCategory)this.payload;
      fragment.isLoading = false;
      fragment.sortType = "random";
      fragment.loadWallpapers();
   }

   /**
    * Kind 13 re-creates the bottom sheet's inset callback; other kinds update a CoordinatorLayout;
    * both return the insets unchanged.
    */
   @Override
   public mt3 s(View view, mt3 insets) {
      switch(this.kind) {
      case 13:
         ut dialog = (ut)this.payload;
         tt callback = dialog.n;
         // The old callback is removed first so only the one built from the latest insets stays
         // registered with the behavior.
         if (callback != null) {
            dialog.g.a0.remove(callback);
         }

         dialog.n = new tt(dialog.j, insets);
         dialog.n.e(dialog.getWindow());
         BottomSheetBehavior behavior = dialog.g;
         callback = dialog.n;
         ArrayList callbacks = behavior.a0;
         // The contains check keeps a repeated call from registering the same callback twice.
         if (!callbacks.contains(callback)) {
            callbacks.add(callback);
         }

         return insets;
      default:
         jt3 impl = insets.a;
         CoordinatorLayout layout = (CoordinatorLayout)this.payload;
         // Nothing changes when the insets equal the stored ones, which avoids needless relayouts.
         if (!Objects.equals(layout.n, insets)) {
            layout.n = insets;
            boolean hasInset;
            if (insets.d() > 0) {
               hasInset = true;
            } else {
               hasInset = false;
            }

            // The flag is true only when insets.d() is positive; the layout draws itself when that
            // flag is set or it has a background.
            layout.o = hasInset;
            layout.setWillNotDraw(!hasInset && layout.getBackground() == null);
            if (!impl.r()) {
               int childCount = layout.getChildCount();
               for (int index = 0; index < childCount; ++index) {
                  View child = layout.getChildAt(index);
                  if (child.getFitsSystemWindows() && ((x90)child.getLayoutParams()).a != null && impl.r()) {
                     break;
                  }
               }
            }

            layout.requestLayout();
         }

         return insets;
      }
   }

   /**
    * Forwards the menu to the ActionMenuView's v callback when one is set.
    */
   @Override
   public void r(s42 menu) {
      q42 callback = ((ActionMenuView)this.payload).v;
      if (callback != null) {
         callback.r(menu);
      }

   }

   /**
    * Both progress values are truncated to int; b is the maximum and a the current position.
    */
   @Override
   public void i(qk2 progress) {
      Clock3DPreviewActivity activity = (Clock3DPreviewActivity)this.payload;
      activity.progressBar.setMax((int)progress.b);
      activity.progressBar.setProgress((int)progress.a);
   }

   /**
    * Writes a protobuf group: a start-group tag (wire type 3), the message through the schema into
    * writer.a, which the constructor set to this dispatcher, then an end-group tag (wire type 4)
    * with the same field number.
    */
   public void writeGroup(int fieldNumber, Object message, fw2 schema) throws IOException {
      p30 writer = (p30)this.payload;
      q1 value = (q1)message;
      writer.B(fieldNumber, 3);
      schema.g(value, writer.a);
      writer.B(fieldNumber, 4);
   }

   // rethrows any throwable without declaring it
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The unchecked cast is erased, so any throwable, checked or not, propagates unchanged; the
      // RuntimeException return type only lets callers write throw sneakyThrow(...) and is never
      // produced.
      throw (T) thrown;
   }
}
