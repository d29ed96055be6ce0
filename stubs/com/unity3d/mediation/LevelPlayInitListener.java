// Stand-in for the Unity LevelPlay SDK (com.unity3d.mediation.LevelPlayInitListener).
package com.unity3d.mediation;

public interface LevelPlayInitListener {
    void onInitFailed(LevelPlayInitError error);

    void onInitSuccess(LevelPlayConfiguration configuration);
}
