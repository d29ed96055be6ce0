// Stand-in for the Unity LevelPlay SDK (com.unity3d.mediation.LevelPlayConfiguration): what an init returns.
package com.unity3d.mediation;

public final class LevelPlayConfiguration {
    private final String appKey;

    LevelPlayConfiguration(String appKey) {
        this.appKey = appKey;
    }

    public String getAppKey() {
        return appKey;
    }

    public boolean isAdQualityEnabled() {
        return false;
    }
}
