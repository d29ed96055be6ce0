/*
 * Enum singleton sharing one raw list; items is null until something assigns it.
 */
package app.catalog;

import java.util.ArrayList;

public enum FavoriteItemsHolder {

	INSTANCE;

	public ArrayList items;

}
