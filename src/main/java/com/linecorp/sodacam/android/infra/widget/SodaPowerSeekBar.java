package com.linecorp.sodacam.android.infra.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.linecorp.sodacam.android.SodaApplication;
import com.snowcorp.sodacn.android.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.DensityUtils;
import kotlin.math.MathKt;
import kotlin.Metadata;

@Metadata(d1 = "\0\u0086\u0001\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0007\n\u0002\b\n\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000b\n\u0002\b\t\n\u0002\u0010\u0002\n\u0002\b\u0007\n\u0002\u0018\u0002\n\u0002\b\n\n\u0002\u0018\u0002\n\u0002\b\u0013\u0018\u00002\u00020\u0001:\u0003Z[\\B\u0017\b\u0016\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\u0006\u0010\u0004\u001a\u00020\u0005\u00a2\u0006\u0002\u0010\u0006B\u001f\b\u0016\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\u0006\u0010\u0004\u001a\u00020\u0005\u0012\u0006\u0010\u0007\u001a\u00020\b\u00a2\u0006\u0002\u0010\tJ\u0018\u00106\u001a\u0002072\u0006\u00108\u001a\u00020\u000f2\u0006\u00109\u001a\u00020\u000fH\u0017J\b\u0010:\u001a\u000207H\u0002J\b\u0010;\u001a\u000207H\u0002J\b\u0010<\u001a\u000207H\u0016J\u0010\u0010=\u001a\u0002072\u0006\u0010>\u001a\u00020?H\u0014J0\u0010@\u001a\u0002072\u0006\u0010A\u001a\u00020-2\u0006\u0010B\u001a\u00020\b2\u0006\u0010C\u001a\u00020\b2\u0006\u0010D\u001a\u00020\b2\u0006\u0010E\u001a\u00020\bH\u0014J\u0006\u0010F\u001a\u000207J\u0006\u0010G\u001a\u000207J\u0010\u0010H\u001a\u00020-2\u0006\u0010I\u001a\u00020JH\u0016J\u0010\u0010K\u001a\u0002072\u0006\u0010L\u001a\u00020(H\u0002J\u000e\u0010M\u001a\u0002072\u0006\u0010\u0010\u001a\u00020\u000fJ\u0018\u0010\u0017\u001a\u0002072\u0006\u0010\u0013\u001a\u00020\b2\u0006\u0010N\u001a\u00020-H\u0002J\u000e\u0010O\u001a\u0002072\u0006\u0010\u001d\u001a\u00020\u001eJ\u0010\u0010P\u001a\u0002072\b\u0010\u0019\u001a\u0004\u0018\u00010\u001aJ\u000e\u0010Q\u001a\u0002072\u0006\u0010*\u001a\u00020+J\u0018\u0010R\u001a\u0002072\u0006\u0010\u0013\u001a\u00020\b2\u0006\u0010N\u001a\u00020-H\u0002J\b\u0010S\u001a\u000207H\u0002J\u0010\u0010T\u001a\u0002072\u0006\u0010U\u001a\u00020\bH\u0016J\u0006\u0010V\u001a\u000207J\u0010\u0010W\u001a\u0002072\u0006\u0010I\u001a\u00020JH\u0002J\b\u0010X\u001a\u000207H\u0002J\b\u0010Y\u001a\u000207H\u0002R\u000e\u0010\n\u001a\u00020\u000bX\u0082\u0004\u00a2\u0006\u0002\n\0R\u0010\u0010\f\u001a\u0004\u0018\u00010\rX\u0082\u000e\u00a2\u0006\u0002\n\0R\u001e\u0010\u0010\u001a\u00020\u000f2\u0006\u0010\u000e\u001a\u00020\u000f@BX\u0086\u000e\u00a2\u0006\b\n\0\u001a\u0004\b\u0011\u0010\u0012R$\u0010\u0014\u001a\u00020\b2\u0006\u0010\u0013\u001a\u00020\b8F@FX\u0086\u000e\u00a2\u0006\f\u001a\u0004\b\u0015\u0010\u0016\"\u0004\b\u0017\u0010\u0018R\u0010\u0010\u0019\u001a\u0004\u0018\u00010\u001aX\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\u001b\u001a\u00020\bX\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\u001c\u001a\u00020\bX\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\u001d\u001a\u00020\u001eX\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\u001f\u001a\u00020\u000fX\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010 \u001a\u00020!X\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\"\u001a\u00020#X\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\u0013\u001a\u00020\bX\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010$\u001a\u00020%X\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010&\u001a\u00020%X\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010'\u001a\u00020(X\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010)\u001a\u00020\u000fX\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010*\u001a\u00020+X\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010,\u001a\u00020-X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010.\u001a\u0004\u0018\u00010\rX\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010/\u001a\u00020\u000fX\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u00100\u001a\u00020\u000bX\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u00101\u001a\u00020%X\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u00102\u001a\u00020%X\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u00103\u001a\u00020(X\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u00104\u001a\u00020(X\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u00105\u001a\u00020\u000fX\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006]", d2 = {"Lcom/linecorp/sodacam/android/infra/widget/SodaPowerSeekBar;", "Landroid/view/View;", "context", "Landroid/content/Context;", "attrs", "Landroid/util/AttributeSet;", "(Landroid/content/Context;Landroid/util/AttributeSet;)V", "defStyleAttr", "", "(Landroid/content/Context;Landroid/util/AttributeSet;I)V", "defaultDotRect", "Landroid/graphics/Rect;", "defaultDotThumb", "Landroid/graphics/drawable/Drawable;", "<set-?>", "", "defaultFilterValue", "getDefaultFilterValue", "()F", "progress", "effectiveProgress", "getEffectiveProgress", "()I", "setEffectiveProgress", "(I)V", "listener", "Lcom/linecorp/sodacam/android/infra/widget/SodaPowerSeekBar$OnSeekBarChangeListener;", "max", "min", "offsetType", "Lcom/linecorp/sodacam/android/infra/widget/SodaPowerSeekBar$OffsetType;", "percent", "popupDismissHandler", "Landroid/os/Handler;", "popupDismissRunnable", "Ljava/lang/Runnable;", "progressCountTextPaint", "Landroid/graphics/Paint;", "progressPaint", "progressRect", "Landroid/graphics/RectF;", "roundness", "seekbarType", "Lcom/linecorp/sodacam/android/infra/widget/SodaPowerSeekBar$SeekBarType;", "shouldShowCountText", "", "thumb", "thumbHalfWidth", "thumbRect", "trackPaintFill", "trackPaintStrok", "trackRect", "trackRectForBg", "trackThickness", "drawableHotspotChanged", "", "x", "y", "hideCountTextAfter1000", "init", "jumpDrawablesToCurrentState", "onDraw", "canvas", "Landroid/graphics/Canvas;", "onLayout", "changed", "left", "top", "right", "bottom", "onStartTrackingTouch", "onStopTrackingTouch", "onTouchEvent", "event", "Landroid/view/MotionEvent;", "roundRect", "rect", "setDefaultValue", "fromUser", "setOffsetType", "setOnSeekBarChangeListener", "setSeekbarType", "setTickedProgress", "setTrackTickness", "setVisibility", "visibility", "shouldShowContTextIfNeeded", "trackTouchEvent", "updatePercent", "updateRect", "OffsetType", "OnSeekBarChangeListener", "SeekBarType", "app_chinaArmAllRelease"}, mv = {1, 1, 15})
public final class SodaPowerSeekBar extends View {
    private final Handler popupDismissHandler = new Handler();
    private final Paint progressCountTextPaint = new Paint(1);
    private final Runnable popupDismissRunnable = new DismissRunnable(this);
    private Drawable handleDrawable;
    private Drawable dotDrawable;
    private float defaultFilterValue;
    private float roundness;
    private float percent;
    private int effectiveProgress;
    private int min;
    private OffsetType offsetType;
    private OnSeekBarChangeListener listener;
    private float trackThickness;
    private int max;
    private SeekBarType seekbarType;
    private boolean shouldShowCountText;
    private float thumbHalfWidth;
    private final Paint trackStrokePaint;
    private final Paint trackFillPaint;
    private final Paint progressPaint;
    private final RectF trackRect;
    private final RectF progressRect;
    private final Rect thumbRect;
    private final Rect dotRect;
    private final RectF trackRectForBg;

