/*
 * Lists the device's extra displays using the DisplayManager system service. That service may be
 * null, and then both methods report none.
 */
package app.device.info;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.view.Display;

import java.util.ArrayList;

import common.DisplayEntry;

public final class DisplayInfo {
    public final DisplayManager displayManager;

    public DisplayInfo(final Context context) {
        displayManager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
    }

    public final ArrayList<DisplayEntry> getDisplays() {
        ArrayList<DisplayEntry> displayList = new ArrayList<>(1);

        if (displayManager != null) {
            for (Display display : displayManager.getDisplays()) {
                int displayId = display.getDisplayId();
                // Display 0 (default) and -1 (invalid) are skipped, so a device with only its
                // built-in screen yields an empty list.
                boolean defaultDisplay = (displayId == Display.DEFAULT_DISPLAY || displayId == Display.INVALID_DISPLAY);
                if (!defaultDisplay) {
                    DisplayEntry displayEntry = new DisplayEntry(displayId, display.getName());
                    displayList.add(displayEntry);
                }
            }
        }
        return displayList;
    }

    public final boolean hasMultipleDisplays() {
        // This counts every display, the default one included. A built-in screen plus one cast
        // display gives 2, so the result is true.
        return displayManager != null && displayManager.getDisplays().length > 1;
    }

}
