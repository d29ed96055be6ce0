/*
 * Single-method contract for writing a string into a Bundle under a given key.
 */
package app.bundle;

import android.os.Bundle;

public interface BundleWriter {
	void writeString(Bundle bundle, String key);
}
