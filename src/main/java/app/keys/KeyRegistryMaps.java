/*
 * Copies a RegistryBuilder's four maps into new HashMaps. Entries added to the builder's maps
 * afterwards do not appear here, while the keys and values themselves are shared.
 */
package app.keys;

import java.util.HashMap;

import registry.RegistryBuilder;

public final class KeyRegistryMaps {
    public final HashMap keyManagers;
    public final HashMap keyFactories;
    public final HashMap primitiveWrappers;
    public final HashMap keyCreators;

    public KeyRegistryMaps(RegistryBuilder builder) {
        this.keyManagers = new HashMap<>((HashMap) builder.keyManagers);
        this.keyFactories = new HashMap<>((HashMap) builder.keyFactories);
        this.primitiveWrappers = new HashMap<>((HashMap) builder.primitiveWrappers);
        this.keyCreators = new HashMap<>((HashMap) builder.keyCreators);
    }
}
