/*
 * Live wallpaper engine that draws a ParallaxRenderer onto the wallpaper surface through an
 * EngineSurfaceView, and pauses or resumes that rendering as visibility and screen state change.
 * onCreate builds the view and the renderer. After that, onVisibilityChanged and the screen
 * receivers call scheduleRender, which posts EngineTask runnables on main-looper handlers. When
 * hidden, it pauses GL 250 ms later; when shown, it restarts the renderer, resumes GL 60 ms later
 * and reloads the image every 960 ms. Outside preview mode it also sets a static active flag,
 * cancels an alarm broadcast and resets a stored preference.
 */
package app.parallax;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.display.DisplayManager;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.view.Display;
import android.view.SurfaceHolder;

import app.permissions.ObfuscatedStrings;

import hd.uhd.wallpapers.best.quality.R;
import hd.uhd.wallpapers.best.quality.broadcastReceiver.AllDayBroadcastReceiver;
import hd.uhd.wallpapers.best.quality.service.clock_3d.Clock3DWallpaperService;

public final class ClockWallpaperEngine extends android.service.wallpaper.WallpaperService.Engine {
    public final Clock3DWallpaperService wallpaperService;
    /**
     * Both handlers post to the main looper; only the pause task goes through pauseHandler and
     * only the reload loop through resumeHandler, so either one can be cleared without touching
     * the other.
     */
    public final Handler pauseHandler = new Handler(Looper.getMainLooper());
    public final Handler resumeHandler = new Handler(Looper.getMainLooper());
    public final ScreenStateReceiver screenOnReceiver = new ScreenStateReceiver(this, 0);
    public final ScreenStateReceiver screenOffReceiver = new ScreenStateReceiver(this, 1);
    /**
     * Mode 0 pauses the GL view and ends the reload loop; mode 1 reloads the image and reposts the
     * loop every 960 ms.
     */
    public final EngineTask pauseTask = new EngineTask(this, 0);
    public final EngineTask resumeTask = new EngineTask(this, 1);
    public DisplayManager displayManager;
    public EngineSurfaceView glView;
    public ParallaxRenderer lastRenderer;
    public final Clock3DWallpaperService hostService;
    public ParallaxRenderer renderer;
    /**
     * Set at the end of onCreate; scheduleRender does nothing until then.
     */
    public boolean rendering;

    public ClockWallpaperEngine(Clock3DWallpaperService clock3DWallpaperService) {
        // Engine is an inner class of WallpaperService, so the outer service instance is supplied
        // through this qualified super call.
        clock3DWallpaperService.super();
        this.wallpaperService = clock3DWallpaperService;
        this.hostService = clock3DWallpaperService;
    }

