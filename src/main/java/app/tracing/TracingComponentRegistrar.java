package app.tracing;

import com.google.firebase.components.ComponentRegistrar;

import java.util.ArrayList;
import java.util.List;

import w9.f_2;

public final class TracingComponentRegistrar implements f_2 {
    @Override
    public final List<w9.b_2<?>> a(ComponentRegistrar componentRegistrar) {
        ArrayList wrappedComponents = new ArrayList();
        for (w9.b_2 component : componentRegistrar.getComponents()) {
            String name = component.a;
            w9.b_2 wrapped = component;
            // Components without a name are returned unchanged. Named ones are rebuilt with every
            // other field copied and the factory replaced by a traced one.
            if (name != null) {
                wrapped = new w9.b_2(name, component.b, component.c, component.d, component.e, new TracedComponent(name, component), component.g);
            }
            wrappedComponents.add(wrapped);
        }
        return wrappedComponents;
    }
}
