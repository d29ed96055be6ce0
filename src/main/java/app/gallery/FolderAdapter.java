/*
 * Shows folder path strings, one text row per entry of paths, through FolderViewHolder. paths must
 * be set before the list lays out, because getItemCount reads its size without a null check. The
 * listener field is not read in this class.
 */
package app.gallery;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import hd.uhd.wallpapers.best.quality.R;
import app.settings.listeners.FolderListener;

import java.util.ArrayList;

public final class FolderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{

    public FolderListener listener;

    public ArrayList paths;

    @Override
    public int getItemCount() {
        return paths.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int pos)
    {

        FolderViewHolder holder1 = (FolderViewHolder) holder;

        final TextView tx = holder1.pathText;

        // Each element is cast to CharSequence, so paths must hold strings or other char
        // sequences; anything else throws ClassCastException on bind.
        tx.setText((CharSequence) paths.get(pos));

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_folder_list, parent, false);
        return new FolderViewHolder(this,view);
    }




}
