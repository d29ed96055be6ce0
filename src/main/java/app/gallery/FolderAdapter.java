package app.gallery;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.n0_2;
import androidx.recyclerview.widget.q1;

import hd.uhd.wallpapers.best.quality.R;
import app.settings.listeners.FolderListener;

import java.util.ArrayList;

/**
 * Lists folder paths. paths must be set before the list is shown.
 */
public final class FolderAdapter extends n0_2
{

    public FolderListener listener;

    public ArrayList paths;

    @Override
    public int a() {
        // No null check here, unlike CategoriesAdapter.
        return paths.size();
    }

    @Override
    public void e(q1 holder, final int pos)
    {

        FolderViewHolder holder1 = (FolderViewHolder) holder;

        final TextView tx = holder1.pathText;

        // Each entry is cast to CharSequence, so paths must hold strings.
        tx.setText((CharSequence) paths.get(pos));

    }

    @Override
    public q1 f(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_folder_list, parent, false);
        return new FolderViewHolder(this,view);
    }




}
