/*
 * Collects the bytes of one elementary stream's packets behind a fixed 00 00 01 prefix. start()
 * arms it only when the id matches streamId, append() copies bytes in while armed, and discard()
 * closes the packet and marks it finished.
 */
package extractor.ps;

import util.Assertions;

import java.util.Arrays;

final class PesBuffer {
    public byte[] data;
    public int position;
    private boolean started;
    private final int streamId;
    private boolean finished;

    public PesBuffer(int streamId, int maxHeaderSize) {
        this.streamId = streamId;
        // The first three bytes hold the 00 00 01 start code prefix.
        byte[] buffer = new byte[maxHeaderSize + 3];
        this.data = buffer;
        buffer[2] = 1;
    }

    public void append(byte[] data, int offset, int limit) {
        if (!started) {
            return;
        }
        int readLength = limit - offset;
        byte[] currentData = this.data;
        int length = currentData.length;
        int currentPosition = this.position;
        // Grows to twice the needed size: a 13-byte array at position 3 that receives 20 bytes
        // becomes 46 bytes long.
        if (length < currentPosition + readLength) {
            this.data = Arrays.copyOf(currentData, (currentPosition + readLength) * 2);
        }
        System.arraycopy(data, offset, this.data, this.position, readLength);
        this.position += readLength;
    }

    public boolean discard(int discardedPesBytes) {
        if (!started) {
            return false;
        }
        // When no packet is open, this returns false and changes nothing; otherwise it trims the
        // trailing bytes and keeps the data for reading.
        this.position -= discardedPesBytes;
        this.started = false;
        this.finished = true;
        return true;
    }

    public boolean isFinished() {
        return this.finished;
    }

    public void reset() {
        this.started = false;
        this.finished = false;
    }

    public void start(int nalUnitType) {
        // Calling start twice without discard() or reset() in between fails this check.
        Assertions.checkState(!this.started);
        this.started = nalUnitType == this.streamId;
        if (this.started) {
            this.position = 3;
            this.finished = false;
        }
    }
}
