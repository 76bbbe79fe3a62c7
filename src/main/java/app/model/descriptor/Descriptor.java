/*
 * Marks a described model element that also exposes its ElementDescriptor through getDescriptor.
 */
package app.model.descriptor;

import app.model.core.DescribedElement;
import app.model.core.ElementDescriptor;
import app.model.marker.ModelMarker;

public interface Descriptor extends DescribedElement, ModelMarker {
    ElementDescriptor getDescriptor();
}
