/*
 * Finds byte positions for a target time in a program stream by binary search. The base seeker
 * probes offsets, and from each probed position this searcher scans up to 20000 bytes for packs.
 * For each 442 start code it reads the following SCR, maps it through the TimestampAdjuster and
 * compares it with the target, then skips the rest of the pack before it looks again. The result
 * it returns steers the base seeker's next probe. The peek buffer is reused across probes and
 * emptied when a seek finishes.
 */
package extractor.ps;

import util.DataReader;
import util.TimestampAdjuster;
import util.Util;

import androidx.media3.datasource.AssetDataSource;
import androidx.media3.datasource.ContentDataSource;
import androidx.media3.datasource.FileDataSource;
import androidx.media3.datasource.HttpDataSource$HttpDataSourceException;
import androidx.media3.datasource.RawResourceDataSource;
import androidx.media3.datasource.UdpDataSource;

import extractor.BinarySearchSeeker;
import extractor.ExtractorInput;

import java.io.EOFException;
import java.io.InterruptedIOException;

final class PsSeeker extends BinarySearchSeeker {
    private static final class TimestampSearcher implements BinarySearchSeeker.TimestampSeeker {
        private final TimestampAdjuster dataSource;
        private final DataReader buffer = new DataReader();
        /**
         * Scans one byte at a time until it meets a 442 start code, so bytes between packs are
         * passed over. Example with target 5000000: a pack at 4800000 is recorded as the latest
         * earlier time. A next pack at 4950000 is within 100000 of the target, so the search stops
         * at the offset just after that SCR. Had it read 5200000 instead, the answer would be the
         * recorded position before it.
         */
        private BinarySearchSeeker.TimestampSeekResult searchTimestamp(DataReader phtsValueSearchRange, long targetTimestamp, long bufferStartPosition) {
            int lastSeenPackStart = -1;
            int lastPackScrPosition = -1;
            long firstTimestampInRange = -9223372036854775807L;
            while (phtsValueSearchRange.bytesLeft() >= 4) {
                if (PsSeeker.peekStartCode(phtsValueSearchRange.getData(), phtsValueSearchRange.getPosition()) != 442) {
                    phtsValueSearchRange.skipBytes(1);
                } else {
                    phtsValueSearchRange.skipBytes(4);
                    long scrValue = TimestampReader.readScr(phtsValueSearchRange);
                    if (scrValue != -9223372036854775807L) {
                        long scrTimeUs = this.dataSource.adjustTsTimestamp(scrValue);
                        if (scrTimeUs > targetTimestamp) {
                            // No earlier SCR was seen in this window, so this SCR is reported
                            // together with the window's start offset.
                            if (firstTimestampInRange == -9223372036854775807L) {
                                return BinarySearchSeeker.TimestampSeekResult.foundTimestamp(scrTimeUs, bufferStartPosition);
                            }
                            return BinarySearchSeeker.TimestampSeekResult.seekPosition(bufferStartPosition + lastSeenPackStart);
                        } else if (100000 + scrTimeUs > targetTimestamp) {
                            return BinarySearchSeeker.TimestampSeekResult.seekPosition(bufferStartPosition + phtsValueSearchRange.getPosition());
                        } else {
                            lastSeenPackStart = phtsValueSearchRange.getPosition();
                            firstTimestampInRange = scrTimeUs;
                        }
                    }
                    skipToNextPack(phtsValueSearchRange);
                    lastPackScrPosition = phtsValueSearchRange.getPosition();
                }
            }
            // Every readable SCR here was at least 100000 below the target, so the last one is
            // reported with the offset reached after skipping its pack; a window without any
            // readable SCR gives the no-timestamp result.
            if (firstTimestampInRange != -9223372036854775807L) {
                return BinarySearchSeeker.TimestampSeekResult.foundTimestampAt(firstTimestampInRange, bufferStartPosition + lastPackScrPosition);
            }
            return BinarySearchSeeker.TimestampSeekResult.NO_TIMESTAMP_IN_RANGE_RESULT;
        }

