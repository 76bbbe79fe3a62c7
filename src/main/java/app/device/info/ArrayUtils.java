/*
 * Small static helpers over the fixed values 1 to 7, where zero is rejected as an argument.
 */
package app.device.info;

public abstract class ArrayUtils {

	public static final int[] VALUES = new int[]{1, 2, 3, 4, 5, 6, 7};

	/**
	 * Maps a 1-based value to a 0-based index, so 3 becomes 2; throw null raises a
	 * NullPointerException for zero.
	 */
	public static int toIndex(int e) {
		if (e == 0) {
			throw null;
		}
		return e - 1;
	}

	public static boolean matches(int e, int v) {
		if (e == 0) {
			throw null;
		}
		return e == v;
	}

	/**
	 * size must be between 0 and 7 or arraycopy throws; copyPrefix(3) gives {1, 2, 3}.
	 */
	public static int[] copyPrefix(int size) {
		int[] array = new int[size];
		System.arraycopy(VALUES, 0, array, 0, size);
		return array;
	}
}
