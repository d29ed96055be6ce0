package app.ui.listeners;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.text.style.ClickableSpan;

import com.android.billingclient.api.Purchase;

import hd.uhd.wallpapers.best.quality.application.AppLoader;

import app.permissions.AppUtils;

import onboarding.PremiumPreviewFragment;

/**
 * Links in pro and settings texts. Kind 1 opens the Play subscriptions page (for the current
 * subscription when there is one), kind 4 opens the pro screen from the onboarding preview, and any
 * other kind opens the privacy policy.
 */
public final class PrivacyLinkSpan extends ClickableSpan {
    public final Object owner;
    public final int kind;

    public PrivacyLinkSpan(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onClick(View widget) {
        switch (kind) {
            case 1 -> {
                Activity activity = (Activity) owner;
                Purchase purchase = ((AppLoader) activity.getApplication()).subscriptionPurchase;
                String url = purchase == null || purchase.getProducts().isEmpty()
                        ? "https://play.google.com/store/account/subscriptions"
                        : String.format("https://play.google.com/store/account/subscriptions?sku=%s&package=%s",
                                purchase.getProducts().get(0), activity.getPackageName());
                AppUtils.openUrl(activity, Uri.parse(url));
            }
            case 4 -> PremiumPreviewFragment.launchPurchase((PremiumPreviewFragment) owner);
            default -> AppUtils.openUrl(widget.getContext(), Uri.parse("https://studio.example/privacypolicy.html"));
        }
    }
}
