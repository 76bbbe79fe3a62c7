/*
 * Exposes one accessor, getDescriptor, that returns an ra.h_2 value.
 */
package la;

public interface l_2 {
   ra.h_2 getDescriptor();
}
