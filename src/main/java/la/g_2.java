/*
 * Merges many call-style interfaces into the single type g_2, and a nested helper class supplies
 * static forwarders that invoke call on a given g_2 with a fixed number of arguments. Each
 * forwarder passes its arguments through in the same order and returns whatever call returns.
 */
package la;

public interface g_2 extends
      ca.a_2, ca.l_2, ca.b_2, ca.c_2, ca.d_2, ca.e_2, ca.f_2, ca.g_2, ca.h_2,
      ca.i_2, ca.j_2, ca.k_2, ca.p_2, ca.m_2, ca.n_2, ca.o_2,
      ca.q_2, ca.r_2, ca.s_2, ca.t_2, ca.u_2, ca.v_2, ca.w_2, ia.c_2 {

   /**
    * Covers argument counts zero through six, plus nine.
    */
   abstract class a_2 {

      /**
       * The invokable must be non-null, or the call throws a NullPointerException.
       */
      public static Object a(g_2 invokable) {
         return invokable.call();
      }

      public static Object b(g_2 invokable, Object arg1) {
         return invokable.call(arg1);
      }

      public static Object c(g_2 invokable, Object arg1, Object arg2) {
         return invokable.call(arg1, arg2);
      }

      public static Object d(g_2 invokable, Object arg1, Object arg2, Object arg3) {
         return invokable.call(arg1, arg2, arg3);
      }

      public static Object e(g_2 invokable, Object arg1, Object arg2, Object arg3, Object arg4) {
         return invokable.call(arg1, arg2, arg3, arg4);
      }

      public static Object f(g_2 invokable, Object arg1, Object arg2, Object arg3,
                             Object arg4, Object arg5) {
         return invokable.call(arg1, arg2, arg3, arg4, arg5);
      }

      public static Object g(g_2 invokable, Object arg1, Object arg2, Object arg3,
                             Object arg4, Object arg5, Object arg6) {
         return invokable.call(arg1, arg2, arg3, arg4, arg5, arg6);
      }

      /**
       * The count jumps from six to nine arguments, so nine-argument callers come through here.
       */
      public static Object h(g_2 invokable, Object arg1, Object arg2, Object arg3,
                             Object arg4, Object arg5, Object arg6,
                             Object arg7, Object arg8, Object arg9) {
         return invokable.call(arg1, arg2, arg3, arg4, arg5, arg6, arg7, arg8, arg9);
      }
   }
}
