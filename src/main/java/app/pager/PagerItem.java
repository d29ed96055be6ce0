/*
 * Holds one pager page: its title, the fragment class name in tag and the fragment's arguments
 * Bundle.
 */
package app.pager;

import android.os.Bundle;

public final class PagerItem {
    public final Bundle args;
    public final CharSequence title;
    public final String tag;

    public PagerItem(String title, String tag, Bundle args) {
        this.title = title;
        this.tag = tag;
        this.args = args;
    }
}
