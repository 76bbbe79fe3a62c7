/*
 * Builds a bit mask of debugging indicators: the app's debuggable flag, a connected debugger, and
 * a positive number on the first line of the file at filePath that begins with linePrefix. A read
 * or parse failure only clears the file bit.
 */
package app.device.info;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Debug;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Serializable;

import zone.bi.mobile.fingerprint.api.FingerprintType;

public final class DebuggerSignal extends FingerprintInfo {
    public static final String filePath = StringDecoder.decode(new byte[]{});
    public static final String linePrefix = StringDecoder.decode(new byte[]{});
    public final Context context;

    public DebuggerSignal(Context context) {
        super(FingerprintType.Debugger);
        this.context = context;
    }

    // bit 1: debuggable app, bit 2: debugger connected, bit 4: matching line holds a positive number
    @Override
    public final Serializable collect() {
        boolean appDebug = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        boolean appDbgConnected = Debug.isDebuggerConnected();
        boolean positiveValueFound = false;
        int mask = 0;
        mask = appDebug ? mask | 1 : mask;
        mask = appDbgConnected ? mask | 2 : mask;
        boolean result = false;
        // Example: a debuggable app with no debugger attached and a matching line holding 3 gives
        // 1 | 4 = 5.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(filePath)), 1024)) {
            String line;
            while ((line = reader.readLine()) != null) {
                int lineLength = line.length();
                // The prefix is compared case-insensitively, and only on lines longer than the
                // prefix.
                if (lineLength > linePrefix.length()) {
                    String header = line.substring(0, linePrefix.length());
                    result = header.equalsIgnoreCase(linePrefix);
                }
                if (result) {
                    // The character right after the prefix is skipped and the rest is trimmed.
                    // Integer.decode also accepts hex such as 0x1F. Only the first matching line
                    // counts.
                    int value = Integer.decode(line.substring(linePrefix.length() + 1
                    ).trim());
                    result = value > 0;
                    break;
                }
            }
            positiveValueFound = result;
        } catch (IOException | NumberFormatException ignored) {
        }
        return positiveValueFound ? (mask | 4) : mask;
    }
}
