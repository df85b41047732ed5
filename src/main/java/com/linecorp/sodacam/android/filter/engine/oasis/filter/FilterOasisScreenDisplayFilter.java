package com.linecorp.sodacam.android.filter.engine.oasis.filter;

import android.graphics.Rect;
import android.opengl.GLES20;

import com.linecorp.sodacam.android.filter.engine.gpuimage.GPUImageFilter;

import java.nio.FloatBuffer;

/**
 * Draws a texture into the frame buffer that is bound (the window, or a buffer being read back),
 * inside the display rect, which letterboxes the image. The rect becomes the viewport as it is;
 * callers centre it, so its top margin equals its bottom margin.
 */
public class FilterOasisScreenDisplayFilter extends GPUImageFilter {
    protected final Rect screenDisplayRect = new Rect();

    public FilterOasisScreenDisplayFilter() {
        super();
    }

    protected FilterOasisScreenDisplayFilter(String vertexShader, String fragmentShader) {
        super(vertexShader, fragmentShader);
    }

    public void setScreenDisplayRect(Rect rect) {
        screenDisplayRect.set(rect);
    }

    @Override
    public int onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        if (!screenDisplayRect.isEmpty()) {
            GLES20.glViewport(screenDisplayRect.left, screenDisplayRect.top,
                    screenDisplayRect.width(), screenDisplayRect.height());
        }
        return super.onDraw(textureId, cubeBuffer, textureBuffer);
    }
}
