/*
 * Reports, under ShareScreen, the result of source.hasMultipleDisplays(). Both collect() and
 * collectLater() read it afresh on each call, so deferred and immediate collection see the current
 * value.
 */
package app.device.info;

import java.io.Serializable;

import zone.bi.mobile.fingerprint.api.ParameterType;

public final class ValueSourceCollector extends FingerprintInfo {
    public final DisplayInfo source;

    public ValueSourceCollector(DisplayInfo source) {
        super(ParameterType.ShareScreen);
        this.source = source;
    }

    @Override
    public final Serializable collectLater() {
        return source.hasMultipleDisplays();
    }

    @Override
    public final Serializable collect() {
        return source.hasMultipleDisplays();
    }
}
