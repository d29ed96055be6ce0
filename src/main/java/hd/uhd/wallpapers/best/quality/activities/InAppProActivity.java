/*
 * Shows the upgrade screen. onCreate applies the stored theme, marks the window secure, counts
 * visits in shared preferences, starts the billing connection through the application object, and
 * fills a one-column RecyclerView with the filtered product details, preselecting the product
 * named in the "preSelectedItem" extra. showProductDetails turns a chosen ProductDetails into the
 * buy-button label and a description whose leading part is bold. The buy card and description stay
 * hidden until it receives non-null details. A main-thread handler runs delayedTask five seconds
 * after onCreate, and onDestroy removes it. onResume stores the activity in the application's
 * currentActivity field while the application reference is still set.
 */
package hd.uhd.wallpapers.best.quality.activities;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ProductDetails;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.card.MaterialCardView;

import app.functions.DelayedActionRunnable;

import hd.uhd.wallpapers.best.quality.R;
import hd.uhd.wallpapers.best.quality.application.AppLoader;

import app.ui.listeners.PrivacyLinkSpan;
import app.ui.listeners.LegalLinkSpan;
import app.ui.listeners.InAppProClickListener;
import app.ui.listeners.InAppProRunnable;

import app.gallery.ProProductAdapter;

import org.apache.commons.lang3.StringUtils;

import hd.uhd.wallpapers.best.quality.broadcastReceiver.schedule.WallpaperScheduler;

import unnamed.ThemeHelper;

/**
 * Views, the adapter and the application reference are kept in public fields, and the listener and
 * runnable objects built in onCreate each receive this activity.
 */
public class InAppProActivity extends AppCompatActivity {


    public static final String REQUEST_CODE = String.valueOf(548564);

    static {
        Color.parseColor("#039BE5");
        Color.parseColor("#03A9F4");
    }

    // Handler to manage delayed actions
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final InAppProRunnable delayedTask = new InAppProRunnable(this, 0);

    public ShimmerFrameLayout shimmerLayout;
    public MaterialCardView getProCard;
    public TextView itemDescView;
    public TextView manageSubscriptionView;
    public ProgressBar progressBar;
    public TextView buyButton;

    public AppLoader appLoader;

    public ThemeHelper themeHelper;
    public SharedPreferences prefs;

    public ProProductAdapter adapter;
    public RecyclerView recyclerView;

    /**
     * Scales both axes together from the view's current scale to the target, so a press
     * interrupted mid-animation continues from where it is. The release back to 1 takes 125 ms and
     * the press takes 150 ms, both decelerating.
     */
    public static void animateScale(View v, float scale) {
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(v, "scaleX", v.getScaleX(), scale);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(v, "scaleY", v.getScaleY(), scale);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(scaleX, scaleY);
        set.setDuration(scale == 1f ? 125 : 150);
        set.setInterpolator(new android.view.animation.DecelerateInterpolator());
        set.start();
    }

