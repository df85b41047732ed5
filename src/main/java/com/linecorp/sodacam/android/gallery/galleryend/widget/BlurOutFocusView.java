/*
 * Draws a translucent white veil over its area and cuts a soft-edged clear focus region out of it,
 * either a circle or a horizontal band, and lets the user move that region by dragging and resize
 * it by pinching. Focus position and size are held in fields as fractions of the view size, with y
 * growing downward. setGalleryBlurEffectModel fills them from a GalleryBlurEffectModel. When a
 * gesture ends they are copied into a new model, with y flipped to 1 minus its value, and passed
 * to the registry's blur-effect callback, so setupMC must run before the first gesture completes.
 * Adjusting the focus restores the veil to full strength, and animateMask fades it out again after
 * a short delay.
 */
package com.linecorp.sodacam.android.gallery.galleryend.widget;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.linecorp.sodacam.android.gallery.galleryend.model.GalleryViewModel;
import com.linecorp.sodacam.android.gallery.galleryend.view.edit.model.effect.GalleryBlurEffectModel;
import com.linecorp.sodacam.android.gallery.galleryend.view.edit.model.effect.GalleryBlurEffectType;

import unnamed.DensityUtils;
import unnamed.GalleryCallbackRegistry;
import unnamed.Logger;
import unnamed.LoggerHolder;

public class BlurOutFocusView extends View {

    static {
        Logger logger = LoggerHolder.LOGGER;
        DensityUtils.dpToPx(10.0F);
    }

    /**
     * Pixel distance between the two pinch pointers as of the last handled event, so each move
     * adds only the change since then.
     */
    private float pinchDistance;
    private Activity activity;


    public BlurOutFocusView(Context context) {
        super(context);
        initShaders();
    }

    //모델변수

    GalleryBlurEffectModel effectModel = new GalleryBlurEffectModel();
    private GalleryCallbackRegistry effectController;
    private boolean pinching;

    /**
     * Focus centres are fractions of view width and height with y growing downward, e.g. (0.5,
     * 0.75) is mid-width, three quarters of the way down.
     */
    private PointF circleCenter = new PointF();
    /**
     * Circle radius as a fraction of view width; pinching keeps it within 0.22 to 0.70.
     */
    private float circleRadius = 0F;

    private PointF linearCenter = new PointF();
    private PointF linearTop = new PointF();
    /**
     * Band half-height, drawn as a fraction of view height; pinching keeps it within 0.15 to 0.45.
     */
    private float linearHeight = 0F;

    private boolean touchEnabled = false;
    private boolean drawEnabled = false;

    //vaiables

    private RectF circleRect = new RectF();
    private RectF linearRect = new RectF();

    /**
     * circlePaint and linearPaint use DST_OUT and carry the gradient shaders, so where their alpha
     * is full they erase the veil, and as their alpha falls to zero the veil shows again.
     */
    private Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    private RadialGradient circleShader;
    private Paint linearPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    private LinearGradient linearShader;
    private Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    private Matrix circleMatrix;
    private Matrix linearMatrix;


    /**
     * Pending callbacks are removed before the animator is cancelled, so a delayed fade start
     * cannot run after the veil is set back to alpha 196 of 255.
     */
    private void resetMask(){
        handler.removeCallbacksAndMessages(null);
        alphaAnimator.cancel();
        maskPaint.setAlpha(196);
        invalidate();
    }

    /**
     * Only the animated fraction of this animator is read; its int range plays no part in the
     * alpha.
     */
    ValueAnimator alphaAnimator = ValueAnimator.ofInt(196);
    private float downX;
    private float downY;

