package app.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import c9.k_2;
import c9.l_2;

import m1.a_2;
import m1.e0_2;

import app.permissions.AppUtils;

import app.scheduler.ChangeScheduler;

import app.settings.listeners.BottomSheetShowListener;

import hd.uhd.wallpapers.best.quality.activities.settings.AutoWallpaperChangerSettingsActivity;

/**
 * All three fields are final. The no-argument constructor leaves them null, so the layout's own
 * text is shown and no activity can be launched.
 */
public class ProFeaturesDialog extends l_2 {
    public final String title;
    public final String description;
    public final Context context;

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

    public ProFeaturesDialog(AutoWallpaperChangerSettingsActivity context) {
        this.title = null;
        this.description = null;
        this.context = context;
    }

    @Override
    public final int X() {
        // This is the same style that x assigns to d0; keep the two in step.
        return hd.uhd.wallpapers.best.quality.R.style.BottomSheetDialogTheme;
    }

    @Override
    public final Dialog Y(Bundle bundle) {
        k_2 actionDialog = (k_2) super.Y(bundle);
        actionDialog.setOnShowListener(new BottomSheetShowListener(actionDialog, 1));
        // configureWindow is called only on API level 35 and above.
        if (Build.VERSION.SDK_INT >= 35) {
            AppUtils.configureWindow(actionDialog.getWindow());
        }
        return actionDialog;
    }

    public final void show(e0_2 fragmentManager, String str) {
        // Any exception while building or committing the transaction is swallowed, so the dialog
        // simply does not appear and the caller is not told.
        try {
            this.l0 = false;
            this.m0_2 = true;
            // getClass() throws on a null manager, and the catch absorbs that as well.
            fragmentManager.getClass();
            a_2 backStackRecord = new a_2(fragmentManager);
            backStackRecord.o = true;
            backStackRecord.f(0, this, null, 1);
            backStackRecord.d(false);
        } catch (Exception unused) {
        }
    }

    @Override
    public final void x(Bundle bundle) {
        super.x(bundle);
        if (e0_2.F(2)) {
            toString();
        }
        this.c0 = 1;
        this.d0 = hd.uhd.wallpapers.best.quality.R.style.BottomSheetDialogTheme;
    }

    @Override
    public final View z(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        View inflate = layoutInflater.inflate(hd.uhd.wallpapers.best.quality.R.layout.dialog_pro_features_list, null);
        inflate.findViewById(hd.uhd.wallpapers.best.quality.R.id.button_get_pro).setOnClickListener(new ProDialogClickListener(this, 0));
        inflate.findViewById(hd.uhd.wallpapers.best.quality.R.id.button_dismiss).setOnClickListener(new ProDialogClickListener(this, 1));
        String str = this.title;
        // Title and description replace the layout text only when they are non-null.
        if (str != null) {
            ((TextView) inflate.findViewById(hd.uhd.wallpapers.best.quality.R.id.title)).setText(str);
        }
        String str2 = this.description;
        if (str2 != null) {
            ((TextView) inflate.findViewById(hd.uhd.wallpapers.best.quality.R.id.desc)).setText(str2);
        }
        Context context = this.context;
        // The 3D clock item is hidden only when a context is known and the scheduler reports no
        // support. Without a context it stays visible.
        if (context != null && !ChangeScheduler.isSupported(context)) {
            inflate.findViewById(hd.uhd.wallpapers.best.quality.R.id.list_item_clock_3d).setVisibility(8);
        }
        return inflate;
    }
}
