/*
 * Takes a string result from an ad listener and starts a consented-data request on the owner's ad,
 * using the owner's activity and a follow-up IfaCallback.
 */
package dortanex.tech.dsp.presentation.ads;

public final class StringResultCallback extends AdContractTypes.AdListener {
    final AdShowListener owner;

    public StringResultCallback(AdShowListener owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(Object item) {
        // The cast throws ClassCastException if the result is not a String or null.
        String v = (String) item;
        handleIdentifier(v);
    }

    public void handleIdentifier(String v) {
        owner.ad.requestConsentedData(owner.activity, new IfaCallback(this));
    }
}
