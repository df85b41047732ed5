package com.linecorp.kuru;

import com.linecorp.kuru.impl.GroupFrameBuffer;

import unnamed.ValueConsumer;

/**
 * Stateless singleton. accept casts to GroupFrameBuffer, so any other argument throws
 * ClassCastException.
 */
public final class LastTextureIdsCleaner implements ValueConsumer {
    public static final LastTextureIdsCleaner INSTANCE = new LastTextureIdsCleaner();

    private LastTextureIdsCleaner() {

    }

    @Override
    public final void accept(Object o) {
        ((GroupFrameBuffer) o).lastTextureIds.clear();
    }
}
