/*
 * Decorates a Firebase component's factory so each instance creation is recorded as an Android
 * trace section labelled with sectionName.
 */
package app.tracing;

import android.os.Trace;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

public final class TracedComponent implements ComponentFactory {
    public final String sectionName;
    public final Component component;

    public TracedComponent(String sectionName, Component component) {
        this.sectionName = sectionName;
        this.component = component;
    }

    // Wraps the component's factory in a trace section named after the component
    @Override
    public final Object create(ComponentContainer container) {
        try {
            Trace.beginSection(this.sectionName);
            return this.component.getFactory().create(container);
        } finally {
            // Placed in finally so the section closes even when the factory throws, keeping begin
            // and end calls paired.
            Trace.endSection();
        }
    }
}