    Handler handler = new Handler();
    public void animateMask(){



        // Resets first, then after 100 ms fades the veil alpha linearly from 196 to 0 over 1000
        // ms, e.g. halfway through it is 196 - 98 = 98; calling resetMask again within the 100 ms
        // drops the pending start.
        resetMask();

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                alphaAnimator.setDuration(1000);
                alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int alpha = 196 - (int) (animation.getAnimatedFraction() * 196);
                        maskPaint.setAlpha(alpha);
                        invalidate();
                    }
                });
                alphaAnimator.start();
            }
        }, 100);

    }



    /**
     * Both gradients are built on unit geometry, the radial one with radius 1 at the origin and
     * the linear one from y 0 to y 1, and applyShader stretches them to the drawn shape. Colours
     * stay opaque black up to 0.65 of the circle radius (0.45 of the band half-height) and fade to
     * transparent at the edge; MIRROR repeats the linear ramp for negative y, so the band fades
     * both above and below its centre line.
     */
    private void initShaders() {
        maskPaint.setColor(0xFFFFFFFF);
        maskPaint.setAlpha(196);

        circleMatrix = new Matrix();
        linearMatrix = new Matrix();

        circlePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        linearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        int[] colors = new int[]{0xFF000000, 0xFF000000, 0x00000000};
        int[] linearColors = new int[]{0xFF000000, 0xFF000000, 0x00000000};
        float[] positions = new float[]{0F, 0.65F, 1F};
        float[] linearPositions = new float[]{0F, 0.45F, 1F};

        circleShader = new RadialGradient(0, 0, 1, colors, positions, Shader.TileMode.CLAMP);
        linearShader = new LinearGradient(0, 0, 0, 1,
                linearColors,
                linearPositions,
                Shader.TileMode.MIRROR
        );
    }

    GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return true;
        }
    };
    final GestureDetector gestureDetector = new GestureDetector(activity, gestureListener);
    private boolean released = false;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // Returning false leaves the event unconsumed while touch is disabled; otherwise every
        // event is consumed.
        if (!touchEnabled) return false;

        final int action = ev.getActionMasked();

        // Every event also goes to gestureDetector, whose listener only claims single taps.
        gestureDetector.onTouchEvent(ev);

        switch (action) {

            case MotionEvent.ACTION_MOVE: {

                if (pinching) {

                    if (ev.getPointerCount() != 2) break;

                    resetMask();

                    if (effectModel.type == GalleryBlurEffectType.CIRCLE) {

                        final float newDistance = pinchDistance(ev);

                        // The change in finger spread is divided by view width: with width 1000, a
                        // spread growing from 300 to 400 px adds 0.1, so radius 0.3 becomes 0.4,
                        // then is clamped.
                        final float scaleFactor =
                                (newDistance - pinchDistance) / getWidth();

                        circleRadius += scaleFactor;
                        circleRadius = Math.min(0.70F, circleRadius);
                        circleRadius = Math.max(0.22F, circleRadius);

                        pinchDistance = newDistance;
                    } else if (effectModel.type == GalleryBlurEffectType.LINE) {

                        final float newDistance = pinchDistance(ev);

                        final float scaleFactor =
                                (newDistance - pinchDistance) / getWidth();
                        linearHeight += scaleFactor;
                        linearHeight = Math.min(0.45F, linearHeight);
                        linearHeight = Math.max(0.15F, linearHeight);

                        pinchDistance = newDistance;

                    }

                    invalidate();
                    break;
                }

                // Once a finger of a pinch lifts, the remaining finger does not drag the focus
                // until the next ACTION_DOWN.
                if (released) break;

                float x = ev.getX();
                float y = ev.getY();

                // Dragging moves the focus only while the finger is more than 20 px from the down
                // point on either axis; within that square, moves change nothing.
                if (Math.abs(x - downX) > 20 || Math.abs(y - downY) > 20) {
                    updateCenter(ev);
                }

                break;
            }

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:

                float x = ev.getX();

                // A plain touch places the focus where the finger lifts; after a pinch the focus
                // stays put and the veil fade starts instead.
                if (!released) {
                    updateCenter(ev);
                } else {
                    animateMask();
                }

                // The band's top is its centre minus linearHeight before flipping: centre 0.6 and
                // height 0.2 give model centre y 0.4 and top y 0.6, from which
                // setGalleryBlurEffectModel recovers 0.2 as their absolute difference.
                GalleryBlurEffectModel changedModel = new GalleryBlurEffectModel(effectModel);

                changedModel.circleCenter.x = circleCenter.x;
                changedModel.circleCenter.y = circleCenter.y;
                changedModel.circleCenter.y = 1 - changedModel.circleCenter.y;
                changedModel.circleRadius = circleRadius;

                changedModel.linearCenter.x = linearCenter.x;
                changedModel.linearCenter.y = linearCenter.y;
                changedModel.linearCenter.y = 1 - changedModel.linearCenter.y;

                changedModel.linearTop.x = linearCenter.x;
                changedModel.linearTop.y = linearCenter.y - linearHeight;
                changedModel.linearTop.y = 1 - changedModel.linearTop.y;

                // effectController stays null until setupMC is called.
                effectController.getBlurEffectCallback().onBlurEffectChanged(changedModel);

                pinching = false;

                break;

            case MotionEvent.ACTION_DOWN:
                pinching = false;
                released = false;
                downX = ev.getX();
                downY = ev.getY();
                ev.getPointerId(0);
                break;
            // pinching holds only when exactly two pointers are down; the starting spread is
            // recorded so the first move measures from it.
            case MotionEvent.ACTION_POINTER_DOWN:
                pinching = true;
                ev.getPointerId(1);
                if (ev.getPointerCount() == 2) {
                    pinchDistance = pinchDistance(ev);
                } else {
                    pinching = false;
                }
                break;
            // Lifting either pinch finger ends the pinch and marks released.
            case MotionEvent.ACTION_POINTER_UP:
                pinching = false;
                released = true;
                break;
        }

        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (!drawEnabled) return;

        // The veil and cut are drawn in an offscreen layer so DST_OUT removes only veil pixels,
        // not content drawn earlier on this canvas; restoreToCount composites the layer back.
        int count = canvas.saveLayer(null, null, Canvas.ALL_SAVE_FLAG);

        canvas.drawPaint(maskPaint);

        if (effectModel.type.isCircle()) {
            // Radius in pixels is circleRadius times width, e.g. 0.4 of 1080 is 432; the oval's
            // box is built at the origin and the canvas shifted so its centre lands on the focus
            // point, then shifted back.
            float radius = getWidth() * circleRadius;
            circleRect.set(0, 0, 2 * radius, 2 * radius);

            applyShader(circleMatrix, circleShader, circleRect, circlePaint);

            float cx = getWidth() * circleCenter.x;
            float cy = getHeight() * circleCenter.y;

            canvas.translate(cx - radius, cy - radius);
            canvas.drawOval(circleRect, circlePaint);
            canvas.translate(-cx + radius, -cy + radius);
        } else if (effectModel.type.isLinear()) {
            int width = getWidth();
            // The band reaches twice the width to each side of its centre, so it spans the view
            // whatever linearCenter.x is, and height pixels above and below, where the gradient
            // turns transparent: view height 1600 and linearHeight 0.2 give 320 px, fully clear
            // within 144 px of the centre line.
            int height = (int) (getHeight() * linearHeight);
            linearRect.set(-2 * width, -height, 2 * width, height);
            applyShader(circleMatrix, linearShader, linearRect, linearPaint);
            linearMatrix.reset();
            float cx = getWidth() * linearCenter.x;
            float cy = getHeight() * linearCenter.y;

            canvas.translate(cx, cy);
            canvas.drawRect(linearRect, linearPaint);
            canvas.translate(-cx, -cy);

        }

        canvas.restoreToCount(count);
    }

    /**
     * Moves the unit shader to the rect's centre, then scales it about that centre by half the
     * rect's width and height, so a radius-1 radial gradient touches the rect's edges and the
     * 0-to-1 linear ramp runs from the centre to the bottom edge; for circleRect (0, 0, 2r, 2r)
     * that is a translate by (r, r) and a scale by r.
     */
    private void applyShader(Matrix matrix, Shader shader, RectF rect, Paint paint) {
        matrix.reset();
        matrix.postTranslate(rect.centerX(), rect.centerY());
        matrix.postScale(rect.width() / 2F, rect.height() / 2F, rect.centerX(), rect.centerY());
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
    }

    // Data

    public void setGalleryBlurEffectModel(GalleryBlurEffectModel model) {
        // Keeps its own copy of the model, turns the centre y values into downward fractions, and
        // takes the band half-height from the distance between the model's centre and top y.
        this.effectModel = new GalleryBlurEffectModel(model);
        circleCenter.x = effectModel.circleCenter.x;
        circleCenter.y = effectModel.circleCenter.y;
        circleCenter.y = 1 - circleCenter.y;

        circleRadius = effectModel.circleRadius;
        linearCenter.x = effectModel.linearCenter.x;
        linearCenter.y = effectModel.linearCenter.y;
        linearCenter.y = 1 - linearCenter.y;

        linearHeight = Math.abs(effectModel.linearCenter.y - effectModel.linearTop.y);

    }

    public void setupMC(GalleryViewModel vm, GalleryCallbackRegistry controller) {
        effectController = controller;
    }

    public void setTouchRect(Rect rect) {
    }

    /**
     * touchEnabled lets the view take focus gestures; drawEnabled draws the veil and focus area.
     */
    public void setBlurEnabled(boolean touchEnabled, boolean drawEnabled) {
        this.touchEnabled = touchEnabled;
        this.drawEnabled = drawEnabled;
        invalidate();
    }

    /**
     * Converts the touch to view fractions; y is capped at the view height but not at zero, and x
     * is not capped. A band focus is always put at mid-width, only its y following the finger.
     */
    private void updateCenter(MotionEvent ev) {

        resetMask();

        final int w = getWidth();
        final int h = getHeight();
        final float x = ev.getX();
        final float y = ev.getY();
        final float clampedY = Math.min(y, h);

        if (effectModel.type == GalleryBlurEffectType.CIRCLE) {
            circleCenter.x = x / w;
            circleCenter.y = clampedY / h;
        } else if (effectModel.type == GalleryBlurEffectType.LINE) {
            float cy = clampedY / h;
            linearTop.x = 0.5F;
            linearTop.y = cy - linearHeight;
            linearCenter.x = 0.5F;
            linearCenter.y = cy;
        }

        invalidate();
    }

    /**
     * Straight-line distance between pointers 0 and 1; their coordinates go into the reused arrays
     * below.
     */
    private float pinchDistance(MotionEvent event) {
        final int pointerCount = Math.min(event.getPointerCount(), 2);
        for (int i = 0; i < pointerCount; i++) {
            pinchXs[i] = event.getX(i);
            pinchYs[i] = event.getY(i);
        }
        final float dx = pinchXs[0] - pinchXs[1];
        final float dy = pinchYs[0] - pinchYs[1];
        return (float) Math.sqrt(dy * dy + dx * dx);
    }

    private float[] pinchXs = new float[2];
    private float[] pinchYs = new float[2];

    public BlurOutFocusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initShaders();
    }

    public BlurOutFocusView(Context context, AttributeSet attrs,
                            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initShaders();
    }


}
