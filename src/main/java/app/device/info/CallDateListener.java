/*
 * Receives call-state transitions, each stamped with the time the state started or ended.
 */
package app.device.info;

import java.util.Date;

public interface CallDateListener {
    void markIdle(Date end);

    void markDisconnected(Date end);

    void markOffhook(Date start);

    void markDialing(Date start);

    void markRinging(Date end);

    void markEnded(Date end);
}
