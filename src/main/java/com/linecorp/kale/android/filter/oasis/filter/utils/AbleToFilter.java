package com.linecorp.kale.android.filter.oasis.filter.utils;

import java.nio.FloatBuffer;

/**
 * Filters that draw one texture into another and report their output size.
 */
public interface AbleToFilter {

    boolean needToDraw();

    int onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer);

    interface AwareOutputSize {
        int getOutputWidth();

        int getOutputHeight();
    }

    /**
     * Keeps init and destroy paired: init runs onInit once, destroy runs onDestroy only after an
     * init, so either may be called again safely.
     */
    abstract class SafeFilter implements AbleToFilter, AwareOutputSize {
        private boolean initialized = false;
        protected int outputWidth;
        protected int outputHeight;

        public final void init() {
            if (initialized) {
                return;
            }
            onInit();
            initialized = true;
        }

        public final void destroy() {
            if (!initialized) {
                return;
            }
            initialized = false;
            onDestroy();
        }

        public boolean isInitialized() {
            return initialized;
        }

        protected abstract void onInit();

        protected abstract void onDestroy();

        public void onOutputSizeChanged(int width, int height) {
            outputWidth = width;
            outputHeight = height;
        }

        @Override
        public int getOutputWidth() {
            return outputWidth;
        }

        @Override
        public int getOutputHeight() {
            return outputHeight;
        }
    }
}
