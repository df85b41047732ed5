/*
 * Encodes raw audio bytes into AAC-LC with a MediaCodec encoder and writes the output into a
 * MediaMuxer supplied by the caller. start() creates the codec. queueInput() feeds chunks and
 * drains any output that is ready. encodeLast() queues the final chunk with the end-of-stream flag
 * and then drains until the encoder reports it. Draining registers the track through
 * MuxerTrackAdder on a format change and stamps each sample with monotonic clock time, not the
 * caller's timestamp.
 */
package unnamed;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.SystemClock;

import java.io.IOException;
import java.nio.ByteBuffer;

@TargetApi(16)
public class AacEncoder {
    /**
     * Timestamp of the last written sample; getPresentationTimeUs never returns less than this, so
     * the muxer sees non-decreasing times.
     */
    private long lastPresentationTimeUs = 0;
    /**
     * Muxer track index obtained from trackAdder when the encoder reports its output format; every
     * sample is written to this track.
     */
    private int trackIndex;
    private MediaCodec codec;
    private MediaMuxer muxer;
    private MuxerTrackAdder trackAdder;
    protected static final Logger logger = new Logger("LCVideo (aac)");

    public AacEncoder(MediaMuxer muxer, MuxerTrackAdder trackAdder) {
        this.trackAdder = trackAdder;
        this.muxer = muxer;
    }

    /**
     * Lets the owner of the shared muxer add the encoder's track and return the index that
     * writeSampleData uses.
     */
    public interface MuxerTrackAdder {
        int onAddTrack(MediaFormat newFormat, MediaMuxer mMuxer);
    }

