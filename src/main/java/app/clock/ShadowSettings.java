package app.clock;

/**
 * Shadow of a watch element: the blurred copy is drawn distance units away in direction, tinted
 * with color at intensity (0..1).
 */
public final class ShadowSettings {
    public boolean enabled = false;
    public float distance = 0.0f;
    public float direction = 0.0f;
    public float blurRadius = 10.0f;
    public float intensity = 0.5f;
    public String color = "#000000";
    public float spread = 10.0f;
}
