/*
 * Main-thread task whose mode selects one of three jobs on a PremiumPreviewFragment. Mode 0 fills
 * the offer label. Mode 1 pulses the pro button and reposts the fragment's own offerRunnable,
 * which forms a loop. Mode 2 assigns the hosting activity if it was still unset.
 */
package onboarding;

import android.view.View;

import hd.uhd.wallpapers.best.quality.activities.OnBoardingActivity;

import app.permissions.ObfuscatedStrings;

import effects.ChangeScheduler;

public final class OfferUpdater implements Runnable {
    public final int mode;
    public final PremiumPreviewFragment owner;

    public OfferUpdater(PremiumPreviewFragment f, int mode) {
        this.mode = mode;
        owner = f;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                // Show the discount when it is large enough, otherwise a generic offer label
                PremiumPreviewFragment f = owner;
                int discount = f.activity.appLoader.getPlanMonths();
                if (discount == -1) discount = f.adapter.bestDiscount;
                // Example: a discount of 20 with the stored offer flag at 0 shows "Upto 20% off"
                // and sets offerShown, and scheduleOfferUpdate then posts nothing more. A discount
                // of 4, or any nonzero flag, shows "Limited Offer".
                if (discount >= 5 && f.prefs.getInt(ObfuscatedStrings.offerFlagKey, 0) == 0) {
                    f.uptoPercent.setText("Upto " + discount + "% off");
                    f.offerShown = true;
                    f.uptoPercent.setVisibility(View.VISIBLE);
                } else {
                    f.uptoPercent.setVisibility(View.VISIBLE);
                    f.uptoPercent.setText("Limited Offer");
                }
                break;
            case 1:
                // Animate the pro button and repeat after 10 seconds
                PremiumPreviewFragment f2 = owner;
                if (!f2.isDetached() && !f2.isRemoving() && f2.proCard != null) {
                    ChangeScheduler.animateView(f2.proCard);
                    // The loop ends once the fragment is detached or removing, proCard is null, or
                    // onDestroyView removes the pending post.
                    f2.handler.postDelayed(f2.offerRunnable, 10000L);
                }
                break;
            default:
                PremiumPreviewFragment f3 = owner;
                if (f3.isAdded() && !f3.isDetached() && !f3.isRemoving() && f3.activity == null) {
                    f3.activity = (OnBoardingActivity) f3.getActivity();
                }
                break;
        }
    }
}
