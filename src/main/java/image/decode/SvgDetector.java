/*
 * Marks data as SVG when its first byte is '<' and a lookup of "<svg" with bounds 0 and 1024 does
 * not return -1.
 */
package image.decode;

import O3.j_2;

import okio.BufferedSource;
import okio.ByteString;

/**
 * Detects SVG data by its leading markup.
 */
public abstract class SvgDetector {
    private static final ByteString SVG_MAGIC;
    private static final ByteString XML_START;

    static {
        ByteString.Companion companion = ByteString.Companion;
        SVG_MAGIC = companion.encodeUtf8("<svg");
        XML_START = companion.encodeUtf8("<");
    }

    public static final boolean isSvg(ScaleUtils scaleUtils, BufferedSource source) {
        try {
            // Short-circuits: a first byte other than '<', including leading whitespace, fails
            // without the second check. rangeEquals compares without consuming.
            return source.rangeEquals(0L, XML_START) && j_2.a(source, SVG_MAGIC, 0L, 1024L) != -1L;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked Okio exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
