/*
 * Reports the end of a Glide load back to the adapter that started it, with kind choosing how
 * owner and target are cast. Kind 0 is AllDayPreviewAdapter with a PreviewHolder, 1 is
 * ImagePagerAdapter with a TextView, and any other value is GridImageAdapter with a
 * GridImageHolder. UI changes are posted to the owner's handler rather than made inline.
 */
package app.gallery;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import android.graphics.drawable.Drawable;
import android.os.Handler;



public final class ImageLoadCallback implements RequestListener<Drawable> {
    /**
     * If kind does not match the given owner and target, the load fails with ClassCastException
     * when it ends.
     */
    public final int kind;
    public final Object owner;
    public final Object target;

    public ImageLoadCallback(int kind, Object owner, Object target) {
        this.kind = kind;
        this.owner = owner;
        this.target = target;
    }

    @Override
    public final boolean onLoadFailed(GlideException exception, Object model, Target<Drawable> target, boolean isFirstResource) {
        onFailed(exception);
        // Returning false lets Glide go on with its own failure handling, such as running an error
        // request or showing an error drawable.
        return false;
    }

    private void onFailed(GlideException exception) {
        switch (kind) {
            case 0:
                AllDayPreviewAdapter allDayPreviewAdapter = (AllDayPreviewAdapter) this.owner;
                PreviewHolder failedHolder = (PreviewHolder) this.target;
                allDayPreviewAdapter.mainHandler.post(() -> failedHolder.progressBar.setVisibility(android.view.View.GONE));
                return;
            case 1:
                ((ImagePagerAdapter) this.owner).handler.post(() -> ((android.widget.TextView) this.target).setText("FAILED TO LOAD"));
                return;
            default:
                GridImageAdapter gridImageAdapter = (GridImageAdapter) this.owner;
                gridImageAdapter.mainHandler.post(() -> ((GridImageHolder) this.target).loadingText.setText("FAILED TO LOAD"));
                return;
        }
    }

    @Override
    public final boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        onReady(resource);
        // Returning false lets Glide set the resource on the target as usual; only kind 0 reacts
        // here, by hiding the progress bar.
        return false;
    }

    private void onReady(Object obj) {
        switch (kind) {
            case 0:
                Drawable drawable = (Drawable) obj;
                ((AllDayPreviewAdapter) this.owner).mainHandler.post(() -> ((PreviewHolder) this.target).progressBar.setVisibility(android.view.View.GONE));
                return;
            case 1:
                Drawable drawable2 = (Drawable) obj;
                return;
            default:
                Drawable drawable3 = (Drawable) obj;
                return;
        }
    }
}