    /**
     * Null details hide the buy card and description and return early, so no price is read.
     */
    public final void showProductDetails(ProductDetails productDetails) {

        if (productDetails != null) {
            getProCard.setVisibility(View.VISIBLE);
            itemDescView.setVisibility(View.VISIBLE);
        } else {
            getProCard.setVisibility(View.GONE);
            itemDescView.setVisibility(View.GONE);
            return;
        }

        // INAPP products read the one-time offer's price and label the button GET PRO. Any other
        // product type is handled as a subscription and reads its first offer.
        if(productDetails.getProductType().equals(BillingClient.ProductType.INAPP)){
            // For one-time purchase

            // Localized formatted price
            String formattedPrice = productDetails.getOneTimePurchaseOfferDetails().getFormattedPrice();

            buyButton.setText("GET PRO");

            String descText = String.format(getResources().getString(R.string.lifetime_item), formattedPrice);
            SpannableString spannableString = new SpannableString(descText);
            // The bold span always starts at 0. Its end comes from StringUtils.ordinalIndexOf: 3 if
            // the formatted price has a ".", otherwise 2.
            int priceLength = formattedPrice.contains(".") ? 3 : 2;

            // Example: for a price "$4.99", priceLength is 3, so the bold run ends just before the
            // third "." in the whole description. The price's own dot, if any, is counted along
            // with those of the surrounding text, and because the end is exclusive that third dot
            // stays plain.
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, StringUtils.ordinalIndexOf(descText, ".", priceLength), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            itemDescView.setText(spannableString);

        }
        else{
            buyButton.setText("SUBSCRIBE");

            // Get the first offer available for this subscription product.
            ProductDetails.SubscriptionOfferDetails offerDetails = productDetails.getSubscriptionOfferDetails().get(0);
            String billingPeriod = null;
            // Get the billing period (e.g., "P1M", "P1Y") of the first pricing phase
            billingPeriod = offerDetails.getPricingPhases().getPricingPhaseList().get(0).getBillingPeriod();

            // Convert to human-readable string
            String planName = null;
            // Only weekly, monthly, six-monthly and yearly ISO 8601 periods get a name; any other
            // period leaves planName null when it is formatted into the text.
            switch (billingPeriod) {
                case "P1W":
                    planName = "1 Week";
                    break;
                case "P1M":
                    planName = "1 Month";
                    break;
                case "P6M":
                    planName = "6 Months";
                    break;
                case "P1Y":
                    planName = "1 Year";
                    break;


            }
            // The price comes from the same first pricing phase of the first offer as the billing
            // period, so both describe one phase.
            String formattedPrice = offerDetails.getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice();

            String descText = String.format(getResources().getString(R.string.subscription_item), formattedPrice, planName);
            SpannableString spannableString = new SpannableString(descText);
            int priceLength = formattedPrice.contains(".") ? 3 : 2;

            // Unlike the one-time case, the +1 moves the exclusive end past the counted dot, so
            // that dot is bold too. For example, "$4.99" gives ordinal 3 and the text is bold up
            // to and including the third dot.
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, StringUtils.ordinalIndexOf(descText, ".", priceLength) + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            itemDescView.setText(spannableString);

        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        themeHelper = new ThemeHelper(this);

        try {
            // getIdentifier turns the stored theme name into a style id. setTheme must run before
            // setContentView so inflated views take the theme's attributes, and if the lookup
            // throws, the black-blue style is used instead.
            setTheme(getResources().getIdentifier(themeHelper.getThemeName(), "style", getPackageName()));
        } catch (Exception e) {
            setTheme(R.style.BlackBlueTheme);
        }


        setContentView(R.layout.activity_in_app_pro);


        // FLAG_SECURE keeps this screen out of screenshots and off non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        // Increase the stored offset
        prefs = getSharedPreferences(getString(R.string.pref_label), MODE_PRIVATE);
        // The counter reads as 2 when missing, so the first visit stores 3 and each later visit
        // adds 1.
        float timesShown = prefs.getFloat("ioffset", 2);
        prefs.edit().putFloat("ioffset", timesShown + 1).apply();

        appLoader = ((AppLoader) getApplication());
        appLoader.startBillingConnection(this);


        recyclerView = findViewById(R.id.recycler_view);


        Window window = getWindow();
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = getTheme();
        // The black-blue theme keeps light navigation icons, while every other theme asks for dark
        // ones below.
        boolean isBaseTheme = themeHelper.getThemeName().equals(getString(R.string.black_blue_theme));


        // On Android 11 and later, setDecorFitsSystemWindows(false) lets content draw behind the
        // bars. Clearing APPEARANCE_LIGHT_STATUS_BARS keeps light status icons over the
        // transparent status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.setDecorFitsSystemWindows(false);

            WindowInsetsController insetsController = window.getInsetsController();
            if (insetsController != null) {
                insetsController.setSystemBarsAppearance(0, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
                if (!isBaseTheme) {
                    insetsController.setSystemBarsAppearance(WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS, WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS);
                    insetsController.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
                }
            }
        } else {
            // Older versions get the same edge-to-edge layout through the legacy flags. The light
            // navigation bar flag exists only from Android 8.0, which is why it has its own
            // version check.
            int visibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            if (!isBaseTheme && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                visibility |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            }
            window.getDecorView().setSystemUiVisibility(visibility);

        }


        // onCreate already runs on the UI thread, so runOnUiThread executes this runnable at once,
        // before the lines that follow.
        runOnUiThread(new InAppProRunnable(this, 1));


        theme.resolveAttribute(R.attr.navColor, typedValue, true);
        // The navigation bar takes the theme's navColor attribute, and the status bar is made
        // transparent so the edge-to-edge layout shows through it.
        window.setNavigationBarColor(typedValue.data);
        window.setStatusBarColor(getResources().getColor(android.R.color.transparent, theme));


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {

            // Get the attributes object
            WindowManager.LayoutParams lp = window.getAttributes();
            try {
                // Short-edges mode lets the window extend into a display cutout on the short
                // screen edges; the field exists only from Android 9.
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            } catch (Exception ignored) {
            }
        }

        manageSubscriptionView = findViewById(R.id.option_manage_subscription);
        SpannableString spannableTermsString = new SpannableString(manageSubscriptionView.getText().toString());
        PrivacyLinkSpan termsLinkSpan = new PrivacyLinkSpan(this, 1);
        // The span covers the whole text, so a tap anywhere on it reaches the span.
        // LinkMovementMethod is what makes a TextView pass taps to clickable spans.
        spannableTermsString.setSpan(termsLinkSpan, 0, manageSubscriptionView.getText().toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        manageSubscriptionView.setText(spannableTermsString);
        manageSubscriptionView.setMovementMethod(LinkMovementMethod.getInstance());

        TypedValue dayValue = new TypedValue();
        // faintTextColor is resolved once here and passed to both legal link spans below.
        getTheme().resolveAttribute(R.attr.faintTextColor, dayValue, true);


        TextView termsAndConditionsView = findViewById(R.id.text_pro_activity_terms);
        SpannableString spannableLinkString = new SpannableString(termsAndConditionsView.getText().toString());
        // The terms and privacy views follow one pattern and differ only in the last LegalLinkSpan
        // argument: 0 here and 1 for privacy.
        LegalLinkSpan legalLinkSpan = new LegalLinkSpan(this, dayValue, 0);
        spannableLinkString.setSpan(legalLinkSpan, 0, termsAndConditionsView.getText().toString().length(), android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        termsAndConditionsView.setText(spannableLinkString);
        termsAndConditionsView.setMovementMethod(LinkMovementMethod.getInstance());


        TextView privacyPolicyView = findViewById(R.id.text_pro_activity_privacy);
        SpannableString spannableLinkString1 = new SpannableString(privacyPolicyView.getText().toString());
        LegalLinkSpan legalLinkSpan1 = new LegalLinkSpan(this, dayValue, 1);
        spannableLinkString1.setSpan(legalLinkSpan1, 0, privacyPolicyView.getText().toString().length(), android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        privacyPolicyView.setText(spannableLinkString1);
        privacyPolicyView.setMovementMethod(LinkMovementMethod.getInstance());


        progressBar = findViewById(R.id.in_app_progress_bar);
        buyButton = findViewById(R.id.sub_buy_button);

        itemDescView = findViewById(R.id.pro_item_desc);

        getProCard = findViewById(R.id.button_get_pro);
        // The card shrinks a little while pressed; the click itself goes on to the click listener.
        getProCard.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) animateScale(v, 0.95f);
            else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) animateScale(v, 1f);
            return false;
        });
        getProCard.setOnClickListener(new InAppProClickListener(this, 1));
        // Both views stay hidden until showProductDetails receives non-null details.
        getProCard.setVisibility(View.GONE);
        itemDescView.setVisibility(View.GONE);


        // On devices without live wallpaper support, the clock feature's text and its check and
        // cross icons are hidden.
        if (!WallpaperScheduler.isLiveSupported(this)) {
            findViewById(R.id.img_clock_text).setVisibility(View.GONE);
            findViewById(R.id.img_clock_check_circle).setVisibility(View.GONE);
            findViewById(R.id.img_clock_cross).setVisibility(View.GONE);
        }
        // Schedule the task to run in 5000ms (5 seconds)
        handler.postDelayed(delayedTask, 5000);


        findViewById(R.id.pro_help).setOnClickListener(new InAppProClickListener(this, 2));
        findViewById(R.id.pro_restore).setOnClickListener(new InAppProClickListener(this, 3));

        findViewById(R.id.close_window).setOnClickListener(new InAppProClickListener(this, 4));


        // Start shimmer effect
        shimmerLayout = findViewById(R.id.shimmer);
        // onPause and onDestroy stop this shimmer and clear the field, which is why those methods
        // check for null first.
        shimmerLayout.startShimmer();


        NestedScrollView nestedScrollView = findViewById(R.id.nestedScrollView);
        // post queues the runnable on the view's message queue, so it runs only after this
        // onCreate has returned.
        nestedScrollView.post(new DelayedActionRunnable(nestedScrollView, 15));

        runOnUiThread(new InAppProRunnable(this, 2));






        // Change animations are turned off so an item updated in place redraws without a
        // cross-fade. The cast relies on the current animator being a SimpleItemAnimator, and the
        // same object is then set back.
        RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
        if (animator != null) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }
        recyclerView.setItemAnimator(animator);



