/*
 * Wraps an InputStream and passes every call through. available() reports a fixed large count
 * until some read returns -1, and reports 0 from then on.
 */
package image.decode;

import java.io.IOException;
import java.io.InputStream;

/**
 * Input stream that tracks the end of file
 */
final class EofTrackingInputStream extends InputStream {
    private final InputStream wrapped;
    /**
     * Holds only two values, the constructor's count and 0; bytes read never lower it.
     */
    private int remaining;

    public EofTrackingInputStream(InputStream inputStream) {
        this.wrapped = inputStream;
        remaining = 1073741824;
    }

    private final int onByteRead(int value) {
        // Single-byte and array reads both return -1 at end of stream; byte values and counts pass
        // through untouched.
        if (value == -1) {
            remaining = 0;
        }
        return value;
    }

    @Override
    public int available() {
        return remaining;
    }

    @Override
    public void close() throws IOException {
        wrapped.close();
    }

    @Override
    public int read() throws IOException {
        return onByteRead(wrapped.read());
    }

    @Override
    public long skip(long n) throws IOException {
        // Skipping past the end leaves available() unchanged.
        return wrapped.skip(n);
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        return onByteRead(wrapped.read(buffer));
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        return onByteRead(wrapped.read(buffer, offset, length));
    }
}
