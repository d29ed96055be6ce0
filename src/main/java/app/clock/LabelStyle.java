package app.clock;

/**
 * Background image of a digital clock: text is the file name, x the size, y and fontScale the
 * position (0..1, 0.5 centred).
 */
public final class LabelStyle {
    public String text = "";
    public float x = 0.5f;
    public float y = 0.5f;
    public float fontScale = 0.5f;
}
