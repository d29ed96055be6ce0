package app.gallery;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.q1;

import hd.uhd.wallpapers.best.quality.R;

/**
 * Row for one folder path. It keeps the adapter so the delete handler can reach it.
 */
public final class FolderViewHolder extends q1
{
    public final TextView pathText;
    public final FolderAdapter adapter;

    public FolderViewHolder(FolderAdapter adapter, View itemView)
    {
        super(itemView);

        this.adapter = adapter;
        pathText = itemView.findViewById(R.id.view_path_tx);

        ImageView deleteOption = itemView.findViewById(R.id.view_delete_option);

        // Only the delete icon takes clicks. The path text does not.
        deleteOption.setOnClickListener(new com.google.android.material.datepicker.k_2(this,15));

    }
}
