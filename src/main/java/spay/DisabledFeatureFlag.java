/*
 * FeatureFlag implementation whose isEnabled answers false on every call.
 */
package spay;

public final class DisabledFeatureFlag implements FeatureFlag {
    @Override
    public final boolean isEnabled() {
        return false;
    }
}
