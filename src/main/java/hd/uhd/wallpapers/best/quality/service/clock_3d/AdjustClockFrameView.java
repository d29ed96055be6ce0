/*
 * Draws a frame around each clock layer and lets the user select, drag and pinch clocks in place.
 * Positions are fractions of the screen, converted to pixels with scaleX and scaleY. Every touch
 * goes to the ScaleGestureDetector first, and a drag of one finger moves all selected clocks and
 * calls adjustListener.onAdjusted. getData serialises the current size and position of every layer
 * for saving.
 */
package hd.uhd.wallpapers.best.quality.service.clock_3d;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import app.clock.ShadowSettings;
import app.clock.WatchElement;
import app.parallax.ParallaxCallback;
import app.parallax.PinchScaleListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Transparent overlay of Clock3DAdjustActivity. It frames each clock of the layer set; a tap
 * selects the clock under the finger, a drag moves the selected clocks and a pinch resizes them
 * (PinchScaleListener). The layer lists are the renderer's own, so the GL preview shows each
 * change. scaleX and scaleY are the pixels of one screen width and height.
 */
public class AdjustClockFrameView extends View {
    /**
     * Mixed layer objects; only WatchElement entries are framed, hit-tested and moved, and shadows
     * is matched to layers by index.
     */
    public ArrayList layers = new ArrayList();
    public ArrayList shadows = new ArrayList();
    /**
     * Both stay 1 until set, so frames are drawn at raw fractional coordinates until then.
     */
    public float scaleX = 1.0f;
    public float scaleY = 1.0f;
    public ParallaxCallback adjustListener;
    public final ScaleGestureDetector scaleDetector;
    public final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Last pointer position, used to turn each move event into a drag step.
     */
    public float lastX;
    public float lastY;

    public AdjustClockFrameView(Context context) {
        this(context, null);
    }

    public AdjustClockFrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.scaleDetector = new ScaleGestureDetector(context, new PinchScaleListener(this));
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(3.0f);
        shadowPaint.setStyle(Paint.Style.STROKE);
        shadowPaint.setStrokeWidth(2.0f);
        // Half-transparent black, dashed 12 px on and 8 px off, so shadow frames stand apart from
        // the solid clock frames.
        shadowPaint.setColor(0x80000000);
        shadowPaint.setPathEffect(new DashPathEffect(new float[] {12.0f, 8.0f}, 0.0f));
    }

    public void setListener(ParallaxCallback listener) {
        this.adjustListener = listener;
    }

    /** The on-screen box of a clock: its content size on the 1024 canvas, scaled by its size. */
    public RectF frameOf(WatchElement element) {
        // Width and height both use scaleX, so the box keeps the content's aspect ratio. Example:
        // boundsWidth 512, size 1 and scaleX 1080 give a half width of 270, so the frame is 540 px
        // wide.
        float halfWidth = element.boundsWidth / 1024.0f * element.size * scaleX / 2.0f;
        float halfHeight = element.boundsHeight / 1024.0f * element.size * scaleX / 2.0f;
        // posX 0.5 with scaleX 1080 puts the centre at x = 540.
        float centreX = element.posX * scaleX;
        float centreY = element.posY * scaleY;
        return new RectF(centreX - halfWidth, centreY - halfHeight, centreX + halfWidth, centreY + halfHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < layers.size(); i++) {
            if (!(layers.get(i) instanceof WatchElement)) {
                continue;
            }
            WatchElement element = (WatchElement) layers.get(i);
            RectF frame = frameOf(element);
            // A shorter shadows list just means no shadow for the later layers.
            Object shadow = i < shadows.size() ? shadows.get(i) : null;
            if (shadow instanceof ShadowSettings && ((ShadowSettings) shadow).enabled) {
                ShadowSettings settings = (ShadowSettings) shadow;
                double radians = Math.toRadians(settings.direction);
                RectF shadowFrame = new RectF(frame);
                // direction is in degrees and distance in pixels, not scaled. With y growing
                // downward, direction 90 and distance 10 move the shadow frame 10 px down.
                shadowFrame.offset((float) (Math.cos(radians) * settings.distance), (float) (Math.sin(radians) * settings.distance));
                canvas.drawRect(shadowFrame, shadowPaint);
            }
            framePaint.setColor(element.selected ? Color.YELLOW : Color.WHITE);
            canvas.drawRect(frame, framePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                // The touched clock becomes the only selected one; a touch outside every clock
                // keeps the selection.
                WatchElement touched = null;
                for (Object layer : layers) {
                    // The loop does not stop at the first hit, so where frames overlap the later
                    // layer, the one drawn on top, is selected.
                    if (layer instanceof WatchElement && frameOf((WatchElement) layer).contains(lastX, lastY)) {
                        touched = (WatchElement) layer;
                    }
                }
                if (touched != null) {
                    for (Object layer : layers) {
                        if (layer instanceof WatchElement) {
                            ((WatchElement) layer).selected = layer == touched;
                        }
                    }
                }
                invalidate();
                // Returning true on ACTION_DOWN keeps the move and up events coming to this view.
                return true;
            case MotionEvent.ACTION_MOVE:
                // During a pinch only the last position is updated, so the drag does not jump when
                // the pinch ends.
                if (scaleDetector.isInProgress() || event.getPointerCount() > 1) {
                    lastX = event.getX();
                    lastY = event.getY();
                    return true;
                }
                // The pixel movement becomes a screen fraction: 108 px with scaleX 1080 gives dx
                // 0.1. Math.max keeps a scale below 1, including 0, from being used as the
                // divisor.
                float dx = (event.getX() - lastX) / Math.max(scaleX, 1.0f);
                float dy = (event.getY() - lastY) / Math.max(scaleY, 1.0f);
                lastX = event.getX();
                lastY = event.getY();
                for (Object layer : layers) {
                    if (layer instanceof WatchElement && ((WatchElement) layer).selected) {
                        WatchElement element = (WatchElement) layer;
                        // The clamp to [0, 1] keeps each clock's centre on screen.
                        element.posX = Math.min(1.0f, Math.max(0.0f, element.posX + dx));
                        element.posY = Math.min(1.0f, Math.max(0.0f, element.posY + dy));
                    }
                }
                invalidate();
                if (adjustListener != null) {
                    adjustListener.onAdjusted();
                }
                return true;
            case MotionEvent.ACTION_UP:
                // Routing the tap through performClick, overridden below, keeps click handling and
                // accessibility events working.
                performClick();
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /**
     * The adjusted values as JSON, one entry per layer index ({"size", "posX", "posY"}; image
     * layers give an empty object), as parsing.ConfigParser reads them; null before any layer set
     * has been handed over.
     */
    public String getData() {
        if (layers.isEmpty()) {
            return null;
        }
        try {
            JSONArray array = new JSONArray();
            for (Object layer : layers) {
                JSONObject entry = new JSONObject();
                // Non-clock layers stay empty objects so array indices match layer indices.
                if (layer instanceof WatchElement) {
                    WatchElement element = (WatchElement) layer;
                    entry.put("size", element.size);
                    entry.put("posX", element.posX);
                    entry.put("posY", element.posY);
                }
                array.put(entry);
            }
            return array.toString();
        } catch (JSONException e) {
            // JSONObject.put throws for NaN or infinite values, and then no data is returned at
            // all.
            return null;
        }
    }
}
