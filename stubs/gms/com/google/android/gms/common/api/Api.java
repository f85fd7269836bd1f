// Stand-in for Google Play services' Api (the device's host program): names an API added to a GoogleApiClient.
package com.google.android.gms.common.api;

public final class Api {
    public final String name;

    public Api(String name) {
        this.name = name;
    }
}
