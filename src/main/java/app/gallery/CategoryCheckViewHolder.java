/*
 * Holds one category row's checkbox and a back-reference to its CategoriesAdapter; a tap anywhere
 * on the row goes to a shared dispatching listener that gets this holder and action code 12.
 */
package app.gallery;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;


import hd.uhd.wallpapers.best.quality.R;

public final class CategoryCheckViewHolder extends RecyclerView.ViewHolder {
    public final CheckBox checkBox;
    public final CategoriesAdapter adapter;

    public CategoryCheckViewHolder(CategoriesAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;

        checkBox = itemView.findViewById(R.id.checkBox);
        itemView.setOnClickListener(new app.main.DispatchingClickListener(this, 12));
    }
}
