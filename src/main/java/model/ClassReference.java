/*
 * Argument value that points at a class through a ClassRef.
 */
package model;

public interface ClassReference extends ArgumentValue {
    ClassRef getClassRef();
}
