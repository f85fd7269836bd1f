// Stand-in for the BubbleLayout library's ArrowDirection (not served by any registry).
package com.daasuu.bl;

public enum ArrowDirection {
    LEFT, RIGHT
}
