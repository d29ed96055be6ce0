/*
 * Abstract contract for a contextual action mode: title, subtitle, custom view and menu access,
 * plus finish() and invalidate(). Title and subtitle each have a resource-id overload and a text
 * overload. tag and titleOptional are plain fields that subclasses may use.
 */
package app.actionmode;

import android.view.MenuInflater;
import android.view.View;

public abstract class ActionMode {
    public Object tag;
    public boolean titleOptional;

    public abstract void finish();

    public abstract View getCustomView();

    public abstract androidx.appcompat.view.menu.MenuBuilder getMenu();

    public abstract MenuInflater getMenuInflater();

    public abstract CharSequence getSubtitle();

    public abstract CharSequence getTitle();

    public abstract void invalidate();

    public abstract boolean isTitleOptional();

    public abstract void setCustomView(View view);

    public abstract void setSubtitle(int resId);

    public abstract void setSubtitle(CharSequence subtitle);

    public abstract void setTitle(int resId);

    public abstract void setTitle(CharSequence title);

    public abstract void setTitleOptional(boolean titleOptional);
}
