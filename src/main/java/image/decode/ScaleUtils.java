/*
 * Sizing math for decoding. sampleSize derives a reduction from power-of-two size ratios. The
 * three scaleFactor variants return the ratio that either fits the whole source inside the target
 * (FIT, smaller ratio) or covers the target (FILL, larger ratio). Any scale type other than FIT or
 * FILL throws NoWhenBranchMatchedException.
 */
package image.decode;

import L3.h_2;

import kotlin.NoWhenBranchMatchedException;

/**
 * Scale utilities for image decoding
 */
public final class ScaleUtils {
    public static final ScaleUtils INSTANCE = new ScaleUtils();

    private ScaleUtils() {}

    public static final int sampleSize(int width, int height, int dstWidth, int dstHeight, h_2 scaleType) {
        // Integer division, then highestOneBit: 4000x3000 into 1000x1000 gives 4 and 2, so FIT
        // takes 4 and FILL takes 2. A zero target dimension throws ArithmeticException, and a
        // target larger than the source gives 0 here.
        int widthRatio = Integer.highestOneBit(width / dstWidth);
        int heightRatio = Integer.highestOneBit(height / dstHeight);
        int result;

        switch (scaleType) {
            case FIT:
                result = Math.max(widthRatio, heightRatio);
                break;

            case FILL:
                result = Math.min(widthRatio, heightRatio);
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }

        return ha.l_2.d(result, 1);
    }

    public static final double scaleFactorDouble(double srcWidth, double srcHeight, double dstWidth, double dstHeight, h_2 scaleType) {
        double widthScale = dstWidth / srcWidth;
        double heightScale = dstHeight / srcHeight;

        switch (scaleType) {
            case FIT:
                return Math.min(widthScale, heightScale);

            case FILL:
                return Math.max(widthScale, heightScale);

            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    public static final double scaleFactorInt(int srcWidth, int srcHeight, int dstWidth, int dstHeight, h_2 scaleType) {
        // Casts first so the division is not integer division. Example: 400x200 into 100x100 gives
        // 0.25 and 0.5, so FIT returns 0.25 (100x50) and FILL returns 0.5 (200x100).
        double widthScale = ((double) dstWidth) / ((double) srcWidth);
        double heightScale = ((double) dstHeight) / ((double) srcHeight);

        switch (scaleType) {
            case FIT:
                return Math.min(widthScale, heightScale);

            case FILL:
                return Math.max(widthScale, heightScale);

            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    public static final float scaleFactorFloat(float srcWidth, float srcHeight, float dstWidth, float dstHeight, h_2 scaleType) {
        float widthScale = dstWidth / srcWidth;
        float heightScale = dstHeight / srcHeight;
        switch (scaleType) {
            case FIT:
                return Math.min(widthScale, heightScale);
            case FILL:
                return Math.max(widthScale, heightScale);
            default:
                throw new NoWhenBranchMatchedException();
        }
    }
}
