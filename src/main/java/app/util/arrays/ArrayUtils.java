/*
 * Static helpers for primitive arrays. The arrayEquals overloads compare element by element
 * through Arrays.equals. The toString helpers build bracketed, comma-separated text through s_2.y0
 * and return the word null for a null array.
 */
package app.util.arrays;

import O9.B_2;
import O9.D_2;
import O9.G_2;
import O9.z_2;

import P9.s_2;

import java.util.Arrays;

abstract class ArrayUtils extends BaseArrayUtils {

    public static boolean arrayEquals(short[] arr1, short[] arr2) {
        short[] first = arr1;
        if (arr1 == null) {
            first = null;
        }

        short[] arr3 = arr2;
        if (arr2 == null) {
            arr3 = null;
        }
        // The null checks above leave both arguments unchanged. Arrays.equals treats two nulls as
        // equal and one null as unequal, so {1,2} against {1,2} gives true and {1,2} against null
        // gives false.
        return Arrays.equals(first, arr3);
    }

    public static boolean arrayEquals(int[] arr1, int[] arr2) {

        int[] first = arr1;
        if (arr1 == null) {
            first = null;
        }

        int[] arr3 = arr2;
        if (arr2 == null) {
            arr3 = null;
        }
        // Same rule as the short[] overload, and likewise for the byte[] and long[] overloads
        // below.
        return Arrays.equals(first, arr3);
    }

    public static boolean arrayEquals(byte[] arr1, byte[] arr2) {
        byte[] first = arr1;
        if (arr1 == null) {
            first = null;
        }

        byte[] arr3 = arr2;
        if (arr2 == null) {
            arr3 = null;
        }
        return Arrays.equals(first, arr3);
    }

    public static boolean arrayEquals(long[] arr1, long[] arr2) {
        long[] first = arr1;
        if (arr1 == null) {
            first = null;
        }

        long[] arr3 = arr2;
        if (arr2 == null) {
            arr3 = null;
        }
        return Arrays.equals(first, arr3);
    }

    public static String bytesToString(byte[] bytes) {
        String result;
        if (bytes != null) {
            // Elements are joined with ", " inside "[" and "]". A null array, or a null join
            // result, falls through to the literal text null.
            String joined = s_2.y0(z_2.c(bytes), ", ", "[", "]", 0, null, null, 56, null);
            if (joined != null) {
                result = joined;
                return result;
            }
        }
        result = "null";
        return result;
    }

    public static String intsToString(int[] ints) {
        String result;
        if (ints != null) {
            // Same formatting and null handling as bytesToString, applied to int arrays; the short
            // and long versions below follow it too.
            String joined = s_2.y0(B_2.c(ints), ", ", "[", "]", 0, null, null, 56, null);
            if (joined != null) {
                result = joined;
                return result;
            }
        }
        result = "null";
        return result;
    }

    public static String shortsToString(short[] shorts) {
        String result;
        if (shorts != null) {
            String joined = s_2.y0(G_2.c(shorts), ", ", "[", "]", 0, null, null, 56, null);
            if (joined != null) {
                result = joined;
                return result;
            }
        }
        result = "null";
        return result;
    }

    public static String longsToString(long[] longs) {
        String result;
        if (longs != null) {
            String joined = s_2.y0(D_2.c(longs), ", ", "[", "]", 0, null, null, 56, null);
            if (joined != null) {
                result = joined;
                return result;
            }
        }
        result = "null";
        return result;
    }
}