    /**
     * Non-blocking drain with timeout 0. A format change only registers the track and returns
     * false. Otherwise each ready output buffer is written if non-empty and then released, and the
     * loop stops at the end-of-stream flag, which is the value returned.
     */
    private boolean drainEncoder() throws IOException {
        if (codec == null) {
            return false;
        }
        MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
        int outIndex = codec.dequeueOutputBuffer(bufferInfo, 0);
        boolean eos = false;
        ByteBuffer encodedData;
        if (outIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
            MediaFormat newFormat = codec.getOutputFormat();
            trackIndex = trackAdder.onAddTrack(newFormat, muxer);
            logger.verbose("processOutput:  onMuxerAddTrack() end");
        } else {
            while (outIndex >= 0) {
                encodedData = codec.getOutputBuffer(outIndex);
                encodedData.position(bufferInfo.offset);
                encodedData.limit(bufferInfo.offset + bufferInfo.size);
                if (bufferInfo.size != 0) {
                    // Encoder timestamps are replaced with clock time, so the timeUs passed to
                    // queueInput or encodeLast never reaches the muxer.
                    bufferInfo.presentationTimeUs = getPresentationTimeUs();
                    logger.verbose("processOutput:  writeSampleData ");
                    muxer.writeSampleData(trackIndex, encodedData, bufferInfo);
                    lastPresentationTimeUs = bufferInfo.presentationTimeUs;
                }
                // Every dequeued buffer, empty ones included, must be handed back to the codec, or
                // it runs out of output buffers.
                codec.releaseOutputBuffer(outIndex, false);
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    eos = true;
                    break;
                }
                outIndex = codec.dequeueOutputBuffer(bufferInfo, 0);
            }
        }
        return eos;
    }

    /**
     * If stop() throws IllegalStateException, the codec is still released and the field cleared,
     * so the encode methods then return false.
     */
    public void release() {
        try {
            if (this.codec != null) {
                this.codec.stop();
                this.codec.release();
                this.codec = null;
            }
        } catch (IllegalStateException e) {
            this.codec.release();
            this.codec = null;
        }

    }

    /**
     * Splits the input into buffer-sized pieces that all carry the same timeUs; 5000 bytes with
     * 4096-byte buffers go as 4096 then 904. Each pass waits up to 10 ms for an input buffer and
     * drains output whether or not a buffer was free. Empty input returns true without queueing
     * anything, and an exception returns false with the remaining bytes dropped.
     */
    public boolean queueInput(byte[] in, int inLength, long timeUs) {
        if (codec == null)
            return false;
        boolean eos = false;
        int index = 0;
        int len = inLength;

        while (len > 0)
            try {
                int buffIndex = codec.dequeueInputBuffer(10000);
                if (buffIndex >= 0) {
                    ByteBuffer inputBuffer = codec.getInputBuffer(buffIndex);
                    inputBuffer.clear();
                    int maxSize = Math.min(inputBuffer.capacity(), len);
                    inputBuffer.put(in, index, maxSize);
                    index += maxSize;

                    codec.queueInputBuffer(buffIndex, 0, maxSize, timeUs, 0);
                    len -= maxSize;
                }
                if (!eos)
                    eos = drainEncoder();

                logger.verbose("processInput:  " + buffIndex);
            } catch (Exception e) {
                logger.error(e);
                return false;
            }
        return true;
    }

    /**
     * Configures 44.1 kHz mono AAC-LC at 128 kbps. A failure in create, configure or start leaves
     * codec null, directly or through release(), so the return value reports success.
     */
    public boolean start() {
        MediaFormat audioFormat = MediaFormat.createAudioFormat(
                MediaFormat.MIMETYPE_AUDIO_AAC, 44100, 1);
        audioFormat.setInteger(
                MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        audioFormat.setInteger(MediaFormat.KEY_CHANNEL_COUNT, 1);
        audioFormat.setInteger(MediaFormat.KEY_BIT_RATE, 128000);
        try {
            codec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
            codec.configure(audioFormat, null, null,
                    MediaCodec.CONFIGURE_FLAG_ENCODE);
            codec.start();
        } catch (Exception e) {
            logger.error(e);
            release();
        }
        return codec != null;
    }

    /**
     * Last-resort cleanup when the encoder is collected without release() having been called.
     */
    @Override
    protected void finalize() throws Throwable {
        try {
            if (codec != null) {
                logger.error("WARNNING : AacEncoder wat not explicitly close !!");
                release();
            }
        } finally {
            super.finalize();
        }
    }

    /**
     * Sets BUFFER_FLAG_END_OF_STREAM on the buffer that takes the remaining bytes, and inLength 0
     * queues one empty end-of-stream buffer. It then drains every 20 ms until the encoder emits
     * end-of-stream, blocking for as long as flushing takes.
     */
    public boolean encodeLast(byte[] in, int inLength, long timeUs) {
        if (codec == null)
            return false;
        int index = 0;
        int len = inLength;
        boolean eos = false;
        boolean eosQueued = false;
        try {
            while (!eosQueued) {
                int buffIndex = codec.dequeueInputBuffer(10000);
                if (buffIndex >= 0) {
                    ByteBuffer inputBuffer = codec.getInputBuffer(buffIndex);
                    inputBuffer.clear();
                    int maxSize = Math.min(inputBuffer.capacity(), len);
                    inputBuffer.put(in, index, maxSize);
                    int flags = 0;
                    if (maxSize - len == 0) flags = MediaCodec.BUFFER_FLAG_END_OF_STREAM;
                    index += maxSize;
                    codec.queueInputBuffer(buffIndex, 0, maxSize, timeUs, flags);
                    eosQueued = flags != 0;
                    len -= maxSize;
                }
                if (!eos)
                    eos = drainEncoder();
            }
            while (!eos) {
                eos = drainEncoder();
                SystemClock.sleep(20);
            }
        } catch (Exception e) {
            logger.error(e);
            return false;
        }
        return true;
    }

    /**
     * Current System.nanoTime in microseconds, raised to lastPresentationTimeUs if it is below
     * that; with last 5000 and clock 4000, 4000 + 1000 gives 5000.
     */
    public long getPresentationTimeUs() {
        long pts = System.nanoTime() / 1000L;
        // presentationTimeUs should be monotonic
        // otherwise muxer fail to write
        if (pts < lastPresentationTimeUs)
            pts += lastPresentationTimeUs - pts;
        return pts;
    }

}
