/*
 * Model element that carries an identifier name.
 */
package model;

import naming.Identifier;

public interface Named extends ModelElement {
    Identifier getName();
}
