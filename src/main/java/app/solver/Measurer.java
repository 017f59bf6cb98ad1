/*
 * Callback interface that takes a Widget and a Measure and returns nothing.
 */
package app.solver;

import app.measure.Measure;
import app.widgets.Widget;

public interface Measurer {
    void measure(Widget widget, Measure measure);
}
