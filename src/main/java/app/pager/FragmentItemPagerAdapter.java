package app.pager;

import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import hd.uhd.wallpapers.best.quality.activities.MainActivity;

import java.lang.ref.WeakReference;

import m1.q_2;

import u.h_2;
import u.j_2;

/**
 * One pending transaction is shared by the add, reattach and remove calls until b() commits it.
 * fragmentRefs maps page position to a weak reference to its fragment.
 */
public final class FragmentItemPagerAdapter extends a5.a_2
{
    public m1.a_2 currentTransaction = null;
    public q_2 currentPrimary = null;
    public boolean finishing;
    public final j_2 fragmentRefs;
    public final m1.e0_2 fragmentManager;
    public final PagerItemList items;

    public FragmentItemPagerAdapter(m1.e0_2 fragmentManager, PagerItemList items)
    {
        this.fragmentManager = fragmentManager;
        this.items = items;
        fragmentRefs = new j_2(items.size());
    }

    // A page is removed: forget its fragment and detach it in the pending transaction.
    @Override
    public final void a(ViewPager viewPager, int pos, Object object)
    {
        j_2 fragmentRefs = this.fragmentRefs;
        // Marks the entry with the h_2.b marker and sets flag a, only if it is not already marked.
        // A position with no entry is ignored.
        int index = v.a_2.a(fragmentRefs.d, pos, fragmentRefs.b);
        if (index >= 0)
        {
            Object[] values = fragmentRefs.c;
            Object obj = values[index];
            Object deleted = h_2.b;
            if (obj != deleted)
            {
                values[index] = deleted;
                fragmentRefs.a = true;
            }
        }
        object = (q_2) object;
        if (currentTransaction == null)
        {
            m1.e0_2 fragmentManager = this.fragmentManager;
            m1.a_2 fragmentTransaction = new m1.a_2(fragmentManager);
            currentTransaction = fragmentTransaction;
        }
        m1.a_2 fragmentTransaction = currentTransaction;
        m1.e0_2 fragmentManager2 = ((q_2) object).s;
        // A fragment already held by a different manager cannot go into this transaction. A
        // fragment with a null manager passes.
        if ((fragmentManager2) != null && (fragmentManager2) != fragmentTransaction.p)
        {
            throw new IllegalStateException("Cannot detach Fragment attached to a different FragmentManager. Fragment " + object.toString() + " is already attached to a FragmentManager.");
        }
        fragmentTransaction.b(new m1.k0_2(6, (q_2) object));
        // Clearing the primary lets g() apply T(true) and U(true) again instead of matching a
        // removed fragment.
        if (((q_2) object).equals(currentPrimary))
        {
            currentPrimary = null;
        }
    }

    // Commits the pending transaction, if any.
    @Override
    public final void b()
    {
        if (currentTransaction != null)
        {
            if (!finishing)
            {
                try
                {
                    // finishing blocks re-entrant commits, and finally resets it even if the
                    // commit throws. A re-entrant call discards the pending transaction without
                    // committing it.
                    finishing = true;
                    m1.a_2 fragmentTransaction = currentTransaction;
                    if (fragmentTransaction.g)
                    {
                        throw new IllegalStateException("This transaction is already being added to the back stack");
                    }
                    m1.e0_2 fragmentManager = fragmentTransaction.p;
                    fragmentManager.y(fragmentTransaction, true);
                }
                finally
                {
                    finishing = false;
                }
            }
            currentTransaction = null;
        }
    }

    // Number of pages.
    @Override
    public final int c()
    {
        return items.size();
    }

    // Title of a page.
    @Override
    public final CharSequence d(int pos)
    {
        return ((PagerItem) items.get(pos)).title;
    }

    /**
     * Returns null when the page has no entry or its fragment has been collected.
     */
    public final q_2 getExistingFragment(int pos)
    {
        WeakReference weakReference = (WeakReference) fragmentRefs.c(pos);
        if (weakReference != null)
        {
            return (q_2) weakReference.get();
        }
        return null;
    }

    // Creates or reattaches the fragment of a page.
    @Override
    public final Object e(ViewPager container, int position)
    {
        if (currentTransaction == null)
        {
            m1.e0_2 fragmentManager = this.fragmentManager;
            m1.a_2 fragmentTransaction = new m1.a_2(fragmentManager);
            currentTransaction = fragmentTransaction;
        }
        long itemId = position;
        m1.e0_2 fragmentManager = this.fragmentManager;
        // The tag has the form "android:switcher:<pager id>:<position>". For example, pager id
        // 2131 and page 3 give "android:switcher:2131:3". The tag used when adding must match this
        // one, or fragments are never found again.
        String tag = "android:switcher:" + container.getId() + ":" + itemId;
        q_2 fragment = fragmentManager.B(tag);
        if (fragment != null)
        {
            m1.a_2 fragmentTransaction = currentTransaction;
            fragmentTransaction.b(new m1.k0_2(7, fragment));
        } else
        {
            PagerItemList items = this.items;
            PagerItem item = (PagerItem) items.get(position);
            MainActivity activity = items.activity;
            Bundle arguments = item.args;
            // This writes into the item's own Bundle, so args must be non-null and is reused each
            // time the page is recreated.
            arguments.putInt("FragmentPagerItem:Position", position);
            fragment = q_2.q(activity, item.tag, arguments);
            currentTransaction.f(container.getId(), fragment, "android:switcher:" + container.getId() + ":" + itemId, 1);
        }
        // Pages that are not primary get T(false) and U(false) until g() promotes them.
        if (fragment != currentPrimary)
        {
            fragment.T(false);
            fragment.U(false);
        }
        // A weak reference keeps the map from holding a dead fragment alive.
        java.lang.ref.Reference weakReference = new WeakReference(fragment);
        fragmentRefs.d(position, weakReference);
        return fragment;
    }

    // Whether the view belongs to the fragment.
    @Override
    public final boolean f(View view, Object obj)
    {
        return ((q_2)obj).H == view;
    }

    // Makes the fragment the visible one.
    @Override
    public final void g(Object obj)
    {
        q_2 fragment = (q_2)obj;
        if (fragment != currentPrimary)
        {
            if (currentPrimary != null)
            {
                currentPrimary.T(false);
                currentPrimary.U(false);
            }
            fragment.T(true);
            fragment.U(true);
            currentPrimary = fragment;
        }
    }

    // The pager needs an id for the fragment tags.
    @Override
    public final void i(ViewPager viewPager)
    {
        StringBuilder stringBuilder;
        // -1 is View.NO_ID. Without an id, every such pager would produce identical tags.
        if (viewPager.getId() == -1)
        {
            stringBuilder = new StringBuilder("ViewPager with adapter ");
            stringBuilder.append(this);
            stringBuilder.append(" requires a view id");
            throw new IllegalStateException(stringBuilder.toString());
        }
    }
}
