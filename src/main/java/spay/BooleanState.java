/*
 * A state entry carrying one flag that is fixed at construction.
 */
package spay;

public final class BooleanState extends StateEntry {

    public final boolean enabled;

    public BooleanState(boolean z) {
        this.enabled = z;
    }
}
