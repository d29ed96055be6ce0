package app.clock;

/**
 * Divider of a digital clock: path is the colour, scale the thickness and opacity the padding.
 */
public final class BackgroundSettings {
    public boolean enabled = false;
    public String path = "#FFFFFF";
    public float scale = 4.0f;
    public float opacity = 10.0f;
}
