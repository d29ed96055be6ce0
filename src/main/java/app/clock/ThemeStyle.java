package app.clock;

/**
 * Style of one text slot of a digital clock, read from an entry of "elements": dialColor is the
 * date pattern ("format"), hourColor the font family, minuteColor the colour, secondColor and
 * dateColor the gradient colours, glowRadius the gradient angle, glowStrength the letter spacing
 * and glowOffset the text size.
 */
public final class ThemeStyle {
    public String dialColor = "";
    public String hourColor = "";
    public String minuteColor = "";
    public String secondColor = "";
    public String dateColor = "";
    public float glowRadius = 0.0f;
    public float glowStrength = -1.0f;
    public float glowOffset = -1.0f;
}
