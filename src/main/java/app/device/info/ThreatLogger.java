/*
 * Turns compromise reports and collector exceptions into EventLog entries, prefixing each message
 * with a signal type name.
 */
package app.device.info;

import java.util.Locale;

import zone.bi.mobile.fingerprint.api.FingerprintType;

public final class ThreatLogger {
    public final EventLog eventLog;

    public ThreatLogger(EventLog eventLog) {
        this.eventLog = eventLog;
    }

    public final void logCompromised(String event, int crime, int severity) {
        Locale ROOT = Locale.ROOT;
        eventLog.addEvent(FingerprintType.Compromised + ":" + event, crime, severity);
    }

    public final void logException(FingerprintType signal, TypedException exception) {
        int severity;
        int crime;
        // NotFoundFailure and CollectorException are logged with type 2 and code 3, and any other
        // exception with type 1 and code 2.
        boolean known = (exception instanceof NotFoundFailure) || (exception instanceof CollectorException);
        crime = known ? 2 : 1;
        severity = known ? 3 : 2;

        Locale ROOT = Locale.ROOT;
        eventLog.addEvent(signal + ":" + exception.getMessage(), crime, severity);
    }
}
