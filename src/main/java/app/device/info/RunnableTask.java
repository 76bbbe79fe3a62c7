/*
 * Common base type for the Runnable tasks this package queues.
 */
package app.device.info;

public abstract class RunnableTask implements Runnable {
}
