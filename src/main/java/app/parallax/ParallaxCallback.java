package app.parallax;

/**
 * Told by the adjust frame view whenever the user has moved or resized a clock, so the preview
 * can redraw.
 */
public interface ParallaxCallback {
    void onAdjusted();
}
