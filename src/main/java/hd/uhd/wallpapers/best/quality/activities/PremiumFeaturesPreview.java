/*
 * Shows a short upgrade screen to non-pro users: it lists the loaded billing products in a
 * two-column grid and buys the selected one. onCreate applies the saved theme and writes two date
 * stamps to shared preferences. It then closes at once for pro users, or shows either the product
 * view or a plain view, depending on whether the count of loaded products matching the configured
 * ids equals the number of ids. The nested listeners hold the activity and pass taps to the
 * purchase flow, to InAppProActivity or to finish; applyWindowStyle styles the system bars on
 * create and on each focus gain.
 */
package hd.uhd.wallpapers.best.quality.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ProductDetails;
import com.google.android.material.card.MaterialCardView;

import hd.uhd.wallpapers.best.quality.R;
import hd.uhd.wallpapers.best.quality.application.AppLoader;
import hd.uhd.wallpapers.best.quality.broadcastReceiver.schedule.WallpaperScheduler;
import hd.uhd.wallpapers.best.quality.utils.Constants;

import app.gallery.ProProductAdapter;
import app.permissions.AppUtils;
import models.ProductItem;

import org.apache.commons.lang3.StringUtils;
import org.joda.time.DateTime;
import org.joda.time.format.ISODateTimeFormat;

import unnamed.ThemeHelper;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Its views and adapter are stored in public fields so the nested static listener and lookup
 * classes can reach them through the activity reference they hold.
 */
public class PremiumFeaturesPreview extends AppCompatActivity {

    public RecyclerView recyclerView;
    public AppLoader appLoader;
    public TextView subBuyButton, proItemDesc, moreOptionsText, uptoPerText;
    public ConstraintLayout proItemContainer, nonProItemContainer;
    public SharedPreferences preferences;
    public ThemeHelper themeHelper;
    public ProProductAdapter adapter;
    public static final int DEFAULT_INDEX = 0;

