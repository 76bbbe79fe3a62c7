/*
 * Read-only view of a class declaration combining visibility, classifier and type parameter access
 * with flags for its form, its qualified name, companion, supertypes, subclass lists and member
 * collections.
 */
package model;

import java.util.Collection;
import naming.QualifiedName;

public interface ClassDeclaration extends Visible, Classifier, TypeParameters {
    ClassKind getKind();

    boolean isInner();

    boolean isFunInterface();

    boolean isValue();

    boolean isExpect();

    boolean isActual();

    boolean isInterface();

    QualifiedName getFqName();

    ClassDeclaration getCompanion();

    Collection getSupertypes();

    Collection getPermittedSubclasses();

    Collection getSealedSubclasses();

    Collection getFields();

    Collection getConstructors();

    Collection getEnumEntries();

    Collection getRecordComponents();
}
