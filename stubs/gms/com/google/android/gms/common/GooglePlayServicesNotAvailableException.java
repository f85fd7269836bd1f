// Stand-in for Google Play services' GooglePlayServicesNotAvailableException (the device's host program).
package com.google.android.gms.common;

public final class GooglePlayServicesNotAvailableException extends Exception {
}
