/*
 * Singleton RxJava Consumer that empties a GroupFrameBuffer's lastTextureIds; any other argument
 * type throws ClassCastException.
 */
package com.linecorp.kuru;

import com.linecorp.kuru.impl.GroupFrameBuffer;

import io.reactivex.functions.Consumer;

public final class LastTextureIdsCleaner implements Consumer {
    public static final LastTextureIdsCleaner INSTANCE = new LastTextureIdsCleaner();

    private LastTextureIdsCleaner() {

    }

    @Override
    public final void accept(Object o) {
        ((GroupFrameBuffer) o).lastTextureIds.clear();
    }
}
