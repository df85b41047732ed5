/*
 * Blends a source image with a blurred copy of it, and only on pixels whose HSV hue and brightness
 * pass the shader's mask. The blurred texture is bound at texture unit 3. The owner sets
 * filterSourceTexture2 before each draw. onDrawArraysPre binds that texture and uploads
 * filterOpacity, and onDrawArraysAfter unbinds it again. onInit looks up the uniform locations,
 * fixes seven tuning factors and subscribes to the shared opacity subject, whose value drives
 * blurOpacity. onDestroy drops that subscription.
 */
package com.linecorp.sodacam.android.filter.engine.oasis.filter.smooth;

import android.graphics.PointF;
import android.opengl.GLES20;

import com.linecorp.sodacam.android.filter.engine.gpuimage.GPUImageFilter;

import rx.functions.Action1;
import unnamed.CommonUtils;
import rx.subjects.BehaviorSubject;

public class SkinSmoothProcessFilter extends GPUImageFilter {

    /**
     * Passes position and texture coordinate through unchanged and derives per-pixel scale values
     * from inputTextureSize.
     */
    private static final String VERTEX_SHADER = "" +
            " \n" +
            "attribute vec4 position;\n" +
            "attribute vec4 inputTextureCoordinate;\n" +
            " \n" +
            "uniform vec2 inputTextureSize;\n" +
            " \n" +
            "varying vec2 textureCoordinate;\n" +
            "varying vec2 textureCoordinateUpscale;\n" +
            "varying vec2 textureScale;\n" +
            "void main()\n" +
            "{\n" +
            "    gl_Position = position;\n" +
            "    textureScale = 1.0 / inputTextureSize;\n" +
            "    textureCoordinate = inputTextureCoordinate.xy;\n" +
            "    textureCoordinateUpscale = inputTextureCoordinate.xy * inputTextureSize;\n" +
            "}";

