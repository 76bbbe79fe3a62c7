package prilerio;

import com.google.common.base.Preconditions;

import com.google.common.math.IntMath;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Queue;

public abstract class ByteStreamUtils {

    private static final OutputStream NULL_OUTPUT_STREAM =
            new OutputStream() {
                /** Discards the specified byte. */
                @Override
                public void write(int b) {}

                /** Discards the specified byte array. */
                @Override
                public void write(byte[] b) {
                    Preconditions.checkNotNull(b);
                }

                /** Discards the specified byte array. */
                @Override
                public void write(byte[] b, int off, int len) {
                    Preconditions.checkNotNull(b);
                    Preconditions.checkPositionIndexes(off, off + len, b.length);
                }

                @Override
                public String toString() {
                    return "ByteStreams.nullOutputStream()";
                }
            };


    /**
     * Joins the first size bytes of the queued chunks into one array. Chunks are in read order and
     * only the last may be partly filled. Example: chunks 128, 512 and 2048 with size 1000 give
     * 128 + 512 + 360 bytes.
     */
    private static byte[] concatenate(Queue<byte[]> bufs, int size) {

        if (bufs.isEmpty()) {
            return new byte[0];
        }
        byte[] result = bufs.remove();
        // A single chunk that holds exactly size bytes is returned without copying.
        if (result.length == size) {
            return result;
        }

        int remaining = size - result.length;
        result = Arrays.copyOf(result, size);

        while (remaining > 0) {
            byte[] buf = bufs.remove();
            // The last chunk may hold more room than data, so only the remaining bytes are taken.
            int bytesToCopy = Math.min(remaining, buf.length);
            int resultOffset = size - remaining;
            System.arraycopy(buf, 0, result, resultOffset, bytesToCopy);
            remaining -= bytesToCopy;
        }

        return result;
    }
    /**
     * Reads all bytes from an input stream into a byte array. Does not close the stream.
     *
     * @param in the input stream to read from
     * @return a byte array containing all the bytes from the stream
     * @throws IOException if an I/O error occurs
     */
    public static byte[] toByteArray(InputStream in) throws IOException {
        Preconditions.checkNotNull(in);
        return readChunks(in, new ArrayDeque<>(20), 0);
    }

    private static byte[] readChunks(InputStream in, Queue<byte[]> bufs, int totalLen)
            throws IOException {

        // The limit stays a few bytes below Integer.MAX_VALUE because some VMs cannot allocate
        // arrays that long.
        final int MAX_SIZE = Integer.MAX_VALUE - 8;

        // The first chunk is twice the highest power of two in totalLen, kept between 128 and
        // 8192. With totalLen 0 it is 128.
        int bufSize = Math.min(8192, Math.max(128, Integer.highestOneBit(totalLen) * 2)); // current chunk size
        while (totalLen < MAX_SIZE) {
            // The last chunk is shrunk so the total never passes MAX_SIZE.
            bufSize = Math.min(bufSize, MAX_SIZE - totalLen);
            byte[] buf = new byte[bufSize];
            bufs.add(buf);
            int bufLen = 0;
            // read may return fewer bytes than asked, so this loops until the chunk is full.
            while (bufLen < bufSize) {
                int r = in.read(buf, bufLen, bufSize - bufLen);
                if (r == -1) {
                    return concatenate(bufs, totalLen);
                }
                bufLen += r;
                totalLen += r;
            }
            // Chunks grow 128, 512, 2048, 8192, then double. The multiply saturates instead of
            // overflowing.
            bufSize = IntMath.saturatedMultiply(bufSize, bufSize < 4096 ? 4 : 2);
        }

        // read MAX_SIZE bytes of the input stream
        int r = in.read();
        // Any byte past MAX_SIZE means the data cannot fit in one array.
        if (r != -1) {
            throw new OutOfMemoryError("input is too large to fit in a byte array");
        }
        return concatenate(bufs, MAX_SIZE);
    }

}
