/*
 * Turns a stored ca.p_2 context into a Comparator by passing each comparison to n_2.C.
 */
package la;

import java.util.Comparator;

class m_2 implements Comparator {
   private final ca.p_2 b;

   public m_2(ca.p_2 context) {
      this.b = context;
   }

   @Override
   public int compare(Object first, Object second) {
      return n_2.C(b, first, second);
   }
}
