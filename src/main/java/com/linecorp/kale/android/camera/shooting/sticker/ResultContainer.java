package com.linecorp.kale.android.camera.shooting.sticker;

/**
 * The {"result": ...} wrapper the content JSON comes in.
 */
public class ResultContainer<T> {
    public T result;
}
