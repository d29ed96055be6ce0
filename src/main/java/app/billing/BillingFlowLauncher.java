/*
 * Launches a Play Billing purchase flow with the prepared parameters when run, and handles the
 * case where the item is already owned. In that case it shows a toast after 150 ms, marks the app
 * as pro through the shared loader, and reruns the loader's purchase check at once so the owned
 * purchase is loaded.
 */
package app.billing;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;

import hd.uhd.wallpapers.best.quality.application.AppLoader;

public final class BillingFlowLauncher implements Runnable {
    public final AppLoader loader;
    public final Activity activity;
    public final BillingFlowParams flowParams;

    public BillingFlowLauncher(AppLoader loader, Activity activity, BillingFlowParams flowParams) {
        this.loader = loader;
        this.activity = activity;
        this.flowParams = flowParams;
    }

    @Override
    public void run() {
        // Launch the billing flow
        BillingResult billingResult = loader.billingClient.launchBillingFlow(activity, flowParams);
        Runnable pendingCheck = loader.purchaseCheckTask;
        Handler mHandler = loader.purchaseCheckHandler;
        // 7: item already owned
        if (billingResult.getResponseCode() == 7) {
            new Handler(Looper.getMainLooper()).postDelayed(() -> Toast.makeText(activity, "You already own this item.", Toast.LENGTH_SHORT).show(), 150);
            loader.updateActivityProState(true);
            // Removing the queued check before posting it leaves a single immediate run instead of
            // a delayed run plus an immediate one.
            mHandler.removeCallbacks(pendingCheck);
            mHandler.post(pendingCheck);
        }
    }
}