        // Product preselected by the caller, if any
        Bundle extra = getIntent().getExtras();
        // Stays null when the intent has no extras or no "preSelectedItem" key, and the adapter
        // then receives null.
        String sendSKU = null;
        if (extra != null) {
            sendSKU = extra.getString("preSelectedItem");
        }

        // Load the plan months if they are not set yet (-1).
        if (-1 == appLoader.selectedPlanTime)
            appLoader.getPlanMonths();

        // selectedPlanTime is read only after the getPlanMonths call above has had its chance to
        // run.
        this.adapter = new ProProductAdapter(this, appLoader.selectedPlanTime, appLoader.getFilteredProductDetails(), sendSKU);

        // With one span per row, the grid acts as a single-column list, and the default lookup
        // gives each item one span.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1);

        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.DefaultSpanSizeLookup());

        recyclerView.setLayoutManager(gridLayoutManager);

        recyclerView.setAdapter(adapter);
        // Nested scrolling is off so the enclosing NestedScrollView scrolls the list together with
        // the rest of the page.
        recyclerView.setNestedScrollingEnabled(false);
    }


    @Override
    public final void onDestroy() {
        // Remove callbacks to prevent memory leaks if the Activity is destroyed
        // before the 5 seconds are up.
        handler.removeCallbacks(delayedTask);

        if (shimmerLayout != null) {
            shimmerLayout.stopShimmer();
            shimmerLayout = null;
        }
        appLoader = null;

        super.onDestroy();
    }


    @Override
    public final void onPause() {
        if (shimmerLayout != null) {
            shimmerLayout.stopShimmer();
            shimmerLayout = null;
        }
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();

        // appLoader is set to null only in onDestroy; this check covers that case.
        if (appLoader != null) {
            appLoader.currentActivity = this;
        }
        if (shimmerLayout != null) {
            shimmerLayout.startShimmer();
            shimmerLayout = null;
        }
    }
}
