/*
 * Image source over a file path. The first source() call opens the path through the given
 * FileSystem, buffers it and caches it, and later calls return that same buffered source. close
 * marks the object closed, after which source() throws IllegalStateException. It then hands the
 * buffered source and the optional extra Closeable to a helper.
 */
package image.decode;

import java.io.Closeable;

import okio.BufferedSource;
import okio.FileSystem;
import okio.Okio;
import okio.Path;

/**
 * An [ImageSource] backed by a Okio [Path]. [Closeable] will be closed, if set.
 */
public final class FileImageSource extends ImageSource {
    private final Closeable closeable;
    /**
     * Set only by close and never cleared, so a closed source cannot be reopened.
     */
    private boolean closed;
    private final Path path;
    private BufferedSource bufferedSource;
    private final FileSystem fileSystem;
    private final String cacheKey;
    private final SourceMetadata metadata;

    public FileImageSource(Path path, FileSystem fileSystem, String cacheKey, Closeable closeable, SourceMetadata metadata) {
        super(null);
        this.path = path;
        this.fileSystem = fileSystem;
        this.cacheKey = cacheKey;
        this.closeable = closeable;
        this.metadata = metadata;
    }

    private final void ensureOpen() {
        if (this.closed) {
            throw new IllegalStateException("closed");
        }
    }

    @Override
    public SourceMetadata getMetadata() {
        return this.metadata;
    }

    @Override
    public synchronized BufferedSource source() {
        try {
            ensureOpen();
            // The cached source is returned even after someone has read from it, so all callers
            // share one read position.
            if (this.bufferedSource != null) {
                return this.bufferedSource;
            } else {
                BufferedSource bufferedSource = Okio.buffer(getFileSystem().source(this.path));
                this.bufferedSource = bufferedSource;
                return bufferedSource;
            }
        } catch (Throwable thrown) {
            // Checked exceptions from opening the file are rethrown unchanged instead of wrapped.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public synchronized void close() {
        this.closed = true;
        if (this.bufferedSource != null) {
            O3.k_2.d(this.bufferedSource);
        }
        if (this.closeable != null) {
            O3.k_2.d(this.closeable);
        }
    }

    public final String getCacheKey() {
        return cacheKey;
    }

    public FileSystem getFileSystem() {
        return this.fileSystem;
    }

    // Rethrows checked Okio exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
