/*
 * Expands a bottom sheet dialog fully once it is shown, taking one of two routes chosen by the
 * mode.
 */
package app.settings.listeners;

import android.content.DialogInterface;
import android.widget.FrameLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import hd.uhd.wallpapers.best.quality.R;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class BottomSheetShowListener implements DialogInterface.OnShowListener {
    public final BottomSheetDialog dialog;
    public final int mode;

    public BottomSheetShowListener(BottomSheetDialog actionDialog, int i) {
        this.mode = i;
        this.dialog = actionDialog;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        int i = this.mode;
        BottomSheetDialog actionDialog = this.dialog;
        switch (i) {
            case 0:
                // Mode 0 uses the dialog's own behavior object and only sets the expanded state.
                actionDialog.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
                return;
            default:
                // Other modes look up the Material sheet container design_bottom_sheet. If that
                // view is absent, nothing happens.
                FrameLayout frameLayout = (FrameLayout) actionDialog.findViewById(R.id.design_bottom_sheet);
                if (frameLayout != null) {
                    // With skipCollapsed set, the sheet does not stop at its collapsed height when
                    // it is dragged down.
                    BottomSheetBehavior.from(frameLayout).setSkipCollapsed(true);
                    BottomSheetBehavior.from(frameLayout).setState(BottomSheetBehavior.STATE_EXPANDED);
                    return;
                }
                return;
        }
    }
}