    /**
     * Pixels with hue in 0.18..0.89 or brightness at most 0.2 are output unchanged. Near those
     * bounds the blur weight ramps linearly: hue 0.17 gives (0.18-0.17)/0.02 = 0.5, and brightness
     * 0.25 gives 1-(0.3-0.25)/0.1 = 0.5. Otherwise the pixel is brightened in proportion to how
     * much the blur exceeds it and darkened in proportion to how much it exceeds the blur. It then
     * moves toward the blur by blurOpacity times that limit, and finally toward the input by
     * filterOpacity when that value is below 0.999.
     */
    public final static String FRAGMENT_SHADER = "" +
            " \n" +
            "varying highp vec2 textureCoordinate;\n" +
            "varying highp vec2 textureCoordinateUpscale;\n" +
            "varying highp vec2 textureScale;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform sampler2D inputImageTexture2;\n" +
            "uniform highp float blurOpacity;\n" +
            "uniform lowp float factor1;\n" +
            "uniform lowp float factor2;\n" +
            "uniform lowp float factor3;\n" +
            "uniform lowp float factor4;\n" +
            "uniform lowp float factor5;\n" +
            "uniform lowp float factor6;\n" +
            "uniform lowp float factor7;\n" +
            "uniform lowp float filterOpacity;\n" +
            "lowp vec3 rgb2hsv(lowp vec3 c) {\n" +
            "\tlowp vec4 K = vec4(0.0, -1.0 / 3.0, 2.0 / 3.0, -1.0);\n" +
            "\thighp vec4 p = mix(vec4(c.bg, K.wz), vec4(c.gb, K.xy), step(c.b, c.g));\n" +
            "\thighp vec4 q = mix(vec4(p.xyw, c.r), vec4(c.r, p.yzx), step(p.x, c.r));\n" +
            "\thighp float d = q.x - min(q.w, q.y);\n" +
            "\thighp float e = 1.0e-10;\n" +
            "\tlowp vec3 hsv = vec3(abs(q.z + (q.w - q.y) / (6.0 * d + e)), d / (q.x + e), q.x);\n" +
            "\treturn hsv;\n" +
            "}\n" +
            "lowp vec3 ContrastSaturationBrightness(lowp vec3 color, lowp float brt, lowp float sat, lowp float con)\n" +
            "{\n" +
            "\tconst lowp float AvgLumR = 0.5;\n" +
            "\tconst lowp float AvgLumG = 0.5;\n" +
            "\tconst lowp float AvgLumB = 0.5;\n" +
            "\tconst lowp vec3 LumCoeff = vec3(0.2125, 0.7154, 0.0721);\n" +
            "\tlowp vec3 AvgLumin = vec3(AvgLumR, AvgLumG, AvgLumB);\n" +
            "\tlowp vec3 brtColor = color * brt;\n" +
            "\tlowp vec3 intensity = vec3(dot(brtColor, LumCoeff));\n" +
            "\tlowp vec3 satColor = mix(intensity, brtColor, sat);\n" +
            "\tlowp vec3 conColor = mix(AvgLumin, satColor, con);\n" +
            "\treturn conColor;\n" +
            "}\n" +
            "void main() {\n" +
            "\tlowp vec4 inputColor = texture2D(inputImageTexture, textureCoordinate);\n" +
            "\tlowp vec3 hsv = rgb2hsv(inputColor.rgb);\n" +
            "\tlowp float opacityLimit = 1.0;\n" +
            "\tif ((0.18 <= hsv.x && hsv.x <= 0.89) || hsv.z <= 0.2)\n" +
            "\t{\n" +
            "\t\topacityLimit = 0.0;\n" +
            "\t}\n" +
            "\tif (0.16 < hsv.x && hsv.x < 0.18)\n" +
            "\t{\n" +
            "\t\topacityLimit = min(opacityLimit, (0.18 - hsv.x) / 0.02);\n" +
            "\t}\n" +
            "\tif (0.89 < hsv.x && hsv.x < 0.91)\n" +
            "\t{\n" +
            "\t\topacityLimit = min(opacityLimit, 1.0 - (0.91 - hsv.x) / 0.02);\n" +
            "\t}\n" +
            "\tif (0.2 < hsv.z && hsv.z < 0.3)\n" +
            "\t{\n" +
            "\t\topacityLimit = min(opacityLimit, 1.0 - (0.3 - hsv.z) / 0.1);\n" +
            "\t}\n" +
            "\tif (opacityLimit == 0.0)\n" +
            "\t{\n" +
            "\t\t\tgl_FragColor = inputColor;\n" +
            "\t\treturn;\n" +
            "\t}\n" +
            "\tlowp vec4 blurColor = texture2D(inputImageTexture2, textureCoordinate);\n" +
            "\topacityLimit = blurOpacity * opacityLimit;\n" +
            "\tlowp float cDistance = distance(vec3(0.0, 0.0, 0.0), max(blurColor.rgb - inputColor.rgb, 0.0)) * factor1;\n" +
            "\tlowp vec3 brightColor = ContrastSaturationBrightness(inputColor.rgb, factor2, 1.0, factor3);\n" +
            "\tlowp vec3 mix11Color = mix(inputColor.rgb, brightColor.rgb, cDistance);\n" +
            "\tlowp float dDistance = distance(vec3(0.0, 0.0, 0.0), max(inputColor.rgb-blurColor.rgb, 0.0)) * factor4;\n" +
            "\tlowp vec3 darkColor = ContrastSaturationBrightness(inputColor.rgb, factor5, 1.0, factor6);\n" +
            "\tlowp vec3 mix115Color = mix(mix11Color.rgb, darkColor.rgb, dDistance);\n" +
            "\tlowp vec3 mix12Color;\n" +
            "\tif (factor7 < 0.999)\n" +
            "\t{\n" +
            "\t\tlowp vec3 mix116Color = mix(inputColor.rgb, mix115Color.rgb, factor7);\n" +
            "\t\tmix12Color = mix(mix116Color.rgb, blurColor.rgb, opacityLimit);\n" +
            "\t}\n" +
            "\telse\n" +
            "\t{\n" +
            "\t\tmix12Color = mix(mix115Color.rgb, blurColor.rgb, opacityLimit);\n" +
            "\t}\n" +
            "\tif (filterOpacity < 0.999) {\n" +
            "\t\tgl_FragColor = vec4(mix(inputColor.rgb, mix12Color.rgb, filterOpacity), 1.0);\n" +
            "\t} else {\n" +
            "\t\tgl_FragColor = vec4(mix12Color.rgb, 1.0);\n" +
            "\t}\n" +
            "}\n";

