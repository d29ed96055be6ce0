/*
 * Subclass of WebView.VisualStateCallback whose onComplete receives the id given when the callback
 * was posted.
 */
package unnamed;

import android.webkit.WebView;

public final class VisualStateCompleteHandler extends WebView.VisualStateCallback {
    @Override // android.webkit.WebView.VisualStateCallback
    public final void onComplete(long ptr) {
        throw null;
    }
}
