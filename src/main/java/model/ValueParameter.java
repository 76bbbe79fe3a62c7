/*
 * Declaration of a value parameter with its type, name and vararg flag.
 */
package model;

import naming.Identifier;

public interface ValueParameter extends Declaration {
    TypeModel getType();
    Identifier getName();
    boolean isVararg();
}
