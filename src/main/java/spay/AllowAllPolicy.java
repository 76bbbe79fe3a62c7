/*
 * A reason policy that accepts everything and ignores updates.
 */
package spay;

public final class AllowAllPolicy implements ReasonPolicy {

    public AllowAllPolicy() {
    }

    /**
     * Returns TRUE for every reason, null included.
     */
    @Override
    public final Object evaluate(Reason reason) {
        return Boolean.TRUE;
    }

    @Override
    public final void apply(PolicyUpdate update) {
    }
}
