/*
 * Three constants, each storing a label at construction that toString returns in place of the
 * constant name.
 */
package lb;

public enum s_2 {
   IN("in"),
   OUT("out"),
   INV("");

   private static final V9.a_2 g = V9.b_2.a(values());
   private final String b;

   private s_2(String text) {
      this.b = text;
   }

   @Override
   public String toString() {
      return this.b;
   }
}
