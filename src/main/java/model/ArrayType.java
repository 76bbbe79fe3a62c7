/*
 * Argument value describing an array through its element type.
 */
package model;

public interface ArrayType extends ArgumentValue {
    TypeModel getElementType();
}
