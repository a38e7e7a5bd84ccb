/*
 * Maps numeric style keys onto Yoga node setters and stores a component's view as node data, which
 * YogaLayout.MeasureFunction casts back.
 */
package com.tk.core.yoga;

import com.kwad.yoga.YogaFlexDirection;
import com.kwad.yoga.YogaNode;
import com.tk.core.component.Component;

import java.util.Locale;

public final class YogaUtils {
    // Sizes in pixels; "row-reverse" is ROW_REVERSE, and so on.
    public static final int WIDTH = 1;
    public static final int HEIGHT = 2;
    public static final int FLEX_DIRECTION = 3;
    public static final int FLEX_GROW = 4;

    public static void bindComponent(YogaNode yogaNode, Component component) {
        yogaNode.setData(component.getView());
    }

    public static void applyProperty(YogaNode yogaNode, int key, Object value) {
        // Keys other than the four constants fall through and are ignored.
        switch (key) {
            case WIDTH -> yogaNode.setWidth(((Number) value).floatValue());
            case HEIGHT -> yogaNode.setHeight(((Number) value).floatValue());
            case FLEX_GROW -> yogaNode.setFlexGrow(((Number) value).floatValue());
            // An unknown direction name makes valueOf throw IllegalArgumentException; a value of
            // the wrong type throws ClassCastException.
            case FLEX_DIRECTION -> yogaNode.setFlexDirection(
                    YogaFlexDirection.valueOf(((String) value).toUpperCase(Locale.ROOT).replace('-', '_')));
        }
    }
}
