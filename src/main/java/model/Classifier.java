/*
 * Marker joining Declaration and Named; adds no members of its own.
 */
package model;

public interface Classifier extends Declaration, Named {
}
