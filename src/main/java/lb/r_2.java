/*
 * Declares one boolean test that takes two j_2 values; o_2 extends it.
 */
package lb;

public interface r_2 {
   boolean Y(j_2 jType, j_2 jType1);
}
