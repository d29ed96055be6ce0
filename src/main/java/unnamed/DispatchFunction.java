/*
 * Stores an integer selector and two captured objects, target and argument, so that a later
 * invoke(obj) call can run one fixed operation with all three. Selectors 0 to 3 and 9 to 12 pass
 * them to static helpers of the imported library classes. Selectors 4 to 7 write the captured
 * gallery data through a WallpaperDao, using obj as the open Database. Selector 8 cancels a
 * pending task, and nothing is kept between calls.
 */
package unnamed;

import android.content.Context;

import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiNative;
import com.ironsource.Cd;
import com.ironsource.Fe;
import com.unity3d.ads.core.data.datasource.AndroidUnityBootConfigDataSource;

import java.util.ArrayList;

public final class DispatchFunction implements Invokable {
    public final int type;
    public final Object target;
    public final Object argument;

    public DispatchFunction(int i, Object target, Object argument) {
        this.type = i;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final Object invoke(Object obj) {
        int type = this.type;
        Object argument = this.argument;
        Object target = this.target;
        // Every cast is unchecked, so target and argument must match the types that the chosen
        // selector expects, or invoke throws ClassCastException.
        switch (type) {
            case 0:
                return AndroidUnityBootConfigDataSource.a((String) target, (SharedRef) argument, (String) obj);
            case 1:
                return Cd.b((com.ironsource.zd) target, (Cd) argument, (Boolean) obj);
            case 2:
                return Fe.i((Fe) target, (SharedRef) argument, (com.ironsource.se) obj);
            case 3:
                return Fe.l((Fe) target, (Context) argument, (com.ironsource.qe) obj);
            // Selectors 4 to 6 each insert one captured record through a different DAO field of
            // the repository and return null; obj supplies the Database.
            case 4:
                ((WallpaperDao) ((WallpaperRepository2) target).recordDao).insert((Database) obj, (GalleryRecord) argument);
                return null;
            case 5:
                ((WallpaperDao) ((WallpaperRepository2) target).itemDao).insert((Database) obj, (GalleryItem) argument);
                return null;
            case 6:
                ((WallpaperDao) ((WallpaperRepository2) target).entryDao).insert((Database) obj, (GalleryEntry) argument);
                return null;
            // Inserts the whole captured list with a single insertAll call rather than item by
            // item.
            case 7:
                ((WallpaperDao) ((WallpaperRepository2) target).batchDao).insertAll((Database) obj, (ArrayList) argument);
                return null;
            case 8:
                // Removes any pending posts of the captured PendingTask from the scheduler's
                // handler and returns the shared UnitValue instead of null.
                HandlerScheduler scheduler = (HandlerScheduler) target;
                scheduler.handler.removeCallbacks((PendingTask) argument);
                return UnitValue.INSTANCE;
            case 9:
                return com.inmobi.media.cp.a((com.inmobi.media.cp) target, (com.inmobi.media.yz) argument, (com.inmobi.media.b70) obj);
            case 10:
                return com.inmobi.media.vt.a((com.inmobi.media.vt) target, (InMobiAdRequestStatus) argument, (InMobiNative) obj);
            case 11:
                return com.inmobi.media.vt.a((com.inmobi.media.vt) target, (AdMetaInfo) argument, (InMobiNative) obj);
            default:
                return com.inmobi.media.vt.a((com.inmobi.media.vt) target, (com.inmobi.media.qe0) argument, (InMobiNative) obj);
        }
    }
}
