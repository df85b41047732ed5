/*
 * Glide resource decoder that accepts an InputStream only when animation is not disabled in the
 * options and the stream's header parses as GIF. It then buffers the whole stream in memory and
 * delegates to a ByteBuffer GIF decoder. handles consults the header parsers with the shared array
 * pool. decode reads to the end of the stream, wraps the bytes and passes width, height and
 * options through unchanged.
 */
package unnamed;

import android.util.Log;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

public class StreamGifDecoder implements ResourceDecoder<InputStream, GifDrawable> {
    private final ResourceDecoder<ByteBuffer, GifDrawable> gifDecoder;
    private final List<ImageHeaderParser> parsers;
    private final ArrayPool arrayPool;

    public StreamGifDecoder(List<ImageHeaderParser> parsers, ResourceDecoder<ByteBuffer, GifDrawable> gifDecoder, ArrayPool arrayPool) {
        this.parsers = parsers;
        this.gifDecoder = gifDecoder;
        this.arrayPool = arrayPool;
    }

    @Override
    public boolean handles(InputStream source, Options options) throws IOException {
        // Declines whenever animation is disabled, before any header bytes are read.
        if (options.get(GifOptions.disableAnimation)) {
            return false;
        }
        ImageHeaderParser.ImageType type = androidx.core.app.b.b(parsers, source, arrayPool);
        return type == ImageHeaderParser.ImageType.GIF;
    }

    @Override
    public Resource<GifDrawable> decode(InputStream source, int width, int height, Options options)
            throws IOException {
        byte[] data = inputStreamToBytes(source);
        // A read failure makes decode return null instead of throwing.
        if (data == null) {
            return null;
        }
        ByteBuffer byteBuffer = ByteBuffer.wrap(data);
        return gifDecoder.decode(byteBuffer, width, height, options);
    }

    /**
     * Reads the {@link InputStream} into a byte[].
     */
    private byte[] inputStreamToBytes(InputStream is) {
        // Reads in 16 KiB chunks into a growable buffer; e.g. a 40000-byte stream needs at least
        // three reads of up to 16384 bytes before -1 ends the loop.
        int buffSize = 16 * 1024;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream(buffSize);
        try {
            byte[] data = new byte[buffSize];
            int bytesRead;
            while ((bytesRead = is.read(data)) != -1) {
                buffer.write(data, 0, bytesRead);
            }
            buffer.flush();
        } catch (IOException e) {
            if (Log.isLoggable(TAG, Log.WARN)) {
                Log.w(TAG, "Error reading data from stream", e);
            }
            // Partial data is discarded on IOException, and the warning is logged only when the
            // tag is loggable at WARN.
            return null;
        }
        return buffer.toByteArray();
    }

    private static final String TAG = "StreamGifDecoder";
}
