/*
 * Wraps one untyped ArrayList; callers cast each entry they read.
 */
package app.parallax;

import java.util.ArrayList;

public final class ItemList {
    public final ArrayList items;

    public ItemList() {
        items = new ArrayList();
    }
}
