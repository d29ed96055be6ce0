// Stand-in for the Play Install Referrer Library (com.android.installreferrer.api.InstallReferrerClient). There is
// no Play Store here: startConnection answers SERVICE_UNAVAILABLE on the main looper, and getInstallReferrer
// throws as the real client does when it is not connected. Nothing reaches the network.
package com.android.installreferrer.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

public abstract class InstallReferrerClient {

    public @interface InstallReferrerResponse {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int SERVICE_UNAVAILABLE = 1;
        int FEATURE_NOT_SUPPORTED = 2;
        int DEVELOPER_ERROR = 3;
        int PERMISSION_ERROR = 4;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public abstract boolean isReady();

    public abstract void startConnection(InstallReferrerStateListener listener);

    public abstract void endConnection();

    public abstract ReferrerDetails getInstallReferrer() throws RemoteException;

    public static final class Builder {
        Builder(Context context) {
            if (context == null) throw new IllegalArgumentException("Please provide a valid Context.");
        }

        public InstallReferrerClient build() {
            return new UnavailableClient();
        }
    }

    private static final class UnavailableClient extends InstallReferrerClient {
        @Override
        public boolean isReady() {
            return false;
        }

        @Override
        public void startConnection(InstallReferrerStateListener listener) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onInstallReferrerSetupFinished(InstallReferrerResponse.SERVICE_UNAVAILABLE));
        }

        /**
         * Does nothing in this stub, where no service is ever bound; the library's client unbinds
         * from the Play Store service here.
         */
        @Override
        public void endConnection() {
        }

        @Override
        public ReferrerDetails getInstallReferrer() {
            throw new IllegalStateException("Service not connected. Please start a connection before using the service.");
        }
    }
}
