/*
 * Reads a header record whose flag bits choose which fields follow, and keeps a copy of the track
 * header so the stored time can be turned into microseconds.
 */
package app.media;

import common.DataReader;
import common.TimeUtil;

import audio.TrackInfo;

final class SegmentIndex {
    public final long[] entries;
    public final long duration;
    public final TrackInfo.TrackHeader dataSource;
    public final int lowerBits;
    public final long timestamp;
    public final int upperBits;

    private SegmentIndex(TrackInfo.TrackHeader track, long timestamp, long timescale, long[] entries, int upperBits, int lowerBits) {
        this.dataSource = new TrackInfo.TrackHeader(track);
        this.timestamp = timestamp;
        this.duration = timescale;
        this.entries = entries;
        this.upperBits = upperBits;
        this.lowerBits = lowerBits;
    }

    public static SegmentIndex parse(TrackInfo.TrackHeader header, DataReader data) {
        int flags = data.readInt();
        // Flag 1 brings the timestamp field, 2 the duration, 4 a 100-byte table, and 8 four
        // skipped bytes; absent fields become -1 or null.
        int referenceType = (flags & 1) != 0 ? data.readUnsignedIntToInt() : -1;
        long earliestPresentationTime = (flags & 2) != 0 ? data.readUnsignedInt() : -1L;
        long[] entries;
        if ((flags & 4) == 4) {
            entries = new long[100];
            int i = 0;
            while (i < 100) {
                entries[i] = data.readUnsignedByte();
                i++;
            }
        } else {
            entries = null;
        }
        if ((flags & 8) != 0) {
            data.skipBytes(4);
        }
        int referenceId;
        int upperBits;
        // The packed value is read only when 24 bytes remain, after skipping 21; for example,
        // 0x123456 splits into upperBits 0x123 and lowerBits 0x456.
        if (data.bytesLeft() >= 24) {
            data.skipBytes(21);
            // two 12-bit values packed into 24 bits
            int firstData = data.readUnsignedInt24();
            referenceId = firstData & 4095;
            upperBits = (16773120 & firstData) >> 12;
        } else {
            upperBits = -1;
            referenceId = -1;
        }
        // referenceType is stored as timestamp, earliestPresentationTime as duration, and
        // referenceId as lowerBits.
        return new SegmentIndex(header, referenceType, earliestPresentationTime, entries, upperBits, referenceId);
    }

    public long getPresentationTimeUs() {
        // -9223372036854775807L marks an unknown time
        if (timestamp == -1 || timestamp == 0) return -9223372036854775807L;
        return TimeUtil.sampleCountToDurationUs(timestamp * dataSource.samplesPerFrame - 1, dataSource.sampleRate);
    }
}
