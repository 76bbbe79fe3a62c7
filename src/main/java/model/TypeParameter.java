/*
 * Classifier for a type parameter, giving its upper bounds.
 */
package model;

import java.util.Collection;

public interface TypeParameter extends Classifier {
    Collection getUpperBounds();
}
