/*
 * Model element with an access level and open, abstract and final flags.
 */
package model;

import access.AccessLevel;

public interface Visible extends ModelElement {
    AccessLevel getVisibility();

    boolean isOpen();

    boolean isAbstract();

    boolean isFinal();
}
