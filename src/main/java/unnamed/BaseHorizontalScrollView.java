/*
 * Abstract horizontal scroll view that also listens for item selection in adapter views.
 */
package unnamed;

import android.widget.AdapterView;
import android.widget.HorizontalScrollView;

public abstract class BaseHorizontalScrollView extends HorizontalScrollView implements AdapterView.OnItemSelectedListener {
    protected BaseHorizontalScrollView() {
        super(null);
    }
}
