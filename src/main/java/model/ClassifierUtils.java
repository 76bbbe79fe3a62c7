/*
 * Returns true only for a ClassType that has an outer type and is not inner; any other type, null
 * included, gives false.
 */
package model;

public abstract class ClassifierUtils {

    public static final boolean isNonNullClassType(TypeModel type) {
        ClassType classType;
        if (type instanceof ClassType) {
            classType = (ClassType) type;
        } else {
            classType = null;
        }
        return classType != null && classType.getOuterType() != null && !classType.isInner();
    }
}