        /**
         * Moves the reader past the rest of a pack in this order: 9 bytes, a byte whose low three
         * bits count the stuffing bytes, an optional 443 header sized by its 16-bit length, then
         * each 00 00 01 packet with its 16-bit length. It stops at a 441 or 442 code, at bytes
         * without the 00 00 01 prefix, or when fewer bytes remain than a length needs, and leaves
         * the position wherever it got to.
         */
        private static void skipToNextPack(DataReader dataReader) {
            int positionLimit = dataReader.getLimit();
            if (dataReader.bytesLeft() < 10) {
                dataReader.setLimit(positionLimit);
                return;
            }
            dataReader.skipBytes(9);
            int packStuffingLength = dataReader.readUnsignedByte() & 7;
            if (dataReader.bytesLeft() < packStuffingLength) {
                dataReader.setLimit(positionLimit);
                return;
            }
            dataReader.skipBytes(packStuffingLength);
            if (dataReader.bytesLeft() < 4) {
                dataReader.setLimit(positionLimit);
                return;
            }
            if (PsSeeker.peekStartCode(dataReader.getData(), dataReader.getPosition()) == 443) {
                dataReader.skipBytes(4);
                int systemHeaderLength = dataReader.readUnsignedShort();
                if (dataReader.bytesLeft() < systemHeaderLength) {
                    dataReader.setLimit(positionLimit);
                    return;
                }
                dataReader.skipBytes(systemHeaderLength);
            }
            while (true) {
                if (dataReader.bytesLeft() >= 4) {
                    int startCode = PsSeeker.peekStartCode(dataReader.getData(), dataReader.getPosition());
                    if (startCode == 442 || startCode == 441 || startCode >>> 8 != 1) {
                        break;
                    }
                    dataReader.skipBytes(4);
                    if (dataReader.bytesLeft() < 2) {
                        dataReader.setLimit(positionLimit);
                        return;
                    }
                    int packetLength = dataReader.readUnsignedShort();
                    // Clamping to bytesLeft() lets a packet cut off by the end of the window
                    // consume the rest of the window.
                    dataReader.skipBytes(Math.min(dataReader.bytesLeft(), packetLength));
                } else {
                    break;
                }
            }
        }

        @Override
        public BinarySearchSeeker.TimestampSeekResult findTargetTime(ExtractorInput input, long targetTimestamp) throws AssetDataSource.AssetDataSourceException,
                ContentDataSource.ContentDataSourceException, FileDataSource.FileDataSourceException,
                HttpDataSource$HttpDataSourceException, RawResourceDataSource.RawResourceDataSourceException,
                UdpDataSource.UdpDataSourceException, EOFException, InterruptedIOException {
            long inputPosition = input.getPosition();
            // Searches at most 20000 bytes, and fewer near the end of the input; the min keeps the
            // value within int range before the cast.
            int bytesToSearch = (int) Math.min(20000L, input.getLength() - inputPosition);
            this.buffer.reset(bytesToSearch);
            input.peekFully(this.buffer.getData(), 0, bytesToSearch);
            return searchTimestamp(this.buffer, targetTimestamp, inputPosition);
        }

        @Override
        public void onSeekFinished() {
            // Drops the peeked bytes so the buffer no longer holds the last window once seeking is
            // done.
            this.buffer.reset(Util.EMPTY_BYTE_ARRAY);
        }

        private TimestampSearcher(TimestampAdjuster timestampAdjusterFactory) {
            this.dataSource = timestampAdjusterFactory;
        }
    }

    public PsSeeker(TimestampAdjuster timestampAdjuster, long startPosition, long endPosition) {
        super(new BinarySearchSeeker.DefaultSeekTimestampConverter(), new TimestampSearcher(timestampAdjuster), startPosition, 0L, 1 + startPosition, 0L, endPosition, 188L, 1000);
    }

    // Reads four bytes at the offset as a big-endian start code.
    private static int peekStartCode(byte[] data, int offset) {
        // Callers check that at least four bytes remain first; bytes 00 00 01 BA give 442.
        return (data[offset + 3] & 255) | ((data[offset] & 255) << 24) | ((data[offset + 1] & 255) << 16) | ((data[offset + 2] & 255) << 8);
    }
}
