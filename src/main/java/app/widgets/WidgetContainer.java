package app.widgets;

import java.util.ArrayList;

/**
 * The root widget of a constraint layout and its children.
 */
public class WidgetContainer extends Widget {
    public final ArrayList children = new ArrayList();
    public final Graph graph = new Graph();
    public int minWidth;
    public int minHeight;
    public int optimizationLevel;

    /**
     * Marks the layout for a new solve with the current optimization level.
     */
    public void refresh() {
        graph.dirty = true;
    }

    /**
     * The dependency graph of the children; dirty until solved again.
     */
    public static final class Graph {
        public boolean dirty;
    }
}
