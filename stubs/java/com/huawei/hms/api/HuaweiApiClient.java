/*
 * Stand-in for Huawei HMS 2 push's HuaweiApiClient (com.huawei.hms), which no registry serves. The push service is not rebuilt:
 * the service is not on the device, so connect() reports
 * ConnectionResult.SERVICE_MISSING to the failure listeners, on the main thread, and never connects.
 */
package com.huawei.hms.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class HuaweiApiClient {
    public interface ConnectionCallbacks {
        void onConnected();

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static class Builder {
        private final List<OnConnectionFailedListener> failedListeners = new ArrayList<>();

        public Builder(Context context) {
        }

        public Builder addApi(Object api) {
            return this;
        }

        /**
         * The callbacks are dropped, so onConnected and onConnectionSuspended are never called;
         * the library calls them when a connection is made or lost.
         */
        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            failedListeners.add(listener);
            return this;
        }

        public HuaweiApiClient build() {
            return new HuaweiApiClient(failedListeners);
        }
    }

    private final List<OnConnectionFailedListener> failedListeners;
    private boolean connecting;

    private HuaweiApiClient(List<OnConnectionFailedListener> failedListeners) {
        this.failedListeners = failedListeners;
    }

    public void connect() {
        connecting = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                connecting = false;
                for (OnConnectionFailedListener listener : failedListeners) {
                    listener.onConnectionFailed(new ConnectionResult(ConnectionResult.SERVICE_MISSING));
                }
            }
        });
    }

    public void disconnect() {
        connecting = false;
    }

    public boolean isConnecting() {
        return connecting;
    }

    public boolean isConnected() {
        return false;
    }

    public String getAppID() {
        return null;
    }

    public String getSessionId() {
        return null;
    }
}
