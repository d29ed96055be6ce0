// Stand-in for the Unity LevelPlay SDK (com.unity3d.mediation.impression.LevelPlayImpressionData): the data of a
// shown ad. The stand-in shows no ads, so it never reports one.
package com.unity3d.mediation.impression;

import org.json.JSONObject;

public final class LevelPlayImpressionData {
    private final JSONObject data;

    public LevelPlayImpressionData(JSONObject data) {
        this.data = data;
    }

    public String getAdNetwork() {
        return data.optString("adNetwork", null);
    }

    public String getMediationAdUnitName() {
        return data.optString("mediationAdUnitName", null);
    }

    public String getMediationAdUnitId() {
        return data.optString("mediationAdUnitId", null);
    }

    public String getAdFormat() {
        return data.optString("adFormat", null);
    }

    public String getInstanceName() {
        return data.optString("instanceName", null);
    }

    public String getInstanceId() {
        return data.optString("instanceId", null);
    }

    public String getCountry() {
        return data.optString("country", null);
    }

    public String getPlacement() {
        return data.optString("placement", null);
    }

    public Double getRevenue() {
        return data.has("revenue") ? data.optDouble("revenue") : null;
    }

    public String getPrecision() {
        return data.optString("precision", null);
    }

    public JSONObject getAllData() {
        return data;
    }
}
