/*
 * A start and stop pair for components that run between the two calls.
 */
package app.device.info;

public interface Listener {
    void start();
    void stop();
}
