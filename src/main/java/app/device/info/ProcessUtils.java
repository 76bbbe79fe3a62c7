/*
 * Destroys a process only while it is still running, because exitValue throws
 * IllegalThreadStateException for a live process. A null or finished process is left alone.
 */
package app.device.info;

public abstract class ProcessUtils {

    public static void destroyProcess(Process suProcess) {
        if (suProcess != null) {
            try {
                suProcess.exitValue();
            } catch (IllegalThreadStateException e) {
                try {
                    suProcess.destroy();
                } catch (Throwable ignored) {
                }
            }
        }
    }
}
