/*
 * Routes clicks on the premium preview screen by mode. Modes 0 and 1 open the purchase screen
 * through PremiumPreviewFragment.launchPurchase. Any other mode starts the billing flow directly
 * from the owner's activity and adapter.
 */
package onboarding;

import android.view.View;

import hd.uhd.wallpapers.best.quality.activities.OnBoardingActivity;
import hd.uhd.wallpapers.best.quality.application.AppLoader;

import app.gallery.ProProductAdapter;

import models.ProductItem;

public final class ButtonClickListener implements View.OnClickListener {
    public final int mode;
    public final PremiumPreviewFragment owner;

    public ButtonClickListener(PremiumPreviewFragment f, int mode) {
        this.mode = mode;
        owner = f;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                PremiumPreviewFragment.launchPurchase(owner);
                break;
            case 1:
                PremiumPreviewFragment.launchPurchase(owner);
                break;
            default:
                PremiumPreviewFragment f = owner;
                OnBoardingActivity ctx = f.activity;
                AppLoader appLoader = ctx.appLoader;
                ProProductAdapter adapter = f.adapter;
                // The adapter stays null when the owner took its non-product branch, and then null
                // details are passed. Otherwise the item at selectedIndex is used, which must lie
                // within the adapter's items.
                appLoader.launchPurchaseFlow(ctx, adapter != null
                        ? ((ProductItem) adapter.items.get(adapter.selectedIndex)).details : null);
                break;
        }
    }
}
