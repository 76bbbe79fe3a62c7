/*
 * Turns each chunk it is handed into one sample on a single track, whose format starts with only
 * the MIME type given at construction. initTrack() must run first. writeSample() then stamps every
 * chunk with the adjuster's first sample time, and it republishes the format whenever the
 * adjuster's last adjusted time differs from the current subsample offset.
 */
package extractor.ps;

import util.Assertions;
import util.DataReader;
import util.TimestampAdjuster;
import util.Util;

import androidx.media3.common.Format;

import extractor.ExtractorOutput;
import extractor.TrackOutput;

import track.TrackIdGenerator;

public final class SampleWriter implements ElementaryStreamReader {
    private TimestampAdjuster input;
    private TrackOutput trackOutput;
    private Format format;

    public SampleWriter(String mediaType) {
        this.format = new Format.Builder().setSampleMimeType(mediaType).build();
    }

    private void release() {
        // Throws when initTrack() has not yet supplied the adjuster.
        Assertions.checkStateNotNull(this.input);
        Util.castNonNull(this.trackOutput);
    }

    @Override
    public void initTrack(TimestampAdjuster timestampAdjuster, ExtractorOutput extractorOutput, TrackIdGenerator trackIdGenerator) {
        this.input = timestampAdjuster;
        trackIdGenerator.generateNewId();
        this.trackOutput = extractorOutput.track(trackIdGenerator.getTrackId(), 5);
        this.trackOutput.format(this.format);
    }

    @Override
    public void writeSample(DataReader data) {
        release();
        long firstSampleTimestampUs = this.input.getFirstSampleTimestamp();
        long subsampleOffsetUs = this.input.getLastAdjustedTimestamp();
        // Until both times are set, each chunk is dropped rather than buffered.
        if (firstSampleTimestampUs != -9223372036854775807L && subsampleOffsetUs != -9223372036854775807L) {
            if (subsampleOffsetUs != this.format.subsampleOffsetUs) {
                this.format = this.format.buildUpon().setSubsampleOffsetUs(subsampleOffsetUs).build();
                this.trackOutput.format(this.format);
            }
            int sampleSize = data.bytesLeft();
            this.trackOutput.sampleData(data, sampleSize);
            this.trackOutput.sampleMetadata(firstSampleTimestampUs, 1, sampleSize, 0, null);
        }
    }
}
