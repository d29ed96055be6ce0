/*
 * Binds a folder row's path label and wires only its delete icon, not the whole row, to the shared
 * dispatching listener with action code 13. It passes this holder, which exposes its
 * FolderAdapter.
 */
package app.gallery;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;


import hd.uhd.wallpapers.best.quality.R;

public final class FolderViewHolder extends RecyclerView.ViewHolder
{
    public final TextView pathText;
    public final FolderAdapter adapter;

    public FolderViewHolder(FolderAdapter adapter, View itemView)
    {
        super(itemView);

        this.adapter = adapter;
        pathText = itemView.findViewById(R.id.view_path_tx);

        ImageView deleteOption = itemView.findViewById(R.id.view_delete_option);

        deleteOption.setOnClickListener(new app.main.DispatchingClickListener(this, 13));

    }
}
