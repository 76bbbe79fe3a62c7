/*
 * Declaration with a qualified name and backing fields, whose accessors are fetched for a given
 * write context.
 */
package model;

import functions.WriteContext;
import java.util.Collection;
import naming.QualifiedName;

public interface Property extends ModelElement, Declaration {
    QualifiedName getFqName();

    Collection getBackingFields();

    Collection getAccessors(WriteContext writeContext);
}
