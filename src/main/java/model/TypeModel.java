/*
 * Marker type for declarations that model a type; adds no members.
 */
package model;

public interface TypeModel extends Declaration {
}
