/*
 * Wraps a Drawable as a sized, recyclable resource. Kind 0 treats the drawable as an
 * AnimatedDrawable whose frame loader and decoder buffers it tracks, and any other kind treats it
 * as a plain drawable. size estimates the byte cost and recycle returns kind 0's bitmaps and
 * arrays to their pools. get hands out a fresh copy where possible, and initialize prepares the
 * first bitmap for drawing.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public final class DrawableResource implements Resource, Initializable {
    public final Drawable drawable;
    public final int kind;

    /**
     * A null drawable is rejected here with that message. kind is not checked, but kind 0 needs an
     * AnimatedDrawable, or the casts in the other methods fail.
     */
    public DrawableResource(int kind, Drawable drawable) {
        this.kind = kind;
        Preconditions2.checkNotNull(drawable, "Argument must not be null");
        this.drawable = drawable;
    }

    private final void noOp() {
    }

    @Override
    public final void recycle() {
        int kind = this.kind;
        AnimationState loader;
        BufferPools pools;
        switch (kind) {
            case 0:
                AnimatedDrawable animated = (AnimatedDrawable) this.drawable;
                // The animation is stopped and marked recycled before its loader is taken apart.
                animated.stop();
                animated.isRecycled = true;
                loader = (AnimationState) animated.state.frameLoader;
                ResourcePool requestManager = loader.requestManager;
                loader.callbacks.clear();
                Bitmap firstFrame = loader.firstFrame;
                if (firstFrame != null) {
                    // The field is cleared after the put, so a second recycle skips the bitmap
                    // instead of putting it into the pool again.
                    loader.bitmapPool.put(firstFrame);
                    loader.firstFrame = null;
                }

                loader.isRunning = false;
                // current, next and pendingTarget each go through the same steps: if set, cleared
                // via the request manager and nulled; if null, skipped.
                Frame frame = loader.current;
                if (frame != null) {
                    requestManager.clear(frame);
                    loader.current = null;
                }

                frame = loader.next;
                if (frame != null) {
                    requestManager.clear(frame);
                    loader.next = null;
                }

                frame = loader.pendingTarget;
                if (frame != null) {
                    requestManager.clear(frame);
                    loader.pendingTarget = null;
                }

                DecoderState decoder = loader.decoder;
                pools = decoder.pools;
                decoder.header = null;
                byte[] mainPixels = decoder.mainPixels;
                if (mainPixels != null) {
                    // The arrays go back to the array pool only if pools has one. Otherwise they
                    // are not returned.
                    ArrayPool arrayPool = (ArrayPool) pools.arrayPool;
                    if (arrayPool != null) {
                        arrayPool.put(mainPixels);
                    }
                }

                int[] mainScratch = decoder.mainScratch;
                if (mainScratch != null) {
                    ArrayPool arrayPool = (ArrayPool) pools.arrayPool;
                    if (arrayPool != null) {
                        arrayPool.put(mainScratch);
                    }
                }

                Bitmap previousImage = decoder.previousImage;
                if (previousImage != null) {
                    ((BitmapPool) pools.bitmapPool).put(previousImage);
                }

                // These decoder references are cleared whether or not anything was pooled.
                decoder.previousImage = null;
                decoder.rawData = null;
                decoder.firstFrameTransparent = null;
                byte[] block = decoder.block;
                if (block != null) {
                    ArrayPool arrayPool = (ArrayPool) pools.arrayPool;
                    if (arrayPool != null) {
                        arrayPool.put(block);
                    }
                }

                // isCleared is set only after every frame and buffer above has been handled.
                loader.isCleared = true;
                return;
            default:
                // Other kinds own no pooled buffers, so there is nothing to release.
                return;
        }
    }

    @Override
    public final int size() {
        int kind = this.kind;
        Drawable drawable = this.drawable;
        int size;
        switch (kind) {
            case 0:
                AnimationState loader = (AnimationState) ((AnimatedDrawable) drawable).state.frameLoader;
                DecoderState decoder = loader.decoder;
                // mainScratch holds ints, so its length is multiplied by 4 bytes. For example, a
                // rawData limit of 1000, 400 pixel bytes and 100 scratch ints give 1000 + 400 +
                // 400 = 1800, plus firstFrameSize. All three buffers must be non-null here.
                size = decoder.rawData.limit() + decoder.mainPixels.length + decoder.mainScratch.length * 4;
                return size + loader.firstFrameSize;
            default:
                int intrinsicWidth = drawable.getIntrinsicWidth();
                // Assumes 4 bytes per pixel: a 100×50 drawable gives 20000. Max keeps the result
                // at least 1 when a size is zero or negative. For example, a width of -1 and a
                // height of 50 give -200, which becomes 1.
                return Math.max(1, drawable.getIntrinsicHeight() * intrinsicWidth * 4);
        }
    }

    @Override
    public final Class getResourceClass() {
        switch (this.kind) {
            case 0:
                return AnimatedDrawable.class;
            default:
                // This uses the drawable's runtime class, so a BitmapDrawable reports
                // BitmapDrawable and not Drawable.
                return this.drawable.getClass();
        }
    }

    @Override
    public final Object get() {
        Drawable drawable = this.drawable;
        Drawable.ConstantState constantState = drawable.getConstantState();
        // A copy made from the constant state keeps callers from sharing one drawable's mutable
        // state. Drawables without a constant state are returned as the same instance.
        return constantState == null ? drawable : constantState.newDrawable();
    }

    @Override
    public void initialize() {
        switch (this.kind) {
            // Kind 0 requires the loader's firstFrame to be non-null; this branch does not check
            // it.
            case 0:
                ((AnimationState) ((AnimatedDrawable) this.drawable).state.frameLoader).firstFrame.prepareToDraw();
                return;
            default:
                Drawable drawable = this.drawable;
                // Other kinds prepare a BitmapDrawable's bitmap or an AnimatedDrawable's first
                // frame. Any other drawable gets nothing.
                if (drawable instanceof BitmapDrawable) {
                    ((BitmapDrawable) drawable).getBitmap().prepareToDraw();
                } else if (drawable instanceof AnimatedDrawable) {
                    ((AnimationState) ((AnimatedDrawable) drawable).state.frameLoader).firstFrame.prepareToDraw();
                }
                return;
        }
    }
}
