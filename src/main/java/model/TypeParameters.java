/*
 * Model element that exposes an ordered list of type parameters.
 */
package model;

import java.util.List;

public interface TypeParameters extends ModelElement {
    List getTypeParameters();
}
