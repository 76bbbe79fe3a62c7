/*
 * Returns the default time zone's current offset from GMT in minutes, daylight saving included, as
 * a string.
 */
package app.device.info;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import zone.bi.mobile.fingerprint.api.FingerprintType;

public final class TimeZoneOffset extends FingerprintInfo {

    public TimeZoneOffset() {
        super(FingerprintType.TimeZone);
    }

    @Override
    public final Serializable collect() {
        Calendar gmt = Calendar.getInstance(TimeZone.getTimeZone("GMT"), Locale.getDefault());
        long gtmTimeValue = gmt.getTimeInMillis();

        TimeZone timeZone = TimeZone.getDefault();

        // Example: UTC+05:30 gives 19800000 ms, so the result is "330". UTC-05:00 gives "-300".
        return Long.toString(TimeUnit.MILLISECONDS.toMinutes(timeZone.getOffset(gtmTimeValue)));
    }

}
