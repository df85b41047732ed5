/*
 * Applies a colour lookup table as a group with a single pass. The constructor decodes the table
 * image and adds one inner filter. That filter uploads the image as a texture in onInit, binds it
 * to texture unit 3 before each draw and unbinds it afterwards. Intensity is a plain field on the
 * inner filter and is uploaded on every draw, so setting it makes no GL call.
 */
package com.linecorp.sodacam.android.filter.engine.oasis.filter.food;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import com.linecorp.sodacam.android.filter.engine.gpuimage.GPUImageFilter;
import com.linecorp.sodacam.android.filter.engine.gpuimage.OpenGlUtils;
import com.linecorp.sodacam.android.filter.engine.oasis.filter.FilterOasisGroup;
import com.linecorp.sodacam.android.filter.engine.oasis.utils.LutLoader;

/**
 * A LUT filter read from a .dat stream (a PNG stored with its bytes reversed). The table is a
 * 512 x 512 image of 8 x 8 tiles, one 64 x 64 red-green square per blue step; each pixel is looked
 * up between the two nearest blue tiles and mixed with the original by intensity.
 */
public class FilterOasisLUTRaw extends FilterOasisGroup {
    /**
     * For blue 0.5, blueColor is 31.5, so the lower tile is 31 (row 3, column 7) and the upper is
     * 32 (row 4, column 0); each is sampled and the two are mixed half and half. Inside a tile,
     * red and green map to texel centres. The half-texel offset plus a span of 63/512 keeps
     * samples off the tile borders, so linear filtering does not pull in a neighbouring tile.
     */
    public static final String FRAGMENT_SHADER = "" +
            "varying highp vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform sampler2D lookupTexture;\n" +
            "uniform lowp float intensity;\n" +
            "void main()\n" +
            "{\n" +
            "    highp vec4 textureColor = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    highp float blueColor = textureColor.b * 63.0;\n" +
            "    highp vec2 quad1;\n" +
            "    quad1.y = floor(floor(blueColor) / 8.0);\n" +
            "    quad1.x = floor(blueColor) - (quad1.y * 8.0);\n" +
            "    highp vec2 quad2;\n" +
            "    quad2.y = floor(ceil(blueColor) / 8.0);\n" +
            "    quad2.x = ceil(blueColor) - (quad2.y * 8.0);\n" +
            "    highp vec2 texPos1;\n" +
            "    texPos1.x = (quad1.x * 0.125) + 0.5 / 512.0 + ((0.125 - 1.0 / 512.0) * textureColor.r);\n" +
            "    texPos1.y = (quad1.y * 0.125) + 0.5 / 512.0 + ((0.125 - 1.0 / 512.0) * textureColor.g);\n" +
            "    highp vec2 texPos2;\n" +
            "    texPos2.x = (quad2.x * 0.125) + 0.5 / 512.0 + ((0.125 - 1.0 / 512.0) * textureColor.r);\n" +
            "    texPos2.y = (quad2.y * 0.125) + 0.5 / 512.0 + ((0.125 - 1.0 / 512.0) * textureColor.g);\n" +
            "    lowp vec4 newColor1 = texture2D(lookupTexture, texPos1);\n" +
            "    lowp vec4 newColor2 = texture2D(lookupTexture, texPos2);\n" +
            "    lowp vec4 newColor = mix(newColor1, newColor2, fract(blueColor));\n" +
            "    gl_FragColor = mix(textureColor, vec4(newColor.rgb, textureColor.w), intensity);\n" +
            "}";

    /**
     * The group's only pass; the outer class reads and writes its fields directly.
     */
    private final LookupFilter lookupFilter = new LookupFilter();

    /**
     * Reads and decodes the table at once; the texture is made in init, on the GL thread. The
     * caller keeps the stream.
     */
    public FilterOasisLUTRaw(Context context, java.io.InputStream inputStream) {
        byte[] png = LutLoader.getLutByteArray(inputStream);
        // decodeByteArray returns null if the bytes are not an image; the filter is still added
        // and then creates no texture.
        lookupFilter.lookupBitmap = BitmapFactory.decodeByteArray(png, 0, png.length);
        addFilter(lookupFilter);
    }

    /**
     * 0 shows the original, 1 the full LUT.
     */
    public void setIntensity(float intensity) {
        lookupFilter.intensity = intensity;
    }

    public float getIntensity() {
        return lookupFilter.intensity;
    }

    /**
     * The decoded table; null when the stream held no image.
     */
    public Bitmap getLookupBitmap() {
        return lookupFilter.lookupBitmap;
    }

    /**
     * Holds the table bitmap until onInit turns it into a GL texture; intensity defaults to 1, the
     * full LUT.
     */
    static class LookupFilter extends GPUImageFilter {
        Bitmap lookupBitmap;
        float intensity = 1.0f;
        private int lookupTexture = OpenGlUtils.NO_TEXTURE;
        private int lookupLocation;
        private int intensityLocation;

        LookupFilter() {
            super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
        }

        @Override
        public void onInit() {
            super.onInit();
            lookupLocation = GLES20.glGetUniformLocation(getProgram(), "lookupTexture");
            intensityLocation = GLES20.glGetUniformLocation(getProgram(), "intensity");
            // Without a bitmap no texture is created, and lookupTexture stays NO_TEXTURE, which is
            // what gets bound on draw.
            if (lookupBitmap != null) {
                int[] textures = new int[1];
                GLES20.glGenTextures(1, textures, 0);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
                // Linear filtering blends neighbouring table entries inside a tile; clamping stops
                // samples near the outer edge from wrapping to the opposite side.
                GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
                GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
                GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
                GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
                GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, lookupBitmap, 0);
                lookupTexture = textures[0];
            }
        }

        @Override
        public void onDestroy() {
            // Frees the texture and resets the handle, so a later onInit starts from NO_TEXTURE
            // rather than a freed id.
            OpenGlUtils.releaseTexture(this, lookupTexture);
            lookupTexture = OpenGlUtils.NO_TEXTURE;
        }

        @Override
        protected void onDrawArraysPre() {
            // Unit 3 holds the table, and the lookupTexture sampler is pointed at the same index;
            // intensity is uploaded here on each draw.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, lookupTexture);
            GLES20.glUniform1i(lookupLocation, 3);
            GLES20.glUniform1f(intensityLocation, intensity);
        }

        @Override
        protected void onDrawArraysAfter() {
            // Unbinds unit 3 and makes unit 0 active again, so whatever draws next finds unit 0
            // active.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        }
    }
}
