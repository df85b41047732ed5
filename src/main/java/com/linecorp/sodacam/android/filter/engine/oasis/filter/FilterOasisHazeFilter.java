/*
 * The shader does all the work. The Java side only keeps distance and slope and uploads them as
 * uniforms, sending both again in onInit once their locations are known.
 */
package com.linecorp.sodacam.android.filter.engine.oasis.filter;

import android.opengl.GLES20;

import com.linecorp.sodacam.android.filter.engine.gpuimage.GPUImageFilter;

/**
 * Adds or removes a white haze: the haze strength is distance + slope * y, from the top of the
 * image down. Positive values take haze out, negative values lay a fade over the image.
 */
public class FilterOasisHazeFilter extends GPUImageFilter {
    /**
     * Solves c = d * white + (1 - d) * out for out: with d = 0.5 a value of 0.75 becomes 0.5,
     * while d = -1 turns 0.5 into 0.75. The 0.95 cap keeps 1 - d at least 0.05, and alpha is
     * forced to 1.
     */
    public static final String FRAGMENT_SHADER = "" +
            "varying highp vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform lowp float hazeDistance;\n" +
            "uniform highp float slope;\n" +
            "void main()\n" +
            "{\n" +
            "    highp vec4 color = vec4(1.0);\n" +
            "    highp float d = clamp(textureCoordinate.y * slope + hazeDistance, -1.0, 0.95);\n" +
            "    highp vec4 c = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    c = (c - d * color) / (1.0 - d);\n" +
            "    gl_FragColor = vec4(clamp(c.rgb, 0.0, 1.0), 1.0);\n" +
            "}";

    private int distanceLocation;
    private int slopeLocation;
    private float distance = 0.0f;
    private float slope = 0.0f;

    public FilterOasisHazeFilter() {
        super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
        useOwnFrameBuffer();
    }

    @Override
    public void onInit() {
        super.onInit();
        distanceLocation = GLES20.glGetUniformLocation(getProgram(), "hazeDistance");
        slopeLocation = GLES20.glGetUniformLocation(getProgram(), "slope");
        setDistance(distance);
        setSlope(slope);
    }

    /**
     * Stores the value as well as uploading it, so that onInit can apply it again.
     */
    public void setDistance(float distance) {
        this.distance = distance;
        setFloat(distanceLocation, distance);
    }

    public void setSlope(float slope) {
        this.slope = slope;
        setFloat(slopeLocation, slope);
    }
}
