/*
 * Draws a watermark sprite animation in the bottom-right corner of the view. setWatermark picks
 * the type, derives a scale from the video width against 720 and loads the sprite-sheet bitmap,
 * then asks for a new layout. onLayout places a scaled, frame-sized rectangle against the right
 * and bottom edges. onDraw asks the type for a matrix that selects one frame and draws the bitmap
 * through it, clipped to that rectangle. In static mode, chosen by setDuration, it shows the last
 * frame. Otherwise it takes the frame from the timer's elapsed time minus the wait and redraws
 * every 30 ms; NONE draws nothing.
 */
package com.linecorp.sodacam.android.camera.record;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.linecorp.sodacam.android.SodaApplication;
import com.linecorp.sodacam.android.camera.record.model.WatermarkType;
import com.snowcorp.sodacn.android.R;

import unnamed.WatermarkBitmapLoader;

public class WatermarkAnimationView extends View {

    /**
     * Declares no methods; onDraw reads the time through a cast to ConstantAnimationTimer instead.
     */
    public interface AnimationTimer {

    }

    /**
     * Frame rectangle in view pixels, set in onLayout; onDraw clips to it and moves the frame
     * matrix to its top-left corner.
     */
    private RectF bounds = new RectF();
    private Bitmap bitmap;
    private Paint paint = new Paint();
    /**
     * Rebuilt on every draw from the type, so it holds no state between frames.
     */
    private Matrix watermarkMatrix;
    private AnimationTimer animationTimer;
    /**
     * Video width divided by 720; stays 1 until setWatermark runs.
     */
    private float scale = 1.f;
    private WatermarkType watermarkType = WatermarkType.NONE;
    private boolean staticMode;
    /**
     * Elapsed time, in ms, to wait before the first animation frame; only set when setDuration
     * leaves static mode off.
     */
    private long remainingDuration;

    public WatermarkAnimationView(Context context) {
        super(context);
        initPaint();
    }

    public WatermarkAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public WatermarkAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Layout-editor preview only: paints a placeholder, then falls through to the normal
        // drawing.
        if (isInEditMode()) {
            Paint paint = new Paint();
            paint.setTextSize(30);
            paint.setColor(Color.BLACK);
            canvas.drawColor(ContextCompat.getColor(SodaApplication.getAppContext(), R.color.white50));
            canvas.drawText("Watermark Animation View", 15, 45, paint);
        }

        if (watermarkType == WatermarkType.NONE) {
            return;
        }

        canvas.save();

        if (staticMode) {
            watermarkMatrix = watermarkType.matrixForLastFrame(scale);
        } else {
            // This cast needs the timer set through setOnAnimationTimer to be a
            // ConstantAnimationTimer whenever static mode is off.
            final long elapsedTime = ((ConstantAnimationTimer) animationTimer).getElapsedTime();
            // Time into the animation: with 3000 ms of wait, an elapsed time of 3500 gives 500,
            // which the type maps to frame 15; a negative value hides the watermark and checks
            // again in 30 ms.
            final long time = elapsedTime - remainingDuration;
            if (time < 0) {
                postInvalidateDelayed(30);
                return;
            }
            watermarkMatrix = watermarkType.matrixForTime(time, scale);
        }
        // The type's matrix is already scaled, so this offset is added in view pixels.
        watermarkMatrix.postTranslate(bounds.left, bounds.top);
        // The sheet holds many frames side by side; clipping to one frame's bounds shows only the
        // selected one.
        canvas.clipRect(bounds);
        canvas.drawBitmap(bitmap, watermarkMatrix, paint);
        // A static frame draws once and is redrawn only when something else invalidates the view.
        if (!staticMode) {
            postInvalidateDelayed(30);
        }

        canvas.restore();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if (watermarkType == WatermarkType.NONE) {
            return;
        }

        // For TYPE1 at scale 1.5 the frame is 195 by 135; in a 1080 by 1920 view the bounds run
        // from (885, 1785) to (1080, 1920).
        float width = watermarkType.getFrameWidth() * scale;
        float height = watermarkType.getFrameHeight() * scale;
        float l = getWidth() - width;
        float t = getHeight() - height;
        bounds.set(l, t, l + width, t + height);
    }

    public void setWatermark(final WatermarkType watermarkType, final float videoWidth) {
        this.watermarkType = watermarkType;
        // A 1080-pixel-wide video gives a scale of 1.5; the watermark frame sizes are treated as
        // sized for 720.
        scale = videoWidth / 720f;
        bitmap = WatermarkBitmapLoader.load(watermarkType);
        // The layout pass recomputes the bounds for the new type and scale; invalidate then
        // redraws with them.
        requestLayout();
        invalidate();
    }

    public void setDuration(final long duration) {
        // Keeps the last 2000 ms for the animation, so 5000 ms waits 3000 ms first. A duration
        // under 2000 ms switches to static mode, which a later longer duration clears.
        final long result = duration - 2000;
        if (result < 0) {
            staticMode = true;
        } else {
            staticMode = false;
            remainingDuration = result;
        }
    }

    public void setOnAnimationTimer(AnimationTimer timer) {
        animationTimer = timer;
    }
}
