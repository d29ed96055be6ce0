// Stand-in for the Unity LevelPlay (ironSource) mediation SDK entry point (com.unity3d.mediation.LevelPlay).
// There are no ad networks here: init completes at once (onInitSuccess on the main looper), and the meta data,
// consent and impression listeners are only kept in memory. Nothing reaches the network.
package com.unity3d.mediation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.unity3d.mediation.impression.LevelPlayImpressionDataListener;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class LevelPlay {
    private static final Map<String, String> META_DATA = new ConcurrentHashMap<>();
    private static final CopyOnWriteArrayList<LevelPlayImpressionDataListener> IMPRESSION_LISTENERS = new CopyOnWriteArrayList<>();
    private static volatile Boolean consent;
    private static volatile LevelPlayConfiguration configuration;

    private LevelPlay() {
    }

    public static void init(Context context, LevelPlayInitRequest initRequest, LevelPlayInitListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (configuration == null) configuration = new LevelPlayConfiguration(initRequest.getAppKey());
            if (listener != null) listener.onInitSuccess(configuration);
        });
    }

    public static void setMetaData(String key, String value) {
        META_DATA.put(key, value);
    }

    public static void setConsent(boolean hasConsent) {
        consent = hasConsent;
    }

    public static void addImpressionDataListener(LevelPlayImpressionDataListener listener) {
        if (!IMPRESSION_LISTENERS.contains(listener)) IMPRESSION_LISTENERS.add(listener);
    }

    public static void removeImpressionDataListener(LevelPlayImpressionDataListener listener) {
        IMPRESSION_LISTENERS.remove(listener);
    }
}
