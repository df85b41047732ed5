package com.linecorp.sodacam.android.filter.engine.oasis.filter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import com.linecorp.kuru.KuruConfig;
import com.linecorp.sodacam.android.filter.engine.gpuimage.OpenGlUtils;
import com.snowcorp.sodacn.android.R;

import java.nio.FloatBuffer;

/**
 * Blends the app's mark over the bound frame buffer, in the bottom-right corner of the display
 * rect, at a fixed share of the rect's width. The texture passed to onDraw is not drawn: the mark
 * goes over what is already there.
 */
public class FilterOasisFoodieMarkFilter extends FilterOasisScreenDisplayFilter {
    /**
     * Width of the mark as a share of the display rect's width.
     */
    static final float MARK_WIDTH_RATIO = 0.164f;
    static final float MARGIN_RATIO = 0.03f;

    private int markTexture = OpenGlUtils.NO_TEXTURE;
    private int markWidth;
    private int markHeight;
    private int margin;

    @Override
    public void onInit() {
        super.onInit();
        Bitmap mark = BitmapFactory.decodeResource(KuruConfig.INSTANCE.context.getResources(), R.drawable.watermark_global);
        if (mark == null) {
            return;
        }
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, mark, 0);
        markTexture = textures[0];
        markWidth = mark.getWidth();
        markHeight = mark.getHeight();
        mark.recycle();
    }

    @Override
    public void onDestroy() {
        OpenGlUtils.releaseTexture(this, markTexture);
        markTexture = OpenGlUtils.NO_TEXTURE;
    }

    /**
     * The rect is the whole output; margin is added to the share-based margin, in pixels.
     */
    public void setScreenDisplayRect(Rect rect, int margin) {
        int width = (int) (rect.width() * MARK_WIDTH_RATIO);
        int height = markWidth > 0 ? width * markHeight / markWidth : 0;
        this.margin = margin + (int) (rect.width() * MARGIN_RATIO);
        // GL counts y from the bottom, so the bottom-right corner starts at rect.top + margin.
        setScreenDisplayRect(new Rect(rect.right - this.margin - width, rect.top + this.margin,
                rect.right - this.margin, rect.top + this.margin + height));
    }

    @Override
    public int onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        if (markTexture == OpenGlUtils.NO_TEXTURE) {
            return textureId;
        }
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        super.onDraw(markTexture, cubeBuffer, textureBuffer);
        GLES20.glDisable(GLES20.GL_BLEND);
        return textureId;
    }
}
