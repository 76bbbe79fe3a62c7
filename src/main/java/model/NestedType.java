/*
 * Type model that wraps an inner type.
 */
package model;

public interface NestedType extends TypeModel {
    public TypeModel getInnerType();
}