    /**
     * Only the products whose ids appear here are shown; the size of this array is also the count
     * that onCreate requires before it shows the product grid.
     */
    public final String[] productIds = {
        Constants.PRODUCT_ID_PRIMARY,
        Constants.PRODUCT_ID_FALLBACK
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        themeHelper = new ThemeHelper(this);
        // The theme is found by name at runtime, and any exception falls back to BlackBlueTheme;
        // it must be set before setContentView so the inflated views take its attributes.
        try { setTheme(getResources().getIdentifier(themeHelper.getThemeName(), "style", getPackageName())); } catch (Exception ignored) { setTheme(R.style.BlackBlueTheme); }

        setContentView(R.layout.activity_premium_features_preview);
        appLoader = (AppLoader) getApplication();
        preferences = getSharedPreferences(getString(R.string.pref_label), MODE_PRIVATE);

        // Stores the current time plus three days as an ISO string, overwriting the previous value
        // each time this screen is created.
        preferences.edit().putString(Constants.FIRST_LAUNCH_DATE, new DateTime().plusDays(3).toString()).apply();

        // When no check has been stored, the default is a date long in the past, so on first use
        // the elapsed time comes out large and positive.
        String lastCheckStr = preferences.getString(Constants.LAST_CHECK_DATE, "1990-10-10T18:20:55.445Z");
        DateTime lastCheckDate = ISODateTimeFormat.dateTimeParser().parseDateTime(lastCheckStr);
        DateTime now = new DateTime();

        long millisSinceLastCheck;
        if (lastCheckDate == now) {
            millisSinceLastCheck = 0L;
        } else {
            long lastCheckMillis = lastCheckDate.getMillis();
            // subtractExact throws ArithmeticException instead of wrapping if the millisecond
            // difference overflows a long.
            millisSinceLastCheck = Math.subtractExact(now.getMillis(), lastCheckMillis);
        }
        long secondsSinceLastCheck = millisSinceLastCheck / 1000L;
        if ((secondsSinceLastCheck > 0L ? (int) secondsSinceLastCheck : 0) >= 0) {
            // Stores the current time plus thirty minutes as the next check stamp, in the same ISO
            // format that the parser above reads.
            preferences.edit().putString(Constants.LAST_CHECK_DATE, new DateTime().plusMinutes(30).toString()).apply();
        }
        // A pro user never sees this screen; finish is called before any view is looked up, but
        // applyWindowStyle below still runs.
        if(AppUtils.isPro(preferences)) {
            finish();
        } else {
            proItemContainer = findViewById(R.id.pro_item_container);
            nonProItemContainer = findViewById(R.id.non_pro_item_container);
            uptoPerText = findViewById(R.id.upto_per);
            ((TextView)findViewById(R.id.premium_lists)).
                    setText(getString(WallpaperScheduler.isLiveSupported(this) ? R.string.premium_features_str : R.string.premium_features_non_live_str));

            // Every loaded product matching one of the ids counts towards the expected total
            int matchedCount = 0;
            // Counts each loaded product at most once because of the break, so a product list with
            // two matching entries gives a count of 2, which selects the product view when there
            // are two ids.
            for (ProductDetails productDetails : appLoader.productDetailsList) {
                for (String productId : productIds) {
                    if (productDetails.getProductId().equals(productId)) {
                        matchedCount++;
                        break;
                    }
                }
            }
            if(matchedCount == productIds.length) {
                nonProItemContainer.setVisibility(View.GONE);
                proItemContainer.setVisibility(View.VISIBLE);

                subBuyButton = findViewById(R.id.sub_buy_button);
                proItemDesc = findViewById(R.id.pro_item_desc);
                subBuyButton.setOnClickListener(new SubscribeButtonClickListener(this));

                recyclerView = findViewById(R.id.recycler_view);

                // With change animations turned off, an item rebound through notifyItemChanged
                // updates in place rather than cross-fading.
                RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
                if (itemAnimator != null) ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
                recyclerView.setItemAnimator(itemAnimator);

                // Filter and get active products for adapter
                ArrayList<ProductDetails> productList = new ArrayList<>();
                // The list keeps the order of appLoader.productDetailsList, not the order of
                // productIds, because the loaded products form the outer loop.
                for (ProductDetails productDetails : appLoader.productDetailsList) {
                    for (String productId : productIds) {
                        if (productDetails.getProductId().equals(productId)) {
                            productList.add(productDetails);
                        }
                    }
                }
                if (productList.isEmpty()) {
                    for (ProductDetails productDetails : appLoader.productDetailsList) {
                        if (productDetails.getProductId().equals(Constants.PRODUCT_ID_FALLBACK)) {
                            productList.add(productDetails);
                        }
                    }
                }

                adapter = new ProProductAdapter(this, appLoader.selectedPlanTime, productList, null);
                GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
                // With two columns and this lookup, three products lay out as two side by side and
                // a third spanning the full row.
                layoutManager.setSpanSizeLookup(new ProductSpanSizeLookup(this));
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(adapter);
                // Turning off nested scrolling lets an enclosing scroll container move the grid
                // along with the rest of the page.
                recyclerView.setNestedScrollingEnabled(false);

                moreOptionsText = findViewById(R.id.more_options_text);
                CharSequence underLinedText = moreOptionsText.getText();
                SpannableString spannableString = new SpannableString(underLinedText);
                // The clickable span covers the whole text, so a tap anywhere on it opens the full
                // pro screen.
                spannableString.setSpan(new MoreOptionsClickableSpan(this), 0, moreOptionsText.getText().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                moreOptionsText.setText(spannableString);
                // LinkMovementMethod is what passes touch events to the ClickableSpan; without it
                // the text would not react to taps.
                moreOptionsText.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                nonProItemContainer.setVisibility(View.VISIBLE);
                proItemContainer.setVisibility(View.GONE);
                // The discount label only makes sense next to the product grid, so it is hidden
                // along with the grid in the plain view.
                uptoPerText.setVisibility(View.GONE);
            }
            ImageView closeWindow = findViewById(R.id.close_window);
            closeWindow.setOnClickListener(new CloseWindowClickListener(this));
            MaterialCardView buyButton = findViewById(R.id.materialCardView_button);
            buyButton.setOnClickListener(new BuyButtonClickListener(this));
        }
        // Transparent status bar, themed navigation bar and edge-to-edge layout
        applyWindowStyle();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) applyWindowStyle();
    }

