/*
 * Lists purchasable products, subscriptions and a one-time in-app purchase, as selectable cards
 * with one card highlighted. The constructor calls loadProducts, which wraps each product, takes
 * the base price from the product whose id equals proId, sorts the list, picks the first selected
 * index, and tells the host activity or onboarding page which product to show. onBindViewHolder
 * fills each card's caption, price and discount label against basePriceMicros, and once enough
 * cards are bound it asks the onboarding page to update its offer. selectItem moves the highlight
 * on tap and passes the chosen product to the host again.
 */
package app.gallery;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.ProductDetails;

import hd.uhd.wallpapers.best.quality.R;
import hd.uhd.wallpapers.best.quality.activities.InAppProActivity;
import hd.uhd.wallpapers.best.quality.activities.OnBoardingActivity;
import hd.uhd.wallpapers.best.quality.activities.PremiumFeaturesPreview;

import app.permissions.AppUtils;
import app.permissions.ObfuscatedStrings;

import models.ProductItem;
import onboarding.PremiumPreviewFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public final class ProProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final ArrayList items = new ArrayList<>();

    public final Activity activity;

    /**
     * Id of the product whose price is the baseline for discounts, taken from the first entry of
     * OnBoardingActivity.permissions; it also sets the mode flag that each card passes to
     * calculateDiscount.
     */
    public static final String proId = OnBoardingActivity.permissions[0];
    public final LayoutInflater inflater;
    /**
     * Index of the highlighted card; loadProducts sets it and selectItem moves it.
     */
    public int selectedIndex = 0;
    /**
     * Largest discount percentage shown so far; in this class it only grows and is never reset.
     */
    public int bestDiscount = 0;
    public String preselectedProductId = null;
    public int boundCount = 0; // Track how many pro items have been bound
    /**
     * Price of the base product in micros; -1 means unknown and hides the discount label on bind.
     */
    public long basePriceMicros = -1;
    /**
     * Order matters: loadProducts runs while basePriceMicros still holds its initial -1, so it
     * always wraps the products and derives a base price. The argument then overwrites that
     * derived value. loadProducts uses its activity parameter, not the field, which is still null
     * at that point.
     */
    public ProProductAdapter(Activity activity,long basePriceMicros, ArrayList productDetailsList, String preselectedProductId) {

        this.preselectedProductId = preselectedProductId;
        loadProducts(activity, productDetailsList);
        this.activity = activity;
        this.basePriceMicros = basePriceMicros;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        boundCount = 0; // Reset the bound count


    }
    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.view_pro_item, parent, false);
        return new ProItemViewHolder(this, view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int pos) {

        final ProItemViewHolder itemHolder = (ProItemViewHolder) holder;

        final TextView titleText = itemHolder.titleText;
        final TextView priceText = itemHolder.priceText;
        final TextView periodText = itemHolder.periodText;
        final TextView offText = itemHolder.offText;
        final TextView subText = itemHolder.subText;


        String periodString = "";

        // Number of base units passed to calculateDiscount: 1 for weekly and monthly, 6 for
        // six-monthly, 12 for yearly, while the one-time purchase passes 12 directly.
        int countInWeeks = 1;


        // A null entry hides its card; non-null entries must carry details.
        ProductItem item = (ProductItem) items.get(pos);

        if (item != null) {

            ProductDetails details = item.details;

            final String price;
            ProductDetails.SubscriptionOfferDetails offerDetails = null;
            ProductDetails.PricingPhase pricingPhase = null;

            // Every card other than the selected one is reset to the plain look, because recycled
            // holders may still carry the highlight.
            if (selectedIndex == pos) {
                ProItemViewHolder.applyHighlight(itemHolder);
            } else {
                // ordinary look: border drawable, theme colors and shrink back to normal scale
                TypedValue value = new TypedValue();
                Context context = itemHolder.adapter.activity;
                Resources.Theme theme = context.getTheme();
                theme.resolveAttribute(R.attr.textColor, value, true);
                ImageView borderImage = itemHolder.borderImage;
                Resources resources = context.getResources();
                borderImage.setImageDrawable(resources.getDrawable(R.drawable.in_app_pro_item_border, theme));
                subText.setBackgroundColor(value.data);
                theme.resolveAttribute(R.attr.colorPrimaryCopy, value, true);
                subText.setTextColor(value.data);
                theme.resolveAttribute(R.attr.textColor, value, true);
                periodText.setTextColor(value.data);
                priceText.setTextColor(value.data);
                titleText.setTextColor(value.data);
                View cardView = itemHolder.card;
                // Scales down to 0.97 only when the card is not already there, so rebinding a
                // plain card does not replay the animation.
                if (cardView.getScaleX() != 0.97F) {
                    ObjectAnimator scaleX = ObjectAnimator.ofFloat(cardView, "scaleX", cardView.getScaleX(), 0.97F);
                    ObjectAnimator scaleY = ObjectAnimator.ofFloat(cardView, "scaleY", cardView.getScaleY(), 0.97F);
                    AnimatorSet set = new AnimatorSet();
                    set.playTogether(scaleX, scaleY);
                    // 150 ms with an overshoot, so the card shrinks slightly past 0.97 before
                    // settling.
                    set.setDuration(150L);
                    set.setInterpolator(new OvershootInterpolator());
                    set.start();
                }
            }



            // Hidden up front when no base price is known; the branches below may still show the
            // label, depending on what calculateDiscount returns.
            if(basePriceMicros == -1) {

                offText.setVisibility(View.GONE);
            }

            // Of the in-app products, only the one whose id equals the one-time product id gets a
            // caption, price and discount; any other in-app card has its sub and discount labels
            // hidden and no price set.
            if (details.getProductType().equals("inapp")) {



                if (details.getProductId().equals(ObfuscatedStrings.oneTimeProductId)) {
                    periodString = "Once";

                    titleText.setText("");
                    periodText.setText(periodString);
                    ProductDetails.OneTimePurchaseOfferDetails offerDetail = details.getOneTimePurchaseOfferDetails();
                    price = offerDetail.getFormattedPrice();
                    priceText.setText(price);

                    boolean mod = ProProductAdapter.proId.equals(ObfuscatedStrings.weeklyProductId);
                    // The one-time price is compared with 12 units of the base price; mod is true
                    // only when the base product is the weekly one.
                    int discount = AppUtils.calculateDiscount(this.basePriceMicros,mod,offerDetail.getPriceAmountMicros(),12);



                    // A discount of -1 counts as none, and a list of only one product never shows
                    // a discount here.
                    if (discount != -1 && items.size() > 1) {

                        // Only 1 to 95 percent is shown: 40 shows "40% OFF", while 0 or 96 hides
                        // the label.
                        if(discount > 0 && discount <= 95) {

                            // keep the best discount among all items
                            if(bestDiscount < discount)
                                bestDiscount = discount;
                            String offDiscount = discount + "% OFF";
                            offText.setText(offDiscount);
                            offText.setVisibility(View.VISIBLE);

                        } else offText.setVisibility(View.GONE);



                    } else offText.setVisibility(View.GONE);


                    // subText is shown only on the one-time purchase card; every other branch
                    // hides it.
                    subText.setVisibility(View.VISIBLE);

                }

                else {

                    subText.setVisibility(View.GONE);
                    offText.setVisibility(View.GONE);
                }



            } else {

                subText.setVisibility(View.GONE);



                // Only the first subscription offer and its first pricing phase are used; a
                // product with no offers shows a dash as its price.
                if(details.getSubscriptionOfferDetails() != null) {
                    offerDetails = details.getSubscriptionOfferDetails().get(0);
                }
                if (offerDetails != null) {


                    final ProductDetails.PricingPhases pricingPhases = offerDetails.getPricingPhases();
                    pricingPhase =
                            pricingPhases.getPricingPhaseList().get(0);



                    // Each known subscription id sets countInWeeks, the period suffix used as the
                    // title, and the plan name on the period line.
                    if(ObfuscatedStrings.weeklyProductId.equals(details.getProductId())) {

                        countInWeeks = 1;


                        if (ProProductAdapter.proId.equals(ObfuscatedStrings.weeklyProductId)) {
                            offText.setVisibility(View.GONE);
                        }

                        periodString = "/week";
                        periodText.setText("Weekly");
                    }
                    else if (ObfuscatedStrings.monthlyProductId.equals(details.getProductId())) {
                        countInWeeks = 1;

                        if (ProProductAdapter.proId.equals(ObfuscatedStrings.monthlyProductId)) {
                            offText.setVisibility(View.GONE);
                        }

                        periodString = "/month";
                        periodText.setText("Monthly");

                    }
                    else if (ObfuscatedStrings.sixMonthlyProductId.equals(details.getProductId())) {

                        countInWeeks = 6;


                        if (ProProductAdapter.proId.equals(ObfuscatedStrings.sixMonthlyProductId)) {
                            offText.setVisibility(View.GONE);
                        }

                        periodString = "/6 months";
                        periodText.setText("Six Monthly");
                    }
                    else if (ObfuscatedStrings.yearlyProductId.equals(details.getProductId())) {

                        countInWeeks = 12;



                        if (ProProductAdapter.proId.equals(ObfuscatedStrings.yearlyProductId)) {
                            offText.setVisibility(View.GONE);
                        }

                        periodString = "/year";
                        periodText.setText("Yearly");
                    }
                    else {
                        periodText.setText("");
                    }


                    price = pricingPhase.getFormattedPrice();
                    titleText.setText(periodString);
                    priceText.setText(price);



                    boolean mod = ProProductAdapter.proId.equals(ObfuscatedStrings.weeklyProductId);
                    // Uses the same first-phase price shown above; countInWeeks tells
                    // calculateDiscount how many base units the plan spans, 12 for the yearly
                    // plan.
                    int discount = AppUtils.calculateDiscount(basePriceMicros,mod,offerDetails.getPricingPhases().getPricingPhaseList().get(0).getPriceAmountMicros(),countInWeeks);

                    if(discount > 0 && discount <= 95) {

                        // keep the best discount among all items
                        if(bestDiscount < discount)
                            bestDiscount = discount;
                        String offDiscount = discount + "% OFF";
                        offText.setText(offDiscount);
                        offText.setVisibility(View.VISIBLE);

                    } else offText.setVisibility(View.GONE);







                } else {

                    price = "-";
                    priceText.setText(price);

                }
            }


            // once nearly all items are bound, let the onboarding page update its offer
            boundCount++;



            // With 4 items, the page is notified from the third bind onward and on every bind
            // after that; with 1 item, from the first bind.
            if (boundCount >=  items.size() -1) {

                if(this.activity instanceof OnBoardingActivity) {
                    PremiumPreviewFragment fragment = null;

                    final List<Fragment> fragments = ((OnBoardingActivity)activity).pagerAdapter.fragments;
                    // The premium preview is looked up only at page index 1; any other fragment
                    // there means no update.
                    if(fragments.size() > 1 && fragments.get(1) instanceof PremiumPreviewFragment)
                        fragment = (PremiumPreviewFragment) fragments.get(1);
                    if(fragment != null) {
                        fragment.scheduleOfferUpdate();
                    }
                }

            }



        } else
            holder.itemView.setVisibility(View.GONE);
    }




    /**
     * A tap on a row: the row becomes the selected one (both rows are redrawn) and its product is
     * handed to the hosting screen. A tap on the selected row changes nothing.
     */
    public void selectItem(int position) {
        // Positions outside the list are also ignored.
        if (position < 0 || position >= items.size() || position == selectedIndex) return;
        int previous = selectedIndex;
        selectedIndex = position;
        // Both rebinds also raise boundCount, so the onboarding page may be notified again.
        notifyItemChanged(previous);
        notifyItemChanged(position);
        ProductDetails details = ((ProductItem) items.get(position)).details;
        if (activity instanceof InAppProActivity) {
            ((InAppProActivity) activity).showProductDetails(details);
        } else if (activity instanceof OnBoardingActivity) {
            OnBoardingActivity onBoardingActivity = (OnBoardingActivity) activity;
            // Uses whichever pager page is current, unlike loadProducts and onBindViewHolder,
            // which look only at index 1.
            Fragment page = onBoardingActivity.pagerAdapter.fragments.get(onBoardingActivity.pager.getCurrentItem());
            if (page instanceof PremiumPreviewFragment) ((PremiumPreviewFragment) page).showProductPrice(details);
        } else if (activity instanceof PremiumFeaturesPreview) {
            ((PremiumFeaturesPreview) activity).bindProduct(details);
        }
    }

    /**
     * Clears items and wraps the given products only while basePriceMicros is -1, which always
     * holds during construction.
     */
    public void loadProducts(Activity activity, List<ProductDetails> productDetailsList) {

        items.clear();




        if(basePriceMicros == -1) {

            for (ProductDetails details : productDetailsList) {

                // base price comes from the pro product

                if (details.getProductId().equals(proId)) {

                    // A missing offer or phase, as on a one-time product whose id equals proId,
                    // throws and is ignored, leaving basePriceMicros at -1.
                    try {

                        ProductDetails.PricingPhase pricingPhase =
                                details.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0);
                        basePriceMicros = pricingPhase.getPriceAmountMicros();
                    } catch (Exception ignored) {
                    }
                }

                ProductItem item = new ProductItem();
                item.details = details;
                items.add(item);
            }
        }



        selectedIndex = 0;

        // Order comes from ProductItem's own comparison; every selectedIndex chosen below refers
        // to positions after this sort.
        Collections.sort(items);


        // Try to find the preselected product ID
        int preselectedIndex = -1;
        if (!items.isEmpty()) {
            for (int i = 0; i < items.size(); i++) {
                // A null preselectedProductId matches nothing, since equals(null) is false, so the
                // random choice below runs instead.
                if (((ProductItem) items.get(i)).details.getProductId().equals(preselectedProductId)) {
                    preselectedIndex = i;
                    break;
                }
            }
        }

        // If preselection is found, use it; otherwise, fallback to random selection
        if (preselectedIndex >= 0 && preselectedIndex < items.size()) {
            selectedIndex = preselectedIndex;
        } else {

            // nextInt(3) returns 0, 1 or 2, so about one time in three the first monthly or weekly
            // subscription is chosen; otherwise the first in-app product is chosen. If nothing
            // matches, selectedIndex stays 0.
            boolean randomYearSubPresent = new Random().nextInt(3) == 1;

            for (int i = 0; i < items.size(); i++) {

                ProductItem item = (ProductItem) items.get(i);
                ProductDetails detail = item.details;
                // sometimes prefer a monthly or weekly subscription, otherwise the one-time purchase
                if (randomYearSubPresent) {
                    if (detail.getProductId().equals(ObfuscatedStrings.monthlyProductId) || detail.getProductId().equals(ObfuscatedStrings.weeklyProductId)) {
                        this.selectedIndex = i;
                        break;
                    }
                } else {

                    if (detail.getProductType().equals("inapp")) {
                        this.selectedIndex = i;
                        break;
                    }
                }
            }
        }



        // let the hosting screen show the selected product
        if(activity instanceof InAppProActivity) {
            // With an empty list the host receives null.
            ProductDetails details = items.size() > this.selectedIndex ? ((ProductItem) items.get(this.selectedIndex)).details : null;
            ((InAppProActivity)activity).showProductDetails(details);

        }  else if(activity instanceof PremiumFeaturesPreview) {
            ((PremiumFeaturesPreview) activity).bindProduct(items.size() > this.selectedIndex ? ((ProductItem) items.get(this.selectedIndex)).details : null);
        }  else if(activity instanceof OnBoardingActivity) {

            ProductDetails details = items.size() > this.selectedIndex ? ((ProductItem) items.get(this.selectedIndex)).details : null;

            PremiumPreviewFragment fragment = null;
            final List<Fragment> fragments = ((OnBoardingActivity)activity).pagerAdapter.fragments;
            if(fragments.size() > 1 && fragments.get(1) instanceof PremiumPreviewFragment)
                fragment = (PremiumPreviewFragment) fragments.get(1);

            if(fragment != null) {
                ((PremiumPreviewFragment)fragment).showProductPrice(details);
            }
        }
    }



}
