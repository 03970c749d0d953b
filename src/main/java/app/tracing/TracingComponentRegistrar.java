/*
 * Rebuilds a registrar's component list in the same order, routing creation of each named
 * component through TracedComponent and passing unnamed ones through as they are.
 */
package app.tracing;

import com.google.firebase.components.ComponentRegistrar;

import java.util.ArrayList;
import java.util.List;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRegistrarProcessor;

public final class TracingComponentRegistrar implements ComponentRegistrarProcessor {
    @Override
    public final List<Component<?>> processRegistrar(ComponentRegistrar componentRegistrar) {
        ArrayList wrappedComponents = new ArrayList();
        for (Component component : componentRegistrar.getComponents()) {
            String name = component.getName();
            Component wrapped = component;
            // A component without a name has no label for a section, so it is added unwrapped.
            if (name != null) {
                // The traced factory still delegates to the original component's own factory.
                wrapped = component.withFactory(new TracedComponent(name, component));
            }
            wrappedComponents.add(wrapped);
        }
        return wrappedComponents;
    }
}
