package com.linecorp.kuru.attribute;

/**
 * Holds a native resource that release() frees.
 */
public interface Releasable {
    void release();
}
