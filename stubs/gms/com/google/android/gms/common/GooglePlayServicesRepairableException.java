// Stand-in for Google Play services' GooglePlayServicesRepairableException (the device's host program).
package com.google.android.gms.common;

public final class GooglePlayServicesRepairableException extends Exception {
}
