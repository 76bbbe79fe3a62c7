/*
 * Extractor for the "image/png" type that forwards sniff, init, read and seek to one delegate
 * object. sniff and read pass on the data-source, end-of-file and interruption exceptions listed;
 * release does nothing.
 */
package extractor.png;

import androidx.media3.datasource.AssetDataSource;
import androidx.media3.datasource.ContentDataSource;
import androidx.media3.datasource.FileDataSource;
import androidx.media3.datasource.HttpDataSource$HttpDataSourceException;
import androidx.media3.datasource.RawResourceDataSource;
import androidx.media3.datasource.UdpDataSource;

import java.io.EOFException;
import java.io.InterruptedIOException;

import k2.Extractor;
import k2.ExtractorInput;
import k2.ExtractorOutput;
import k2.L_2;
import k2.PositionHolder;

public final class PngExtractor implements Extractor {
  /**
   * One delegate per extractor, so any state it builds up carries across sniff, init, read and
   * seek. Its constructor arguments are passed through as given.
   */
  private final L_2 delegate = new L_2(35152, 2, "image/png");

  @Override
  public boolean sniff(ExtractorInput input) throws AssetDataSource.AssetDataSourceException,
      ContentDataSource.ContentDataSourceException, FileDataSource.FileDataSourceException,
      HttpDataSource$HttpDataSourceException, RawResourceDataSource.RawResourceDataSourceException,
      UdpDataSource.UdpDataSourceException, EOFException, InterruptedIOException {
    return delegate.a(input);
  }

  @Override
  public void init(ExtractorOutput output) {
    delegate.c(output);
  }

  @Override
  public int read(ExtractorInput input, PositionHolder seekPosition) throws AssetDataSource.AssetDataSourceException,
      ContentDataSource.ContentDataSourceException, FileDataSource.FileDataSourceException,
      HttpDataSource$HttpDataSourceException, RawResourceDataSource.RawResourceDataSourceException,
      UdpDataSource.UdpDataSourceException, EOFException, InterruptedIOException {
    // The returned int and any position written into seekPosition come straight from the delegate.
    return delegate.d(input, seekPosition);
  }

  @Override
  public void seek(long position, long timeUs) {
    delegate.seek(position, timeUs);
  }

  @Override
  public void release() {}
}
