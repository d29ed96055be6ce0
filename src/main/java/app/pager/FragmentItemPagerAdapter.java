/*
 * Supplies the main screen's ViewPager with one fragment per entry of a PagerItemList, each
 * created through the FragmentManager's FragmentFactory from the entry's class name.
 * instantiateItem and destroyItem keep fragmentRefs in step with the pages the pager currently
 * holds, so getExistingFragment can return the live fragment for a position, or null.
 */
package app.pager;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import hd.uhd.wallpapers.best.quality.activities.MainActivity;

import java.lang.ref.WeakReference;

/**
 * Pages of the main screen: one fragment per PagerItem, created from its class name and arguments
 * (with "FragmentPagerItem:Position" added). fragmentRefs maps page position to a weak reference to
 * its fragment.
 */
public final class FragmentItemPagerAdapter extends FragmentPagerAdapter
{
    public final SparseArray<WeakReference<Fragment>> fragmentRefs;
    public final FragmentManager fragmentManager;
    public final PagerItemList items;

    public FragmentItemPagerAdapter(FragmentManager fragmentManager, PagerItemList items)
    {
        // BEHAVIOR_SET_USER_VISIBLE_HINT keeps the legacy setUserVisibleHint callbacks instead of
        // capping off-screen fragments at the STARTED state.
        super(fragmentManager, BEHAVIOR_SET_USER_VISIBLE_HINT);
        this.fragmentManager = fragmentManager;
        this.items = items;
        fragmentRefs = new SparseArray<>(items.size());
    }

    @NonNull
    @Override
    public final Fragment getItem(int position)
    {
        PagerItem item = (PagerItem) items.get(position);
        MainActivity activity = items.activity;
        Bundle arguments = item.args;
        // The item's own Bundle is modified and reused, so the position key is written again on
        // every getItem call for that item.
        arguments.putInt("FragmentPagerItem:Position", position);
        Fragment fragment = fragmentManager.getFragmentFactory().instantiate(activity.getClassLoader(), item.tag);
        fragment.setArguments(arguments);
        return fragment;
    }

    @NonNull
    @Override
    public final Object instantiateItem(@NonNull ViewGroup container, int position)
    {
        // super.instantiateItem may return a fragment the FragmentManager already holds without
        // calling getItem, so the reference is recorded here rather than in getItem.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        fragmentRefs.put(position, new WeakReference<>(fragment));
        return fragment;
    }

    @Override
    public final void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object)
    {
        fragmentRefs.remove(position);
        super.destroyItem(container, position, object);
    }

    @Override
    public final int getCount()
    {
        return items.size();
    }

    @Override
    public final CharSequence getPageTitle(int pos)
    {
        return ((PagerItem) items.get(pos)).title;
    }

    public final Fragment getExistingFragment(int pos)
    {
        // Null covers a position never instantiated or already destroyed, and a fragment that has
        // been garbage collected.
        WeakReference<Fragment> weakReference = fragmentRefs.get(pos);
        if (weakReference != null)
        {
            return weakReference.get();
        }
        return null;
    }
}
