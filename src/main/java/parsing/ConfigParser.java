package parsing;

import app.parallax.ItemList;
import app.parallax.Vector3;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the result of the clock adjust screen (AdjustClockFrameView.getData): one Vector3 per layer
 * index, x = size, y = posX, z = posY (zero for layers that were not adjusted).
 */
public final class ConfigParser {

    public final ItemList parse(String json) throws JSONException {
        ItemList list = new ItemList();
        JSONArray array = new JSONArray(json);
        for (int index = 0; index < array.length(); index++) {
            JSONObject entry = array.getJSONObject(index);
            Vector3 values = new Vector3();
            values.x = (float) entry.optDouble("size", 0.0);
            values.y = (float) entry.optDouble("posX", 0.0);
            values.z = (float) entry.optDouble("posY", 0.0);
            list.items.add(values);
        }
        return list;
    }
}
