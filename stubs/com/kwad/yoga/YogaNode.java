// Stand-in for the SDK's Yoga node: LWJGL's Yoga does the layout.
package com.kwad.yoga;

import static org.lwjgl.util.yoga.Yoga.*;

import java.util.ArrayList;

public abstract class YogaNode {
    private final long node = YGNodeNew();
    private final ArrayList<YogaNode> children = new ArrayList<>();
    private Object data;

    public void setData(Object data) { this.data = data; }
    public Object getData() { return data; }

    public void setMeasureFunction(YogaMeasureFunction function) {
        YGNodeSetMeasureFunc(node, (n, width, widthMode, height, heightMode, size) -> {
            long output = function.measure(this, width, YogaMeasureMode.values()[widthMode], height,
                    YogaMeasureMode.values()[heightMode]);
            size.width(Float.intBitsToFloat((int) (output >>> 32))).height(Float.intBitsToFloat((int) output));
        });
    }

    public int getChildCount() { return children.size(); }
    public YogaNode getChildAt(int i) { return children.get(i); }

    /**
     * Adds without checking for an existing parent, unlike Yoga's Java node, which throws
     * IllegalStateException in that case.
     */
    public void addChildAt(YogaNode child, int i) {
        children.add(i, child);
        YGNodeInsertChild(node, child.node, i);
    }

    /**
     * Returns nothing, whereas Yoga's removeChildAt returns the removed node.
     */
    public void removeChildAt(int i) { YGNodeRemoveChild(node, children.remove(i).node); }
    public void calculateLayout(float width, float height) { YGNodeCalculateLayout(node, width, height, YGDirectionLTR); }
    public float getLayoutX() { return YGNodeLayoutGetLeft(node); }
    public float getLayoutY() { return YGNodeLayoutGetTop(node); }
    public float getLayoutWidth() { return YGNodeLayoutGetWidth(node); }
    public float getLayoutHeight() { return YGNodeLayoutGetHeight(node); }
    public void setWidth(float width) { YGNodeStyleSetWidth(node, width); }
    public void setHeight(float height) { YGNodeStyleSetHeight(node, height); }
    public void setFlexDirection(YogaFlexDirection direction) { YGNodeStyleSetFlexDirection(node, direction.ordinal()); }
    public void setFlexGrow(float flexGrow) { YGNodeStyleSetFlexGrow(node, flexGrow); }
}
