/*
 * OTP receiver listener that launches each received intent from the OTP screen so the screen can
 * get its result back.
 */
package spay;

import android.content.Intent;

import spay.sdk.utils.receiver.OtpReceiver;

public final class OtpActivityListener implements OtpReceiver.OtpListener {

    public final OtpScreen activity;

    public OtpActivityListener(OtpScreen otpScreen) {
        this.activity = otpScreen;
    }

    /**
     * Failures are ignored and nothing is launched.
     */
    @Override
    public final void onFailure() {
    }

    @Override
    public final void onIntent(Intent intent0) {
        // Null intents are skipped; the screen receives the result under request code 200.
        if(intent0 != null) {
            this.activity.startActivityForResult(intent0, 200);
        }
    }
}
