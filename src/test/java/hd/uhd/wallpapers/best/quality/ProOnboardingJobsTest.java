/*
 * Drives the onboarding pager, the pro purchase screen, the premium preview screens, the
 * pro-features sheet, the interstitial ad path and a paid user's start under Robolectric. It
 * checks visible state, stored flags, started intents and requests counted by a local wallpaper
 * server. Each test starts a fresh WallpaperServer in setUp and points the app at it through the
 * wallpapers.server system property. tearDown clears that property, stops the server and empties
 * TestStore. Waits for background work go through Screens.settle, which steps the main looper
 * until a condition holds, and screen pictures go through Screens.write.
 */
package hd.uhd.wallpapers.best.quality;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.billingclient.api.BillingClient;
import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAdListener;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.permissions.AppUtils;
import app.permissions.ObfuscatedStrings;
import app.ui.dialogs.ProFeaturesDialog;
import hd.uhd.wallpapers.best.quality.activities.InAppProActivity;
import hd.uhd.wallpapers.best.quality.activities.MainActivity;
import hd.uhd.wallpapers.best.quality.activities.OnBoardingActivity;
import hd.uhd.wallpapers.best.quality.activities.PremiumFeaturesPreview;
import hd.uhd.wallpapers.best.quality.activities.settings.AutoWallpaperChangerSettingsActivity;
import hd.uhd.wallpapers.best.quality.application.AppLoader;
import info.AppInfo;
import onboarding.PremiumPreviewFragment;
import server.WallpaperServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static hd.uhd.wallpapers.best.quality.Screens.*;
import static org.robolectric.Shadows.shadowOf;

