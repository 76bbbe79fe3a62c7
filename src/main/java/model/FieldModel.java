/*
 * Member with a declared type and a flag for constant fields.
 */
package model;

public interface FieldModel extends Member {
    TypeModel getType();

    boolean isConst();
}
