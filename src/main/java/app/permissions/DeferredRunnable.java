package app.permissions;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;

import hd.uhd.wallpapers.best.quality.R;

/**
 * Shows a themed snackbar (kind 0) on the thread that runs it. The two other variants of the
 * decompiled class (a Play services measurement log entry and a network callback) were library
 * internals that no app code reaches, and are dropped.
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
   * Shows message over view, with the action actionText when a listener is given. Runs on the UI
   * thread of activity.
   */
  public static void show(int duration, Activity activity, View.OnClickListener listener, View view,
                          String message, String actionText) {
    activity.runOnUiThread(new DeferredRunnable(duration, activity, listener, view, actionText, message));
  }

  /** A long snackbar with message and no action. */
  public static void show(Activity activity, View view, String message) {
    show(Snackbar.LENGTH_LONG, activity, null, view, message, null);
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
          Snackbar snackbar = Snackbar.make(view, message, duration);
          ViewGroup snackbarView = (ViewGroup) snackbar.getView();
          snackbar.setAction(actionText, listener);
          ((SnackbarContentLayout) snackbarView.getChildAt(0)).getMessageView().setTextColor(textColor);
          snackbarView.setBackgroundTintList(ColorStateList.valueOf(backgroundColor));
          ((SnackbarContentLayout) snackbarView.getChildAt(0)).getActionView().setTextColor(textColor);
          snackbar.show();
        } else {
          Snackbar snackbar = Snackbar.make(view, message, duration);
          ViewGroup snackbarView = (ViewGroup) snackbar.getView();
          ((SnackbarContentLayout) snackbarView.getChildAt(0)).getMessageView().setTextColor(textColor);
          snackbarView.setBackgroundTintList(ColorStateList.valueOf(backgroundColor));
          ((SnackbarContentLayout) snackbarView.getChildAt(0)).getActionView().setTextColor(textColor);
          snackbar.show();
        }
        return;
      }
      default:
        return;
    }
  }
}
