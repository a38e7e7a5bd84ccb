/*
 * Wraps a Component's view in a Yoga layout node: a view that is itself a YogaLayout lends its own
 * node, and any other view gets a new node that holds the view as data and measures through
 * YogaLayout.MeasureFunction. Style maps are written onto the node property by property. Child
 * operations only act when this wrapper's view is a YogaLayout, and they pass the child's view
 * together with the child's node. calculateLayout climbs the parent components to the outermost
 * YogaLayout and computes layout from there.
 */
package com.tk.core.yoga;

import android.view.View;

import com.kwad.yoga.YogaNode;
import com.kwad.yoga.YogaNodeJNIFinalizer;
import com.tk.core.component.Component;
import com.tk.core.utils.DebugConfig;
import com.tk.core.view.yoga.YogaLayout;

import java.util.HashMap;

/**
 * Layout 节点
 */
public final class YogaNodeWrapper<T extends View> {
    /**
     * Layout节点唯一标示
     */
    public String uniqueTag;

    /**
     * 该Yoga节点适配的Component
     */
    private Component<T> component;

    /**
     * 该Layout节点对应的Yoga节点
     */
    private YogaNode yogaNode;

    /**
     * The component must be stored before initYogaNode runs, because that method reads the view
     * through it; the tag is always generated here.
     */
    private YogaNodeWrapper(Component<T> component, String uniqueTag) {
        this.component = component;
        initYogaNode();
        this.uniqueTag = generateUniqueTag();
    }

    /**
     * Clears the node's data link to the view before dropping the reference, including on a node
     * borrowed from a YogaLayout.
     */
    public final void reset() {
        if (yogaNode != null) {
            yogaNode.setData(null);
            yogaNode = null;
        }
        uniqueTag = null;
        component = null;
    }

    public static <T extends View> YogaNodeWrapper create(Component<T> component) {
        return new YogaNodeWrapper<>(component, null);
    }

    /**
     * With a null component the view is null, so a fresh node is created with null data.
     */
    private void initYogaNode() {
        View componentView = getComponentView();
        if (componentView instanceof YogaLayout) {
            yogaNode = ((YogaLayout) componentView).getYogaNode();
        } else {
            yogaNode = new YogaNodeJNIFinalizer();
            yogaNode.setData(componentView);
            yogaNode.setMeasureFunction(new YogaLayout.MeasureFunction());
        }
    }


    private View getComponentView() {
        return component == null ? null : component.getView();
    }

    public final YogaNode getYogaNode() {
        return yogaNode;
    }

    /**
     * Null or empty styles return early without requestLayout; otherwise the component view must
     * exist for the layout request.
     */
    public final void setStyles(HashMap styles) {
        if (styles == null || styles.isEmpty()) {
            return;
        }
        applyStyles(styles);
        getComponentView().requestLayout();
    }

    public final void addChild(Component childComponent) {
        // Appending uses this node's current child count as the insert index, e.g. 3 children
        // gives index 3.
        insertChild(childComponent, yogaNode.getChildCount());
    }

    private void insertChild(Component childComponent, int index) {
        if (childComponent == null) {
            return;
        }

        YogaNodeWrapper childYogaLayoutNode = childComponent.getYogaNodeWrapper();
        if (childYogaLayoutNode == null) {
            return;
        }

        // Debug builds fail loudly when this view is not a YogaLayout; other builds skip the
        // insert silently.
        YogaLayout superView = getYogaLayout();
        if (superView == null) {
            if (DebugConfig.isDebug()) {
                throw new IllegalStateException("Super view must be YogaLayout!");
            }
            return;
        }
        superView.addView(childComponent.getView(), childYogaLayoutNode.getYogaNode(), index);
    }

