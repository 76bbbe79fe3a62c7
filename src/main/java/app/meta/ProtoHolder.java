/*
 * Combines another interface with MetadataTables into one type, adding no members.
 */
package app.meta;

public interface ProtoHolder extends ra.b_2, MetadataTables {
}
