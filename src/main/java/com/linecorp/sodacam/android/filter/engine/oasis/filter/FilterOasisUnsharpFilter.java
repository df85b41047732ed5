/*
 * Sharpens by unsharp masking in three passes through the group frame buffer: the two directional
 * blur passes from the blur filter, then a mask pass. Init, destroy and output size are forwarded
 * to all three, because the blur passes need the size to turn spacing into steps. In onDraw the
 * vertical result is handed to the mask as its blurred texture. The mask is then drawn over the
 * original input texture, so the texture returned is the sharpened image.
 */
package com.linecorp.sodacam.android.filter.engine.oasis.filter;

import android.opengl.GLES20;

import com.linecorp.sodacam.android.filter.engine.gpuimage.GPUImageFilter;
import com.linecorp.sodacam.android.filter.engine.oasis.utils.FilterChain;

import java.nio.FloatBuffer;

/**
 * Unsharp mask: blurs the input with the given radius, then adds intensity times the detail the
 * blur took out (input - blurred) back to the input.
 */
public class FilterOasisUnsharpFilter extends FilterChain {
    private final FilterOasisBlurFilter.Pass horizontal = new FilterOasisBlurFilter.Pass(1.0f, 0.0f);
    private final FilterOasisBlurFilter.Pass vertical = new FilterOasisBlurFilter.Pass(0.0f, 1.0f);
    private final Mask mask = new Mask();
    /**
     * Both are fixed at construction and copied into the passes on every draw.
     */
    private final float blurRadiusInPixels;
    private final float intensity;

    public FilterOasisUnsharpFilter(float blurRadiusInPixels, float intensity) {
        this.blurRadiusInPixels = blurRadiusInPixels;
        this.intensity = intensity;
    }

    @Override
    public void onInit() {
        horizontal.init();
        vertical.init();
        mask.init();
    }

    @Override
    public void onDestroy() {
        horizontal.destroy();
        vertical.destroy();
        mask.destroy();
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        horizontal.onOutputSizeChanged(width, height);
        vertical.onOutputSizeChanged(width, height);
        mask.onOutputSizeChanged(width, height);
    }

    @Override
    public int onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        // This follows the blur filter's spacing rule: radius 4 gives a 2-pixel spacing, so the
        // outer taps reach 8 pixels.
        horizontal.spacing = blurRadiusInPixels / 2.0f;
        vertical.spacing = blurRadiusInPixels / 2.0f;
        groupFrameBuffer.bind();
        horizontal.onDraw(textureId, cubeBuffer, textureBuffer);
        int horizontalTexture = groupFrameBuffer.unbind();
        groupFrameBuffer.bind();
        vertical.onDraw(horizontalTexture, cubeBuffer, textureBuffer);
        // This must be stored before the mask draws, because the mask's onDrawArraysPre binds this
        // texture to unit 3.
        mask.blurredTexture = groupFrameBuffer.unbind();
        mask.intensity = intensity;
        groupFrameBuffer.bind();
        // The original texture is the input here, not the blurred one, so the mask can take the
        // difference between them.
        mask.onDraw(textureId, cubeBuffer, textureBuffer);
        return groupFrameBuffer.unbind();
    }

    static class Mask extends GPUImageFilter {
        /**
         * A sharp value of 0.6 over a blurred 0.5 at intensity 1 becomes 0.6 + 0.1 = 0.7. In flat
         * areas the difference is 0 and nothing changes, and alpha comes from the sharp image.
         */
        static final String FRAGMENT_SHADER = "" +
                "varying highp vec2 textureCoordinate;\n" +
                "uniform sampler2D inputImageTexture;\n" +
                "uniform sampler2D blurredImageTexture;\n" +
                "uniform highp float intensity;\n" +
                "void main()\n" +
                "{\n" +
                "    lowp vec4 sharpImageColor = texture2D(inputImageTexture, textureCoordinate);\n" +
                "    lowp vec3 blurredImageColor = texture2D(blurredImageTexture, textureCoordinate).rgb;\n" +
                "    lowp vec3 rgb = sharpImageColor.rgb + (sharpImageColor.rgb - blurredImageColor) * intensity;\n" +
                "    gl_FragColor = vec4(clamp(rgb, 0.0, 1.0), sharpImageColor.a);\n" +
                "}";

        int blurredTexture;
        float intensity;
        private int blurredLocation;
        private int intensityLocation;

        Mask() {
            super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
        }

        @Override
        public void onInit() {
            super.onInit();
            blurredLocation = GLES20.glGetUniformLocation(getProgram(), "blurredImageTexture");
            intensityLocation = GLES20.glGetUniformLocation(getProgram(), "intensity");
        }

        @Override
        protected void onDrawArraysPre() {
            // Unit 3 carries the blurred texture alongside the input image, and the sampler is
            // pointed at it by its index.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, blurredTexture);
            GLES20.glUniform1i(blurredLocation, 3);
            GLES20.glUniform1f(intensityLocation, intensity);
        }

        @Override
        protected void onDrawArraysAfter() {
            // Unbinds unit 3 and makes unit 0 active again, so the blurred texture is not left
            // bound for the draws that follow.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        }
    }
}
