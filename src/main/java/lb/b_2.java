/*
 * Defines three constants and, when the class loads, passes values() to V9.b_2.a.
 */
package lb;

public enum b_2 {
   FOR_SUBTYPING,
   FOR_INCORPORATION,
   FROM_EXPRESSION;

   private static final V9.a_2 f = V9.b_2.a(values());
}
