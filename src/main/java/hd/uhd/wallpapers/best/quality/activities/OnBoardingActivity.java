/*
 * Runs a pager of onboarding and feature-preview pages. onCreate reads the pro flag from shared
 * preferences and a start page from the intent extra keyed by AppInfo's simple class name, then
 * fills the pager adapter with the fragments that start page selects. An already-pro user sent to
 * page -1 gets only finish(). applyWindowStyle sets up edge-to-edge bars and the content insets
 * listener; it runs in onCreate and again on each gain of window focus. Two
 * OnBoardingFadeInRunnable posts follow, one at 1.5 seconds and one at a delay chosen by page
 * count. showUnlockedDialog stores the unlock state and, when unlocked, shows a congratulation
 * sheet.
 */
package hd.uhd.wallpapers.best.quality.activities;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.viewpager2.widget.ViewPager2;

import pager.PageChangeListener;

import dialogs.DialogDismissListener;

import app.wallpaper.support.WindowInsetsListener;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import app.permissions.ObfuscatedStrings;
import app.permissions.AppUtils;

import hd.uhd.wallpapers.best.quality.R;
import hd.uhd.wallpapers.best.quality.application.AppLoader;

import java.util.Objects;

import app.ui.listeners.DialogShowTask;
import app.ui.listeners.OnBoardingFadeInRunnable;
import app.ui.listeners.OnBoardingClickListener;
import app.ui.listeners.DepthPageTransformer;
import ui.OnBoardingPagerAdapter;
import ui.WindowThemeRunnable;
import app.ui.listeners.DismissListener;

import unnamed.ThemeHelper;

import onboarding.AllDayFragment;
import onboarding.DoubleFragment;
import onboarding.LiveClockFragment;
import onboarding.MainFragment;
import onboarding.PremiumPreviewFragment;
import onboarding.WhatsNewFragment;

import info.AppInfo;

public class OnBoardingActivity extends AppCompatActivity {
    /**
     * Being static, its value outlives this activity instance. onCreate sets it to
     * LiveClockFragment's simple name for start pages 1 and 3 and never clears it.
     */
    public static String selectedPageName = "";
    public static String[] permissions = {ObfuscatedStrings.FIRST_PERMISSION, ObfuscatedStrings.SECOND_PERMISSION};
    public static int launchCount = 0;
    public AppLoader appLoader;
    public ThemeHelper themeHelper;


    public SharedPreferences prefs;

    public OnBoardingPagerAdapter pagerAdapter;
    public ViewPager2 pager;
    public TabLayout dotIndicator;
    public TextView nextButton, skipButton;
    public MaterialCardView actionCard;
    public ImageView closeButton;
    public boolean isPro = false;

    /**
     * Stays 0 unless the extras hold an int under AppInfo's simple class name; a missing key also
     * reads as 0, which selects the four-page intro.
     */
    public int startPage = 0;
    /**
     * The same callback object is registered in onCreate and unregistered in onDestroy.
     */
    public final PageChangeListener pageChangeCallback = new PageChangeListener(this, 2);


    /**
     * On Android 15 and later, applyWindowStyle posts its theme runnable only while this is null.
     */
    public View pendingView = null;


