/*
 * Rewrites a registrar's component list so that each named component's factory calls Game2.begin
 * with that name before creating the instance and Game2.end afterwards. Unnamed components are
 * passed through unchanged, and the new list keeps the registrar's order.
 */
package registrar.tracing;

import components.Component;
import components.RegistrarProcessor;

import com.google.firebase.components.ComponentRegistrar;

import java.util.ArrayList;
import java.util.List;

public class TracingComponentRegistrar implements RegistrarProcessor {

  // Named components get a factory wrapped between Game2.begin and Game2.end
  @SuppressWarnings({"unchecked", "rawtypes"})
  @Override
  public List processRegistrar(ComponentRegistrar registrar) {
    List<Component> components = new ArrayList<>();

    // Raw list cast, which is why unchecked warnings are suppressed.
    for (Component component : (List<Component>) registrar.getComponents()) {
      String name = component.getName();
      if (name != null) {
        Component newComponent =
                component.withFactory(
                        container -> {
                          // finally makes Game2.end run even when the original factory throws, so
                          // begin and end stay paired.
                          try {
                            Game2.begin(name);
                            return component.getFactory().create(container);
                          } finally {
                            Game2.end();
                          }
                        });
        components.add(newComponent);
      } else {
        components.add(component);
      }
    }

    return components;
  }
}