    private final void init() {
        this.roundness = DensityUtils.dpToPx(1.0F);
        this.trackStrokePaint.setStyle(Paint.Style.STROKE);
        this.trackFillPaint.setStyle(Paint.Style.FILL);
        this.progressPaint.setStyle(Paint.Style.FILL);
        this.progressCountTextPaint.setTextSize(DensityUtils.dpToPx(11.0F));
        this.progressCountTextPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        this.progressCountTextPaint.setTextAlign(Paint.Align.CENTER);
        SeekBarType type = this.seekbarType;
        if (type == SeekBarType.WHITE) {
            this.trackThickness = DensityUtils.dpToPx(2.0F);
            this.handleDrawable = this.getResources().getDrawable(R.drawable.controller_handle_white);
            this.dotDrawable = this.getResources().getDrawable(R.drawable.controller_dot_white);
            this.trackStrokePaint.setColor(Color.parseColor("#80000000"));
            this.trackFillPaint.setColor(Color.parseColor("#4cffffff"));
            this.progressPaint.setColor(ContextCompat.getColor(SodaApplication.getAppContext(), R.color.white));
            this.progressCountTextPaint.setColor(ContextCompat.getColor(SodaApplication.getAppContext(), R.color.white));
            this.thumbHalfWidth = DensityUtils.dpToPx(9.0F);
        } else if (type == SeekBarType.GRAY_EDIT) {
            this.thumbHalfWidth = DensityUtils.dpToPx(8.0F);
            this.trackThickness = DensityUtils.dpToPx(1.0F);
            this.dotDrawable = this.getResources().getDrawable(R.drawable.controller_dot);
            this.handleDrawable = this.getResources().getDrawable(R.drawable.controller_handle_edit_gray);
            this.trackStrokePaint.setColor(Color.parseColor("#4ca9afb2"));
            this.trackFillPaint.setColor(Color.parseColor("#4ca9afb2"));
            this.progressPaint.setColor(ContextCompat.getColor(SodaApplication.getAppContext(), R.color.soda_gray));
            this.progressCountTextPaint.setColor(ContextCompat.getColor(SodaApplication.getAppContext(), R.color.soda_gray));
        } else {
            this.thumbHalfWidth = DensityUtils.dpToPx(8.5F);
            this.trackThickness = DensityUtils.dpToPx(1.0F);
            this.dotDrawable = this.getResources().getDrawable(R.drawable.controller_dot);
            this.handleDrawable = this.getResources().getDrawable(R.drawable.controller_handle_gray);
            this.trackStrokePaint.setColor(Color.parseColor("#4ca9afb2"));
            this.trackFillPaint.setColor(Color.parseColor("#4ca9afb2"));
            this.progressPaint.setColor(ContextCompat.getColor(SodaApplication.getAppContext(), R.color.soda_gray));
            this.progressCountTextPaint.setColor(ContextCompat.getColor(SodaApplication.getAppContext(), R.color.soda_gray));
        }

    }

