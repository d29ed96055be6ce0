/*
 * Abstract base for the clock elements of a 3D clock set. It adds placement, size, 2D and 3D
 * rotation, second and date toggles, a time zone, and shadow and font settings to the image
 * layer's fields. readJson and toJson use the same keys, with shadow and font as nested objects.
 * Subclasses supply only the texture drawing.
 */
package app.clock;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A clock drawn over the image layers: its centre at posX/posY (0..1 of the screen), scaled by
 * size and rotated in 2D and 3D. boundsWidth/boundsHeight are the size of the drawn content on its
 * 1024×1024 canvas, which the adjust screen uses to frame it.
 */
public abstract class WatchElement extends ImageLayer {
    public float posX = 0.5f;
    public float posY = 0.5f;
    public float size = 1.0f;
    public boolean selected = false;
    public ShadowSettings shadow = new ShadowSettings();
    public FontSettings font = new FontSettings();
    public float rotate2D = 0.0f;
    public float rotate3DX = 0.0f;
    public float rotate3DY = 0.0f;
    public boolean enableSecond = false;
    public boolean showDate = false;
    public String dateFormat = "dd MMM";
    public String timeZone = "";
    public float boundsWidth = 1024.0f;
    public float boundsHeight = 1024.0f;

    /**
     * Elements start with no tilt movement and no texture slots, so releaseTextures deletes
     * nothing until a subclass's loadTextures allocates them. A "movement" key read later still
     * overrides the zero.
     */
    public WatchElement() {
        movement = 0.0;
        textureIds = new int[0];
    }

    @Override
    public void readJson(JSONObject json) throws JSONException {
        // The base keys are read first, so a JSON file or movement value replaces the
        // constructor's defaults. Every key below is optional, and a missing one keeps the current
        // value.
        super.readJson(json);
        if (json.has("posX")) {
            posX = (float) json.getDouble("posX");
        }
        if (json.has("posY")) {
            posY = (float) json.getDouble("posY");
        }
        if (json.has("size")) {
            size = (float) json.getDouble("size");
        }
        if (json.has("rotate_2d")) {
            rotate2D = (float) json.getDouble("rotate_2d");
        }
        if (json.has("rotate_3d_x")) {
            rotate3DX = (float) json.getDouble("rotate_3d_x");
        }
        if (json.has("rotate_3d_y")) {
            rotate3DY = (float) json.getDouble("rotate_3d_y");
        }
        if (json.has("enable_second")) {
            enableSecond = json.getBoolean("enable_second");
        }
        if (json.has("enable_date_day")) {
            showDate = json.getBoolean("enable_date_day");
        }
        if (json.has("date_format")) {
            dateFormat = json.getString("date_format");
        }
        if (json.has("time_zone")) {
            timeZone = json.getString("time_zone");
        }
        if (json.has("shadow")) {
            JSONObject shadowJson = json.getJSONObject("shadow");
            // Each opt call falls back to the current value, so a partial shadow object changes
            // only the keys it names. For example, {"enable":true} switches the shadow on and
            // keeps distance 0 and spread 10.
            shadow.enabled = shadowJson.optBoolean("enable", shadow.enabled);
            shadow.distance = (float) shadowJson.optDouble("distance", shadow.distance);
            shadow.direction = (float) shadowJson.optDouble("direction", shadow.direction);
            shadow.blurRadius = (float) shadowJson.optDouble("blur_radius", shadow.blurRadius);
            shadow.intensity = (float) shadowJson.optDouble("intensity", shadow.intensity);
            shadow.color = shadowJson.optString("color", shadow.color);
            shadow.spread = (float) shadowJson.optDouble("spread", shadow.spread);
        }
        if (json.has("font")) {
            JSONObject fontJson = json.getJSONObject("font");
            font.family = fontJson.optString("family", font.family);
            font.color = fontJson.optString("color", font.color);
            font.size = (float) fontJson.optDouble("size", font.size);
            font.letterSpacing = (float) fontJson.optDouble("letter_spacing", font.letterSpacing);
            font.secondsSize = (float) fontJson.optDouble("seconds_size", font.secondsSize);
        }
    }

    @Override
    public JSONObject toJson() throws JSONException {
        // super.toJson writes "type":"image" along with the layer keys. The next put replaces that
        // type with "analog" for a ClockFace and "digital" for any other subclass. readJson never
        // reads this key back.
        JSONObject json = super.toJson();
        json.put("type", this instanceof ClockFace ? "analog" : "digital");
        json.put("posX", posX);
        json.put("posY", posY);
        json.put("size", size);
        json.put("rotate_2d", rotate2D);
        json.put("rotate_3d_x", rotate3DX);
        json.put("rotate_3d_y", rotate3DY);
        json.put("enable_second", enableSecond);
        json.put("enable_date_day", showDate);
        json.put("date_format", dateFormat);
        json.put("time_zone", timeZone);
        // Shadow and font are written as nested objects under the names readJson looks for, so a
        // saved element reads back with these settings instead of the defaults.
        JSONObject shadowJson = new JSONObject();
        shadowJson.put("enable", shadow.enabled);
        shadowJson.put("distance", shadow.distance);
        shadowJson.put("direction", shadow.direction);
        shadowJson.put("blur_radius", shadow.blurRadius);
        shadowJson.put("intensity", shadow.intensity);
        shadowJson.put("color", shadow.color);
        shadowJson.put("spread", shadow.spread);
        json.put("shadow", shadowJson);
        JSONObject fontJson = new JSONObject();
        fontJson.put("family", font.family);
        fontJson.put("color", font.color);
        fontJson.put("size", font.size);
        fontJson.put("letter_spacing", font.letterSpacing);
        fontJson.put("seconds_size", font.secondsSize);
        json.put("font", fontJson);
        return json;
    }

    /** Draws the element's bitmaps and uploads them as its textures. Runs on the GL thread. */
    @Override
    public abstract void loadTextures(Context context, String themePath);
}
