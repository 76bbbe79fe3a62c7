package image.decode;

import P9.Y_2;

import java.util.Set;

import kotlin.NoWhenBranchMatchedException;

/**
 * EXIF utilities for image decoding
 */
public abstract class ExifUtils {
    private static final Set<String> ORIENTATION_MIME_TYPES;

    static {
        // Matched by exact string, so different casing or added parameters in a MIME type do not
        // match.
        ORIENTATION_MIME_TYPES = Y_2.i(new String[]{"image/jpeg", "image/webp", "image/heic", "image/heif"});
    }

    /**
     * True if [orientation] is > 0 (i.e. it's present in the EXIF data).
     */
    public static final boolean hasOrientation(ExifMetadata exifMetadata) {
        return exifMetadata.getOrientation() > 0;
    }

    /**
     * True if [orientation] represents a 90 degree rotation.
     * This means the width and height of the bitmap need to be inverted.
     */
    public static final boolean requiresDimensionSwap(ExifMetadata exifMetadata) {
        return exifMetadata.getOrientation() == 90 || exifMetadata.getOrientation() == 270;
    }

    /**
     * IGNORE never applies orientation and RESPECT_ALL always does. RESPECT_PERFORMANCE applies it
     * only for the four MIME types listed above, and a null MIME type counts as not listed.
     */
    public static final boolean shouldApplyOrientation(OrientationPolicy orientationPolicy, String mimeType) {
        switch (orientationPolicy) {
            case IGNORE:
                return false;
            case RESPECT_PERFORMANCE:
                return mimeType != null && ORIENTATION_MIME_TYPES.contains(mimeType);
            case RESPECT_ALL:
                return true;
            default:
                throw new NoWhenBranchMatchedException();
        }
    }
}
