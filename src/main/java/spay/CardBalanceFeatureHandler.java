/*
 * Feature gate that evaluates to true whatever the context and ignores any observer passed to
 * attach.
 */
package spay;

public final class CardBalanceFeatureHandler implements FeatureGate {

    @Override
    public void attach(FeatureObserver observer) {
    }

    @Override
    public Object evaluate(FeatureContext context) {
        return Boolean.TRUE;
    }

    @Override
    public String toString() {
        return "CardBalanceFeatureHandlerImpl(isCardBalanceEnabledByConfig=true)";
    }
}
