package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

/** Stand-in for Play services' GoogleApiClient (a sign-in service): connects when Play services is installed, else fails. */
public final class GoogleApiClient {
    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);
        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    private final Context mContext;
    private ConnectionCallbacks mCallbacks;
    private OnConnectionFailedListener mFailedListener;
    private boolean mConnected;

    private GoogleApiClient(Context context) {
        mContext = context;
    }

    public boolean isConnected() {
        return mConnected;
    }

    /**
     * The callback or listener is called synchronously inside connect here, unlike Play services,
     * whose connect returns at once and reports later; in this stub, a callback or listener that
     * was never added throws NullPointerException.
     */
    public void connect() {
        int status = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(mContext);
        mConnected = status == ConnectionResult.SUCCESS;
        if (mConnected)
            mCallbacks.onConnected(null);
        else
            mFailedListener.onConnectionFailed(new ConnectionResult(status));
    }

    public static final class Builder {
        private final GoogleApiClient mClient;

        public Builder(Context context) {
            mClient = new GoogleApiClient(context);
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            mClient.mCallbacks = callbacks;
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            mClient.mFailedListener = listener;
            return this;
        }

        public Builder addApi(String api) {
            return this;
        }

        public Builder addScope(String scope) {
            return this;
        }

        public GoogleApiClient build() {
            return mClient;
        }
    }
}
