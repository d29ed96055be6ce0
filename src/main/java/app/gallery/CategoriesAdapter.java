/*
 * Backs a settings list of category checkboxes for the automatic wallpaper changer.
 * onBindViewHolder labels each row and ticks it in one of two ways: in mode 0 it checks the row
 * against selectedNames, and in modes 1 to 4 it checks whether the row's id contains the one
 * special keyword that mode stands for. collectCategoryNames appends every ordinary category id to
 * selectedNames and passes the list to saveSelectedCategories. saveSelectedCategories stores the
 * ids joined into one string, then calls resetAndDeleteTemp to clear two shared flags and a
 * temporary image file. The fields are public and set from outside; categories, prefs and inflater
 * are used without checks once the list lays out.
 */
package app.gallery;

import androidx.recyclerview.widget.RecyclerView;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;


import hd.uhd.wallpapers.best.quality.R;
import hd.uhd.wallpapers.best.quality.activities.settings.AutoWallpaperChangerSettingsActivity;
import hd.uhd.wallpapers.best.quality.broadcastReceiver.AutoWallpaperChanger_Receiver;
import hd.uhd.wallpapers.best.quality.service.LiveWallpaperService;

import app.permissions.AppUtils;
import app.permissions.ObfuscatedStrings;

import models.CategoryItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Objects;

import data.PreferenceStore;

public final class CategoriesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{



    /**
     * Category entries, read as CategoryItem; a null list makes getItemCount report zero rows.
     */
    public ArrayList categories;
    /**
     * Ids of the categories in use; binding in mode 0 reads it and collectCategoryNames appends to
     * it, so it must be non-null by then.
     */
    public ArrayList selectedNames;


    public SharedPreferences prefs;

    public LayoutInflater inflater;
    public AutoWallpaperChangerSettingsActivity activity;

    /**
     * Holder whose preferences receive the saved selection; when it is null,
     * saveSelectedCategories skips the write but still resets.
     */
    public PreferenceStore prefsHolder;

    @Override
    public int getItemCount()
    {


        if(categories != null) return this.categories.size();

        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int pos)
    {

        ArrayList selectedNames = this.selectedNames;

        CategoryCheckViewHolder holder1 = (CategoryCheckViewHolder) holder;

        ArrayList <CategoryItem> categories = this.categories;
        final CheckBox checkBox = holder1.checkBox;

        // An id containing any of the four special keywords gets an "Only " prefix, so a name N on
        // such a row is shown as "Only N".
        if(categories.get(holder1.getBindingAdapterPosition()).id.contains("editor")
                || categories.get(holder1.getBindingAdapterPosition()).id.contains("toppick")
                || categories.get(holder1.getBindingAdapterPosition()).id.contains("exclusive")
                || categories.get(holder1.getBindingAdapterPosition()).id.contains("favorite"))
        {
            checkBox.setText("Only " + categories.get(holder1.getBindingAdapterPosition()).name);
        }

        else
            {
            checkBox.setText(categories.get(holder1.getBindingAdapterPosition()).name);
            }

        // Mode stored under the category-mode key, 0 when never saved; 1 to 4 stand for editor,
        // toppick, exclusive and favorite, and any other value unchecks every row.
        int selection = prefs.getInt(ObfuscatedStrings.categoryModeKey,0);

        // No special category mode
        if(selection == 0)
        {
            //If same category already selected, Check the checkbox to let user know that it is already in use

            checkBox.setChecked(false);
            // The match is by substring: a row is checked if any stored id contains the row's id,
            // so a row id "art" would also match a stored "artwork". With an empty selectedNames
            // the loop never runs and the box stays unchecked from the reset above.
            for(int i= 0; i<selectedNames.size();i++)
                {

                    String catId = categories.get(pos).id;
                    String selectedCatId = (String) selectedNames.get(i);


                    if(selectedCatId.contains(catId))
                    {
                        checkBox.setChecked(true);

                        break;
                    }

                    else if(i == selectedNames.size()-1)
                    {
                        checkBox.setChecked(false);
                    }

                }




        }
        else if (selection == 1)
        {
            // Every row whose id contains the mode's keyword is ticked; all others are unticked,
            // because recycled holders may still carry an old state.
            if(categories.get(holder1.getBindingAdapterPosition()).id.contains("editor"))
            {
                checkBox.setChecked(true);
            }
            else
            {
                checkBox.setChecked(false);
            }
        }

        else if (selection == 2)
        {
            if(categories.get(holder1.getBindingAdapterPosition()).id.contains("toppick"))
            {
                checkBox.setChecked(true);
            }
            else
            {
                checkBox.setChecked(false);
            }
        }


        else if (selection == 3)
        {
            if(categories.get(holder1.getBindingAdapterPosition()).id.contains("exclusive"))
            {
                checkBox.setChecked(true);
            }
            else
            {
                checkBox.setChecked(false);
            }
        }

        else if (selection == 4)
        {
            if(categories.get(holder1.getBindingAdapterPosition()).id.contains("favorite"))
            {
                checkBox.setChecked(true);
            }
            else
            {
                checkBox.setChecked(false);
            }
        }

        else
        {
            checkBox.setChecked(false);
        }



    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = inflater.inflate(R.layout.view_categories_selection, parent, false);



        // The holder keeps this adapter so that its click dispatch can reach it.
        return new CategoryCheckViewHolder(CategoriesAdapter.this,view);
    }

