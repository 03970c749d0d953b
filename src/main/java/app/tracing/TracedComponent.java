package app.tracing;

import android.os.Trace;

import w9.e;
import w9.u_2;

public final class TracedComponent implements e {
    public final String sectionName;
    public final w9.b_2 component;

    public TracedComponent(String sectionName, w9.b_2 component) {
        this.sectionName = sectionName;
        this.component = component;
    }

    // Wraps the component's factory in a trace section named after the component
    @Override
    public final Object g(u_2 container) {
        try {
            Trace.beginSection(this.sectionName);
            return this.component.f.g(container);
        } finally {
            // Runs even when the factory throws, so every section begun here is also ended on the
            // same thread.
            Trace.endSection();
        }
    }
}
