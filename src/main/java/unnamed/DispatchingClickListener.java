/*
 * One View.OnClickListener serves many screens: the int given at construction picks a branch of
 * onClick, and the stored target is cast to whatever that branch expects, such as drawer toggles,
 * dialog buttons, list items, tabs, floating menus or splash buttons. Most list branches read a
 * position from their view holder, stop on -1, and then move a ViewPager2, start a preview
 * activity with extras, or update shared preferences. Two branches also copy the whole list into a
 * singleton store before starting the next screen. Any type number outside 0 to 18 falls through
 * to the image-list branch.
 */
package unnamed;

import android.animation.AnimatorSet;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.android.billingclient.api.ProductDetails;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import hd.uhd.wallpapers.best.quality.activities.InAppProActivity;
import hd.uhd.wallpapers.best.quality.activities.MainActivity;
import hd.uhd.wallpapers.best.quality.activities.OnBoardingActivity;
import hd.uhd.wallpapers.best.quality.activities.SplashScreen;
import hd.uhd.wallpapers.best.quality.activities.preview.AllDayWallpaperPreviewActivity;
import hd.uhd.wallpapers.best.quality.activities.preview.Clock3DPreviewActivity;
import hd.uhd.wallpapers.best.quality.activities.preview.DoubleWallpaperActivity;
import hd.uhd.wallpapers.best.quality.activities.preview.ImageDisplayActivity;
import hd.uhd.wallpapers.best.quality.activities.settings.AutoWallpaperChangerSettingsActivity;
import hd.uhd.wallpapers.best.quality.application.AppLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class DispatchingClickListener implements View.OnClickListener {
    /**
     * Branch selector for onClick; it is final, so one instance always performs the same action.
     */
    public final int actionType;
    /**
     * Object the chosen branch casts and acts on; a target of the wrong type throws
     * ClassCastException when the view is clicked, not when the listener is built.
     */
    public final Object target;

    public DispatchingClickListener(Object target, int actionType) {
        this.actionType = actionType;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        int type = this.actionType;
        Object obj = this.target;
        // Declared before the switch with default values, because the drawer and toolbar branches
        // rely on those defaults when their lookups find nothing.
        boolean drawerVisible = false;
        ExpandedMenuItem expandedItem = null;
        switch (type) {
            case 0:
                ((CloseAction) obj).close();
                return;
            case 1:
                DrawerLayout drawerLayout = ((DrawerToggle) obj).drawerLayout;
                // The same gravity value feeds f() and h(); d() runs only when p() reports true
                // for the found view and h() does not return 2, otherwise r() runs unless h()
                // returns 1, so a missing view goes straight to the second test.
                View view = drawerLayout.f(8388611);
                if (view != null) {
                    drawerVisible = DrawerLayout.p(view);
                }
                if (drawerVisible && drawerLayout.h(8388611) != 2) {
                    drawerLayout.d();
                } else if (drawerLayout.h(8388611) != 1) {
                    drawerLayout.r();
                }
                return;
            case 2:
                DialogController controller = (DialogController) obj;
                Message message = null;
                // Only the tapped button gets a message, and only if one is registered for it;
                // Message.obtain sends a copy, so the stored message stays available for later
                // taps.
                if (v == controller.positiveButton && controller.positiveMessage != null) {
                    message = Message.obtain(controller.positiveMessage);
                } else if (v == controller.negativeButton && controller.negativeMessage != null) {
                    message = Message.obtain(controller.negativeMessage);
                } else if (v == controller.neutralButton && controller.neutralMessage != null) {
                    message = Message.obtain(controller.neutralMessage);
                }
                if (message != null) {
                    message.sendToTarget();
                }
                // Sent on every tap, whichever view was tapped and even when no button message
                // matched, with what set to 1 and the dialog as obj.
                controller.handler.obtainMessage(1, controller.dialog).sendToTarget();
                return;
            case 3:
                TabFragment fragment = (TabFragment) obj;
                SheetDialog bottomSheetDialog = new SheetDialog(fragment.activity, 2131951919);
                try {
                    Window window = bottomSheetDialog.getWindow();
                    Objects.requireNonNull(window);
                    // Any failure here, such as a dialog with no window, is caught and ignored, so
                    // the sheet is still built.
                    window.requestFeature(1);
                } catch (Exception e) {
                    e.getMessage();
                }
                if (fragment.layoutInflater == null) {
                    // Created lazily and kept on the fragment, so later sheets reuse the same
                    // inflater.
                    fragment.layoutInflater = fragment.createLayoutInflater(null);
                }
                bottomSheetDialog.setContentView(fragment.layoutInflater.inflate(2131492928, (ViewGroup) null));
                // Insets are adjusted only on API level 35 and above.
                if (Build.VERSION.SDK_INT >= 35) {
                    DeviceUtils.applyInsets(bottomSheetDialog);
                }
                // Every sheet gets fresh listeners bound to this dialog instance, so no listener
                // from an earlier sheet is reused.
                bottomSheetDialog.findViewById(2131296486).setOnClickListener(new DialogClickDispatcher(bottomSheetDialog, 2));
                bottomSheetDialog.findViewById(2131296485).setOnClickListener(new SheetClickDispatcher(1, fragment, bottomSheetDialog));
                bottomSheetDialog.setOnDismissListener(new FragmentDismissDispatcher(fragment, 1));
                // onClick runs on the UI thread, where runOnUiThread runs the task immediately, so
                // the task finishes before afterSheetShown is called.
                fragment.activity.runOnUiThread(new DialogShowTask(bottomSheetDialog, 2));
                fragment.afterSheetShown();
                return;
            case 4:
                AllDayThumbViewHolder allDayHolder = (AllDayThumbViewHolder) obj;
                AllDayThumbAdapter allDayAdapter = allDayHolder.adapter;
                // The value from c() is compared with -1 and then used as a list index; -1 ends
                // the click with no action.
                int allDayPosition = allDayHolder.c();
                if (allDayPosition != -1) {
                    ArrayList allDayItems = allDayAdapter.items;
                    if (allDayItems != null && allDayItems.size() >= allDayPosition) {
                        int i = allDayAdapter.selectedPosition;
                        // A tap on the thumbnail that is already selected goes to the preview
                        // activity; any other tap only moves the pager to that position, and a
                        // missing pager turns the tap into a no-op.
                        if (allDayPosition == i) {
                            ((AllDayWallpaperPreviewActivity) allDayAdapter.callback.target).onSelectedThumbClicked();
                            return;
                        }
                        ViewPager2 viewPager2 = allDayAdapter.viewPager;
                        if (viewPager2 != null) {
                            viewPager2.setCurrentItem(allDayPosition);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            case 5:
                // The target for this type must be the Activity itself; no second argument is
                // passed.
                AppLoader.openFromActivity((Activity) obj, null);
                return;
            case 6:
                ClockViewHolder clockHolder = (ClockViewHolder) obj;
                ClockListAdapter clockAdapter = clockHolder.adapter;
                int clockPosition = clockHolder.c();
                if (clockPosition != -1) {
                    ArrayList clockItems = (ArrayList) clockAdapter.items;
                    if (clockItems != null && clockItems.size() >= clockPosition) {
                        // The preview gets only the clock's id under IMAGEID, with no list or
                        // position.
                        Intent intent = new Intent((MainActivity) clockAdapter.activity, (Class<?>) Clock3DPreviewActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("IMAGEID", ((ClockItem) ((ArrayList) clockAdapter.items).get(clockPosition)).getId());
                        intent.putExtras(bundle);
                        ((MainActivity) clockAdapter.activity).startActivity(intent);
                        return;
                    }
                    return;
                }
                return;
            case 7:
                DoubleWallpaperViewHolder doubleHolder = (DoubleWallpaperViewHolder) obj;
                DoubleWallpaperAdapter doubleAdapter = doubleHolder.adapter;
                int doublePosition = doubleHolder.c();
                if (doublePosition != -1) {
                    ArrayList doubleItems = doubleAdapter.items;
                    // Here the position must be strictly below the list size.
                    if (doublePosition < doubleItems.size()) {
                        CacheHolder cacheHolder = doubleAdapter.cacheHolder;
                        ArrayList wallCateList = doubleAdapter.items;
                        DoubleWallpaperFragment doubleFragment = (DoubleWallpaperFragment) cacheHolder.target;
                        Intent myIntent = new Intent(doubleFragment.context, (Class<?>) DoubleWallpaperActivity.class);
                        Bundle bundle2 = new Bundle();
                        bundle2.putInt("DOUBLEIMAGEPOS", doublePosition);
                        // The preview receives the position, the item's id and its AV value, plus
                        // the whole list serialized into the extras.
                        bundle2.putString("DOUBLEIMAGEID", ((DoubleWallpaper) wallCateList.get(doublePosition)).getId());
                        bundle2.putString("AV", ((DoubleWallpaper) wallCateList.get(doublePosition)).getAv());
                        bundle2.putSerializable("ARRAY", wallCateList);
                        myIntent.putExtras(bundle2);
                        // The same list is also copied into the DoubleWallpaperStore singleton: an
                        // existing list is emptied and refilled rather than replaced, so code
                        // holding that list object sees the new contents.
                        DoubleWallpaperStore doubleStore = DoubleWallpaperStore.INSTANCE;
                        ArrayList storedDoubles = doubleStore.items;
                        if (storedDoubles != null) {
                            storedDoubles.clear();
                        } else {
                            doubleStore.items = new ArrayList();
                        }
                        doubleStore.items.addAll(wallCateList);
                        // Started from the fragment with request code 2, so the result comes back
                        // to that fragment.
                        doubleFragment.startActivityForResult(myIntent, 2);
                        return;
                    }
                    return;
                }
                return;
            case 8:
                ThumbStripViewHolder thumbHolder = (ThumbStripViewHolder) obj;
                ThumbStripAdapter thumbAdapter = thumbHolder.adapter;
                int thumbPosition = thumbHolder.c();
                if (thumbPosition != -1) {
                    ArrayList thumbItems = thumbAdapter.items;
                    if (thumbItems != null && thumbItems.size() >= thumbPosition) {
                        int i3 = thumbAdapter.selectedPosition;
                        // Same pattern as type 4, but a repeat tap on the selected item goes to
                        // the adapter's listener with the full list and the selected index.
                        if (thumbPosition == i3) {
                            thumbAdapter.listener.onSelectedItemClicked(thumbAdapter.items, i3);
                            return;
                        }
                        ViewPager2 viewPager22 = thumbAdapter.viewPager;
                        if (viewPager22 != null) {
                            viewPager22.setCurrentItem(thumbPosition);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            case 9:
                FloatingActionButton fab = (FloatingActionButton) obj;
                // Passes the button, not the tapped view, to the listener it holds; with none set,
                // the tap does nothing.
                View.OnClickListener onClickListener = fab.p;
                if (onClickListener != null) {
                    onClickListener.onClick(fab);
                    return;
                }
                return;
            case 10:
                FloatingActionMenu menu = (FloatingActionMenu) obj;
                boolean animate = menu.L;
                // When j is set, the click is handed to a(animate) and the rest of this branch is
                // skipped.
                if (menu.j) {
                    menu.a(animate);
                    return;
                }
                Handler handler = menu.l;
                if (menu.j) {
                    return;
                }
                if (menu.g0 != 0) {
                    menu.e0.start();
                }
                if (menu.S) {
                    AnimatorSet animatorSet = menu.c;
                    if (animatorSet != null) {
                        animatorSet.start();
                    } else {
                        menu.b.cancel();
                        menu.a.start();
                    }
                }
                menu.k = true;
                int delay = 0;
                // delay counts the visible buttons, while standardDelay accumulates the offset for
                // the next one.
                int standardDelay = 0;
                // Show the visible buttons one after another, starting from the last child
                for (int i4 = menu.getChildCount() - 1; i4 >= 0; i4--) {
                    View view2 = menu.getChildAt(i4);
                    if ((view2 instanceof FloatingActionButton) && view2.getVisibility() != View.GONE) {
                        delay++;
                        FloatingActionButton buttonToUse = (FloatingActionButton) view2;
                        handler.postDelayed(new FabAnimationTask(menu, buttonToUse, animate, 0), standardDelay);
                        standardDelay += menu.I;
                    }
                }
                handler.postDelayed(new MenuStateTask(menu, 0), (delay + 1) * menu.I);
                return;
            case 11:
                // Selects the tapped product and hands its details to the hosting screen
                ProductViewHolder productHolder = (ProductViewHolder) obj;
                // handleClick runs on every tap, even when the selection does not change.
                productHolder.handleClick();
                ProductAdapter productAdapter = productHolder.adapter;
                // A tap on the already-selected item stops here; otherwise the old index is saved
                // in i5 and passed to a_4.c once the new one is stored.
                if (productAdapter.selectedPosition != productHolder.b()) {
                    int i5 = productAdapter.selectedPosition;
                    productAdapter.selectedPosition = productHolder.b();
                    // A negative value from b() still becomes the stored selection, but no
                    // notification is sent.
                    if (productAdapter.selectedPosition >= 0) {
                        productAdapter.a_4.c(i5, null);
                        ArrayList products = productAdapter.products;
                        Activity context = productAdapter.activity;
                        // Only these two hosts are told about the product; any other Activity gets
                        // no callback. In onboarding, the current page is cast to
                        // PlanSelectionPage, and a null page is skipped.
                        if (context instanceof InAppProActivity) {
                            ((InAppProActivity) context).onProductSelected(((ProductItem) products.get(productAdapter.selectedPosition)).getProductDetails());
                        } else if (context instanceof OnBoardingActivity) {
                            OnBoardingActivity onBoardingActivity = (OnBoardingActivity) context;
                            ProductDetails details = ((ProductItem) products.get(productAdapter.selectedPosition)).getProductDetails();
                            OnBoardingPage page = onBoardingActivity.pager.getCurrentPage();
                            if (page != null) {
                                ((PlanSelectionPage) page).onProductSelected(details);
                            }
                        }
                        return;
                    }
                    return;
                }
                return;
            case 12:
                CategoryViewHolder categoryHolder = (CategoryViewHolder) obj;
                CategorySelectAdapter categoryAdapter = categoryHolder.adapter;
                int categoryPosition = categoryHolder.c();
                if (categoryPosition != -1) {
                    List list = categoryAdapter.categories;
                    if (list != null && list.size() >= categoryPosition) {
                        SharedPreferences.Editor prefEditor = categoryAdapter.prefs.edit();
                        // The checkbox state decides between adding and removing. The name tests
                        // match substrings in a fixed order, so a name containing both editors and
                        // toppick counts as editors and sets mode 1.
                        if (categoryHolder.checkBox.isChecked()) {
                            if (((Category) categoryAdapter.categories.get(categoryPosition)).getName().contains("editors")) {
                                prefEditor.putInt(PrefKeys.CATEGORY_MODE, 1).apply();
                            } else if (((Category) categoryAdapter.categories.get(categoryPosition)).getName().contains("toppick")) {
                                prefEditor.putInt(PrefKeys.CATEGORY_MODE, 2).apply();
                            } else if (((Category) categoryAdapter.categories.get(categoryPosition)).getName().contains("exclusive")) {
                                prefEditor.putInt(PrefKeys.CATEGORY_MODE, 3).apply();
                            } else if (((Category) categoryAdapter.categories.get(categoryPosition)).getName().contains("favorite")) {
                                prefEditor.putInt(PrefKeys.CATEGORY_MODE, 4).apply();
                            } else {
                                // Picking a regular category while a non-zero mode is active first
                                // resets the mode to 0 and drops the old selection, so the new
                                // pick starts a fresh set.
                                if (categoryAdapter.prefs.getInt(PrefKeys.CATEGORY_MODE, 0) != 0) {
                                    prefEditor.putInt(PrefKeys.CATEGORY_MODE, 0).apply();
                                    categoryAdapter.selectedCategories.clear();
                                }
                                categoryAdapter.selectedCategories.add(((Category) categoryAdapter.categories.get(categoryPosition)).getName());
                                categoryAdapter.saveSelection(categoryAdapter.selectedCategories);
                            }
                        } else if (((Category) categoryAdapter.categories.get(categoryPosition)).getName().contains("editors") || ((Category) categoryAdapter.categories.get(categoryPosition)).getName().contains("toppick") || ((Category) categoryAdapter.categories.get(categoryPosition)).getName().contains("exclusive") || ((Category) categoryAdapter.categories.get(categoryPosition)).getName().contains("favorite")) {
                            prefEditor.putInt(PrefKeys.CATEGORY_MODE, 0).apply();
                            categoryAdapter.selectedCategories.clear();
                            categoryAdapter.selectedCategories.addAll(categoryAdapter.categoryStore.getSelectedCategories());
                            if (categoryAdapter.selectedCategories.isEmpty()) {
                                categoryAdapter.resetSelection();
                            } else {
                                categoryAdapter.saveSelection(categoryAdapter.selectedCategories);
                            }
                        } else {
                            prefEditor.putInt(PrefKeys.CATEGORY_MODE, 0).apply();
                            categoryAdapter.selectedCategories.remove(((Category) categoryAdapter.categories.get(categoryPosition)).getName());
                            // Removing the last regular category never leaves the set empty: the
                            // mode becomes 1 and the same name is put back before saving.
                            if (categoryAdapter.selectedCategories.size() == 0) {
                                prefEditor.putInt(PrefKeys.CATEGORY_MODE, 1).apply();
                                categoryAdapter.selectedCategories.add(((Category) categoryAdapter.categories.get(categoryPosition)).getName());
                            }
                            categoryAdapter.saveSelection(categoryAdapter.selectedCategories);
                        }
                        // Runs after every branch above, so the list redraws with the new
                        // selection and mode.
                        categoryAdapter.refresh();
                        return;
                    }
                    return;
                }
                return;
            case 13:
                FolderViewHolder folderHolder = (FolderViewHolder) obj;
                int pos = folderHolder.c();
                FolderAdapter folderAdapter = folderHolder.adapter;
                // With no click handler registered, folder taps do nothing.
                if (folderAdapter.clickHandler != null && pos != -1) {
                    ArrayList folders = folderAdapter.folders;
                    if (folders != null && folders.size() >= pos) {
                        FolderClickHandler clickHandler = folderAdapter.clickHandler;
                        String folderPath = (String) folderAdapter.folders.get(pos);
                        AutoWallpaperChangerSettingsActivity activity = (AutoWallpaperChangerSettingsActivity) clickHandler.target;
                        // When hasPermission returns true for the prefs, the folder is removed
                        // from the selection, saved, the list redrawn and the WallpaperState
                        // images cleared; otherwise nothing changes and the permission sheet is
                        // shown instead.
                        if (DeviceUtils.hasPermission(activity.prefs)) {
                            activity.selectedFolders.remove(folderPath);
                            activity.saveSelectedFolders(activity.selectedFolders);
                            activity.refreshFolderList();
                            WallpaperState.clearImages();
                            return;
                        }
                        activity.showPermissionSheet();
                        return;
                    }
                    return;
                }
                return;
            case 14:
                SmartTabLayout smartTabLayout = (SmartTabLayout) obj;
                ViewGroup viewGroup = smartTabLayout.a;
                int i6 = 0;
                // Looks for the tapped view among the children of the layout's ViewGroup; a view
                // that is not one of them ends the click with no action.
                while (true) {
                    if (i6 >= viewGroup.getChildCount()) {
                        break;
                    }
                    if (v != viewGroup.getChildAt(i6)) {
                        i6++;
                    } else {
                        TabClickListener tabClickListener = smartTabLayout.m;
                        if (tabClickListener != null) {
                            // The tab listener must be an ErrorListener whose target is the
                            // MainActivity.
                            MainActivity mainActivity = (MainActivity) ((ErrorListener) tabClickListener).target;
                            // Tapping the tab that is already shown refreshes it or scrolls it back to the top
                            if (mainActivity.currentTab == i6) {
                                try {
                                    switch (i6) {
                                        case 0:
                                            ((FirstTabFragment) mainActivity.pagerAdapter.getFragment(i6)).onTabReselected();
                                            break;
                                        case 1:
                                            ((SecondTabFragment) mainActivity.pagerAdapter.getFragment(i6)).onTabReselected();
                                            break;
                                        case 2:
                                            // On this tab the scroll path puts the inner pager
                                            // back on its first page and passes a
                                            // TopSmoothScroller to the list's layout manager; a
                                            // missing layout manager makes requireNonNull throw,
                                            // and the catch below takes it.
                                            boolean scrollToTop = DeviceUtil.shouldScrollToTop(mainActivity);
                                            MainPagerAdapter pagerAdapter = mainActivity.pagerAdapter;
                                            if (scrollToTop) {
                                                DoubleWallpaperFragment doubleTab = (DoubleWallpaperFragment) pagerAdapter.getFragment(i6);
                                                ViewPager2 viewPager3 = doubleTab.viewPager;
                                                if (viewPager3 != null) {
                                                    viewPager3.setCurrentItem(0);
                                                }
                                                androidx.recyclerview.widget.g scroller = new TopSmoothScroller(doubleTab.context, 5);
                                                scroller.a = 0;
                                                androidx.recyclerview.widget.j layoutManager = doubleTab.recyclerView.getLayoutManager();
                                                Objects.requireNonNull(layoutManager);
                                                layoutManager.C0(scroller);
                                            } else {
                                                ((TabFragment) pagerAdapter.getFragment(i6)).onTabReselected();
                                            }
                                            break;
                                        case 3:
                                            if (DeviceUtil.shouldScrollToTop(mainActivity)) {
                                                ListTabFragment listTab = (ListTabFragment) mainActivity.pagerAdapter.getFragment(i6);
                                                androidx.recyclerview.widget.g scroller2 = new TopSmoothScroller(listTab.context, 4);
                                                scroller2.a = 0;
                                                androidx.recyclerview.widget.j layoutManager2 = listTab.recyclerView.getLayoutManager();
                                                Objects.requireNonNull(layoutManager2);
                                                layoutManager2.C0(scroller2);
                                            }
                                            break;
                                        case 4:
                                            if (DeviceUtil.shouldScrollToTop(mainActivity)) {
                                                ((TabFragment) mainActivity.pagerAdapter.getFragment(i6)).onTabReselected();
                                            }
                                            break;
                                    }
                                } catch (Exception e2) {
                                    // a failed refresh leaves the tab as it is
                                }
                            }
                            // Stored on every matched tap, so the next tap on this index counts as
                            // a reselect.
                            mainActivity.currentTab = i6;
                        }
                        // Runs on every matched tap, whether or not the tab was reselected.
                        smartTabLayout.i.setCurrentItem(i6);
                        return;
                    }
                }
                return;
            case 15:
                SplashScreen splashScreen = (SplashScreen) obj;
                SharedPreferences.Editor edit = splashScreen.prefs.edit();
                // apply() updates the in-memory prefs at once and writes to disk in the
                // background, so onTermsAccepted already reads the flag as true.
                edit.putBoolean("TERMSNPRIVACYACCEPTED", true);
                edit.apply();
                splashScreen.onTermsAccepted();
                return;
            case 16:
                ((SplashScreen) ((SplashClickHolder) obj).target).proceed();
                return;
            case 17:
                // Collapses the toolbar's expanded action view when the presenter exists and holds
                // an item; otherwise the tap is ignored.
                ExpandedMenuPresenter presenter = ((Toolbar) obj).M;
                if (presenter != null) {
                    expandedItem = presenter.currentItem;
                }
                if (expandedItem != null) {
                    expandedItem.collapseActionView();
                    return;
                }
                return;
            case 18:
                ((ImageDisplayActivity) ((ImageControls) obj).callback.target).toggleControls();
                return;
            // Every type other than 0 to 18 lands here, so an unknown type number fails the
            // ImageViewHolder cast.
            default:
                ImageViewHolder imageHolder = (ImageViewHolder) obj;
                ImageAdapter imageAdapter = imageHolder.adapter;
                int imagePosition = imageHolder.c();
                if (imagePosition != -1) {
                    ArrayList images = imageAdapter.images;
                    if (images != null && images.size() >= imagePosition) {
                        Intent intent2 = new Intent(imageAdapter.context, (Class<?>) ImageDisplayActivity.class);
                        Bundle bundle3 = new Bundle();
                        // IMAGENUM is the index in the adapter's full list, not in the window
                        // passed below.
                        bundle3.putInt("IMAGENUM", imagePosition);
                        bundle3.putString("IMAGEID", ((Album) imageAdapter.images.get(imagePosition)).getId());
                        // Pass only a window of the list around the tapped image
                        if (imagePosition - 50 < 0) {
                            if (imagePosition + 1000 > imageAdapter.images.size()) {
                                bundle3.putSerializable("ARRAY", imageAdapter.images);
                            } else {
                                bundle3.putSerializable("ARRAY", new ArrayList(imageAdapter.images.subList(0, imagePosition + 990)));
                            }
                        } else if (imagePosition + 1000 > imageAdapter.images.size()) {
                            ArrayList allImages = imageAdapter.images;
                            bundle3.putSerializable("ARRAY", new ArrayList(allImages.subList(imagePosition - 40, allImages.size())));
                        } else {
                            bundle3.putSerializable("ARRAY", new ArrayList(imageAdapter.images.subList(imagePosition - 40, imagePosition + 990)));
                        }
                        ArrayList imageList = imageAdapter.images;
                        // The full list, not the window, is copied into ImageListStore: an
                        // existing list is cleared and refilled.
                        ImageListStore imageStore = ImageListStore.INSTANCE;
                        ArrayList storedImages = imageStore.items;
                        if (storedImages != null) {
                            storedImages.clear();
                        } else {
                            imageStore.items = new ArrayList();
                        }
                        imageStore.items.addAll(imageList);
                        // The launcher receives the intent and the extras bundle separately, plus
                        // the tapped image's id.
                        imageAdapter.launcher.launch(intent2, bundle3, ((Album) imageAdapter.images.get(imagePosition)).getId());
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