    /**
     * Shared by every instance; its value is uploaded as blurOpacity, so the default pulls masked
     * pixels 6% of the way toward the blur.
     */
    public static BehaviorSubject<Float> opacity = BehaviorSubject.create(0.06f);

    static final int MAX_FACTOR = 7;
    public int inputImageTexture2Uniform;
    private int inputTextureSizeUniform;
    private int opacityUniform;
    /**
     * Holds the location of factor1 at index 0 through factor7 at index 6.
     */
    private int[] factorUniforms = new int[MAX_FACTOR];
    HandySubscription subscription = new HandySubscription();

    /**
     * The owner must set this to the blurred texture id before each draw; it is bound to unit 3.
     */
    public int filterSourceTexture2;
    /**
     * At 1.0 the shader takes its branch without the final blend back toward the input.
     */
    private float filterOpacity = 1.0f;
    private int filterOpacityUniform;

    public SkinSmoothProcessFilter() {
        super(VERTEX_SHADER, FRAGMENT_SHADER);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        subscription.release();
    }

    @Override
    protected void onDrawArraysAfter() {
        // Unbinds unit 3 and makes unit 0 active again, so later texture binds land on the default
        // unit.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
    }

    @Override
    protected void onDrawArraysPre() {
        // Unit 3 carries the second sampler; glUniform1i tells inputImageTexture2 to read from
        // that unit.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, filterSourceTexture2);
        GLES20.glUniform1i(inputImageTexture2Uniform, 3);

        GLES20.glUniform1f(filterOpacityUniform, filterOpacity);
    }

    @Override
    public void onInit() {
        super.onInit();
        inputTextureSizeUniform = GLES20.glGetUniformLocation(mGLProgId, "inputTextureSize");
        inputImageTexture2Uniform = GLES20.glGetUniformLocation(mGLProgId, "inputImageTexture2");
        opacityUniform = GLES20.glGetUniformLocation(mGLProgId, "blurOpacity");
        // Shader uniforms are named factor1 .. factor7
        for (int i = 0; i < factorUniforms.length; ++i) {
            factorUniforms[i] = GLES20.glGetUniformLocation(mGLProgId, CommonUtils.newBuilderFromString("factor").append(i + 1).toString());
        }
        filterOpacityUniform = GLES20.glGetUniformLocation(mGLProgId, "filterOpacity");

        // The subject replays its current value on subscribe, so blurOpacity receives a value as
        // soon as onInit runs.
        subscription.add(opacity.subscribe(new Action1<Float>() {
            @Override
            public void call(Float value) {
                SkinSmoothProcessFilter filter = SkinSmoothProcessFilter.this;
                filter.setFloat(filter.opacityUniform, value.floatValue());
            }
        }));
        subscription.add(opacity.subscribe());

        // These match the shader's use of the factors. factor1 = 2 doubles the brightening weight:
        // a blur 0.1 brighter in each channel gives a length of about 0.173, so the weight is
        // 0.346. factor2 = 1.17 scales brightness and factor3 = 1.125 stretches contrast around
        // 0.5, so a channel of 0.6 becomes 0.702, then 0.5 + 1.125*0.202 ≈ 0.727. Saturation is
        // passed as 1.0, which leaves it unchanged. factor4..6 = 0.8 do the same for the darkening
        // side. factor7 = 1.0 sends the shader down the branch that skips the extra mix.
        setFloat(factorUniforms[0], 2.0f);
        setFloat(factorUniforms[1], 1.17f);
        setFloat(factorUniforms[2], 1.125f);
        setFloat(factorUniforms[3], 0.8f);
        setFloat(factorUniforms[4], 0.8f);
        setFloat(factorUniforms[5], 0.8f);
        setFloat(factorUniforms[6], 1.0f);
    }

    @Override
    public void onOutputSizeChanged(final int width, final int height) {
        super.onOutputSizeChanged(width, height);
        // The vertex shader reads the output size as inputTextureSize, so this must be called
        // again whenever the size changes.
        setPoint(inputTextureSizeUniform, new PointF(width, height));
    }
}
