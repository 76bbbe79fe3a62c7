/*
 * Its static initializer registers a fixed 16-byte array with ByteArrayRegistry once, when the
 * class is first initialized.
 */
package app.device.info;

public final class Bootstrap {
	static {
		ByteArrayRegistry.register(new byte[]{-52, -122, 100, -79, 2, 55, 12, 25, 119, 7, 12, -48, 52, -56, -124, -124});
	}
}
