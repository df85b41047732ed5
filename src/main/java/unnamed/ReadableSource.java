package unnamed;

import java.io.Closeable;
import java.io.IOException;

/**
 * A closeable byte source that fills a Buffer2 in chunks and has its own timeout.
 */
public interface ReadableSource extends Closeable {
  /**
   * Reads at most {@code byteCount} bytes from this source into {@code sink}.
   */
  long read(Buffer2 sink, long byteCount) throws IOException;

  SourceTimeout timeout();

  @Override
  void close() throws IOException;
}
