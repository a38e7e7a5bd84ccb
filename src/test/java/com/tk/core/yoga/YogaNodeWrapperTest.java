/*
 * Drives YogaNodeWrapper through a real YogaLayout root under Robolectric, building children with
 * add, calculating layout and checking view geometry or node order. JUnit creates a new instance
 * per test, so each test starts from an empty root.
 */
package com.tk.core.yoga;

import static com.tk.core.yoga.YogaUtils.*;
import static org.junit.Assert.*;

import android.view.View;

import com.tk.core.component.Component;
import com.tk.core.utils.DebugConfig;
import com.tk.core.view.yoga.YogaLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class YogaNodeWrapperTest {
    private final YogaLayout root = new YogaLayout(RuntimeEnvironment.getApplication());
    private final Component rootComponent = new Component<>(root, null);
    private final YogaNodeWrapper wrapper = rootComponent.getYogaNodeWrapper();

    private Component add(Component parent, View view, Map styles) {
        var component = new Component<>(view, parent);
        // Map.of maps are immutable, so the wrapper gets a mutable HashMap copy before the child
        // is attached.
        component.getYogaNodeWrapper().setStyles(new HashMap(styles));
        parent.getYogaNodeWrapper().addChild(component);
        return component;
    }

    private Component view(Map styles) {
        return add(rootComponent, new View(root.getContext()), styles);
    }

    private Component plain() {
        return new Component<>(new View(root.getContext()), null);
    }

    @Test
    public void create() {
        assertSame(root.getYogaNode(), wrapper.getYogaNode());
    }

    @Test
    public void setStyles() {
        wrapper.setStyles(new HashMap(Map.of(WIDTH, 200, HEIGHT, 50.0, FLEX_DIRECTION, "row-reverse")));
        view(Map.of(WIDTH, 10, FLEX_GROW, 1));
        var icon = view(Map.of(WIDTH, 40f)).getView();
        wrapper.calculateLayout();
        // Zero specs are UNSPECIFIED, but YogaLayout takes its size from the calculated layout
        // anyway.
        root.measure(0, 0);
        root.layout(0, 0, 200, 50);
        // Row-reverse fills from the right: the first child, 10 plus all 150 free pixels, spans 40
        // to 200, leaving the 40-pixel icon at 0 to 40.
        assertEquals(40, icon.getRight());
        assertEquals(50, root.getMeasuredHeight());
        wrapper.setStyles(null);
        wrapper.setStyles(new HashMap());
        // Clearing styles with null or an empty map is expected not to request a new layout.
        assertFalse(root.isLayoutRequested());
    }

    @Test
    public void childList() {
        var a = view(Map.of());
        var c = view(Map.of());
        var b = plain();
        var d = plain();
        // b goes before c, d then replaces b, and a is removed, leaving d and c as node children 0
        // and 1.
        wrapper.insertChildBefore(b, c);
        wrapper.replaceChild(d, b);
        wrapper.removeChild(a);
        assertSame(d.getView(), root.getYogaNode().getChildAt(0).getData());
        assertSame(c.getView(), root.getYogaNode().getChildAt(1).getData());
        wrapper.removeAllChildren();
        wrapper.addChild(c);
    }

    @Test
    public void calculateLayout() {
        view(Map.of(HEIGHT, 5)).getYogaNodeWrapper().calculateLayout();
        assertTrue(Float.isNaN(root.getYogaNode().getLayoutWidth()));
        var column = add(rootComponent, new YogaLayout(root.getContext()), Map.of());
        var inner = add(column, new View(root.getContext()), Map.of()).getView();
        inner.setMinimumHeight(20);
        column.getYogaNodeWrapper().calculateLayout();
        root.measure(0, 0);
        root.layout(0, 0, 0, 25);
        // The column sits below the 5-pixel first child; inner's 20-pixel minimum height reaches
        // Yoga through the measure function, so its bottom is 20.
        assertEquals(5, column.getView().getTop());
        assertEquals(20, inner.getBottom());
        // A parent whose wrapper is null; calculating from its child is expected not to throw.
        var bare = new Component(root, null) { public YogaNodeWrapper getYogaNodeWrapper() { return null; } };
        new Component<>(root, bare).getYogaNodeWrapper().calculateLayout();
    }

    @Test
    public void guard() {
        var plain = plain().getYogaNodeWrapper();
        // Adding under a plain View's wrapper passes silently unless debug is on, when it throws
        // IllegalStateException.
        plain.addChild(plain());
        DebugConfig.setDebug(true);
        assertThrows(IllegalStateException.class, () -> plain.addChild(plain()));
        // The flag is static, so it is turned off again to keep later tests unaffected.
        DebugConfig.setDebug(false);
    }

    @Test
    public void reset() {
        view(Map.of());
        wrapper.setStyles(new HashMap(Map.of(WIDTH, 10)));
        assertSame(root, root.getYogaNode().getData());
        // After reset, removeAllChildren no longer reaches the views, so the one child view stays.
        wrapper.reset();
        assertNull(root.getYogaNode().getData());
        assertNull(wrapper.getYogaNode());
        assertNull(wrapper.uniqueTag);
        wrapper.removeAllChildren();
        assertEquals(1, root.getChildCount());
    }
}
