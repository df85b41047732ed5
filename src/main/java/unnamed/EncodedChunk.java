/*
 * Mutable holder for one encoded sample: timestamp in microseconds, flag bits and payload. setData
 * keeps the caller's array reference rather than a copy.
 */
package unnamed;

public class EncodedChunk {
    private long timestampUs;
    private int flags;
    private byte[] data;

    public void setTimestampUs(long timestampUs) {
        this.timestampUs = timestampUs;
    }

    public long getTimestampUs() {
        return timestampUs;
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
