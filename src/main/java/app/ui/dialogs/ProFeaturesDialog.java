/*
 * Bottom-sheet dialog fragment that advertises pro features. It sets its theme and style, hooks a
 * show listener into the dialog, and builds a view whose two buttons go to ProDialogClickListener
 * with indexes 0 and 1. The title and description given at construction change the layout only
 * when non-null. The context decides whether the clock list item is hidden, and
 * ProDialogClickListener uses it to open InAppProActivity.
 */
package app.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import app.permissions.AppUtils;

import hd.uhd.wallpapers.best.quality.broadcastReceiver.schedule.WallpaperScheduler;

import app.settings.listeners.BottomSheetShowListener;

import hd.uhd.wallpapers.best.quality.activities.settings.AutoWallpaperChangerSettingsActivity;

public class ProFeaturesDialog extends BottomSheetDialogFragment {
    public final String title;
    public final String description;
    public final Context context;

    /**
     * The framework recreates fragments through this constructor, so a restored dialog has null
     * fields: the layout keeps its own title and description, and the clock item stays visible.
     */
    public ProFeaturesDialog() {
        this.title = null;
        this.description = null;
        this.context = null;
    }

    public ProFeaturesDialog(Context context, String title, String description) {
        this.context = context;
        this.title = title;
        this.description = description;
    }

    /**
     * No title or description is set, so the layout's defaults show; the activity serves as the
     * context.
     */
    public ProFeaturesDialog(AutoWallpaperChangerSettingsActivity context) {
        this.title = null;
        this.description = null;
        this.context = context;
    }

    @Override
    public final int getTheme() {
        // This is the same style that onCreate passes to setStyle; keep the two in step.
        return hd.uhd.wallpapers.best.quality.R.style.BottomSheetDialogTheme;
    }

    @Override
    public final Dialog onCreateDialog(Bundle bundle) {
        BottomSheetDialog actionDialog = (BottomSheetDialog) super.onCreateDialog(bundle);
        actionDialog.setOnShowListener(new BottomSheetShowListener(actionDialog, 1));
        // VANILLA_ICE_CREAM is API 35, so earlier Android versions skip the window setup.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            AppUtils.configureWindow(actionDialog.getWindow());
        }
        return actionDialog;
    }

    @Override
    public final void show(FragmentManager fragmentManager, String str) {
        // Any failure from the base show is swallowed, such as FragmentManager refusing a commit
        // after state was saved, so the call may return with nothing shown.
        try {
            super.show(fragmentManager, str);
        } catch (Exception unused) {
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setStyle(DialogFragment.STYLE_NO_TITLE, hd.uhd.wallpapers.best.quality.R.style.BottomSheetDialogTheme);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View inflate = layoutInflater.inflate(hd.uhd.wallpapers.best.quality.R.layout.dialog_pro_features_list, null);
        inflate.findViewById(hd.uhd.wallpapers.best.quality.R.id.button_get_pro).setOnClickListener(new ProDialogClickListener(this, 0));
        inflate.findViewById(hd.uhd.wallpapers.best.quality.R.id.button_dismiss).setOnClickListener(new ProDialogClickListener(this, 1));
        String str = this.title;
        if (str != null) {
            ((TextView) inflate.findViewById(hd.uhd.wallpapers.best.quality.R.id.title)).setText(str);
        }
        String str2 = this.description;
        if (str2 != null) {
            ((TextView) inflate.findViewById(hd.uhd.wallpapers.best.quality.R.id.desc)).setText(str2);
        }
        Context context = this.context;
        // The clock item is hidden only when a context exists and
        // WallpaperScheduler.isLiveSupported returns false; without a context it stays.
        if (context != null && !WallpaperScheduler.isLiveSupported(context)) {
            inflate.findViewById(hd.uhd.wallpapers.best.quality.R.id.list_item_clock_3d).setVisibility(View.GONE);
        }
        return inflate;
    }
}
