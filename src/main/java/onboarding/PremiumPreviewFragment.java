/*
 * Builds the premium preview page of onboarding. When startPage is nonzero and the loader's
 * hasAnyProduct check on OnBoardingActivity.permissions passes, it lists plans in a one-column
 * RecyclerView, shows the selected plan's price and an offer label, and pulses the pro button
 * every 10 seconds. Otherwise it shows the other container with "Limited Offer". Either way it
 * wires purchase buttons, link spans and one InAppStatusRequest, and starts a shimmer. The
 * lifecycle callbacks tear down the shimmer and the handler's offerRunnable.
 */
package onboarding;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.android.billingclient.api.ProductDetails;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.card.MaterialCardView;

import hd.uhd.wallpapers.best.quality.R;
import hd.uhd.wallpapers.best.quality.activities.InAppProActivity;
import hd.uhd.wallpapers.best.quality.activities.OnBoardingActivity;
import hd.uhd.wallpapers.best.quality.application.AppLoader;

import app.gallery.ProProductAdapter;
import app.ui.listeners.PrivacyLinkSpan;

import models.ProductItem;

import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

import org.apache.commons.lang3.StringUtils;

public class PremiumPreviewFragment extends Fragment {
    /**
     * Main-looper handler for the offerRunnable posts. onDestroyView removes them through this
     * same handler, so the loop must be posted here.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A single mode-1 OfferUpdater reused for every repost, so removeCallbacks with this instance
     * cancels the whole loop.
     */
    public final OfferUpdater offerRunnable = new OfferUpdater(this, 1);
    /**
     * Set in onCreateView from getActivity(), and again by a delayed mode-2 OfferUpdater if still
     * null. onCreateView and launchPurchase dereference it without a null check.
     */
    public OnBoardingActivity activity;
    public ConstraintLayout nonProItemContainer;
    public ConstraintLayout proItemContainer;
    /**
     * Set by the mode-0 OfferUpdater once the percent label is shown. From then on
     * scheduleOfferUpdate returns early.
     */
    public boolean offerShown = false;
    /**
     * Created only in the product branch of onCreateView and null otherwise. ButtonClickListener
     * and launchPurchase test for that.
     */
    public ProProductAdapter adapter;
    public TextView subBuyButton;
    public MaterialCardView proCard;
    /**
     * Held while shimmering. onPause, onResume and onDestroyView act on it and then drop the
     * reference.
     */
    public ShimmerFrameLayout shimmer;
    public TextView uptoPercent;
    public TextView proItemDesc;
    public SharedPreferences prefs;
    public TextView moreOptionsText;
    public View previewView;
    public RecyclerView recyclerView;

    /**
     * Opens InAppProActivity and finishes the onboarding activity. With an adapter, the selected
     * item's product ID goes in the "preSelectedItem" extra. Without one, the purchase screen
     * opens with no preselection.
     */
    public static void launchPurchase(PremiumPreviewFragment fragment) {
        Intent intent = new Intent(fragment.activity, InAppProActivity.class);
        if (fragment.adapter != null) {
            Bundle bundle = new Bundle();
            ProProductAdapter adapter = fragment.adapter;
            bundle.putString("preSelectedItem",
                    ((ProductItem) adapter.items.get(adapter.selectedIndex)).details.getProductId());
            intent.putExtras(bundle);
        }
        fragment.startActivity(intent);
        fragment.activity.finish();
    }

    @Override
    public final void onDestroyView() {
        if (this.shimmer != null) {
            this.shimmer.stopShimmer();
            this.shimmer = null;
        }
        // Removing the pending offerRunnable keeps the 10-second loop from touching views of a
        // destroyed layout.
        handler.removeCallbacks(offerRunnable);
        super.onDestroyView();
    }

    @Override
    public final void onPause() {
        if (this.shimmer != null) {
            this.shimmer.stopShimmer();
            this.shimmer = null;
        }
        super.onPause();
    }

