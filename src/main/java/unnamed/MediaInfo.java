/*
 * Mutable holder for one media item's index, position, status, title, size, duration, frame count,
 * flags, timestamp, owner, item list and character data. The class only stores and returns values
 * and does not check them.
 */
package unnamed;

import java.util.ArrayList;

public class MediaInfo {
    private int index;
    private long position;
    /**
     * Starts at -1, set by the constructor.
     */
    private int status;
    /**
     * Stored and returned as the same list, so changes through either reference are seen by both.
     */
    private ArrayList items;

    private int frameCount;
    private String title;
    private long size;
    /**
     * getData returns this array itself and setData stores the caller's array, so writes to it
     * change this object.
     */
    private char[] data;
    private long duration;
    private boolean finished;
    private boolean enabled;
    private long timestamp;
    private MediaOwner owner;

    public void setIndex(int index) {
        this.index = index;
    }

    public void setPosition(long position) {
        this.position = position;
    }

    public int getIndex()       { return index; }
    public long getPosition()   { return position; }
    public int getStatus()      { return status; }
    public ArrayList getItems() { return items; }
    public int getFrameCount()  { return frameCount; }
    public String getTitle()    { return title; }
    public long getSize()       { return size; }
    public char[] getData()     { return data; }
    public long getDuration()   { return duration; }
    public boolean getFinished() { return finished; }
    public boolean getEnabled() { return enabled; }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setFrameCount(int frameCount) {
        this.frameCount = frameCount;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setData(char[] data) {
        this.data = data;
    }

    public void setItems(ArrayList items) {
        this.items = items;
    }

    public MediaOwner getOwner() {
        return owner;
    }

    public void setOwner(MediaOwner owner) {
        this.owner = owner;
    }

    /**
     * status starts at -1; position and duration are set to zero, which they would already be by
     * default.
     */
    public MediaInfo() {
        status = -1;
        position = 0L;
        duration = 0L;
    }
}
