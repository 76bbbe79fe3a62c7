/*
 * Abstract base holding one FraudMonCheckResult that is fixed when the object is built.
 */
package spay;

import spay.sdk.domain.model.response.paymentToken.errorResponse.FraudMonCheckResult;

public abstract class FraudCheckOutcome {

    public final FraudMonCheckResult fraudCheckResult;

    public FraudCheckOutcome(FraudMonCheckResult fraudCheckResult) {
        this.fraudCheckResult = fraudCheckResult;
    }

    /**
     * Not final, so subclasses may override what this getter reports.
     */
    public FraudMonCheckResult getFraudCheckResult() {
        return this.fraudCheckResult;
    }
}
