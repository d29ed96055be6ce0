/*
 * Handles the purchase screen's buttons by kind. Kind 0 restarts at the splash screen, 1 starts
 * buying the selected product, 2 opens the help page, 3 queries purchases again and shows a
 * snackbar, and any other kind closes the screen.
 */
package app.ui.listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.permissions.DeferredRunnable;

import hd.uhd.wallpapers.best.quality.R;
import hd.uhd.wallpapers.best.quality.activities.InAppProActivity;
import hd.uhd.wallpapers.best.quality.activities.SplashScreen;

import app.permissions.AppUtils;

import models.ProductItem;

public final class InAppProClickListener implements View.OnClickListener {

    public final InAppProActivity activity;
    public final int kind;

    public InAppProClickListener(InAppProActivity a, int kind) {
        this.kind     = kind;
        this.activity = a;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0 -> {
                activity.startActivity(new Intent(activity, SplashScreen.class));
                activity.finishAffinity();
            }
            // With no adapter the purchase flow receives null product details. Otherwise it uses
            // the item at selectedIndex, so index 1 buys the second listed product.
            case 1 -> activity.appLoader.launchPurchaseFlow(
                    activity, activity.adapter != null
                            ? ((ProductItem) activity.adapter.items.get(activity.adapter.selectedIndex)).details
                            : null);
            case 2 -> {
                Uri url;
                url = Uri.parse("https://studio.example/help/faq.html");
                AppUtils.openUrl(activity, url);
            }
            case 3 -> {
                activity.appLoader.queryExistingPurchases();
                DeferredRunnable.show(activity, activity.findViewById(R.id.snackbar_container),
                        "Restoring!");
            }
            default -> activity.finish();
        }
    }
}
