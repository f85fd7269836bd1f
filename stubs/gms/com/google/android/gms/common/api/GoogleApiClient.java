// Stand-in for Google Play services' GoogleApiClient (the device's host program): keeps the APIs and the
// activity it was built with; there is no service to connect to, so no connection callback is ever made.
package com.google.android.gms.common.api;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {
    final List<Api> apis;
    final FragmentActivity autoManageActivity;

    GoogleApiClient(List<Api> apis, FragmentActivity autoManageActivity) {
        this.apis = apis;
        this.autoManageActivity = autoManageActivity;
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static final class Builder {
        private final List<Api> apis = new ArrayList<Api>();
        private FragmentActivity activity;

        public Builder(Context context) {
        }

        public Builder addApi(Api api) {
            apis.add(api);
            return this;
        }

        public Builder enableAutoManage(FragmentActivity activity, OnConnectionFailedListener listener) {
            this.activity = activity;
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(apis, activity);
        }
    }
}
