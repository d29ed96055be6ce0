package app.clock;

/**
 * Font of a watch element. family names a font file in the clock folder; an empty family uses
 * the default typeface.
 */
public final class FontSettings {
    public String family = "";
    public String color = "#FFFFFF";
    public float size = 120.0f;
    public float letterSpacing = 0.0f;
    public float secondsSize = 60.0f;
}
