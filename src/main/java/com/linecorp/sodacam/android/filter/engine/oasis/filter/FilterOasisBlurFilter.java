/*
 * Blurs a texture in two directional passes that share one shader and differ only in their
 * direction vector. Init, destroy and output-size calls on the chain are forwarded to both passes,
 * so each knows the output size it needs to turn a pixel spacing into a texture-coordinate step.
 * On every draw the radius is turned into tap spacing. The horizontal pass then writes into the
 * group frame buffer, its texture becomes the vertical pass's input, and the vertical result is
 * returned.
 */
package com.linecorp.sodacam.android.filter.engine.oasis.filter;

import android.opengl.GLES20;

import com.linecorp.sodacam.android.filter.engine.gpuimage.GPUImageFilter;
import com.linecorp.sodacam.android.filter.engine.oasis.utils.FilterChain;

import java.nio.FloatBuffer;

/**
 * Separable Gaussian blur: a horizontal then a vertical 9-tap pass through the group frame
 * buffer, so the group needs two buffers. The radius is in output pixels.
 */
public class FilterOasisBlurFilter extends FilterChain {
    /**
     * Direction (1, 0) moves the taps along x only; the vertical pass below uses (0, 1) to move
     * them along y only.
     */
    private final Pass horizontal = new Pass(1.0f, 0.0f);
    private final Pass vertical = new Pass(0.0f, 1.0f);
    /**
     * Read only at draw time, so setBlurRadiusInPixels can be called at any point without touching
     * GL state.
     */
    private float blurRadiusInPixels = 2.0f;

    @Override
    public void onInit() {
        horizontal.init();
        vertical.init();
    }

    @Override
    public void onDestroy() {
        horizontal.destroy();
        vertical.destroy();
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        horizontal.onOutputSizeChanged(width, height);
        vertical.onOutputSizeChanged(width, height);
    }

    public void setBlurRadiusInPixels(float blurRadiusInPixels) {
        this.blurRadiusInPixels = blurRadiusInPixels;
    }

    @Override
    public int onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        // Half the radius per tap: radius 6 gives spacing 3, and on a 720-pixel-wide output the
        // horizontal step is 3 / 720 ≈ 0.0042 in texture units, so the outermost tap sits 12
        // pixels away.
        horizontal.spacing = blurRadiusInPixels / 2.0f;
        vertical.spacing = blurRadiusInPixels / 2.0f;
        groupFrameBuffer.bind();
        horizontal.onDraw(textureId, cubeBuffer, textureBuffer);
        // The horizontal result has to be taken before the buffer is bound again, because the
        // vertical pass reads it as its input.
        int horizontalTexture = groupFrameBuffer.unbind();
        groupFrameBuffer.bind();
        vertical.onDraw(horizontalTexture, cubeBuffer, textureBuffer);
        return groupFrameBuffer.unbind();
    }

    /**
     * One direction of the blur. Taps lie spacing pixels apart with Gaussian weights summing to 1,
     * so four taps each side cover about two radii.
     */
    static class Pass extends GPUImageFilter {
        /**
         * Passes the step straight through as a varying; each fragment offsets its own coordinate
         * by whole multiples of it.
         */
        static final String VERTEX_SHADER = "" +
                "attribute vec4 position;\n" +
                "attribute vec4 inputTextureCoordinate;\n" +
                "uniform highp vec2 texelStep;\n" +
                "varying highp vec2 textureCoordinate;\n" +
                "varying highp vec2 step;\n" +
                "void main()\n" +
                "{\n" +
                "    gl_Position = position;\n" +
                "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                "    step = texelStep;\n" +
                "}";
        /**
         * Nine samples at 0 and ±1 to ±4 steps, with matching weights on both sides, so the blur
         * does not shift the image.
         */
        static final String FRAGMENT_SHADER = "" +
                "uniform sampler2D inputImageTexture;\n" +
                "varying highp vec2 textureCoordinate;\n" +
                "varying highp vec2 step;\n" +
                "void main()\n" +
                "{\n" +
                "    lowp vec4 sum = texture2D(inputImageTexture, textureCoordinate) * 0.2270270270;\n" +
                "    sum += texture2D(inputImageTexture, textureCoordinate + step) * 0.1945945946;\n" +
                "    sum += texture2D(inputImageTexture, textureCoordinate - step) * 0.1945945946;\n" +
                "    sum += texture2D(inputImageTexture, textureCoordinate + 2.0 * step) * 0.1216216216;\n" +
                "    sum += texture2D(inputImageTexture, textureCoordinate - 2.0 * step) * 0.1216216216;\n" +
                "    sum += texture2D(inputImageTexture, textureCoordinate + 3.0 * step) * 0.0540540541;\n" +
                "    sum += texture2D(inputImageTexture, textureCoordinate - 3.0 * step) * 0.0540540541;\n" +
                "    sum += texture2D(inputImageTexture, textureCoordinate + 4.0 * step) * 0.0162162162;\n" +
                "    sum += texture2D(inputImageTexture, textureCoordinate - 4.0 * step) * 0.0162162162;\n" +
                "    gl_FragColor = sum;\n" +
                "}";

        private final float directionX;
        private final float directionY;
        float spacing = 1.0f;
        private int texelStepLocation;

        Pass(float directionX, float directionY) {
            super(VERTEX_SHADER, FRAGMENT_SHADER);
            this.directionX = directionX;
            this.directionY = directionY;
        }

        @Override
        public void onInit() {
            super.onInit();
            // Looked up once the base class has built the program, because onDrawArraysPre needs
            // this location on every draw.
            texelStepLocation = GLES20.glGetUniformLocation(getProgram(), "texelStep");
        }

        @Override
        protected void onDrawArraysPre() {
            // Until an output size is known the step is not uploaded and the uniform keeps its
            // last value, which avoids a division by zero.
            if (mOutputWidth > 0 && mOutputHeight > 0) {
                // Dividing by the output size turns the spacing in pixels into texture units, and
                // the zero direction component keeps the other axis at 0.
                GLES20.glUniform2f(texelStepLocation, directionX * spacing / mOutputWidth, directionY * spacing / mOutputHeight);
            }
        }
    }
}
