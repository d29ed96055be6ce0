package app.clock;

/**
 * Border of a digital clock: path is the colour, scale the thickness, opacity the padding and
 * offset the corner radius, all in pixels of the 1024 canvas.
 */
public final class LayerSettings {
    public boolean enabled = false;
    public String path = "#FFFFFF";
    public float scale = 4.0f;
    public float opacity = 20.0f;
    public float offset = 0.0f;
}
