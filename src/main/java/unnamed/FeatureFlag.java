/*
 * Named flags that add themselves to a shared static set when constructed. Subclasses supply
 * evaluate, and isAllowed checks the flag's key against FeatureSettings.allowedKeys.
 */
package unnamed;

import android.os.Build;

import java.util.HashSet;

public abstract class FeatureFlag {
    public static final HashSet registry = new HashSet();
    public final String name;
    public final String key;

    public FeatureFlag(String name, String key) {
        this.name = name;
        this.key = key;
        // equals is not overridden here, so every constructed flag stays in registry, including
        // two flags with the same key.
        registry.add(this);
    }

    public abstract boolean evaluate();

    public boolean isAllowed() {
        HashSet allowedKeys = FeatureSettings.allowedKeys;
        if (allowedKeys.contains(this.key)) {
            return true;
        }
        String buildType = Build.TYPE;
        // Any Build.TYPE other than eng or userdebug, such as user, stops here, so only the exact
        // key counts.
        if (!"eng".equals(buildType) && !"userdebug".equals(buildType)) {
            return false;
        }
        // Debug builds also accept the key with a ":dev" suffix
        return allowedKeys.contains(this.key.concat(":dev"));
    }
}
