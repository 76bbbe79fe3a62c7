/*
 * Value object carrying one flag, resultViewNeeded, with equality, hashing and string form based
 * only on that flag.
 */
package spay;

public final class ResultViewEnabled implements FeatureObserver {
    public final boolean resultViewNeeded;

    public ResultViewEnabled(boolean resultViewNeeded) {
        this.resultViewNeeded = resultViewNeeded;
    }

    @Override
    public String toString() {
        return "IsResultViewEnabledByMerchant(resultViewNeeded=" + this.resultViewNeeded + ')';
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ResultViewEnabled)) {
            return false;
        }
        ResultViewEnabled that = (ResultViewEnabled) other;
        return this.resultViewNeeded == that.resultViewNeeded;
    }

    @Override
    public int hashCode() {
        // Hash is 1 for true and 0 for false, so equal objects share a hash.
        return this.resultViewNeeded ? 1 : 0;
    }
}