    /**
     * Mirrors insertChild's checks, then removes the child's view from this YogaLayout.
     */
    public final void removeChild(Component childComponent) {
        if (childComponent == null) {
            return;
        }
        YogaNodeWrapper yogaLayoutNode = childComponent.getYogaNodeWrapper();
        if (yogaLayoutNode == null) {
            return;
        }
        YogaLayout superView = getYogaLayout();
        if (superView == null) {
            if (DebugConfig.isDebug()) {
                throw new IllegalStateException("Super view must be YogaLayout!");
            }
            return;
        }
        superView.removeView(childComponent.getView());
    }

    public final void removeAllChildren() {

        YogaLayout superView = getYogaLayout();
        if (superView == null) {
            return;
        }

        superView.removeAllViews();
    }

    public final void insertChildBefore(Component newChild, Component targetBrother) {

        YogaLayout superView = getYogaLayout();
        if (superView == null) {
            return;
        }
        // targetBrother must be non-null, since its view is read without a check; the new child
        // takes the sibling's current index.
        insertChild(newChild, superView.indexOfChild(targetBrother.getView()));
    }

    public final void replaceChild(Component newChild, Component oldChild) {
        if (newChild == null || oldChild == null) {
            return;
        }
        YogaLayout superView = getYogaLayout();
        if (superView == null) {
            if (DebugConfig.isDebug()) {
                throw new IllegalStateException("Super view must be YogaLayout!");
            }
            return;
        }
        // The index is read before removal so the new child lands in the old child's slot, e.g.
        // old at 2 is removed and new is inserted at 2.
        int oldIndex = superView.indexOfChild(oldChild.getView());
        removeChild(oldChild);
        insertChild(newChild, oldIndex);
    }

    public final void calculateLayout() {
        if (getYogaLayout() == null) {
            return;
        }
        YogaNodeWrapper topYogaNode = this;
        YogaNodeWrapper superYogaNode = topYogaNode;
        // 向上查找最外层的 YogaLayout 节点，从该节点开始计算布局
        while (true) {
            if (topYogaNode == null || topYogaNode.component == null) {
                break;
            }

            Component superComponent = topYogaNode.component.getParentComponent();
            if (superComponent == null) {
                break;
            }

            if (superComponent.getView() instanceof YogaLayout) {
                superYogaNode = superComponent.getYogaNodeWrapper();
            }

            topYogaNode = superComponent.getYogaNodeWrapper();
        }

        if (superYogaNode != null) {
            YogaNode superYogaNodeLayout = superYogaNode.getYogaNode();
            // The root's last computed width and height serve as the available size for the new
            // pass.
            superYogaNodeLayout.calculateLayout(superYogaNodeLayout.getLayoutWidth(),
                    superYogaNodeLayout.getLayoutHeight());
        }
    }


    private YogaLayout getYogaLayout() {
        View componentView = getComponentView();
        return !(componentView instanceof YogaLayout) ? null : (YogaLayout) componentView;
    }

    private void applyStyleEntries(HashMap style) {
        if (style == null) {
            return;
        }
        // The component is bound to the node before any property is applied.
        YogaUtils.bindComponent(yogaNode, component);
        for (Object entry : style.entrySet()) {
            HashMap.Entry keyedEntry = (HashMap.Entry) entry;
            // Keys must be Integer, or the cast throws ClassCastException.
            int propKey = (Integer) keyedEntry.getKey();
            Object propValue = keyedEntry.getValue();
            if (propValue instanceof HashMap) {
                // Layout 属性值不支持HashMap形式
            } else {
                setYogaProperty(propKey, propValue, yogaNode);
            }
        }
    }

    private void applyStyles(HashMap styleSheet) {
        if (styleSheet == null) {
            return;
        }

        applyStyleEntries(styleSheet);
    }

    private static void setYogaProperty(int key, Object propertyValue, YogaNode yogaNode) {
        // Null values are skipped rather than passed on to YogaUtils.
        if (propertyValue == null || yogaNode == null) {
            return;
        }
        YogaUtils.applyProperty(yogaNode, key, propertyValue);
    }

    private static String generateUniqueTag() {
        // Tags are an underscore plus System.nanoTime, so distinctness depends on the clock
        // advancing between calls.
        return "_" + System.nanoTime();
    }
}
