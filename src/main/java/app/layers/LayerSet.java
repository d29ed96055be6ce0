package app.layers;

import android.content.Context;

import app.clock.ClockElement;
import app.clock.ClockFace;
import app.clock.ImageLayer;
import app.scheduler.ChangeScheduler;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The layers of one 3D clock set, in drawing order, as read from the set's config.json (or the
 * adjusted config_custom.json). enabled tells whether the set's clocks may be adjusted.
 *
 * <pre>{"adjustable": true, "layers": [{"type": "image", "file": "back.png", ...},
 *   {"type": "digital", ...}, {"type": "analog", ...}]}</pre>
 */
public final class LayerSet {
    public ArrayList layers = new ArrayList();
    public boolean enabled = false;

    public static LayerSet fromJson(JSONObject json) throws JSONException {
        LayerSet layerSet = new LayerSet();
        layerSet.enabled = json.optBoolean("adjustable", false);
        JSONArray array = json.getJSONArray("layers");
        for (int index = 0; index < array.length(); index++) {
            JSONObject layerJson = array.getJSONObject(index);
            String type = layerJson.optString("type", "image");
            ImageLayer layer = type.equals("digital") ? new ClockElement()
                    : type.equals("analog") ? new ClockFace() : new ImageLayer();
            layer.readJson(layerJson);
            layerSet.layers.add(layer);
        }
        return layerSet;
    }

    /** Loads every layer's textures from the set folder. Runs on the GL thread. */
    public final void prepare(Context context, String name) {
        String themePath = new File(ChangeScheduler.getImageDir(context), name).getAbsolutePath();
        for (Object layer : layers) {
            ((ImageLayer) layer).loadTextures(context, themePath);
        }
    }

    /** The set as config JSON, in the form fromJson reads. */
    public final JSONObject getInfo() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("adjustable", enabled);
        JSONArray array = new JSONArray();
        for (Object layer : layers) {
            array.put(((ImageLayer) layer).toJson());
        }
        json.put("layers", array);
        return json;
    }
}
