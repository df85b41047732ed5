/*
 * Runs a separable edge-preserving blur as two Pass shaders that share the chain's
 * groupFrameBuffer. The horizontal pass reads the input texture and draws into one buffer, and the
 * vertical pass reads that result and draws into the next. Both passes take the same spacing and
 * normalization from updateParameter, and they read these at draw time, so the values can change
 * between frames. onInit, onOutputSizeChanged and onDestroy forward to both passes, so their
 * programs and step sizes follow the chain.
 */
package com.linecorp.sodacam.android.filter.engine.oasis.filter;

import android.opengl.GLES20;

import com.linecorp.sodacam.android.filter.engine.gpuimage.GPUImageFilter;
import com.linecorp.sodacam.android.filter.engine.oasis.utils.FilterChain;

import java.nio.FloatBuffer;

/**
 * Edge-preserving blur in a horizontal and a vertical pass. Each of the 9 taps, texelSpacing
 * pixels apart, is weighted by its Gaussian weight times how close its colour is to the centre's
 * (distanceNormalization scales the colour distance), so edges stay sharp.
 */
public class FilterOasisBilateralFilter extends FilterChain {
    /**
     * The direction vectors are (1,0) for x only and (0,1) for y only; onDrawArraysPre multiplies
     * them by texelSpacing over the output size.
     */
    private final Pass horizontal = new Pass(1.0f, 0.0f);
    private final Pass vertical = new Pass(0.0f, 1.0f);

    public FilterOasisBilateralFilter(float texelSpacing, float distanceNormalization) {
        updateParameter(texelSpacing, distanceNormalization);
    }

    /**
     * Only stores the values in both passes; they reach the shaders at the next draw through
     * onDrawArraysPre, so no re-init is needed.
     */
    public void updateParameter(float texelSpacing, float distanceNormalization) {
        horizontal.texelSpacing = texelSpacing;
        horizontal.distanceNormalization = distanceNormalization;
        vertical.texelSpacing = texelSpacing;
        vertical.distanceNormalization = distanceNormalization;
    }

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
        // Each Pass computes its step from mOutputWidth and mOutputHeight, so it needs the size as
        // well as the chain.
        super.onOutputSizeChanged(width, height);
        horizontal.onOutputSizeChanged(width, height);
        vertical.onOutputSizeChanged(width, height);
    }

    @Override
    public int onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        // unbind returns the texture just drawn, which becomes the vertical pass's input, so the
        // second bind must give a different buffer from the one being sampled; the vertical result
        // is the filter's output.
        groupFrameBuffer.bind();
        horizontal.onDraw(textureId, cubeBuffer, textureBuffer);
        int horizontalTexture = groupFrameBuffer.unbind();
        groupFrameBuffer.bind();
        vertical.onDraw(horizontalTexture, cubeBuffer, textureBuffer);
        return groupFrameBuffer.unbind();
    }

    static class Pass extends GPUImageFilter {
        /**
         * The centre weight is 0.18 and the per-side weights are 0.15, 0.12, 0.09 and 0.05, which
         * sum to 1.0 on flat colour. A tap whose scaled colour distance is 0.5 keeps half its
         * weight, for example 0.15 becomes 0.075. At a scaled distance of 1 or more the tap drops
         * out. Dividing by the total renormalizes the result.
         */
        static final String FRAGMENT_SHADER = "" +
                "uniform sampler2D inputImageTexture;\n" +
                "varying highp vec2 textureCoordinate;\n" +
                "uniform highp vec2 step;\n" +
                "uniform mediump float distanceNormalizationFactor;\n" +
                "mediump float weightAt(int i)\n" +
                "{\n" +
                "    if (i == 1) return 0.15;\n" +
                "    if (i == 2) return 0.12;\n" +
                "    if (i == 3) return 0.09;\n" +
                "    return 0.05;\n" +
                "}\n" +
                "void main()\n" +
                "{\n" +
                "    lowp vec4 centralColor = texture2D(inputImageTexture, textureCoordinate);\n" +
                "    lowp float gaussianWeightTotal = 0.18;\n" +
                "    lowp vec4 sum = centralColor * 0.18;\n" +
                "    for (int i = 1; i < 5; i++) {\n" +
                "        highp vec2 offset = float(i) * step;\n" +
                "        lowp vec4 sampleColor = texture2D(inputImageTexture, textureCoordinate - offset);\n" +
                "        lowp float distanceFromCentralColor = min(distance(centralColor, sampleColor) * distanceNormalizationFactor, 1.0);\n" +
                "        lowp float gaussianWeight = weightAt(i) * (1.0 - distanceFromCentralColor);\n" +
                "        gaussianWeightTotal += gaussianWeight;\n" +
                "        sum += sampleColor * gaussianWeight;\n" +
                "        sampleColor = texture2D(inputImageTexture, textureCoordinate + offset);\n" +
                "        distanceFromCentralColor = min(distance(centralColor, sampleColor) * distanceNormalizationFactor, 1.0);\n" +
                "        gaussianWeight = weightAt(i) * (1.0 - distanceFromCentralColor);\n" +
                "        gaussianWeightTotal += gaussianWeight;\n" +
                "        sum += sampleColor * gaussianWeight;\n" +
                "    }\n" +
                "    gl_FragColor = sum / gaussianWeightTotal;\n" +
                "}";

        private final float directionX;
        private final float directionY;
        /**
         * Package-private so the outer updateParameter can set them directly.
         */
        float texelSpacing;
        float distanceNormalization;
        private int stepLocation;
        private int distanceLocation;

        Pass(float directionX, float directionY) {
            super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
            this.directionX = directionX;
            this.directionY = directionY;
        }

        @Override
        public void onInit() {
            // The uniform locations are looked up in the program getProgram returns, so this
            // follows super.onInit.
            super.onInit();
            stepLocation = GLES20.glGetUniformLocation(getProgram(), "step");
            distanceLocation = GLES20.glGetUniformLocation(getProgram(), "distanceNormalizationFactor");
        }

        @Override
        protected void onDrawArraysPre() {
            // Skips the division while no size is set, and step then keeps its earlier value. For
            // example, texelSpacing 2 at width 1080 gives an x step of about 0.00185, so taps sit
            // 2, 4, 6 and 8 pixels from the centre.
            if (mOutputWidth > 0 && mOutputHeight > 0) {
                GLES20.glUniform2f(stepLocation, directionX * texelSpacing / mOutputWidth, directionY * texelSpacing / mOutputHeight);
            }
            // Larger values let smaller colour differences reach 1.0, so fewer taps across an edge
            // count; 0 gives every tap its full Gaussian weight, which is a plain blur.
            GLES20.glUniform1f(distanceLocation, distanceNormalization);
        }
    }
}
