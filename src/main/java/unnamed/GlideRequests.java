/*
 * A request manager whose requests are all DrawableRequest objects. as builds one for the given
 * class, asDrawable uses as with Drawable, and the other overrides cast what the superclass
 * returns. setRequestOptions keeps AppRequestOptions as they are and applies any other options
 * onto a new AppRequestOptions before passing them to the superclass.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;

public final class GlideRequests extends BaseRequestManager {

    public GlideRequests(com.bumptech.glide.a glide, RequestLifecycle lifecycle, RequestTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public final GlideRequest as(Class cls) {
        return new DrawableRequest(this.glide, this, cls, this.context);
    }

    @Override
    public final GlideRequest asBitmap() {
        return (DrawableRequest) super.asBitmap();
    }

    @Override
    public final GlideRequest asDrawable() {
        return (DrawableRequest) as(Drawable.class);
    }

    @Override
    public final GlideRequest load(Integer num) {
        return (DrawableRequest) super.load(num);
    }

    @Override
    public final GlideRequest load(String str) {
        return (DrawableRequest) super.load(str);
    }

    @Override
    public final void setRequestOptions(RequestOptions options) {
        // Options already of the app type are stored without copying.
        if (options instanceof AppRequestOptions) {
            super.setRequestOptions(options);
            return;
        }
        super.setRequestOptions(new AppRequestOptions().apply(options));
    }
}
