package unnamed;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import app.data.GalleryRepository;
import models.DoubleUnlockedItem;
import models.NamedItem;
import models.UnlockedItem;

/**
 * The screens' view of the gallery database. Each method runs one query on the calling thread.
 */
public class GalleryViewModel extends AndroidViewModel {

    public final GalleryRepository repository;

    public GalleryViewModel(@NonNull Application application) {
        super(application);
        this.repository = new GalleryRepository(application);
    }

    /** Number of all-day wallpaper sets stored. */
    public int count() {
        return repository.dao.countAllDayWallpapers();
    }

    public int countDoubleWallpapers() {
        return repository.dao.countDoubleWallpapers();
    }

    public int countClock3DWallpapers() {
        return repository.dao.countClock3DWallpapers();
    }

    /** The image's tier (av): 0 unknown, 1 normal, 2 top pick, 3 premium. */
    public int getDownloadCount(String imageId) {
        return repository.dao.getTier(imageId);
    }

    /** The image's category id, 0 when it is not stored. */
    public int getCategory(String imageId) {
        return repository.dao.getCategory(imageId);
    }

    /** The image name when an interstitial was already shown for it, else null. */
    public String findImage(String imageId) {
        return repository.dao.findShown(imageId);
    }

    /** Records that an interstitial was shown for the image. */
    public void recordAdShown(String imageId) {
        repository.dao.insertShown(new NamedItem(imageId));
    }

    /** Whether a watched ad unlocked the image. */
    public boolean isUnlocked(String imageId) {
        return repository.dao.findUnlocked(imageId) != null;
    }

    /** Records that a watched ad unlocked the image. */
    public void markShown(String imageId) {
        repository.dao.insertUnlocked(new UnlockedItem(imageId));
    }

    /** The double wallpaper's id when a watched ad unlocked it, else null. */
    public String getUnlockedId(String doubleId) {
        return repository.dao.findDoubleUnlocked(doubleId);
    }

    /** Records that a watched ad unlocked the double wallpaper. */
    public void markDoubleUnlocked(String doubleId) {
        repository.dao.insertDoubleUnlocked(new DoubleUnlockedItem(doubleId));
    }
}
