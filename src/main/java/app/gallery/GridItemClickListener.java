/*
 * Handles taps on category grid cells. The holder's current adapter position selects a
 * CategoryItem from the adapter's list. In mode 0 an item with an empty package name opens the
 * in-app category grid, and any other item launches that app or links to it. Every other mode
 * treats the item as an app. A position of -1, or one past the end of the list, does nothing.
 */
package app.gallery;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import hd.uhd.wallpapers.best.quality.activities.CatGridViewActivity;

import models.CategoryItem;

public final class GridItemClickListener implements View.OnClickListener {

    public final int type;
    public final CategoryViewHolder holder;

    public GridItemClickListener(CategoryViewHolder holder, int type) {
        this.type = type;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        if (type != 0) {
            int position = holder.getBindingAdapterPosition();

            // -1 is RecyclerView's NO_POSITION, returned while the holder is not bound to an item.
            // The size check keeps a position past the current list end from throwing.
            if (position != -1 && holder.adapter.items != null && holder.adapter.items.size() > position) {
                String appPackage = ((CategoryItem) holder.adapter.items.get(position)).packageName;
                Intent intent = holder.adapter.context.getPackageManager().getLaunchIntentForPackage(appPackage);

                if (intent != null) {
                    // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK (0x10000000), which lets another
                    // app's activity start from a context that need not be an activity.
                    intent.addFlags(268435456);
                    holder.adapter.context.startActivity(intent);
                    return;
                } else {
                    // When the package has no launch intent, for example because it is not
                    // installed, its store page opens instead.
                    holder.adapter.context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + appPackage)));
                    return;
                }
            }
            return;
        }

        int position = holder.getBindingAdapterPosition();
        if (position != -1 && holder.adapter.items != null && holder.adapter.items.size() > position) {
            String cat = String.valueOf(((CategoryItem) holder.adapter.items.get(position)).catId);
            String title = ((CategoryItem) holder.adapter.items.get(position)).name;
            String appPackage = ((CategoryItem) holder.adapter.items.get(position)).packageName;
            // An empty package name marks an in-app category, whose id and name go to the grid
            // activity as the "CAT" and "TITLE" extras.
            if (appPackage.equals("")) {
                Intent intent = new Intent(holder.adapter.context, CatGridViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("CAT", cat);
                bundle.putString("TITLE", title);
                intent.putExtras(bundle);
                holder.adapter.context.startActivity(intent);
                return;
            }

            Intent intent = holder.adapter.context.getPackageManager().getLaunchIntentForPackage(appPackage);

            if (intent != null) {
                intent.addFlags(268435456);
                holder.adapter.context.startActivity(intent);
            } else {
                holder.adapter.context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + appPackage)));
            }
        }
    }
}
