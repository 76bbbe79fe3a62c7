/*
 * Type model for a class type, with its outer type and inner flag.
 */
package model;

public interface ClassType extends TypeModel {
    public TypeModel getOuterType();
    public boolean isInner();
}
