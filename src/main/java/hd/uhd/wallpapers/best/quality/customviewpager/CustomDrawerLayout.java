package hd.uhd.wallpapers.best.quality.customviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Root of one image page in the wallpaper pager (layout image_swipe_layout); the pager adds and
 * removes pages by this type.
 */
public class CustomDrawerLayout extends RelativeLayout {

    public CustomDrawerLayout(Context context) {
        super(context);
    }

    public CustomDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomDrawerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
