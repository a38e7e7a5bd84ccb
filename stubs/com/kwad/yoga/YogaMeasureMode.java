// Stand-in for the SDK's enum, in Yoga's order.
package com.kwad.yoga;

public enum YogaMeasureMode {
    UNDEFINED, EXACTLY, AT_MOST
}
