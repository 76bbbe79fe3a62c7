/*
 * Target type that OutputSink passes stream and file locations to.
 */
package output;

public interface SinkTarget extends target.Target {
}