    @Override
    public final void onResume() {
        if (this.shimmer != null) {
            this.shimmer.startShimmer();
            this.shimmer = null;
        }
        super.onResume();
    }

    /**
     * Queues a mode-0 OfferUpdater to fill the offer label. It does nothing once the offer was
     * shown, or while the activity or its app loader is missing. The post runs on the main thread
     * after the current message, so a call from onCreateView takes effect after the view is
     * returned.
     */
    public final void scheduleOfferUpdate() {
        if (offerShown ||
                activity == null ||
                activity.appLoader == null) return;

        new Handler(Looper.getMainLooper()).post(new OfferUpdater(this, 0));
    }

    /**
     * Fills the pro card with the product's price text, or hides the card and description for
     * null. The two text views are looked up lazily if unset. proCard is not, so onCreateView must
     * have set it first.
     */
    public final void showProductPrice(ProductDetails productDetails) {
        if (previewView == null) return;

        if (subBuyButton == null) {
            subBuyButton = previewView.findViewById(R.id.sub_buy_button);
        }
        if (proItemDesc == null) {
            proItemDesc = previewView.findViewById(R.id.pro_item_desc);
        }

        if (productDetails != null) {
            proCard.setVisibility(View.VISIBLE);
            proItemDesc.setVisibility(View.VISIBLE);
            // Type "inapp" is read as a one-time purchase with one formatted price. Any other type
            // is read as a subscription from its first offer and first pricing phase.
            boolean isInApp = productDetails.getProductType().equals("inapp");
            if (isInApp) {
                String price = productDetails.getOneTimePurchaseOfferDetails().getFormattedPrice();
                subBuyButton.setText("GET PRO");
                String template = getResources().getString(R.string.lifetime_item);
                String formattedText = String.format(template, price);
                SpannableString spannableString = new SpannableString(formattedText);
                // The count given to ordinalIndexOf is 3 when the price has a decimal point,
                // otherwise 2. Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE.
                int numSpaces = price.contains(".") ? 3 : 2;
                // setSpan's end is exclusive, so the bold run covers the text from its start up to
                // but not including the chosen dot.
                int spanEnd = StringUtils.ordinalIndexOf(formattedText, ".", numSpaces);
                spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, spanEnd, 33);
                proItemDesc.setText(spannableString);
            } else {
                subBuyButton.setText("SUBSCRIBE");
                ProductDetails.SubscriptionOfferDetails subDetails = productDetails.getSubscriptionOfferDetails().get(0);
                String billingPeriod = subDetails.getPricingPhases().getPricingPhaseList().get(0).getBillingPeriod();
                String period = null;
                // Maps ISO 8601 billing period codes to display text. Any other code leaves period
                // null when it is formatted into the template.
                switch (billingPeriod) {
                    case "P6M":
                        period = "6 Months";
                        break;
                    case "P1M":
                        period = "1 Month";
                        break;
                    case "P1Y":
                        period = "1 Year";
                        break;
                    case "P1W":
                        period = "1 Week";
                        break;
                }
                String price = subDetails.getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice();
                String subText = String.format(getResources().getString(R.string.subscription_item), price, period);
                SpannableString spannableSub = new SpannableString(subText);
                int sNumSpaces = price.contains(".") ? 3 : 2;
                // Unlike the lifetime text, this bold span ends one character past ordinalIndexOf's
                // result.
                int sSpanEnd = StringUtils.ordinalIndexOf(subText, ".", sNumSpaces) + 1;
                spannableSub.setSpan(new StyleSpan(Typeface.BOLD), 0, sSpanEnd, 33);
                proItemDesc.setText(spannableSub);
            }
        } else {
            // With no product, both card and description are hidden, so no earlier price stays
            // visible.
            proCard.setVisibility(View.GONE);
            proItemDesc.setVisibility(View.GONE);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
         Handler mainHandler = new Handler(Looper.getMainLooper());
        View root = inflater.inflate(R.layout.fragment_on_boarding_premium_preview, container, false);
        previewView = root;
        activity = (OnBoardingActivity) getActivity();
        // After 2 seconds, a mode-2 OfferUpdater assigns activity if it is still null and the
        // fragment is still added.
        mainHandler.postDelayed(new OfferUpdater(this, 2), 2000L);

        proItemContainer = root.findViewById(R.id.pro_item_container);
        nonProItemContainer = root.findViewById(R.id.non_pro_item_container);
        uptoPercent = root.findViewById(R.id.upto_per);
        subBuyButton = root.findViewById(R.id.sub_buy_button);
        proItemDesc = root.findViewById(R.id.pro_item_desc);
        // InAppStatusRequest and the mode-0 OfferUpdater read their flags from this preferences
        // instance.
        prefs = activity.getSharedPreferences(getString(R.string.pref_label), Context.MODE_PRIVATE);
        proCard = root.findViewById(R.id.button_get_pro);

        // isPro holds only when startPage is nonzero and hasAnyProduct accepts
        // OnBoardingActivity.permissions. proOwned below repeats the same test for the status
        // request.
        boolean isPro = true;
        if (activity.startPage == 0) {
            isPro = false;
        } else if (!activity.appLoader.hasAnyProduct(OnBoardingActivity.permissions)) {
            isPro = false;
        }

        if (isPro) {
            nonProItemContainer.setVisibility(View.GONE);
            proItemContainer.setVisibility(View.VISIBLE);
            subBuyButton = root.findViewById(R.id.sub_buy_button);
            proItemDesc = root.findViewById(R.id.pro_item_desc);

            // Mode 2 makes this button start the billing flow with the selected plan rather than
            // opening the purchase screen.
            subBuyButton.setOnClickListener(new ButtonClickListener(this, 2));

            // The first pulse of the pro button comes after 5 seconds, and the runnable then
            // reposts itself every 10 seconds.
            handler.postDelayed(offerRunnable, 5000L);
            recyclerView = root.findViewById(R.id.recycler_view);
            // Change animations are turned off, so rebinding an item updates it in place without
            // the default cross-fade.
            RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
            if (itemAnimator != null) {
                ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
            }
            recyclerView.setItemAnimator(itemAnimator);
            AppLoader appLoader = activity.appLoader;
            // While no plan time is chosen (-1), getPlanMonths is called and its result discarded
            // before the adapter reads selectedPlanTime.
            if (appLoader.selectedPlanTime == -1L) {
                appLoader.getPlanMonths();
            }

            adapter = new ProProductAdapter(activity,
                    activity.appLoader.selectedPlanTime,
                    activity.appLoader.getFilteredProductDetails(), null);

            // getPlanMonths serves as the discount percent, with -1 falling back to bestDiscount.
            // Below 5 the label reads "Limited Offer" at once. At 5 or more, the label is left to
            // the mode-0 OfferUpdater queued by scheduleOfferUpdate.
            int currentDiscount = activity.appLoader.getPlanMonths();

            if (currentDiscount == -1) {
                currentDiscount = adapter.bestDiscount;
            }

            if (currentDiscount < 5) {
                uptoPercent.setVisibility(View.VISIBLE);
                uptoPercent.setText("Limited Offer");
            }

            // A span count of 1 with the default lookup gives a single-column list.
            GridLayoutManager layoutManager = new GridLayoutManager(activity, 1);
            GridLayoutManager.SpanSizeLookup spanLookup = new GridLayoutManager.DefaultSpanSizeLookup();
            layoutManager.setSpanSizeLookup(spanLookup);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
            recyclerView.setNestedScrollingEnabled(false);

            ProProductAdapter adp = adapter;
            // The selected index is bounds-checked against items. An empty list passes null, which
            // hides the pro card and its description.
            ProductDetails item = (adp.items.size() > adp.selectedIndex)
                    ? ((ProductItem) adp.items.get(adp.selectedIndex)).details : null;
            showProductPrice(item);
            scheduleOfferUpdate();


        } else {
            // The alternate container is shown with a fixed "Limited Offer" label, and adapter
            // stays null.
            nonProItemContainer.setVisibility(View.VISIBLE);
            proItemContainer.setVisibility(View.GONE);
            uptoPercent.setVisibility(View.VISIBLE);
            uptoPercent.setText("Limited Offer");
        }
        MaterialCardView button = root.findViewById(R.id.materialCardView_button);
        button.setOnClickListener(new ButtonClickListener(this, 0));

        moreOptionsText = root.findViewById(R.id.more_options_text);
        // With no more products than OnBoardingActivity.permissions entries, the fixed "More
        // Details" is spanned from 0 to 12, its full length. With more products, the layout's own
        // text is kept and spanned in full.
        CharSequence plainText = "More Details";
        if (activity.appLoader.productDetailsList.size() > OnBoardingActivity.permissions.length) {
            plainText = moreOptionsText.getText();
        }

        SpannableString optionsSpan = new SpannableString(plainText);
        int startIndex, endIndex;

        if (activity.appLoader.productDetailsList.size() <= OnBoardingActivity.permissions.length) {
            startIndex = 0;
            endIndex = 12;
        } else {
            startIndex = 0;
            endIndex = moreOptionsText.getText().length();
        }

        optionsSpan.setSpan(new PrivacyLinkSpan(this, 4), startIndex, endIndex, 33);
        moreOptionsText.setText(optionsSpan);
        moreOptionsText.setMovementMethod(LinkMovementMethod.getInstance());

        // Mode 1 also goes to launchPurchase, so tapping the pro_table view opens the purchase
        // screen.
        root.findViewById(R.id.pro_table).setOnClickListener(new ButtonClickListener(this, 1));

        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = activity.getTheme();
        // resolveRefs true follows references, so typedValue.data holds the final value. The terms
        // and privacy spans below share it as their text color.
        theme.resolveAttribute(R.attr.faintTextColor, typedValue, true);

        TextView termsText = root.findViewById(R.id.text_pro_activity_terms);
        SpannableString termsSpan = new SpannableString(termsText.getText().toString());
        // Each legal text gets one span over its full length, so a tap anywhere opens the page.
        // LinkMovementMethod is needed for span clicks to be delivered.
        termsSpan.setSpan(new LegalLinkSpan(this, typedValue, 0), 0,
                termsText.getText().toString().length(), 33);
        termsText.setText(termsSpan);
        termsText.setMovementMethod(LinkMovementMethod.getInstance());

        TextView privacyText = root.findViewById(R.id.text_pro_activity_privacy);
        SpannableString privacySpan = new SpannableString(privacyText.getText().toString());
        privacySpan.setSpan(new LegalLinkSpan(this, typedValue, 1), 0,
                privacyText.getText().toString().length(), 33);
        privacyText.setText(privacySpan);
        privacyText.setMovementMethod(LinkMovementMethod.getInstance());

        boolean proOwned = activity.startPage != 0 &&
                activity.appLoader.hasAnyProduct(OnBoardingActivity.permissions);
        Context appContext = activity.getApplicationContext();
        // The loader's queue is started before the status request is added. Each created view
        // sends the request once, with response caching off.
        RequestQueue requestManager = activity.appLoader.getRequestQueue();
        requestManager.start();

        Request<String> statusRequest = new InAppStatusRequest(this, proOwned);
        statusRequest.setShouldCache(false);
        requestManager.add(statusRequest);
        // The shimmer starts here and is kept in the field so the lifecycle callbacks can stop it.
        ShimmerFrameLayout shimmerLayout = root.findViewById(R.id.shimmer);
        this.shimmer = shimmerLayout;
        shimmerLayout.startShimmer();

        return previewView;
    }
}
