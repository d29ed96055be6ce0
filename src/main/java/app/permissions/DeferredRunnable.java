package app.permissions;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.util.ProcessUtils;
import com.google.android.gms.measurement.internal.zzal;
import com.google.android.gms.measurement.internal.zzgt;
import com.google.android.gms.measurement.internal.zzhe;
import com.google.android.gms.measurement.internal.zzib;
import com.google.android.gms.measurement.internal.zzpo;
import com.google.android.material.snackbar.SnackbarContentLayout;

import hd.uhd.wallpapers.best.quality.R;

import java.io.IOException;
import java.util.Map;

import t8.u_2;
import t8.y_2;

import v9.j_2;

/**
 * Runnable with three variants selected by {@link #kind}:
 * 0 shows a themed snackbar, 1 persists a log entry, 2 forwards a network result.
 */
public final class DeferredRunnable implements Runnable {
  /**
   * Selects the branch in run(); every other field changes meaning with it, so constructors and
   * run() must agree on the mapping.
   */
  public final int kind;
  public final Object source;
  public final String text;
  public final Object extra;
  public final Object holder;
  public final Object detail;
  public final int code;

  /**
   * Snackbar variant: the action button appears only when both actionText and listener are
   * non-null.
   */
  public DeferredRunnable(int duration, Activity activity, View.OnClickListener listener, View view,
                          String actionText, String message) {
    kind = 0;
    this.source = activity;
    this.text = actionText;
    extra = listener;
    this.holder = view;
    this.detail = message;
    this.code = duration;
  }

  /**
   * Log variant: level indexes "01VDIWEA?" in run(), so it must be 0 to 8 or run() throws
   * StringIndexOutOfBoundsException.
   */
  public DeferredRunnable(zzgt logger, int level, String message, Object arg1, Object arg2, Object arg3) {
    kind = 1;
    this.code = level;
    this.text = message;
    this.source = arg1;
    this.detail = arg2;
    extra = arg3;
    this.holder = logger;
  }

  /**
   * Network variant: the IOException is kept in detail and reaches the callback as a Throwable.
   */
  public DeferredRunnable(String name, u_2 callback, int status, IOException error, byte[] response, Map headers) {
    kind = 2;
    Preconditions.g(callback);
    this.source = callback;
    this.code = status;
    this.detail = error;
    extra = response;
    this.text = name;
    this.holder = headers;
  }

