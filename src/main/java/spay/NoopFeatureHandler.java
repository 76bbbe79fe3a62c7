/*
 * Feature gate whose evaluate returns true for any context and whose attach ignores the observer.
 */
package spay;

public final class NoopFeatureHandler implements FeatureGate {

    @Override
    public void attach(FeatureObserver observer) {
    }

    @Override
    public Object evaluate(FeatureContext context) {
        return Boolean.TRUE;
    }
}
