/*
 * Measures how long the provider has been in the CONNECTED state, in whole seconds. The first call
 * while connected records the start and returns 0, and later calls return the elapsed time. Any
 * other state resets the timer.
 */
package app.device.info;

import java.io.Serializable;
import java.util.concurrent.TimeUnit;

import zone.bi.mobile.fingerprint.api.FingerprintType;

public final class SessionDuration extends FingerprintInfo {
    public final SignalProvider provider;
    // start time in milliseconds
    public long startTime;
    public boolean started;

    public SessionDuration(SignalProvider signalProvider) {
        super(FingerprintType.RdpConnectionDuration);
        provider = signalProvider;
    }

    @Override
    public final Serializable collect() {
        if (provider.currentState().equals(SignalProvider.CONNECTED)) {
            if (started) {
                // Example: a start at 10000 ms and a call at 75500 ms give 65500 ms, which
                // truncates to 65.
                return (int) TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - startTime);
            }
            started = true;
            startTime = System.currentTimeMillis();
        } else {
            started = false;
            startTime = 0;
        }

        return 0;
    }
}
