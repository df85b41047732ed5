package com.linecorp.sodacam.android.filter.engine.oasis.filter;

import com.linecorp.sodacam.android.filter.engine.gpuimage.GPUImageFilter;
import com.linecorp.sodacam.android.filter.engine.oasis.utils.FilterChain;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs its filters one after the other through the group frame buffer, each reading the texture
 * the one before it wrote. With no filters the input texture comes back as it is.
 */
public class FilterOasisGroup extends FilterChain {
    protected final List<GPUImageFilter> filters = new ArrayList<>();

    public void addFilter(GPUImageFilter filter) {
        filters.add(filter);
    }

    @Override
    public void onInit() {
        for (GPUImageFilter filter : filters) {
            filter.init();
        }
    }

    @Override
    public void onDestroy() {
        for (GPUImageFilter filter : filters) {
            filter.destroy();
        }
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        for (GPUImageFilter filter : filters) {
            filter.onOutputSizeChanged(width, height);
        }
    }

    @Override
    public int onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        int texture = textureId;
        for (GPUImageFilter filter : filters) {
            groupFrameBuffer.bind();
            filter.onDraw(texture, cubeBuffer, textureBuffer);
            texture = groupFrameBuffer.unbind();
        }
        return texture;
    }
}
