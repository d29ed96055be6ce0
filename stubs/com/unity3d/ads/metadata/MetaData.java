// Stand-in for the Unity Ads SDK (com.unity3d.ads.metadata.MetaData): consent and privacy keys, kept in memory
// per category once committed.
package com.unity3d.ads.metadata;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class MetaData {
    private static final Map<String, Object> COMMITTED = new HashMap<>();
    private final Map<String, Object> entries = new HashMap<>();

    public MetaData(Context context) {
    }

    public synchronized boolean set(String key, Object value) {
        if (key == null || key.isEmpty()) return false;
        entries.put(key, value);
        return true;
    }

    public synchronized Object get(String key) {
        return entries.get(key);
    }

    public synchronized void commit() {
        synchronized (COMMITTED) {
            COMMITTED.putAll(entries);
        }
    }
}
