package app.pager;

import hd.uhd.wallpapers.best.quality.activities.MainActivity;

import java.util.ArrayList;

/**
 * Raw list of PagerItem entries; the activity is passed to every page's fragment creation.
 */
public final class PagerItemList extends ArrayList
{
    public static final int DEFAULT_ITEM_TYPE = 0;

    public final MainActivity activity;

    public PagerItemList(MainActivity activity)
    {
        this.activity = activity;
    }

    /**
     * Adds a page whose title is the string titleRes and whose fragment is fragmentClass.
     */
    public void add(Class<?> fragmentClass, int titleRes)
    {
        add(new PagerItem(activity.getString(titleRes), fragmentClass.getName(), new android.os.Bundle()));
    }
}
