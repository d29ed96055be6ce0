/*
 * Contract for objects that feed their content into a MessageDigest and redeclare equals and
 * hashCode, with a shared UTF-8 charset.
 */
package unnamed;

import java.nio.charset.Charset;
import java.security.MessageDigest;

public interface DigestUpdatable {

    Charset UTF8 = Charset.forName("UTF-8");

    void updateDigest(MessageDigest md);

    @Override
    boolean equals(Object o);

    @Override
    int hashCode();
}
