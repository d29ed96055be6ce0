/*
 * Bridges both SurfaceView and TextureView surface events to one PlayerEngine. It attaches a
 * surface and reports the drawable size, with 0x0 signalling that no surface is available.
 */
package unnamed;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.TextureView;

public final class SurfaceCallbacks implements SurfaceHolder.Callback, TextureView.SurfaceTextureListener {
    public final PlayerEngine owner;

    public SurfaceCallbacks(PlayerEngine owner) {
        this.owner = owner;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int i, int i2) {
        // A TextureView supplies only a SurfaceTexture, so a Surface is wrapped around it and kept
        // in ownedSurface.
        Surface surface = new Surface(surfaceTexture);
        PlayerEngine player = owner;
        player.setSurface(surface);
        player.ownedSurface = surface;
        player.onSurfaceSizeChanged(i, i2);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        PlayerEngine player = owner;
        player.setSurface(null);
        player.onSurfaceSizeChanged(0, 0);
        // Returning true lets the TextureView release the SurfaceTexture itself once the player
        // has dropped the surface.
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int i, int i2) {
        owner.onSurfaceSizeChanged(i, i2);
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {}

    @Override
    public void surfaceChanged(SurfaceHolder surface, int i, int i2, int i3) {
        // For a SurfaceHolder only the size is forwarded; i is the pixel format and is not used.
        owner.onSurfaceSizeChanged(i2, i3);
    }

    @Override
    public void surfaceCreated(SurfaceHolder surface) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surface) {
        owner.onSurfaceSizeChanged(0, 0);
    }
}
