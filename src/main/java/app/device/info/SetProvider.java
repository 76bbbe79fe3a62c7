/*
 * Single-method source of a raw HashSet whose element type callers must already know.
 */
package app.device.info;

import java.util.HashSet;

public interface SetProvider {

    public HashSet provideSet();
}