  @Override
  public final void run() {
    switch (this.kind) {
      case 0: {
        int duration = this.code;
        String message = (String) this.detail;
        View view = (View) this.holder;
        View.OnClickListener listener = (View.OnClickListener) extra;
        // One TypedValue is reused, so each data value is read before the next resolveAttribute
        // overwrites it.
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = ((Activity) this.source).getTheme();
        // colorPrimaryCopy colours the message and action text; textColor becomes the background
        // tint.
        theme.resolveAttribute(R.attr.colorPrimaryCopy, typedValue, true);
        int textColor = typedValue.data;
        theme.resolveAttribute(R.attr.textColor, typedValue, true);
        int backgroundColor = typedValue.data;
        String actionText = this.text;
        if (actionText != null && listener != null) {
          j_2 snackbar = j_2.f(view, message, duration);
          v9.f_2 snackbarView = snackbar.i;
          snackbar.g(actionText, listener);
          ((SnackbarContentLayout) snackbarView.getChildAt(0)).getMessageView().setTextColor(textColor);
          snackbarView.setBackgroundTintList(ColorStateList.valueOf(backgroundColor));
          ((SnackbarContentLayout) snackbarView.getChildAt(0)).getActionView().setTextColor(textColor);
          snackbar.h();
        } else {
          j_2 snackbar = j_2.f(view, message, duration);
          v9.f_2 snackbarView = snackbar.i;
          ((SnackbarContentLayout) snackbarView.getChildAt(0)).getMessageView().setTextColor(textColor);
          snackbarView.setBackgroundTintList(ColorStateList.valueOf(backgroundColor));
          ((SnackbarContentLayout) snackbarView.getChildAt(0)).getActionView().setTextColor(textColor);
          snackbar.h();
        }
        return;
      }
      case 1: {
        zzgt logger = (zzgt) this.holder;
        y_2 config = ((zzib) logger.a).e;
        zzib.j(config);
        if (config.b) {
          // '\0' means the process mark is unset; it is computed once and then kept on the logger.
          if (logger.c == '\0') {
            zzal settings = ((zzib) logger.a).d;
            if (settings.e == null) {
              // Double-checked locking on settings, so concurrent runs compute the flag only once.
              synchronized (settings) {
                if (settings.e == null) {
                  zzib service = (zzib) settings.a;
                  ApplicationInfo applicationInfo = service.a.getApplicationInfo();
                  String processName = ProcessUtils.a();
                  if (applicationInfo != null) {
                    String infoProcessName = applicationInfo.processName;
                    settings.e = infoProcessName != null && infoProcessName.equals(processName);
                  }
                  // Without ApplicationInfo the flag defaults to true, which gives mark 'C', and a
                  // warning is logged.
                  if (settings.e == null) {
                    settings.e = Boolean.TRUE;
                    zzgt serviceLogger = service.f;
                    zzib.l(serviceLogger);
                    serviceLogger.f.a("My process not in the list of running processes");
                  }
                }
              }
            }
            // 'C' when the current process name equals the application's processName, 'c'
            // otherwise.
            if (settings.e) {
              logger.c = 'C';
            } else {
              logger.c = 'c';
            }
          }
          // A negative value is replaced once with 130000, which then appears in every entry.
          if (logger.d < 0L) {
            ((zzib) logger.a).d.D();
            logger.d = 130000L;
          }
          int level = this.code;
          char processMark = logger.c;
          long version = logger.d;
          String message = this.text;
          Object arg1 = this.source;
          Object arg2 = this.detail;
          Object arg3 = extra;
          // The index follows android.util.Log priorities: 2 gives 'V', 6 gives 'E', 7 gives 'A'.
          char levelChar = "01VDIWEA?".charAt(level);
          String formatted = zzgt.J(true, message, arg1, arg2, arg3);
          int prefixLength = String.valueOf(levelChar).length() + 1 + String.valueOf(processMark).length()
                  + String.valueOf(version).length() + 1;
          int length = formatted.length();
          // Example: level 6, mark 'C', version 130000 and text "x" give "2EC130000:x".
          String entry = new StringBuilder(prefixLength + length).append("2").append(levelChar).append(processMark)
                  .append(version).append(":").append(formatted).toString();
          // Entries are capped at 1024 chars to bound the stored preference value.
          if (entry.length() > 1024) {
            entry = entry.substring(0, 1024);
          }
          zzhe monitor = config.e;
          if (monitor != null) {
            String valueKey = monitor.c;
            y_2 store = monitor.e;
            store.y();
            if (monitor.e.C().getLong(monitor.a, 0L) == 0L) {
              monitor.a();
            }
            if (entry == null) {
              entry = "";
            }
            SharedPreferences preferences = store.C();
            String countKey = monitor.b;
            long count = preferences.getLong(countKey, 0L);
            // The first entry is stored unconditionally and the count starts at 1.
            if (count <= 0L) {
              SharedPreferences.Editor editor = store.C().edit();
              editor.putString(valueKey, entry);
              editor.putLong(countKey, 1L);
              editor.apply();
            } else {
              zzpo utils = ((zzib) store.a).i;
              zzib.j(utils);
              // Clearing the sign bit keeps random in [0, Long.MAX_VALUE], so random < MAX/n holds
              // with probability about 1/n.
              long random = utils.w0().nextLong() & 0x7fffffffffffffffL;
              long newCount = count + 1L;
              // Example: count 3 gives newCount 4, so the new entry replaces the stored one about
              // 25% of the time. Over n entries, each is left stored with the same chance, 1/n.
              long threshold = Long.MAX_VALUE / newCount;
              SharedPreferences.Editor editor = store.C().edit();
              // Keep the new entry with probability 1 / newCount
              if (random < threshold) {
                editor.putString(valueKey, entry);
              }
              // The count rises even when the entry is not kept, so the odds for later entries
              // keep shrinking.
              editor.putLong(countKey, newCount);
              editor.apply();
            }
          }
        } else {
          // Priority 6 is Log.ERROR; nothing is persisted until config.b is set.
          Log.println(6, logger.I(), "Persisted config not initialized. Not logging error/warn");
        }
        return;
      }
      // Any kind other than 0 or 1 takes the network path. detail is cast to Throwable, extra to
      // byte[] and holder to Map.
      default:
        ((u_2) this.source).s(this.text, this.code, (Throwable) this.detail, (byte[]) extra, (Map) this.holder);
        return;
    }
  }
}
