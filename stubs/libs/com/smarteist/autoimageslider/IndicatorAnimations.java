// Stand-in for the autoimageslider library's IndicatorAnimations (not served by any registry).
package com.smarteist.autoimageslider;

public enum IndicatorAnimations {
    SWAP
}
