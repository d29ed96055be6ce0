/*
 * Finds the trusted root certificate for a given certificate by calling a method, obtained by
 * reflection, on an X509TrustManager. The result is converted from a TrustAnchor to its
 * certificate. Equality and hashing cover both the manager and the method, so two finders are
 * equal only when both match.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.cert.TrustAnchor;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

import okhttp3.internal.tls.TrustRootIndex;

public final class TrustManagerRootFinder implements TrustRootIndex {
    public final Method trustAnchorMethod;
    public final X509TrustManager trustManager;

    public TrustManagerRootFinder(X509TrustManager x509TrustManager, Method method) {
        this.trustAnchorMethod = method;
        this.trustManager = x509TrustManager;
    }

    @Override
    public final X509Certificate findByIssuerAndSignature(X509Certificate x509Certificate) {
        try {
            // The reflected method gets the certificate as its single argument, and its result
            // must be a TrustAnchor or null.
            TrustAnchor trustAnchor = (TrustAnchor) this.trustAnchorMethod.invoke(this.trustManager, new Object[]{x509Certificate});
            if (trustAnchor != null) {
                return trustAnchor.getTrustedCert();
            }
            return null;
        } catch (IllegalAccessException e) {
            // Access failure is treated as impossible and raised as an AssertionError. An
            // exception thrown inside the invoked method instead means no anchor was found, and
            // null is returned.
            throw new AssertionError("unable to get issues and signature", e);
        } catch (InvocationTargetException ignored) {
            return null;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof TrustManagerRootFinder)) {
            return false;
        }
        TrustManagerRootFinder trustManagerRootFinder = (TrustManagerRootFinder) obj;
        if (this.trustManager.equals(trustManagerRootFinder.trustManager) && this.trustAnchorMethod.equals(trustManagerRootFinder.trustAnchorMethod)) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.trustAnchorMethod.hashCode() * 31 + this.trustManager.hashCode();
    }
}
