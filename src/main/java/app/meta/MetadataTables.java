/*
 * Declares four getters returning table-like objects, and extends two other interfaces.
 */
package app.meta;

import ra.B_2;

public interface MetadataTables extends ra.m_2, B_2 {

  Na.g_2 getTypeTable();

  kotlin.reflect.jvm.internal.impl.protobuf.n_2 getVersionTable();

  Na.c_2 getStringTable();

  Named getSourceTable();
}
