package app.gallery;

import android.content.Intent;
import android.os.Bundle;

/**
 * Type of GridImageAdapter's listener, which opens a tapped image.
 */
public interface IntentLauncher {
    void launch(Intent intent, Bundle bundle, String str);
}
