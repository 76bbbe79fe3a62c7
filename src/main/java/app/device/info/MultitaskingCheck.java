/*
 * Reports multitasking support as Boolean.TRUE on every device, without probing anything.
 */
package app.device.info;

import java.io.Serializable;

import zone.bi.mobile.fingerprint.api.ParameterType;

public final class MultitaskingCheck extends FingerprintInfo {
    public MultitaskingCheck() {
        super(ParameterType.MultitaskingSupported);
    }

    @Override
    public final Serializable collect() {
        return Boolean.TRUE;
    }
}