/** Jobs of onboarding, the pro offer, interstitial ads and a paid user. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class ProOnboardingJobsTest {
    /**
     * Per-test server, created in setUp and stopped in tearDown, so request counts never carry
     * over between tests.
     */
    private WallpaperServer server;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the server pick a free port, and url() then carries the chosen one.
        server = WallpaperServer.start(0);
        // Set before any activity is built, since the requests those activities make are what
        // server.posts counts later.
        System.setProperty("wallpapers.server", server.url());
    }

    @After
    public void tearDown() throws Exception {
        // Cleared before the server stops, so a later test cannot reach the address of a stopped
        // server.
        System.clearProperty("wallpapers.server");
        server.stop();
        // TestStore holds purchases seeded with setPaid; clearing it keeps a paid state from
        // leaking into the next test.
        TestStore.clear();
    }

    /**
     * Opens the app's own preference file, named by the pref_label string, so tests can seed and
     * read flags such as ONBOARDING_SHOWN.
     */
    private static SharedPreferences prefs() {
        Context app = RuntimeEnvironment.getApplication();
        return app.getSharedPreferences(app.getString(R.string.pref_label), Context.MODE_PRIVATE);
    }

    /**
     * Builds an OnBoardingActivity and runs it to resumed, with the page number as an int extra
     * keyed by AppInfo's simple class name; that extra picks the set of pages the pager gets.
     */
    private static OnBoardingActivity onboarding(int page) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OnBoardingActivity.class)
                .putExtra(AppInfo.class.getSimpleName(), page);
        return Robolectric.buildActivity(OnBoardingActivity.class, intent).setup().get();
    }

    @Test
    public void onboardingPagesFollowThePageExtra() {
        // Each extra matches the expected fragment list at the same index in pages; -1, a value
        // outside 0 to 3, gives only the premium page.
        int[] extras = {0, 1, 2, 3, -1};
        String[] pages = {
                "[MainFragment, DoubleFragment, LiveClockFragment, AllDayFragment]",
                "[LiveClockFragment, PremiumPreviewFragment]",
                "[WhatsNewFragment, PremiumPreviewFragment]",
                "[LiveClockFragment, WhatsNewFragment, PremiumPreviewFragment]",
                "[PremiumPreviewFragment]"};
        for (int i = 0; i < extras.length; i++) {
            OnBoardingActivity activity = onboarding(extras[i]);
            List<String> names = new ArrayList<>();
            // Names are read from the adapter's own fragment list, and the pager's item count is
            // then checked against it, so adapter and pager agree.
            for (Object fragment : activity.pagerAdapter.fragments) names.add(fragment.getClass().getSimpleName());
            assertEquals(pages[i], names.toString());
            assertEquals(names.size(), activity.pager.getAdapter().getItemCount());
        }
    }

    @Test
    public void onboardingNextSkipAndClose() throws Exception {
        // Extra 0 gives the four intro pages, indexes 0 to 3.
        OnBoardingActivity activity = onboarding(0);
        write(activity, "onboarding-intro");
        activity.actionCard.performClick();
        assertEquals(1, activity.pager.getCurrentItem());
        // Skip and close are checked only after 2600 ms of looper time, because they are shown
        // after a delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2600));
        assertEquals(View.VISIBLE, activity.skipButton.getVisibility());
        assertEquals(View.VISIBLE, activity.closeButton.getVisibility());
        // Skip jumps straight to the last page, index 3, without closing the screen.
        activity.skipButton.performClick();
        assertEquals(3, activity.pager.getCurrentItem());
        assertFalse(activity.isFinishing());
        // On the last page the action card finishes the activity instead of moving on.
        activity.actionCard.performClick();
        assertTrue(activity.isFinishing());

        // Extra 2 gives the what's-new and premium pages; 1100 ms of looper time is enough here
        // before close can be tapped.
        OnBoardingActivity other = onboarding(2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        other.closeButton.performClick();
        assertTrue(other.isFinishing());
    }

    @Test
    public void premiumPageShowsTheEmptyOfferAndOpensTheProScreen() throws Exception {
        // With -1 the premium page is the only page, so it is the first fragment in the manager.
        OnBoardingActivity activity = onboarding(-1);
        Fragment page = activity.getSupportFragmentManager().getFragments().get(0);
        assertTrue(page instanceof PremiumPreviewFragment);
        View root = page.requireView();
        // With no products loaded the non-pro card shows, the pro card is hidden and the discount
        // label reads Limited Offer.
        assertEquals(View.VISIBLE, root.findViewById(R.id.non_pro_item_container).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.pro_item_container).getVisibility());
        assertEquals("Limited Offer", ((TextView) root.findViewById(R.id.upto_per)).getText().toString());
        // Waits until the page has posted to the in-app status script, then checks the count is
        // exactly 1.
        settle(() -> server.posts("/scripts/inap_status_info.php") > 0);
        assertEquals(1, server.posts("/scripts/inap_status_info.php"));
        write(activity, "onboarding-premium");

        // The button starts InAppProActivity and finishes the onboarding screen.
        root.findViewById(R.id.materialCardView_button).performClick();
        Intent pro = shadowOf(activity).getNextStartedActivity();
        assertEquals(InAppProActivity.class.getName(), pro.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void mainScreenStartsOnboardingOnceAndMarksItShown() {
        // With ONBOARDING_SHOWN unset, the first main screen starts onboarding with extra 0 and
        // then sets the flag.
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(Integer.valueOf(0), onboardingExtra(main));
        assertTrue(prefs().getBoolean("ONBOARDING_SHOWN", false));
        // A second main screen reads the stored flag and starts no onboarding.
        Activity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(onboardingExtra(again));
    }

    /**
     * Drains started intents in order until one targets OnBoardingActivity and returns its page
     * extra, or null when none does; 99 comes back if that intent lacks the extra, so a missing
     * extra fails a check for 0. Intents before the match are consumed.
     */
    private static Integer onboardingExtra(Activity activity) {
        for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(OnBoardingActivity.class.getName())) {
                return i.getIntExtra(AppInfo.class.getSimpleName(), 99);
            }
        }
        return null;
    }

    @Test
    public void proScreenWithoutProductsBuyRestoreLinksAndClose() throws Exception {
        // a stale flag: only billing results write it, and the stand-in finds no purchase
        prefs().edit().putBoolean(ObfuscatedStrings.numericCode1, true).apply();
        // Idling after setup lets the billing answers arrive before the views are checked.
        InAppProActivity activity = Robolectric.buildActivity(InAppProActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // No products came back, so the pro card, the description and the plan list all stay
        // empty.
        assertEquals(View.GONE, activity.getProCard.getVisibility());
        assertEquals(View.GONE, activity.itemDescView.getVisibility());
        assertEquals(0, activity.adapter.getItemCount());

        // Buy with no product to buy: the app's answer, and no purchase
        activity.appLoader.launchPurchaseFlow(activity, null);
        // A null product gets a toast from the app instead of a purchase flow.
        assertEquals("Please try again!", ShadowToast.getTextOfLatestToast());

        // the start's own answer has gone; Restore asks again and answers the same
        settle(() -> snackbarText(activity).isEmpty());
        activity.findViewById(R.id.pro_restore).performClick();
        settle(() -> snackbarText(activity).startsWith("No purchases found!"));
        assertEquals("No purchases found! Subscribe to Unlock Pro Version.", snackbarText(activity));
        // The stale flag seeded above has been overwritten by the billing result, so pro stays
        // locked.
        assertFalse(AppUtils.isProUnlocked(prefs()));
        write(activity, "pro");

        // Help starts a view intent for the FAQ page.
        activity.findViewById(R.id.pro_help).performClick();
        assertEquals("https://studio.example/help/faq.html", shadowOf(activity).getNextStartedActivity().getDataString());
        // Each of these three texts holds a ClickableSpan; its first span is clicked directly, and
        // each click must start an ACTION_VIEW intent that carries a URI.
        for (int link : new int[]{R.id.option_manage_subscription, R.id.text_pro_activity_terms, R.id.text_pro_activity_privacy}) {
            TextView text = activity.findViewById(link);
            Spanned spanned = (Spanned) text.getText();
            spanned.getSpans(0, spanned.length(), ClickableSpan.class)[0].onClick(text);
            Intent opened = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, opened.getAction());
            assertNotNull(opened.getData());
        }
        // Close finishes the pro screen.
        activity.findViewById(R.id.close_window).performClick();
        assertTrue(activity.isFinishing());
    }

    /**
     * Reads the Material snackbar's text view; gives an empty string while no snackbar is shown,
     * which lets settle wait for an old one to go.
     */
    private static String snackbarText(Activity activity) {
        TextView text = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        return text == null ? "" : text.getText().toString();
    }

    @Test
    public void premiumFeaturesPreviewByItsExplicitIntent() throws Exception {
        // Built from an explicit intent to its own class, with no extras.
        PremiumFeaturesPreview activity = Robolectric.buildActivity(PremiumFeaturesPreview.class,
                new Intent(RuntimeEnvironment.getApplication(), PremiumFeaturesPreview.class)).setup().get();
        assertEquals(View.VISIBLE, activity.nonProItemContainer.getVisibility());
        assertEquals(View.GONE, activity.proItemContainer.getVisibility());
        write(activity, "premium-features");
        activity.findViewById(R.id.materialCardView_button).performClick();
        assertEquals(InAppProActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void proFeaturesSheetFromTheAutoChangerSettings() throws Exception {
        // Two passes, Dismiss then Get Pro; each calls addAppDefaultDirectory(null), which shows
        // the pro-features sheet, taps one button and checks the sheet is removed.
        AutoWallpaperChangerSettingsActivity activity = Robolectric.buildActivity(AutoWallpaperChangerSettingsActivity.class).setup().get();
        for (int button : new int[]{R.id.button_dismiss, R.id.button_get_pro}) {
            activity.addAppDefaultDirectory(null);
            shadowOf(Looper.getMainLooper()).idle();
            ProFeaturesDialog sheet = null;
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                // If several sheets were listed, the last one found is used.
                if (f instanceof ProFeaturesDialog) sheet = (ProFeaturesDialog) f;
            }
            assertNotNull(sheet);
            assertTrue(sheet.getDialog().isShowing());
            // Only the Get Pro pass takes a picture, drawn from the dialog's own window.
            if (button == R.id.button_get_pro) write(sheet.getDialog().getWindow().getDecorView(), "pro-features-sheet");
            sheet.requireView().findViewById(button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(sheet.isAdded());
        }
        // Only Get Pro started InAppProActivity; Dismiss started nothing, so the queue then holds
        // no more intents.
        Intent pro = shadowOf(activity).getNextStartedActivity();
        assertEquals(InAppProActivity.class.getName(), pro.getComponent().getClassName());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void interstitialsGoThroughTheAdStandInAndScreensGoOnWithoutFill() {
        // The pro screen only hosts the loader's ad calls.
        Activity screen = Robolectric.buildActivity(InAppProActivity.class).setup().get();
        AppLoader loader = (AppLoader) screen.getApplication();
        // prepare starts the ad SDK and asks for an interstitial; idling runs the resulting
        // callbacks.
        loader.prepare(screen);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(loader.sdkInitialized);
        assertNotNull(loader.interstitialAd);
        // no fill: the load failed, a new load is allowed 7.5 s later
        assertTrue(loader.adFailed);
        assertFalse(loader.adLoadAllowed);
        // After the 7.5 s delay has passed, loading is allowed again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(7500));
        assertTrue(loader.adLoadAllowed);

        // An array lets the anonymous listener set the flag; only a display failure sets it, and
        // the screen relies on that callback to go on when no ad is filled.
        boolean[] wentOn = {false};
        loader.showInterstitialAd(screen, new LevelPlayInterstitialAdListener() {
            @Override public void onAdLoaded(LevelPlayAdInfo info) { }
            @Override public void onAdLoadFailed(LevelPlayAdError error) { }
            @Override public void onAdDisplayed(LevelPlayAdInfo info) { }
            @Override public void onAdDisplayFailed(LevelPlayAdError error, LevelPlayAdInfo info) { wentOn[0] = true; }
            @Override public void onAdClicked(LevelPlayAdInfo info) { }
            @Override public void onAdClosed(LevelPlayAdInfo info) { }
            @Override public void onAdInfoChanged(LevelPlayAdInfo info) { }
        });
        // Checked right after the call without idling, so the failure is reported within
        // showInterstitialAd.
        assertTrue(wentOn[0]);
    }

    @Test
    public void discountAndPlanMonthFigures() {
        // percent saved against the base plan over the same months; a weekly base counts 52/12 weeks a month
        assertEquals(20, AppUtils.computePlanValue(5_000_000, false, 24_000_000, 6));
        // 1,000,000 a week times 52/12 is about 4,333,333 a month; paying 4,000,000 saves about
        // 7.7%, which comes back as 8.
        assertEquals(8, AppUtils.computePlanValue(1_000_000, true, 4_000_000, 1));
        // A base price of -1 gives -1 instead of a percent.
        assertEquals(-1, AppUtils.computePlanValue(-1, false, 24_000_000, 6));
        // the best saving of the plans against the monthly one the offer is built on
        AppLoader loader = (AppLoader) RuntimeEnvironment.getApplication();
        // With no plan prices set, the loader reports -1.
        assertEquals(-1, loader.getPlanMonths());
        loader.secondPlanTime = 5_000_000;
        loader.thirdPlanTime = 24_000_000;
        loader.fourthPlanTime = 36_000_000;
        loader.lifetimePlanTime = 90_000_000;
        // Besides returning the highest saving, 40 here, the call sets selectedPlanTime to the
        // second plan's price.
        assertEquals(40, loader.getPlanMonths());
        assertEquals(5_000_000, loader.selectedPlanTime);
    }

    @Test
    public void paidUserGetsTheProFlagAndNoProCardOrAds() throws Exception {
        // Seeds an active subscription for the product key before the main screen is built, so its
        // billing query finds a purchase.
        TestStore.setPaid(ObfuscatedStrings.encodedKey1, BillingClient.ProductType.SUBS);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppLoader loader = (AppLoader) main.getApplication();
        loader.prepare(main);
        // The pro flag is written only after the purchase query answers, so the test waits for it.
        settle(() -> AppUtils.isProUnlocked(prefs()));
        assertTrue(AppUtils.isProUnlocked(prefs()));
        assertEquals(View.GONE, main.findViewById(R.id.options_get_pro).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.tx_pro_version).getVisibility());
        // With pro unlocked, ads are not allowed and prepare leaves the interstitial unset.
        assertFalse(AppUtils.canLoadAds(main, prefs()));
        assertNull(loader.interstitialAd);
    }
}
