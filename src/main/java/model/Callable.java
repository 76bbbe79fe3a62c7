/*
 * Member with type parameters that also exposes its value parameters.
 */
package model;

import java.util.List;

public interface Callable extends Member, TypeParameters {
    List getValueParameters();
}
