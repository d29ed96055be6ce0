package app.clock;

/**
 * Hand angles in degrees, clockwise from twelve, filled by ClockFace on each draw.
 */
public final class HandAngles {
    public float hourAngle;
    public float minuteAngle;
    public float secondAngle;
}