    private final void updateRect() {
        float trackTop = (float) this.getHeight() / 2.0F - this.trackThickness / (float) 2;
        float inset = this.thumbHalfWidth + DensityUtils.dpToPx(2.0F);
        this.trackRect.set(inset, trackTop, (float) this.getWidth() - inset, this.trackThickness + trackTop);
        this.trackRectForBg.set(inset, trackTop, (float) this.getWidth() - inset, this.trackThickness + trackTop);
    }

    public final void hideCountTextAfter1000() {
        OnSeekBarChangeListener listener = this.listener;
        if (listener != null) {
            listener.onStopTrackingTouch(this);
        }

        this.popupDismissHandler.removeCallbacks(this.popupDismissRunnable);
        this.popupDismissHandler.postDelayed(this.popupDismissRunnable, 1000L);
    }

    public final void shouldShowContTextIfNeeded() {
        this.shouldShowCountText = this.seekbarType != SeekBarType.GRAY_EDIT;
    }

    @Override
    @TargetApi(21)
    public void drawableHotspotChanged(float x, float y) {
        super.drawableHotspotChanged(x, y);
        this.handleDrawable.setHotspot(x, y);
    }

    public final float getDefaultFilterValue() {
        return this.defaultFilterValue;
    }

    public final int getEffectiveProgress() {
        return this.effectiveProgress;
    }