    /**
     * The unlock state is saved for both true and false, but only true shows the sheet.
     */
    public final void showUnlockedDialog(boolean isUnlocked) {
        AppUtils.saveUnlockState(prefs, isUnlocked);
        if (isUnlocked) {


            final BottomSheetDialog dialog = new BottomSheetDialog(OnBoardingActivity.this, R.style.BottomSheetDialogTheme);
            try {
                // requestFeature has to reach the dialog window before setContentView below; if it
                // throws, the exception is caught and the dialog keeps its default features.
                Objects.requireNonNull(dialog.getWindow()).requestFeature(Window.FEATURE_NO_TITLE);
            } catch (Exception e) {
                e.getMessage();
            }


            dialog.setContentView(getLayoutInflater().inflate(R.layout.dialog_pro_features_list, null));

            if (Build.VERSION.SDK_INT >= 35)
                AppUtils.applyStatusBarStyle(dialog.getWindow());

            // The dismiss button is hidden, so the get-pro card, relabelled Restart and given a
            // listener that holds the dialog, is the sheet's only action.
            dialog.findViewById(R.id.button_dismiss).setVisibility(View.GONE);
            final MaterialCardView buyCard = dialog.findViewById(R.id.button_get_pro);
            final TextView textView = dialog.findViewById(R.id.text_get_pro);
            textView.setText("Restart");
            buyCard.setOnClickListener(new DialogDismissListener(dialog, 7));


            ((TextView) dialog.findViewById(R.id.title)).setText("Congratulations");
            ((TextView) dialog.findViewById(R.id.desc)).setText("You have unlocked following premium features");


            // The dismiss listener is attached before the show task is posted, so it is in place
            // however the sheet closes.
            dialog.setOnDismissListener(new DismissListener(this, 2));
            runOnUiThread(new DialogShowTask(dialog, 5));
        }

    }


    /**
     * Restyles the window for edge-to-edge drawing. onCreate calls it, and so does each window
     * focus gain, which reapplies bar colours and appearance once focus comes back from another
     * window.
     */
    public final void applyWindowStyle() {
        Window window = getWindow();

        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = getTheme();


        // On Android 15 and later, bar colours are left to WindowThemeRunnable, and only while
        // pendingView is null. Older versions set the navColor navigation bar and a transparent
        // status bar directly.
        if (Build.VERSION.SDK_INT >= 35) {

            if (null == pendingView)
                runOnUiThread(new WindowThemeRunnable(this, window, theme, typedValue, 3));
        } else {
            theme.resolveAttribute(R.attr.navColor, typedValue, true);
            window.setNavigationBarColor(typedValue.data);
            window.setStatusBarColor(getResources().getColor(android.R.color.transparent, theme));
        }


        // Use the runnable to call the function on the UI thread.
        // The pages keep clear of the system bars, as the window draws edge to edge.
        runOnUiThread(() -> ViewCompat.setOnApplyWindowInsetsListener(findViewById(android.R.id.content), new WindowInsetsListener(27)));


        // The black-blue theme keeps light navigation icons, while every other theme asks for dark
        // ones on Android 8.0 and later.
        boolean isBaseTheme = themeHelper.getThemeName().equals(getString(R.string.black_blue_theme));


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
            int visibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            if (!isBaseTheme && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                visibility |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            }
            window.getDecorView().setSystemUiVisibility(visibility);

        }


        // Short-edges cutout mode lets the window extend into display cutouts on the short edges
        // from Android 9 onward; any exception is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = window.getAttributes();
            try {
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        themeHelper = new ThemeHelper(this);


        try {
            setTheme(getResources().getIdentifier(themeHelper.getThemeName(), "style", getPackageName()));
        } catch (Exception e) {
            setTheme(R.style.BlackBlueTheme);
        }


        setContentView(R.layout.activity_on_boarding);

        appLoader = ((AppLoader) getApplication());


        prefs = getSharedPreferences(getString(R.string.pref_label), MODE_PRIVATE);
        isPro = AppUtils.readUnlockState(prefs);


        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            startPage = bundle.getInt(AppInfo.class.getSimpleName());
        }

        // Pro users are not shown the premium preview at all: the activity finishes without
        // building the pager.
        if (isPro && startPage == -1) finish();

