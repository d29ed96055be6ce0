/*
 * Keeps one process-wide list of image file paths for a live wallpaper and a cursor into it. The
 * list and cursor are shared static state, filled lazily by scanning folders on first use.
 * getFileName returns the path at the cursor, and incrementIndex moves it forward or to a random
 * spot. When the cursor runs past the end, incrementIndex rescans and restarts at zero. A single
 * Handler is also created lazily and handed out.
 */
package hd.uhd.wallpapers.best.quality.singleton;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Handler;

import app.permissions.AppUtils;

import hd.uhd.wallpapers.best.quality.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;

public class LiveWallpaperInstances {

    private static Handler handler = null;
    private static ArrayList<String> fileNames = new ArrayList<>();
    /**
     * Overwritten by every scan, which sets it to either a random position or zero.
     */
    private static int index = 99999;


    private LiveWallpaperInstances(){}

    public static void clearList(){
        fileNames.clear();
    }

    public static boolean filesAvailable(Context context){
        if(fileNames.size() ==0){
            getfileNames(context, true );
        }
        return (fileNames != null && fileNames.size() > 0);
    }

    public static String getFileName(Context context){
        if(fileNames.size() == 0){
            getfileNames(context, true );
        }
        return fileNames.get(index);
    }

    public static Handler getHandlerInstance(){
        if(handler == null){
            handler = new Handler();
        }
        return handler;
    }


    private static void getfileNames(Context context, boolean randomise){
        SharedPreferences permanentPref = context.getSharedPreferences(
                context.getString(R.string.pref_label), Context.MODE_PRIVATE
        );
        Set<String> selectedDirectory = new HashSet<>();
        // The stored set of chosen folders; when it is missing or empty, the default Pictures
        // subfolder is scanned instead.
        selectedDirectory = permanentPref.getStringSet("LIVEWALLPAPERSELECTEDPATHNAMES", Collections.<String>emptySet());
        fileNames = new ArrayList<>();
        ArrayList<String> folderPath = new ArrayList<>();
        if(selectedDirectory == null || selectedDirectory.isEmpty() ){
            folderPath.add(Environment.getExternalStorageDirectory().getAbsolutePath()+
                    "/Pictures/" + context.getString(R.string.foldername) );
        }else{
            folderPath.addAll(selectedDirectory);
        }
        for(int i=0; i<folderPath.size(); i++){
            File directory = new File(folderPath.get(i));
            if(directory.isDirectory()){
                ArrayList<File> files = new ArrayList<>(AppUtils.listFiles(
                        directory, new String[] { "jpg", "jpeg", "png"},
                        permanentPref.getBoolean("LIVEWWALLPAPERSUBDIRECTORYTOGGLE", false)));
                for(int j=0; j<files.size(); j++){
                    // Chosen folders can overlap, for example a parent folder scanned with
                    // subfolders included, so each path is added once.
                    if(!fileNames.contains(files.get(j).getPath())){
                        fileNames.add(files.get(j).getPath());
                    }
                }
            }
        }
        if(fileNames.size() > 0 && randomise){
            // With 5 files this yields 0 to 4, so the first image shown varies on a fresh start.
            index = new Random().nextInt(fileNames.size());
        }else{
            index = 0;
        }
    }

    public static void incrementIndex(Context context, SharedPreferences pref){
        // A scan with randomise false resets the cursor to zero and picks up files added since the
        // last scan.
        if(fileNames.size() ==1 || fileNames.size() == 0 || index == 0){
            getfileNames(context, false);
        }
        int mIndex = index;
        if(fileNames.size() > 1 && ( pref != null && pref.getBoolean("LIVEWALLPAPERRANDOMISE", false))){
            mIndex = new Random().nextInt(fileNames.size());
        }
        // With 5 files and a random pick of 4, index becomes 5, which triggers the rescan below
        // and wraps to 0.
        index = mIndex + 1;
        if(index >= fileNames.size()){
            getfileNames(context, false);
        }
    }
}