    @Override
    public void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();
        this.handleDrawable.jumpToCurrentState();
    }

    @Override
    protected void onDraw(@NotNull Canvas canvas) {
        float percent = this.percent;
        RectF trackRect = this.trackRect;
        float thumbCenterX = trackRect.width() * percent + trackRect.left;
        int thumbLeft = (int) (thumbCenterX - (float) (this.handleDrawable.getIntrinsicWidth() / 2));
        int thumbTop = (this.getHeight() - this.handleDrawable.getIntrinsicHeight()) / 2;
        int thumbRight = this.handleDrawable.getIntrinsicWidth() + thumbLeft;
        this.thumbRect.set(thumbLeft, thumbTop, thumbRight, this.handleDrawable.getIntrinsicHeight() + thumbTop);
        this.handleDrawable.setBounds(this.thumbRect);
        if (this.dotDrawable != null) {
            // The dot marks the default value on the track
            float defaultProgress = this.defaultFilterValue * (float) 100;
            int min = this.min;
            float dotPercent = (defaultProgress - (float) min) / (float) (this.max - min);
            float dotCenterX = this.trackRect.width() * dotPercent;
            int dotLeft = (int) (dotCenterX - (float) (this.dotDrawable.getIntrinsicWidth() / 2) + this.trackRect.left);
            int dotTop = (this.getHeight() - this.dotDrawable.getIntrinsicHeight()) / 2 - DensityUtils.dpToPx(7.0F);
            int dotRight = this.dotDrawable.getIntrinsicWidth() + dotLeft;
            this.dotRect.set(dotLeft, dotTop, dotRight, this.dotDrawable.getIntrinsicHeight() + dotTop);
            this.dotDrawable.setBounds(this.dotRect);
        }

        float trackTop = this.trackRect.top;
        float trackBottom = this.trackRect.bottom;
        this.progressRect.setEmpty();
        if (this.offsetType == OffsetType.CENTER) {
            float centerPercent = this.percent;
            if (centerPercent < 0.5F) {
                float progressLeft = this.trackRect.width() * centerPercent + this.trackRect.left;
                float progressRight = this.trackRect.width() * 0.5F + this.trackRect.left;
                this.progressRect.set(progressLeft, trackTop, progressRight, trackBottom);
            } else {
                float progressLeft = this.trackRect.width() * 0.5F + this.trackRect.left;
                float progressRight = this.trackRect.width() * this.percent + this.trackRect.left;
                this.progressRect.set(progressLeft, trackTop, progressRight, trackBottom);
            }
        } else {
            float progressLeft = this.trackRect.left;
            float progressRight = this.trackRect.width() * this.percent + progressLeft;
            this.progressRect.set(progressLeft, trackTop, progressRight, trackBottom);
        }

        this.roundRect(this.progressRect);
        canvas.drawRoundRect(this.trackRectForBg, this.roundness, this.roundness, this.trackStrokePaint);
        canvas.drawRoundRect(this.trackRectForBg, this.roundness, this.roundness, this.trackFillPaint);
        canvas.drawRect(this.progressRect, this.progressPaint);
        if (this.dotDrawable != null) {
            this.dotDrawable.draw(canvas);
        }

        this.handleDrawable.draw(canvas);
        if (this.shouldShowCountText) {
            String effectProgressText = String.valueOf(this.getEffectiveProgress());
            canvas.drawText(effectProgressText, 0, effectProgressText.length(), (float) this.thumbRect.centerX(), (float) this.thumbRect.centerY() - DensityUtils.dpToPx(10.0F) - this.thumbHalfWidth, this.progressCountTextPaint);
        }

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        this.updateRect();
        RectF bgRect = this.trackRectForBg;
        Rect rounded = new Rect();
        bgRect.roundOut(rounded);
        bgRect.set(rounded);
    }

    @Override
    public boolean onTouchEvent(@NotNull MotionEvent event) {
        if (!this.isEnabled()) {
            return false;
        } else {
            switch(event.getAction()) {
                case 0:
                    this.onStartTrackingTouch();
                    break;
                case 1:
                    this.hideCountTextAfter1000();
                    break;
                case 2:
                    this.shouldShowContTextIfNeeded();
                    float x = event.getX();
                    RectF trackRect = this.trackRect;
                    float touchPercent = (x - trackRect.left) / trackRect.width();
                    float progress = touchPercent * (float) (this.max - this.min) + (float) this.min;
                    int roundedProgress = MathKt.roundToInt(progress);
                    this.setTickedProgress(roundedProgress, true);
                    break;
                default:
                    this.hideCountTextAfter1000();
            }

            return true;
        }
    }

    public final void setDefaultValue(float x) {
        this.defaultFilterValue = x;
    }

    public final void setEffectiveProgress(int progress) {
        if (progress == 0) {
            this.setTickedProgress(0, false);
        } else {
            this.setTickedProgress(progress, false);
        }

    }

    public final void setOffsetType(@NotNull OffsetType offsetType) {
        if (offsetType != this.offsetType) {
            this.offsetType = offsetType;
            if (offsetType == OffsetType.CENTER) {
                this.max = 100;
                this.min = -100;
            } else {
                this.max = 100;
                this.min = 0;
            }

            this.invalidate();
        }
    }

    public final void setOnSeekBarChangeListener(@Nullable OnSeekBarChangeListener x) {
        this.listener = x;
    }

    public final void setSeekbarType(@NotNull SeekBarType seekbarType) {
        this.seekbarType = seekbarType;
        this.init();
        this.updateRect();
        this.requestLayout();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        this.shouldShowContTextIfNeeded();
        this.invalidate();
        this.popupDismissHandler.removeCallbacks(this.popupDismissRunnable);
        this.popupDismissHandler.postDelayed(this.popupDismissRunnable, 1000L);
    }

    private final void setTickedProgress(int progress, boolean fromUser) {
        int oldProgress = this.effectiveProgress;
        int newProgress = this.min;
        if (progress >= newProgress) {
            if (progress > this.max) {
                newProgress = this.max;
            } else {
                newProgress = progress;
            }
        }

        this.effectiveProgress = newProgress;
        // Snap to the default value when the progress is close to it
        if (SeekBarType.GRAY_EDIT != this.seekbarType) {
            float defaultValue = this.defaultFilterValue;
            if (Math.abs(defaultValue * (float) 100 - (float) progress) < (float) 2) {
                this.effectiveProgress = (int) (this.defaultFilterValue * (float) 100);
            }
        }

        int range = this.max - this.min;
        if (range == 0) {
            this.percent = 0.0F;
        } else {
            this.percent = ((float) this.effectiveProgress - (float) this.min) / (float) range;
        }

        int currentProgress = this.effectiveProgress;
        if (oldProgress != currentProgress) {
            OnSeekBarChangeListener listener = this.listener;
            if (listener != null) {
                listener.onProgressChanged(this, currentProgress, fromUser);
            }

            this.invalidate();
        }

    }

    private final void roundRect(RectF rect) {
        Rect rounded = new Rect();
        rect.roundOut(rounded);
        rect.set(rounded);
    }

    public final void onStartTrackingTouch() {
        this.shouldShowContTextIfNeeded();
        OnSeekBarChangeListener listener = this.listener;
        if (listener != null) {
            listener.onStartTrackingTouch(this);
        }

    }

    public SodaPowerSeekBar(@NotNull Context context, @NotNull AttributeSet attrs) {
        super(context, attrs);
        this.trackStrokePaint = new Paint(1);
        this.trackFillPaint = new Paint(1);
        this.progressPaint = new Paint(1);
        this.trackRect = new RectF();
        this.progressRect = new RectF();
        this.thumbRect = new Rect();
        this.dotRect = new Rect();
        this.trackRectForBg = new RectF();
        this.offsetType = OffsetType.DEFAULT;
        this.seekbarType = SeekBarType.WHITE;
        this.max = 100;
        this.init();
    }

    public static final void setShouldShowCountText(SodaPowerSeekBar seekBar, boolean show) {
        seekBar.shouldShowCountText = show;
    }

    public SodaPowerSeekBar(@NotNull Context context, @NotNull AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.trackStrokePaint = new Paint(1);
        this.trackFillPaint = new Paint(1);
        this.progressPaint = new Paint(1);
        this.trackRect = new RectF();
        this.progressRect = new RectF();
        this.thumbRect = new Rect();
        this.dotRect = new Rect();
        this.trackRectForBg = new RectF();
        this.offsetType = OffsetType.DEFAULT;
        this.seekbarType = SeekBarType.WHITE;
        this.max = 100;
        this.init();
    }

    public interface OnSeekBarChangeListener {
        void onProgressChanged(@NotNull SodaPowerSeekBar seekBar, int progress, boolean fromUser);

        void onStartTrackingTouch(@NotNull SodaPowerSeekBar seekBar);

        void onStopTrackingTouch(@NotNull SodaPowerSeekBar seekBar);
    }

    public static enum OffsetType {
        DEFAULT,
        CENTER;

    }

    public static enum SeekBarType {
        WHITE,
        GRAY,
        GRAY_EDIT;

    }
}
