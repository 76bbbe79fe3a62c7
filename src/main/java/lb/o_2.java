/*
 * Declares, without implementations, a wide set of queries and conversions over the lb types i_2,
 * j_2, d_2, m_2, n_2, k_2, l_2 and others. Many are boolean tests on one value. Others map one
 * type to another, and some take an int index or a boolean flag. Implementers must also provide
 * the two-j_2 test Y inherited from r_2.
 */
package lb;

import hb.d0_2;

import java.util.Collection;
import java.util.List;

public interface o_2 extends r_2 {

   boolean A(i_2 iType);

   l_2 A0(i_2 iType, int i);

   boolean B(i_2 iType);

   c_2 B0(d_2 declared);

   int C0(k_2 collectionType);

   j_2 D(e_2 EType);

   boolean D0(m_2 member);

   List F(j_2 jType, m_2 member);

   l_2 G(i_2 iType);

   boolean H(d_2 declared);

   i_2 L(l_2 elements);

   i_2 M(i_2 iType, boolean value);

   boolean O(i_2 iType);

   i_2 P(List list);

   List Q(m_2 member);

   i_2 R(d_2 declared);

   b_2 S(d_2 declared);

   boolean T(i_2 iType);

   boolean U(m_2 member);

   e_2 V(j_2 jType);

   boolean X(i_2 iType);

   i_2 Z(i_2 iType);

   d_2 a(j_2 jType);

   l_2 a0(j_2 jType, int i);

   j_2 b(g_2 declared);

   boolean b0(j_2 jType);

   boolean c(j_2 jType);

   boolean c0(d_2 declared);

   m_2 d(j_2 jType);

   boolean d0(j_2 jType);

   j_2 e(i_2 iType);

   j_2 f(g_2 declared);

   l_2 f0(c_2 declared);

   j_2 g(j_2 jType, boolean value);

   l_2 g0(k_2 collectionType, int i);

   Collection h(j_2 jType);

   /**
    * The third argument is one of the three b_2 constants.
    */
   j_2 h0(j_2 jType, b_2 captureKind);

   boolean i(i_2 iType);

   /**
    * Returns the nested c_2 type declared inside hb.d0_2.
    */
   d0_2.c_2 i0(j_2 jType);

   boolean j(i_2 iType);

   boolean j0(m_2 member);

   g_2 k(i_2 iType);

   /**
    * Returns an s_2 constant, whose toString gives its constructor label.
    */
   s_2 k0(n_2 align);

   j_2 l(j_2 jType);

   boolean l0(j_2 jType);

   boolean m(m_2 member);

   boolean m0(n_2 align, m_2 member);

   s_2 n(l_2 elements);

   boolean n0(i_2 iType);

   boolean o(m_2 member);

   boolean o0(j_2 jType);

   int p(m_2 member);

   int p0(i_2 iType);

   List q(n_2 align);

   j_2 q0(i_2 iType);

   boolean r(m_2 member);

   boolean r0(j_2 jType);

   boolean s(i_2 iType);

   boolean s0(j_2 jType);

   n_2 t(m_2 member, int i);

   Collection u(m_2 member);

   List u0(i_2 iType);

   boolean v(i_2 iType);

   boolean v0(m_2 member1, m_2 member2);

   boolean w(m_2 member);

   f_2 w0(g_2 declared);

   k_2 x(j_2 jType);

   m_2 x0(i_2 iType);

   boolean y(i_2 iType);

   j_2 y0(i_2 iType);

   boolean z(l_2 elements);

   n_2 z0(m_2 member);

}
