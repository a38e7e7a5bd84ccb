/*
 * Pairs an Android view with its parent component and a Yoga wrapper; all three are fixed at
 * construction and only read afterwards.
 */
package com.tk.core.component;

import android.view.View;

import com.tk.core.yoga.YogaNodeWrapper;

public class Component<T extends View> {
    private final T view;
    private final Component parentComponent;
    private final YogaNodeWrapper yogaNodeWrapper;

    public Component(T view, Component parentComponent) {
        this.view = view;
        this.parentComponent = parentComponent;
        // YogaNodeWrapper.create receives this before the field is assigned, so
        // getYogaNodeWrapper() still returns null during that call.
        this.yogaNodeWrapper = YogaNodeWrapper.create(this);
    }

    public T getView() {
        return view;
    }

    public Component getParentComponent() {
        return parentComponent;
    }

    public YogaNodeWrapper getYogaNodeWrapper() {
        return yogaNodeWrapper;
    }
}
