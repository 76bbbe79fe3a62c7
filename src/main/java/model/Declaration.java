/*
 * Model element with annotations, a deprecation flag and lookup of a class by qualified name.
 */
package model;

import java.util.Collection;
import naming.QualifiedName;

public interface Declaration extends ModelElement {
    ClassRef findClass(QualifiedName name);
    boolean isDeprecated();
    Collection getAnnotations();
}
