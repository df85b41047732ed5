package com.linecorp.b612.android.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Reuses byte arrays of the camera's frame size, so a frame copy does not allocate each frame.
 */
public class ByteBufferPool {
    static final int MAX_POOLED = 4;
    private static final List<byte[]> pool = new ArrayList<>();

    /**
     * An array of exactly size bytes, from the pool when one is there.
     */
    public static synchronized byte[] get(int size) {
        for (int i = 0; i < pool.size(); i++) {
            if (pool.get(i).length == size) {
                return pool.remove(i);
            }
        }
        return new byte[size];
    }

    /**
     * Hands an array back; beyond a few pooled arrays it is left to the collector.
     */
    public static synchronized void put(byte[] buffer) {
        if (buffer != null && pool.size() < MAX_POOLED) {
            pool.add(buffer);
        }
    }
}
