/*
 * Draws the take button on a canvas: a filled white disc for photo, or for video a progress ring
 * that fills clockwise from twelve o'clock as a timer advances. setTimer stores a base time, a
 * duration and a pause time, and onDraw derives the percentage from them. onDraw calls
 * timerRunner.scheduleInvalidate while the ring is still filling or the timer is paused. The size
 * comes from the smaller view side in onSizeChanged, and whitePaint stays uncoloured until
 * setColorWhite is called.
 */
package com.linecorp.sodacam.android.camera.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.app.b;
import androidx.core.content.ContextCompat;

import com.linecorp.sodacam.android.SodaApplication;
import com.snowcorp.sodacn.android.R;

import unnamed.DensityUtils;

public class TakeButtonView extends AppCompatImageView {
    public enum Mode {PHOTO, VIDEO, VIDEO_FULL}

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float centerX = 0;
    private float centerY = 0;
    private float radius = 0;
    private float strokeWidth = 0;
    private final Rect bounds = new Rect();
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint whitePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF progressRect = new RectF();
    /**
     * Zero means the timer is live. Any other value freezes progress at that moment and makes the
     * arc blink.
     */
    private long timerStart;
    private long timerBase = 0;
    private long timerDuration = 0;


    private Mode mode = Mode.PHOTO;

    private int colorWhite = 0xffffffff;

    private final DelayedInvalidator timerRunner = new DelayedInvalidator(5, this);

    public TakeButtonView(Context context) {
        super(context);
        initPaints();
    }

    private void initPaints() {
        strokeWidth = b.c(R.dimen.camera_shutter_stroke);

        fillPaint.setStyle(Paint.Style.STROKE);
        fillPaint.setColor(ContextCompat.getColor(SodaApplication.getAppContext(), R.color.white));
        // Overrides the STROKE style set just above, so fillPaint paints a solid disc.
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setStrokeWidth(strokeWidth);

        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(ContextCompat.getColor(SodaApplication.getAppContext(), R.color.white));
        strokePaint.setStrokeWidth(DensityUtils.dpToPx(4.0f));

        progressPaint.setStyle(Paint.Style.FILL);
        progressPaint.setColor(ContextCompat.getColor(SodaApplication.getAppContext(), R.color.light_blue));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (timerStart != 0) {
            // Blink the progress arc once per second while the timer is paused
            long dt = (SystemClock.elapsedRealtime() - timerStart) % 1000;
            float factor;
            // Alpha falls linearly from 255 at dt 0 to about 76 at dt 500 (factor 0.3), then
            // climbs back to about 254 at dt 999.
            if (dt <= 500) {
                factor = -0.0014f * dt + 1.0f;
            } else {
                factor = 0.0014f * dt - 0.4f;
            }
            int alpha = (int) (255f * factor);
            progressPaint.setAlpha(alpha);
        } else {
            progressPaint.setAlpha(255);
        }
        if (mode == Mode.PHOTO) {
            // Inset by strokeWidth so the disc sits inside the view's outer ring.
            canvas.drawCircle(centerX, centerY, radius - strokeWidth, fillPaint);
        } else {
            float progress = 0f;
            float progressCenterX = centerX;
            float progressCenterY = centerY;
            float progressRadius = radius;
            float strokeRadius = progressRadius - strokeWidth;
            // Progress is the percentage of timerDuration elapsed since timerBase, clamped to
            // 0..100. For example, a base of 1000, a current time of 4000 and a duration of 10000
            // give 30%, or a 108 degree arc. A zero duration leaves progress at 0.
            if (0 != timerDuration) {
                if (0 == timerStart) {
                    progress = Math.max(0f, Math
                            .min(100f, ((SystemClock.elapsedRealtime() - timerBase) * 100) / (float) timerDuration));
                } else {
                    progress = Math.max(0f, Math.min(100f, ((timerStart - timerBase) * 100) / (float) timerDuration));
                }
            }
            // scheduleInvalidate is called while the ring is filling or paused. It is not called
            // once progress reaches 100 on a live timer, or when there is no duration.
            if ((100f > progress || 0 != timerStart) && 0 != timerDuration) {
                timerRunner.scheduleInvalidate();
            }
            float p = 360f * progress / 100f;
            progressRect.set(progressCenterX - progressRadius, progressCenterY - progressRadius, progressCenterX +
                    progressRadius, progressCenterY + progressRadius);
            int saveCount = canvas.save();
            path.addCircle(centerX, progressCenterY, progressRadius - strokeWidth, Path.Direction.CW);
            // VIDEO_FULL first lays a white disc of full radius under the arc.
            if (mode == Mode.VIDEO_FULL) {
                canvas.drawCircle(centerX, progressCenterY, progressRadius, whitePaint);
            }
            canvas.drawArc(progressRect, -90, p, true, progressPaint);
            // The inner white disc covers everything but an outer band of width strokeWidth, so
            // the arc shows as a ring.
            canvas.drawCircle(progressCenterX, progressCenterY, strokeRadius, whitePaint);
            path.reset();
            canvas.restoreToCount(saveCount);
        }
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The radius comes from the shorter side so the circle fits; a 200 by 160 view gives a
        // centre of (100, 80) and a radius of 80.
        int min = Math.min(w, h);
        centerX = w / 2.0f;
        centerY = h / 2.0f;
        radius = min / 2.0f;
        Point location = ViewUtils.getViewLocation(this);
        // bounds is the circle's bounding square shifted by the location ViewUtils returns for
        // this view.
        bounds.set((int) (centerX - radius * (1f + 0.0f)) + location.x,
                (int) (centerY - radius * (1f + 0.0f)) + location.y,
                location.x + (int) (centerX + radius * (1f + 0.0f)),
                location.y + (int) (centerY + radius * (1f + 0.0f)));
    }

    public void setColorWhite(int colorWhite) {
        this.colorWhite = colorWhite;
        whitePaint.setStyle(Paint.Style.FILL);
        whitePaint.setColor(colorWhite);
        invalidate();
    }

    public void setMode(Mode mode) {
        // Invalidates even when the mode is unchanged.
        if (this.mode != mode) {
            this.mode = mode;
        }
        invalidate();
    }

    public void setTimer(long timerBase, long timer, long timerStart) {
        this.timerBase = timerBase;
        this.timerDuration = timer;
        this.timerStart = timerStart;
        timerRunner.scheduleInvalidate();
    }

    public TakeButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public TakeButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }
}
