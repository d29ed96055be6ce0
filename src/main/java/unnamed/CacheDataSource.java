/*
 * Wraps an upstream DataSource and copies every byte it reads into a CacheSink, split into chunks.
 * open opens the upstream source, records its byte count and, unless caching is skipped, opens the
 * first chunk. read passes upstream bytes through and writes them to the current chunk, rolling
 * over to a new chunk when it is full. close closes the upstream source and then the open chunk.
 * isWriting links open to close, and bytesRemaining counts down to 0, at which point read reports
 * end of input.
 */
package unnamed;

import android.net.Uri;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Map;

public final class CacheDataSource implements DataSource {
    /**
     * Bytes still expected from upstream. The value -1 means the length is unknown and is never
     * decremented, and 0 makes read return -1.
     */
    public long bytesRemaining;
    /**
     * Set by open and cleared by close, so a second close does not close the chunk again.
     */
    public boolean isWriting;
    public final DataSource upstream;
    public final CacheSink cacheSink;

    public CacheDataSource(DataSource dataSource, CacheSink sink) {
        // The getClass calls make a null argument fail with NullPointerException at construction.
        dataSource.getClass();
        this.upstream = dataSource;
        sink.getClass();
        this.cacheSink = sink;
    }

    @Override
    public final void addTransferListener(TransferListener listener) {
        listener.getClass();
        this.upstream.addTransferListener(listener);
    }

    @Override
    public final void close() {
        try {
            CacheSink sink = this.cacheSink;
            try {
                this.upstream.close();
            } catch (Throwable th) {
                // Close the cache chunk even when closing the upstream fails
                if (this.isWriting) {
                    this.isWriting = false;
                    if (sink.dataSpec != null) {
                        try {
                            sink.closeChunk();
                        } catch (IOException exception) {
                            throw new CacheException(exception);
                        }
                    }
                }
                // The upstream failure is rethrown after the chunk cleanup, unless closeChunk
                // itself failed and threw a CacheException instead.
                throw th;
            }
            if (this.isWriting) {
                this.isWriting = false;
                // dataSpec is null when open chose not to cache, so there is no chunk to close.
                if (sink.dataSpec != null) {
                    try {
                        sink.closeChunk();
                        return;
                    } catch (IOException exception) {
                        throw new CacheException(exception);
                    }
                }
            }
        } catch (Throwable th) {
            // Any throwable, including a checked IOException from upstream, is rethrown unchanged
            // through rethrowUnchecked, so close needs no throws clause.
            throw rethrowUnchecked(th);
        }
    }

    @Override
    public final Map getResponseHeaders() {
        return this.upstream.getResponseHeaders();
    }

    @Override
    public final Uri getUri() {
        return this.upstream.getUri();
    }

    @Override
    public final long open(DataSpec dataSpec) throws InterruptedIOException, UnsupportedEncodingException,
            DataSourceException, CacheException, TransferException {
        long bytesRemaining = this.upstream.open(dataSpec);
        this.bytesRemaining = bytesRemaining;
        // An empty resource opens no chunk and leaves isWriting false.
        if (bytesRemaining == 0) {
            return 0L;
        }
        long j = dataSpec.length;
        // When the request had an open-ended length of -1 but upstream reports a size, the spec is
        // rebuilt with that size. For example, length -1 with 5000 bytes reported becomes a spec
        // of length 5000.
        if (j == -1 && bytesRemaining != -1 && j != bytesRemaining) {
            dataSpec = new DataSpec(dataSpec.uri, dataSpec.httpMethod, dataSpec.httpBody, dataSpec.httpHeaders,
                    dataSpec.position, dataSpec.absolutePosition, bytesRemaining, dataSpec.key, dataSpec.flags);
        }
        int i = dataSpec.flags;
        this.isWriting = true;
        CacheSink sink = this.cacheSink;
        // Rejects a spec without a cache key before the sink is touched.
        dataSpec.key.getClass();
        // If the length is still unknown and flag bit 2 is set, caching is skipped by clearing
        // sink.dataSpec, and reads then pass through without writing.
        if (dataSpec.length == -1 && (i & 2) == 2) {
            sink.dataSpec = null;
        } else {
            sink.dataSpec = dataSpec;
            // Flag bit 4 splits the data into chunks of sink.defaultChunkSize; otherwise one chunk
            // of up to Long.MAX_VALUE bytes is used.
            sink.chunkLength = (i & 4) == 4 ? sink.defaultChunkSize : Long.MAX_VALUE;
            sink.totalBytesWritten = 0L;
            try {
                sink.openChunk(dataSpec);
            } catch (IOException exception) {
                throw new CacheException(exception);
            }
        }
        return this.bytesRemaining;
    }

    @Override
    public final int read(byte[] buffer, int offset, int length) throws InterruptedIOException,
            UnsupportedEncodingException, DataSourceException, CacheException, TransferException {
        if (this.bytesRemaining == 0) {
            return -1;
        }
        int read = this.upstream.read(buffer, offset, length);
        // A count of 0 or -1 from upstream is returned unchanged, with no cache write and no
        // change to the count.
        if (read <= 0) {
            return read;
        }
        CacheSink sink = this.cacheSink;
        DataSpec spec = sink.dataSpec;
        if (spec != null) {
            int written = 0;
            while (written < read) {
                try {
                    // Start a new chunk once the current one is full
                    if (sink.chunkWritten == sink.chunkLength) {
                        sink.closeChunk();
                        sink.openChunk(spec);
                    }
                    // Each pass writes the smaller of the bytes left in this read and the room
                    // left in the chunk. With chunkLength 1000, chunkWritten 900 and a read of
                    // 300, it writes 100, then the full-chunk check rolls over and the other 200
                    // go into the next chunk.
                    long writeLimit = read - written;
                    long maxWrite = sink.chunkLength - sink.chunkWritten;
                    int toWrite = (int) Math.min(writeLimit, maxWrite);
                    OutputStream outputStream = sink.outputStream;
                    outputStream.write(buffer, offset + written, toWrite);
                    written = written + toWrite;
                    long l = toWrite;
                    sink.chunkWritten += l;
                    sink.totalBytesWritten += l;
                } catch (IOException e) {
                    // Cache write failures are thrown as CacheException after the caller's buffer
                    // already holds the data.
                    throw new CacheException(e);
                }
            }
        }
        long remaining = this.bytesRemaining;
        if (remaining != -1) {
            this.bytesRemaining = remaining - read;
        }
        return read;
    }

    // Rethrows a throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
