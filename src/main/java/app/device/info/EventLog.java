/*
 * Keeps the 512 most recent timestamped events in a bounded queue. When the queue is full, the
 * oldest event is dropped before the new one is added.
 */
package app.device.info;

import java.util.concurrent.LinkedBlockingQueue;

public final class EventLog {
    private static final int EVENTS_BUFFER_SIZE = 512;
    public final LinkedBlockingQueue<Event> events;

    public EventLog() {
        events = new LinkedBlockingQueue<>(EVENTS_BUFFER_SIZE);
    }

    public final void addEvent(String eventMessage, int eventType, int eventCode) {
        final Event event = new Event(System.currentTimeMillis(), eventType, eventMessage, eventCode);
        if (events.size() == EVENTS_BUFFER_SIZE) {
            events.remove();
        }

        events.add(event);
    }

    @Override
    public final String toString() {
        return "Events: " + events;
    }

}