    public final void initEngine(SurfaceHolder surfaceHolder) {
        super.onCreate(surfaceHolder);
        if (!isPreview()) {
            Clock3DWallpaperService service = this.hostService;

            Clock3DWallpaperService.isActive = true;

            AlarmManager alarmManager = (AlarmManager) service.getSystemService(Context.ALARM_SERVICE);
            // This PendingIntent uses request code 5146 and targets AllDayBroadcastReceiver;
            // AlarmManager.cancel removes any alarm set with a matching PendingIntent, and
            // cancel() then voids the PendingIntent itself.
            PendingIntent broadcast = PendingIntent.getBroadcast(service, 5146, new Intent(service, AllDayBroadcastReceiver.class), PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            if (!(alarmManager == null || broadcast == null)) {
                alarmManager.cancel(broadcast);
                broadcast.cancel();
            }
            service.getSharedPreferences(service.getString(R.string.pref_label), Context.MODE_PRIVATE).edit().putInt(ObfuscatedStrings.numericCode4, -1).apply();
        }

        this.glView = new EngineSurfaceView(this, this.hostService);
    }

    public final void scheduleRender(boolean visible) {
        if (this.rendering) {
            this.pauseHandler.removeCallbacks(this.pauseTask);
            // Clears the pending pause and anything else posted through pauseHandler; tasks posted
            // on resumeHandler are not affected.
            this.pauseHandler.removeCallbacksAndMessages(null);
            if (visible) {
                // Starts the reload loop: resumeTask reposts itself every 960 ms until the pause
                // task removes it.
                this.resumeHandler.postDelayed(this.resumeTask, 960);
                this.renderer.restart();
                // The GL view resumes 60 ms after the renderer restarts, through a mode-2
                // EngineTask on a fresh handler that the removals above never reach.
                new Handler(Looper.getMainLooper()).postDelayed(new EngineTask(this, 2), 60);
            } else {
                TiltSensorListener tiltSensorListener = this.renderer.tiltSensor;
                // Tilt input stops at once, while pauseTask pauses the GL view only 250 ms later.
                tiltSensorListener.sensorManager.unregisterListener(tiltSensorListener);
                this.renderer.resumeRendering();
                this.pauseHandler.postDelayed(this.pauseTask, 250);
            }
        }
    }

    /**
     * The first display in state Display.STATE_ON decides the result together with the
     * engine's own visibility. If no display is in that state, the result is false.
     */
    public final boolean isVisible() {
        if (this.displayManager == null) {
            this.displayManager = (DisplayManager) this.wallpaperService.getSystemService(Context.DISPLAY_SERVICE);
        }
        DisplayManager manager = this.displayManager;
        if (manager != null) {
            for (Display display : manager.getDisplays()) {
                if (display.getState() == Display.STATE_ON) {
                    if (super.isVisible()) {
                        return true;
                    }
                    return false;
                }
            }
            return false;
        }
        return false;
    }

    public final void onCreate(SurfaceHolder surfaceHolder) {
        initEngine(surfaceHolder);
        // ES 2.0 is requested here, before setRenderer, as GLSurfaceView requires.
        this.glView.setEGLContextClientVersion(2);
        // Asks GLSurfaceView to keep the EGL context when pauseTask calls onPause, so GL resources
        // may survive until onResume.
        this.glView.setPreserveEGLContextOnPause(true);
        Context context = this.wallpaperService;
        this.displayManager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
        ParallaxRenderer newRenderer = new ParallaxRenderer(context.createConfigurationContext(context.getResources().getConfiguration()), this.glView);
        this.lastRenderer = newRenderer;
        this.renderer = newRenderer;
        this.glView.setRenderer(newRenderer);
        // Frames are drawn only on requestRender.
        this.glView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        this.rendering = true;
    }

    public final void onDestroy() {
        // Preview engines never set the static flag in initEngine, so only a non-preview engine
        // clears it.
        if (!isPreview()) {
            Clock3DWallpaperService.isActive = false;
        }
        super.onDestroy();
    }

    public final void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset) {
        super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset, yPixelOffset);
        this.lastRenderer.getClass();
    }

    public final void onSurfaceCreated(SurfaceHolder surfaceHolder) {
        super.onSurfaceCreated(surfaceHolder);
        // Receivers are registered here and unregistered in onSurfaceDestroyed under the same
        // preview check, because unregistering a receiver that was never registered throws.
        if (!isPreview()) {
            Context context = this.wallpaperService;
            context.registerReceiver(this.screenOnReceiver, new IntentFilter(Intent.ACTION_SCREEN_ON));
            context.registerReceiver(this.screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
        }
    }

    public final void onSurfaceDestroyed(SurfaceHolder surfaceHolder) {
        if (!isPreview()) {
            Context context = this.wallpaperService;
            context.unregisterReceiver(this.screenOnReceiver);
            context.unregisterReceiver(this.screenOffReceiver);
        }
        super.onSurfaceDestroyed(surfaceHolder);
    }

    public final void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        // Preferences are reloaded on every visibility change, before any scheduling.
        this.lastRenderer.loadPreferences();
        if (this.displayManager == null) {
            this.displayManager = (DisplayManager) this.wallpaperService.getSystemService(Context.DISPLAY_SERVICE);
        }
        DisplayManager manager = this.displayManager;
        if (manager != null) {
            // Unlike isVisible, this passes the visible argument straight through. If no display
            // is on, nothing is scheduled.
            for (Display display : manager.getDisplays()) {
                display.getState();
                if (display.getState() == Display.STATE_ON) {
                    scheduleRender(visible);
                    return;
                }
            }
        }
    }
}
