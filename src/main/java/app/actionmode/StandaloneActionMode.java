/*
 * Action mode that draws its title, subtitle and custom view into an ActionBarContextView and
 * forwards lifecycle and menu events to callbackHolder. There is no constructor, so context,
 * actionBarContextView, callbackHolder and menu must be assigned before any method runs, or calls
 * fail with NullPointerException. As the menu's n.j_2 listener, it sends item clicks to
 * callbackHolder.b and reacts to menu changes by invalidating.
 */
package app.actionmode;

import android.content.Context;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.ActionBarContextView;

import ic.s_2;

import java.lang.ref.WeakReference;

public final class StandaloneActionMode extends ActionMode implements n.j_2 {
    public Context context;
    public ActionBarContextView actionBarContextView;
    public d7.b_2 callbackHolder;
    public WeakReference customViewRef;
    public boolean finished;
    public n.l_2 menu;

    @Override // app.actionmode.ActionMode
    public final void finish() {
        // The finished flag makes later calls return before reaching J.
        if (this.finished) {
            return;
        }
        this.finished = true;
        this.callbackHolder.J(this);
    }

    @Override // app.actionmode.ActionMode
    public final View getCustomView() {
        // The view is held weakly, so this returns null once the view has been collected or when
        // none was set.
        WeakReference weakReference = this.customViewRef;
        if (weakReference != null) {
            return (View) weakReference.get();
        }
        return null;
    }

    @Override // app.actionmode.ActionMode
    public final n.l_2 getMenu() {
        return this.menu;
    }

    @Override // app.actionmode.ActionMode
    public final MenuInflater getMenuInflater() {
        // A new inflater is made on each call, using the context view's context rather than the
        // context field.
        return new ActionMenuInflater(this.actionBarContextView.getContext());
    }

    @Override // app.actionmode.ActionMode
    public final CharSequence getSubtitle() {
        return this.actionBarContextView.getSubtitle();
    }

    @Override // app.actionmode.ActionMode
    public final CharSequence getTitle() {
        return this.actionBarContextView.getTitle();
    }

    @Override // n.j_2
    public final boolean g(n.l_2 menu, MenuItem menuItem) {
        // Item clicks go to callbackHolder.b, which must be an s_2, and its answer is returned as
        // the handled result.
        return ((s_2) this.callbackHolder.b).A(this, menuItem);
    }

    @Override // app.actionmode.ActionMode
    public final void invalidate() {
        this.callbackHolder.K(this, this.menu);
    }

    @Override // app.actionmode.ActionMode
    public final boolean isTitleOptional() {
        // The answer comes from the view's s field, not from the titleOptional field that
        // setTitleOptional also sets.
        return this.actionBarContextView.s;
    }

    @Override // app.actionmode.ActionMode
    public final void setCustomView(View view) {
        this.actionBarContextView.setCustomView(view);
        // Passing null clears the stored reference, so getCustomView then returns null.
        this.customViewRef = view != null ? new WeakReference(view) : null;
    }

    @Override // app.actionmode.ActionMode
    public final void setSubtitle(int resId) {
        setSubtitle(this.context.getString(resId));
    }

    @Override // app.actionmode.ActionMode
    public final void setSubtitle(CharSequence subtitle) {
        this.actionBarContextView.setSubtitle(subtitle);
    }

    @Override // app.actionmode.ActionMode
    public final void setTitle(int resId) {
        setTitle(this.context.getString(resId));
    }

    @Override // app.actionmode.ActionMode
    public final void setTitle(CharSequence title) {
        this.actionBarContextView.setTitle(title);
    }

    @Override // n.j_2
    public final void o(n.l_2 menu) {
        // invalidate() runs before the presenter's l(), and l() is skipped when the view has no
        // presenter.
        invalidate();
        o.k_2 menuPresenter = this.actionBarContextView.d;
        if (menuPresenter != null) {
            menuPresenter.l();
        }
    }

    @Override // app.actionmode.ActionMode
    public final void setTitleOptional(boolean titleOptional) {
        this.titleOptional = titleOptional;
        this.actionBarContextView.setTitleOptional(titleOptional);
    }
}
