/*
 * Reference to a class giving its id, declaration, nested classes and local or companion flags.
 */
package model;

import java.util.Collection;
import naming.ClassName;

public interface ClassRef extends ModelElement {
    boolean isLocal();
    boolean isCompanion();
    Collection getNestedClasses();
    ClassDeclaration getDeclaration();
    ClassName getClassId();
}
