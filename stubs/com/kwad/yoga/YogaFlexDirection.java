// Stand-in for the SDK's enum, in Yoga's order.
package com.kwad.yoga;

public enum YogaFlexDirection {
    COLUMN, COLUMN_REVERSE, ROW, ROW_REVERSE
}
