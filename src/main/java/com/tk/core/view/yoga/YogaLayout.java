/*
 * A ViewGroup that sizes and places its children from an already computed Yoga layout instead of
 * measuring them itself. Adding and removing views mirrors each change onto its own Yoga node at
 * the same index, so child i of the view always pairs with child i of the node. onMeasure and
 * onLayout rely on that pairing, so layout must be calculated before Android measures.
 * MeasureFunction works the other way, letting Yoga ask a leaf view for its size.
 */
package com.tk.core.view.yoga;

import static java.lang.Math.round;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.kwad.yoga.YogaMeasureFunction;
import com.kwad.yoga.YogaMeasureMode;
import com.kwad.yoga.YogaMeasureOutput;
import com.kwad.yoga.YogaNode;
import com.kwad.yoga.YogaNodeJNIFinalizer;

public class YogaLayout extends ViewGroup {
    private final YogaNode yogaNode = new YogaNodeJNIFinalizer();

    public YogaLayout(Context context) {
        super(context);
    }

    public YogaNode getYogaNode() {
        return yogaNode;
    }

    public void addView(View child, YogaNode node, int index) {
        // View first: Android throws on a view with a parent; Yoga would abort.
        addView(child, index);
        // indexOfChild gives the view's real position even when index is -1 (append), so the node
        // lands at the matching place.
        yogaNode.addChildAt(node, indexOfChild(child));
    }

    @Override
    public void removeView(View view) {
        // Read before removal, because afterwards indexOfChild returns -1.
        int index = indexOfChild(view);
        super.removeView(view);
        if (index >= 0) {
            yogaNode.removeChildAt(index);
        }
    }

    @Override
    public void removeAllViews() {
        super.removeAllViews();
        while (yogaNode.getChildCount() > 0) {
            yogaNode.removeChildAt(0);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        for (int i = 0; i < getChildCount(); i++) {
            YogaNode node = yogaNode.getChildAt(i);
            getChildAt(i).measure(spec(node.getLayoutWidth(), YogaMeasureMode.EXACTLY),
                    spec(node.getLayoutHeight(), YogaMeasureMode.EXACTLY));
        }
        // Ignores the incoming specs; a node never calculated has NaN sizes, which Math.round
        // turns into 0.
        setMeasuredDimension(round(yogaNode.getLayoutWidth()), round(yogaNode.getLayoutHeight()));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            YogaNode node = yogaNode.getChildAt(i);
            int left = round(node.getLayoutX());
            int top = round(node.getLayoutY());
            getChildAt(i).layout(left, top, left + round(node.getLayoutWidth()), top + round(node.getLayoutHeight()));
        }
    }

    private static int spec(float size, YogaMeasureMode mode) {
        // Indexed by YogaMeasureMode ordinal, so the order must stay UNDEFINED, EXACTLY, AT_MOST;
        // for example 40.4 with EXACTLY gives an exact 40-pixel spec.
        int[] specModes = {MeasureSpec.UNSPECIFIED, MeasureSpec.EXACTLY, MeasureSpec.AT_MOST};
        return MeasureSpec.makeMeasureSpec(round(size), specModes[mode.ordinal()]);
    }

    public static class MeasureFunction implements YogaMeasureFunction {
        @Override
        public long measure(YogaNode node, float width, YogaMeasureMode widthMode, float height,
                YogaMeasureMode heightMode) {
            // Relies on the node's data being the View, as YogaUtils.bindComponent sets it.
            View view = (View) node.getData();
            view.measure(spec(width, widthMode), spec(height, heightMode));
            return YogaMeasureOutput.make(view.getMeasuredWidth(), view.getMeasuredHeight());
        }
    }
}
