/*
 * An ArrayList whose Object-typed lookups and removal accept only l_2 values. Any other argument,
 * including null, is reported as absent before the list is searched. Accepted arguments go through
 * typed methods that call ArrayList's own implementations, and size goes through e.
 */
package lb;

import java.util.ArrayList;

public final class a_2 extends ArrayList implements k_2 {

   public a_2(int initialCapacity) {
      super(initialCapacity);
   }

   public boolean b(l_2 element) {
      return super.contains(element);
   }

   @Override
   public final boolean contains(Object element) {
      // null fails instanceof, so contains(null) is false even if a null was added.
      if (!(element instanceof l_2)) return false;
      return b((l_2) element);
   }

   public int e() {
      return super.size();
   }

   public int f(l_2 element) {
      return super.indexOf(element);
   }

   public int g(l_2 element) {
      return super.lastIndexOf(element);
   }

   public boolean h(l_2 element) {
      return super.remove(element);
   }

   @Override
   public final int indexOf(Object element) {
      if (!(element instanceof l_2)) return -1;
      return f((l_2) element);
   }

   @Override
   public final int lastIndexOf(Object element) {
      if (!(element instanceof l_2)) return -1;
      return g((l_2) element);
   }

   @Override
   public final boolean remove(Object element) {
      if (!(element instanceof l_2)) return false;
      return h((l_2) element);
   }

   @Override
   public final int size() {
      return e();
   }

}
