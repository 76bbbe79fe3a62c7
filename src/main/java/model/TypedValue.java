/*
 * Type model whose kind is reported as a TypeKind value.
 */
package model;

import kinds.TypeKind;

public interface TypedValue extends TypeModel {
    TypeKind getType();
}
