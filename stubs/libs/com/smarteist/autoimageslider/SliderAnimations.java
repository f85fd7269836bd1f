// Stand-in for the autoimageslider library's SliderAnimations (not served by any registry): page transitions.
package com.smarteist.autoimageslider;

public enum SliderAnimations {
    DEPTHTRANSFORMATION, FADETRANSFORMATION, ZOOMOUTTRANSFORMATION
}