    /**
     * Existing entries in selectedNames are kept, so a repeated call adds the same ids again
     * before they are saved.
     */
    public void collectCategoryNames()
    {
        ArrayList selectedNames = this.selectedNames;




        ArrayList<CategoryItem> categoryList = this.categories;

        Objects.toString(categoryList);

        int count = categoryList.size();

        for(int i = 0; i<count;i++)
        {

            //Exclude editor, toppick, exclusive and favorite categories

            String id =  categoryList.get(i).id;

            // Substring test, so an id such as "editor_x" also counts as special and is left out.
            if (!id.contains("editor") && !id.contains("toppick") && !id.contains("exclusive") && !id.contains("favorite"))
                selectedNames.add(id);

        }

        // Saving also runs resetAndDeleteTemp.
        saveSelectedCategories(selectedNames);


    }

    /**
     * Can be called from a background thread, since notifyDataSetChanged runs later from the main
     * looper's queue, not at once.
     */
    public void refreshList()
    {
        Handler handler = new Handler(Looper.getMainLooper());

        // The redraw is posted to the main thread.
        final Runnable r = this::notifyDataSetChanged;

        handler.post(r);

    }

    /**
     * Clears static flags read by the live wallpaper service and the wallpaper-change receiver,
     * then deletes temp_File.jpg in the images folder of the app's private files directory.
     */
    public void resetAndDeleteTemp()
    {
        LiveWallpaperService.isRunning = false;

        // We have to reset this variable.

        AutoWallpaperChanger_Receiver.useFilePath = false;

        //delete temp file for completing session
        AppUtils.deleteFile(new File(new File(this.activity.getApplicationContext().getFilesDir(), "images")
                , "temp_File.jpg"));
    }

    public void saveSelectedCategories(ArrayList selectedNames)
    {
        if( this.prefsHolder!= null){
            // toArray with an empty String array returns a String array sized to the list; an
            // element that is not a String would throw ArrayStoreException here.
            final String[] dataArray = (String[]) selectedNames.toArray(new String[0]);
            // Ids are joined with a fixed three-character separator and stored under
            // AUTODOWNLOADSELECTEDCATS, so [a, b] is saved as a, the separator, then b; apply()
            // writes in the background.
            this.prefsHolder.preferences.edit().putString("AUTODOWNLOADSELECTEDCATS", TextUtils.join("\u201a\u2017\u201a", dataArray)).apply();

        }
        // Runs whether or not the preference write happened.
        resetAndDeleteTemp();
    }
}
