/*
 * Names the two threads that work can target: worker or main.
 */
package app.device.info;

public enum ThreadType {
    WorkerThread,
    MainThread
}