    /**
     * Relies on subBuyButton and proItemDesc, which are assigned only in the product branch of
     * onCreate; a null product hides both views instead of filling them.
     */
    public void bindProduct(ProductDetails productDetail) {
        if (productDetail != null) { // Element is available
            subBuyButton.setVisibility(View.VISIBLE);
            proItemDesc.setVisibility(View.VISIBLE);

            if (productDetail.getProductType().equals(BillingClient.ProductType.INAPP)) { // Is In App
                // For a one-time purchase the price comes from the single purchase offer, with no
                // billing period.
                String productPrice = productDetail.getOneTimePurchaseOfferDetails().getFormattedPrice();
                subBuyButton.setText("GET PRO");
                String description = String.format(getResources().getString(R.string.lifetime_item), productPrice);
                SpannableString sb = new SpannableString(description);
                // The bold part ends at the second period of the formatted description, or at the
                // third when the price has its own decimal point. For example, a price of 4.99
                // adds one period, so the third one is taken.
                int posValue = !productPrice.contains(".") ? 2 : 3;
                int toIndex = StringUtils.ordinalIndexOf(description, ".", posValue);
                // For in-app items the bold span stops just before that period; the subscription
                // branch adds one so its period is bold too.
                sb.setSpan(new StyleSpan(Typeface.BOLD), 0, toIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                proItemDesc.setText(sb);
            } else { // Is Subscription
                subBuyButton.setText("SUBSCRIBE");

                ProductDetails.SubscriptionOfferDetails firstOffer = productDetail.getSubscriptionOfferDetails().get(0);
                // Only the first pricing phase of the first offer is read; its billing period is
                // an ISO 8601 duration such as P1M for one month.
                String compareValue = firstOffer.getPricingPhases().getPricingPhaseList().get(0).getBillingPeriod(); // The ISO 8601 period value of the pricing phase
                Objects.requireNonNull(compareValue);
                String duration = null;
                // Only monthly, six-monthly and yearly periods get a readable duration; any other
                // period leaves duration null when it is formatted.
                switch (compareValue) {
                    case "P1M":
                        duration = "1 Month";
                        break;
                    case "P6M":
                        duration = "6 Months";
                        break;
                    case "P1Y":
                        duration = "1 Year";
                        break;
                }
                String productPrice = firstOffer.getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice();
                String description = String.format(getResources().getString(R.string.subscription_item), productPrice, duration);
                SpannableString sb = new SpannableString(description);
                int posValue = !productPrice.contains(".") ? 2 : 3;
                int toIndex = StringUtils.ordinalIndexOf(description, ".", posValue) + 1;
                sb.setSpan(new StyleSpan(Typeface.BOLD), 0, toIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                proItemDesc.setText(sb);
            }
        } else {
            subBuyButton.setVisibility(View.GONE);
            proItemDesc.setVisibility(View.GONE);
        }
    }

    /** Buys the selected product. */
    public static final class SubscribeButtonClickListener implements View.OnClickListener {
        public final PremiumFeaturesPreview activity;

        public SubscribeButtonClickListener(PremiumFeaturesPreview activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            ProProductAdapter adapter = activity.adapter;
            // Passes the product at the adapter's selected index, or null when there is no adapter
            // or the index is past the end of its items.
            activity.appLoader.launchPurchaseFlow(activity, adapter != null && adapter.items.size() > adapter.selectedIndex
                    ? ((ProductItem) adapter.items.get(adapter.selectedIndex)).details : null);
        }
    }

    /** Two columns; an odd last product takes the whole row. */
    public static final class ProductSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
        public final PremiumFeaturesPreview activity;

        public ProductSpanSizeLookup(PremiumFeaturesPreview activity) {
            this.activity = activity;
        }

        @Override
        public int getSpanSize(int position) {
            // For example, with three items the count is odd, so position 2 spans both columns and
            // positions 0 and 1 take one column each.
            int count = activity.adapter != null ? activity.adapter.getItemCount() : 0;
            return count % 2 == 1 && position == count - 1 ? 2 : 1;
        }
    }

    /** "More options": the full pro screen with every plan. */
    public static final class MoreOptionsClickableSpan extends ClickableSpan {
        public final PremiumFeaturesPreview activity;

        public MoreOptionsClickableSpan(PremiumFeaturesPreview activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View widget) {
            // Finishing after starting InAppProActivity means Back from the full screen does not
            // return to this preview.
            activity.startActivity(new Intent(activity, InAppProActivity.class));
            activity.finish();
        }
    }

    public static final class CloseWindowClickListener implements View.OnClickListener {
        public final PremiumFeaturesPreview activity;

        public CloseWindowClickListener(PremiumFeaturesPreview activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Closes the preview without any purchase or navigation.
            activity.finish();
        }
    }

    /** The card under the plans: the full pro screen. */
    public static final class BuyButtonClickListener implements View.OnClickListener {
        public final PremiumFeaturesPreview activity;

        public BuyButtonClickListener(PremiumFeaturesPreview activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.startActivity(new Intent(activity, InAppProActivity.class));
            activity.finish();
        }
    }

    /**
     * The navigation bar colour comes from the theme's navColor attribute, and the status bar is
     * made transparent so the content can draw behind it.
     */
    public final void applyWindowStyle() {
        Window w = getWindow();
        TypedValue ntc = new TypedValue();
        getTheme().resolveAttribute(R.attr.navColor, ntc, true);
        w.setNavigationBarColor(ntc.data);
        w.setStatusBarColor(getResources().getColor(android.R.color.transparent));

        // Every theme except the black-blue one gets the extra light-bar handling below.
        boolean isNotDefault = !themeHelper.getThemeName().equals(getString(R.string.black_blue_theme));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // From Android R onward, edge-to-edge layout is set through the window and the insets
            // controller, not through system UI flags.
            w.setDecorFitsSystemWindows(false);
            WindowInsetsController controller = w.getInsetsController();
            if (controller != null) {
                controller.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
                if (isNotDefault)
                    controller.setSystemBarsAppearance(0, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
            }
        } else {
            // Before Android R, these flags let the layout extend under the status and navigation
            // bars while keeping stable insets.
            int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (isNotDefault && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR needs API 26, so it is added only when
                    // that level is met as well as the non-default theme check.
                    flags |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
                }
            } else {
                // Below Android M, sticky immersive mode is added as well, so bars hidden by a
                // swipe come back only briefly.
                flags |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            }
            w.getDecorView().setSystemUiVisibility(flags);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                WindowManager.LayoutParams layoutParams = w.getAttributes();
                // Asks for the short-edges cutout mode so content can sit beside a display cutout;
                // any exception thrown here is ignored.
                layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            } catch (Exception ignored) {
            }
        }
    }
}
