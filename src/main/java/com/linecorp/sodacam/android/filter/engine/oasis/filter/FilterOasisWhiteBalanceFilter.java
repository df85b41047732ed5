package com.linecorp.sodacam.android.filter.engine.oasis.filter;

import android.opengl.GLES20;

import com.linecorp.sodacam.android.filter.engine.gpuimage.GPUImageFilter;

/**
 * Warms or cools the image by colour temperature in kelvin: 5000 leaves it as it is, higher is
 * warmer (an overlay of an amber filter), lower is cooler.
 */
public class FilterOasisWhiteBalanceFilter extends GPUImageFilter {
    public static final String FRAGMENT_SHADER = "" +
            "uniform sampler2D inputImageTexture;\n" +
            "varying highp vec2 textureCoordinate;\n" +
            "uniform lowp float temperature;\n" +
            "const lowp vec3 warmFilter = vec3(0.93, 0.54, 0.0);\n" +
            "void main()\n" +
            "{\n" +
            "    lowp vec4 source = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    lowp vec3 rgb = source.rgb;\n" +
            "    lowp vec3 processed = vec3(\n" +
            "        (rgb.r < 0.5 ? (2.0 * rgb.r * warmFilter.r) : (1.0 - 2.0 * (1.0 - rgb.r) * (1.0 - warmFilter.r))),\n" +
            "        (rgb.g < 0.5 ? (2.0 * rgb.g * warmFilter.g) : (1.0 - 2.0 * (1.0 - rgb.g) * (1.0 - warmFilter.g))),\n" +
            "        (rgb.b < 0.5 ? (2.0 * rgb.b * warmFilter.b) : (1.0 - 2.0 * (1.0 - rgb.b) * (1.0 - warmFilter.b))));\n" +
            "    gl_FragColor = vec4(clamp(mix(rgb, processed, temperature), 0.0, 1.0), source.a);\n" +
            "}";

    private int temperatureLocation;
    private float temperature = 5000.0f;

    public FilterOasisWhiteBalanceFilter() {
        super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
        useOwnFrameBuffer();
    }

    @Override
    public void onInit() {
        super.onInit();
        temperatureLocation = GLES20.glGetUniformLocation(getProgram(), "temperature");
        setTemperature(temperature);
    }

    /**
     * The shader takes a mix amount: about -0.8 at 3000 K, 0 at 5000 K and 0.3 at 10000 K.
     */
    public void setTemperature(final float temperature) {
        this.temperature = temperature;
        setFloat(temperatureLocation, temperature < 5000 ? 0.0004f * (temperature - 5000.0f) : 0.00006f * (temperature - 5000.0f));
    }
}
