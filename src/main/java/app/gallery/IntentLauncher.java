package app.gallery;

import android.content.Intent;
import android.os.Bundle;

/**
 * Type of GridImageAdapter's listener; a LaunchListener is accepted as one.
 */
public interface IntentLauncher {
    void launch(Intent intent, Bundle bundle, String str);
}