        else {

            closeButton = findViewById(R.id.close_window);
            closeButton.setOnClickListener(new OnBoardingClickListener(this, 0));
            nextButton = findViewById(R.id.next_button);
            actionCard = findViewById(R.id.materialCardView_button);
            actionCard.setOnClickListener(new OnBoardingClickListener(this, 1));
            skipButton = findViewById(R.id.skip_button);
            skipButton.setOnClickListener(new OnBoardingClickListener(this, 2));

            skipButton.setVisibility(View.GONE);
            closeButton.setVisibility(View.GONE);

            pager = findViewById(R.id.onBoarding_viewPager);
            dotIndicator = findViewById(R.id.view_pager_dot_indicator);


            pagerAdapter = new OnBoardingPagerAdapter(getSupportFragmentManager(), getLifecycle());

            // Page sets: -1 shows only the premium preview. 1 shows the live clock page, 2 the
            // what's-new page, and 3 the live clock then what's new, each followed by the premium
            // preview for non-pro users. Any other value shows four intro pages.
            switch (startPage) {
                case -1:
                    pagerAdapter.addFragment(new PremiumPreviewFragment());
                    break;
                case 1:
                    if (null == bundle) {
                        finish();
                        break;
                    }
                    LiveClockFragment liveClockFragment = new LiveClockFragment();
                    pagerAdapter.addFragment(liveClockFragment);
                    if (!isPro)
                        pagerAdapter.addFragment(new PremiumPreviewFragment());
                    selectedPageName = LiveClockFragment.class.getSimpleName();
                    break;
                case 2:
                    if (null == bundle) {
                        finish();
                        break;
                    }
                    pagerAdapter.addFragment(new WhatsNewFragment());
                    if (!isPro)
                        pagerAdapter.addFragment(new PremiumPreviewFragment());
                    break;
                case 3:
                    if (null == bundle) {
                        finish();
                        break;
                    }

                    LiveClockFragment liveClockFragment1 = new LiveClockFragment();
                    pagerAdapter.addFragment(liveClockFragment1);
                    pagerAdapter.addFragment(new WhatsNewFragment());
                    if (!isPro)
                        pagerAdapter.addFragment(new PremiumPreviewFragment());
                    selectedPageName = LiveClockFragment.class.getSimpleName();
                    break;
                default:

                    pagerAdapter.addFragment(new MainFragment());
                    pagerAdapter.addFragment(new DoubleFragment());
                    pagerAdapter.addFragment(new LiveClockFragment());
                    pagerAdapter.addFragment(new AllDayFragment());
                    break;
            }

            pager.registerOnPageChangeCallback(pageChangeCallback);

            pager.setPageTransformer(new DepthPageTransformer());
            pager.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
            pager.setAdapter(pagerAdapter);
            // The limit equals the page count, so every page stays created while the user swipes.
            pager.setOffscreenPageLimit(pagerAdapter.fragments.size());


            // Link the dot indicator to the pager: one plain dot per page. It must run after
            // setAdapter, or attach() throws.
            new TabLayoutMediator(dotIndicator, pager, (tab, position) -> { }).attach();
        }


        // This runs even when finish() was called above, so the window is styled either way.
        applyWindowStyle();


        // After the pro -1 finish, pagerAdapter is still null, so this return keeps the page count
        // below from being read.
        if (isDestroyed() || isFinishing()) return;
        new Handler(Looper.getMainLooper()).postDelayed(new OnBoardingFadeInRunnable(this, 0), 1500);

        int delay;
        // The delay depends on page count: more than two pages wait 2500 ms, the lone premium
        // preview waits 250 ms, and two pages wait 1000 ms. For example, start page 3 for a pro
        // user has two pages and waits 1000 ms.
        if (pagerAdapter.fragments.size() > 2)
            delay = 2500;
        else if (pagerAdapter.fragments.size() == 1)
            delay = 250;
        else delay = 1000;

        new Handler(Looper.getMainLooper()).postDelayed(new OnBoardingFadeInRunnable(this, 1), delay);
    }


    @Override
    public final void onDestroy() {
        super.onDestroy();
        // pager stays null when the activity finished before building it, so the callback is
        // unregistered only when it exists.
        if (pager != null) pager.unregisterOnPageChangeCallback(pageChangeCallback);
        appLoader = null;
    }


    @Override
    public final void onResume() {
        super.onResume();
        if (appLoader != null)
            appLoader.currentActivity = this;
    }


    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Losing focus changes nothing; only a regain reapplies the window style.
        if (hasFocus) {
            applyWindowStyle();
        }
    }
}
