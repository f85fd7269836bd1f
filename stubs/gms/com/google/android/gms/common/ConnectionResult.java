// Stand-in for Google Play services' ConnectionResult (the device's host program): the result handed to
// OnConnectionFailedListener; callers only name the type.
package com.google.android.gms.common;

public final class ConnectionResult {
}
