/*
 * Tees a source into a cache: each chunk read into the caller's buffer is also copied into the
 * cache sink. The shared closed flag makes sure the cache is finished only once. It is closed at
 * end of stream, or aborted when a read throws. It is also aborted when close() runs while
 * unfinished and ThreadFactories.tryDiscard does not return true within 100 ms.
 */
package unnamed;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

class CacheWritingSource implements ReadableSource {
    final Source source;
    final CacheCallback cacheCallback;
    final CacheSink cacheSink;
    boolean closed;

    CacheWritingSource(Cache cache, Source source, CacheCallback cacheCallback, CacheSink cacheSink) {
        this.source = source;
        this.cacheCallback = cacheCallback;
        this.cacheSink = cacheSink;
    }

    @Override
    public long read(Buffer2 sink, long byteCount) throws IOException {
        long read;
        try {
            read = this.source.read(sink, byteCount);
        } catch (IOException e) {
            if (!this.closed) {
                this.closed = true;
                this.cacheCallback.abort();
            }
            throw e;
        }
        if (read == -1) {
            if (!this.closed) {
                this.closed = true;
                this.cacheSink.close();
            }
            return -1;
        }
        // The new bytes sit at the end of sink, so copying starts at size minus read; a 30-byte
        // read leaving size 100 copies offsets 70 to 99.
        sink.copyTo(this.cacheSink.buffer(), sink.size() - read, read);
        this.cacheSink.emitCompleteSegments();
        return read;
    }

    @Override
    public void close() throws IOException {
        if (!this.closed && !ThreadFactories.tryDiscard(this, 100, TimeUnit.MILLISECONDS)) {
            this.closed = true;
            this.cacheCallback.abort();
        }
        this.source.close();
    }

    @Override
    public Timeout timeout() {
        return this.source.timeout();
    }
}
