/*
 * Wraps a Firebase component's own factory so each creation runs inside an Android trace section
 * labelled with the given name.
 */
package components;

import android.os.Trace;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

/**
 * Kind 1: creates the component through its own factory inside a trace section named after it.
 */
public final class NamedComponentFactory implements ComponentFactory {
    public final int kind;
    public final String name;
    public final Component component;

    public NamedComponentFactory(int kind, String name, Component component) {
        this.kind = kind;
        this.name = name;
        this.component = component;
    }

    @Override
    public Object create(ComponentContainer container) {
        Trace.beginSection(this.name);
        try {
            return this.component.getFactory().create(container);
        } finally {
            // Ending in finally keeps begin and end paired even when the factory throws.
            Trace.endSection();
        }
    }
}
