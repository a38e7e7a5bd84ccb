// Stand-in for the SDK's class: the float bits of width, then of height.
package com.kwad.yoga;

public final class YogaMeasureOutput {
    public static long make(float width, float height) {
        return (long) Float.floatToRawIntBits(width) << 32 | Float.floatToRawIntBits(height) & 0xFFFFFFFFL;
    }
}
