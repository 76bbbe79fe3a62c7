/*
 * Lists three stability levels; entries is built by passing values() to a helper.
 */
package app.meta;

public enum Stability {
    STABLE,

    FIR_UNSTABLE,

    IR_UNSTABLE;

    private static final V9.a_2 entries = V9.b_2.a(values());
}
