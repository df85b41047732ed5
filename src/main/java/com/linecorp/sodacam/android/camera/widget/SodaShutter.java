/*
 * A shutter button that layers a shadow, a rotating halo, a drawn take button, a timer close icon
 * and a record indicator from one inflated layout. It switches their visibility, scale and images
 * by take mode and camera mode. The halo turns forever, and while in NORMAL mode its interpolator
 * also pulses the shadow's alpha; the animator is restarted on attach and cancelled on detach.
 * Touches pass through a GestureDetector that flags long presses, and each ACTION_UP reports a
 * take with that flag. fullMode, set from the aspect ratio, changes halo visibility, the shadow
 * alpha levels and the take button's video look.
 */
package com.linecorp.sodacam.android.camera.widget;

import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.app.b;

import com.linecorp.sodacam.android.camera.model.AspectRatioType;
import com.linecorp.sodacam.android.camera.model.CameraModel;
import com.snowcorp.sodacn.android.R;

import unnamed.ModeSwitchInterpolator;

public class SodaShutter extends FrameLayout {
    private ImageView shadowView;
    private ImageView haloView;
    /**
     * Last value applied by setRecording, which lets it skip redundant image and scale changes.
     */
    private boolean recording;
    private View rootView;
    private TakeButtonView takeButton;
    private ImageView timerCloseView;
    private ImageView recordCircleView;
    private TakeMode takeMode = TakeMode.NORMAL;
    private CameraModel.CameraMode cameraMode = CameraModel.CameraMode.PHOTO;
    private boolean fullMode = false;
    private TakeClickListener takeClickListener;
    private ObjectAnimator haloAnimator;

    private GestureDetector mGestureDetector;
    /**
     * Set by the gesture listener: cleared on each down, raised on a long press, and read when the
     * finger lifts.
     */
    public boolean longPressed;

    public interface TakeClickListener {
        void onTake(boolean fromLongPress);
    }

    public enum TakeMode {
        NORMAL, TIMER, RECORD, BURST_TAKING
    }

    public TakeMode getTakeMode() {
        return takeMode;
    }

    /**
     * Restarts the halo rotation if a detach cancelled it. The isStarted check avoids restarting
     * one that is already running.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (haloAnimator != null && !haloAnimator.isStarted()) {
            haloAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (haloAnimator != null) {
            haloAnimator.cancel();
        }
    }

    /**
     * The detector sees the event first, so a long press is already flagged when ACTION_UP
     * arrives. Every ACTION_UP with a listener set triggers onTake, and fromLongPress tells
     * whether the press was long.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mGestureDetector != null) {
            mGestureDetector.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_UP && takeClickListener != null) {
            takeClickListener.onTake(longPressed);
        }

        return super.onTouchEvent(event);
    }

    public void setCameraMode(CameraModel.CameraMode cameraMode) {
        // Setting the same mode is a no-op, so the switch animation does not replay.
        if (this.cameraMode != cameraMode) {
            this.cameraMode = cameraMode;
            animateCameraMode(cameraMode);
            updateHalo(cameraMode, fullMode);
        }
    }


    public void setFullMode(AspectRatioType aspectRatioType) {
        // Only nine-to-sixteen counts as full; any other ratio clears the flag.
        this.fullMode = aspectRatioType == AspectRatioType.NINE_TO_SIXTEEN;
        updateHalo(cameraMode, fullMode);
    }

    public void setTakeClickListener(TakeClickListener takeClickListener) {
        this.takeClickListener = takeClickListener;
    }

    public void setTakeMode(TakeMode takeMode) {
        this.takeMode = takeMode;
        // Each case touches only the views it needs, so any view it does not name keeps the state
        // left by the previous mode.
        switch (takeMode) {
            case NORMAL:
                updateHalo(cameraMode, fullMode);
                shadowView.setVisibility(VISIBLE);
                takeButton.setVisibility(VISIBLE);
                takeButton.setMode(TakeButtonView.Mode.PHOTO);
                shadowView.animate().setDuration(300).scaleX(1.0f).scaleY(1.0f).start();
                takeButton.animate().setDuration(300).scaleX(1.0f).scaleY(1.0f).start();
                timerCloseView.setVisibility(GONE);

                // Reverts the record indicator to the circle. This has an effect only in VIDEO
                // camera mode.
                setRecording(false);
                break;
            case TIMER:
                timerCloseView.setVisibility(VISIBLE);

                haloView.setVisibility(INVISIBLE);
                recordCircleView.setVisibility(GONE);
                break;
            case RECORD:
                recordCircleView.setVisibility(VISIBLE);
                // Full-screen video uses the VIDEO_FULL drawing, which adds a white backing disc
                // under the progress arc.
                if (fullMode) {
                    takeButton.setMode(TakeButtonView.Mode.VIDEO_FULL);
                } else {
                    takeButton.setMode(TakeButtonView.Mode.VIDEO);
                }
                takeButton.setVisibility(VISIBLE);
                shadowView.setVisibility(VISIBLE);
                haloView.setVisibility(INVISIBLE);
                timerCloseView.setVisibility(GONE);

                // Grows the button and shadow by a fifth and dims the shadow while recording;
                // NORMAL scales them back to 1.
                takeButton.animate().setDuration(300).scaleX(1.2f).scaleY(1.2f).start();
                shadowView.animate().setDuration(300).scaleX(1.2f).scaleY(1.2f).alpha(0.4f).start();
                setRecording(true);
                break;
            case BURST_TAKING:
                timerCloseView.setVisibility(VISIBLE);

                recordCircleView.setVisibility(GONE);
                break;
        }
    }

    public void setTimer(long timerBase, long timerDuration, long timerStart) {
        takeButton.setTimer(timerBase, timerDuration, timerStart);
    }

    public SodaShutter(Context context) {
        super(context);
        initViews();
        initGesture();
    }

    private void initGesture() {

        // onDown returns false and resets longPressed, so each new touch starts as a short press.
        mGestureDetector = new GestureDetector(getContext(), new GestureDetector.OnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                longPressed = false;
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {

            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return false;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                longPressed = true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return false;
            }
        });
    }


    private void initViews() {
        LayoutInflater vi = (LayoutInflater) this.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = vi.inflate(R.layout.widget_animated_shutter_btn, this, false);
        addView(rootView);
        shadowView = rootView.findViewById(R.id.take_shadow);
        haloView = rootView.findViewById(R.id.take_halo);
        takeButton = rootView.findViewById(R.id.circle);
        timerCloseView = rootView.findViewById(R.id.timer_close);
        recordCircleView = rootView.findViewById(R.id.record_circle);

        FrameLayout.LayoutParams lp = (LayoutParams) recordCircleView.getLayoutParams();

        // The side length is 0.30 of (the first b.c result minus twice the second) plus one,
        // truncated. With results 72 and 4 that gives (72 - 8) * 0.30 + 1 = 20.2, so 20.
        lp.width = lp.height = (int) (1f + (b.c((R.dimen.camera_shutter_size))
                - b.c(R.dimen.camera_shutter_stroke) * 2) * 0.30f);
        recordCircleView.setLayoutParams(lp);
        // whitePaint in the take button gets its fill style and colour only from this call.
        takeButton.setColorWhite(0xffffffff);

        haloAnimator = ObjectAnimator.ofFloat(haloView, "rotation", 0f, 360.0f);
        // One full turn every 3.6 s, repeating without end.
        haloAnimator.setDuration(3600);
        haloAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        // Pulses the shadow alpha once per half rotation of the halo
        haloAnimator.setInterpolator(new TimeInterpolator() {
            // These flags make each half of a turn start exactly one shadow animation. A fraction
            // of 0.3 starts the fade to lowerAlpha once, and crossing 0.5 starts the fade to
            // upperAlpha once; each start resets the other flag.
            boolean upperFired = false;
            boolean lowerFired = false;

            @Override
            public float getInterpolation(float timeFactor) {
                if (takeMode == TakeMode.NORMAL) {
                    float upperAlpha = fullMode ? 0.7f : 0.9f;
                    float lowerAlpha = fullMode ? 0.5f : 0.4f;
                    if (timeFactor > 0.5f) {
                        if (!upperFired) {
                            upperFired = true;
                            lowerFired = false;
                            shadowView.animate().alpha(upperAlpha).setDuration(1000).start();
                        }
                    } else {
                        if (!lowerFired) {
                            lowerFired = true;
                            upperFired = false;
                            shadowView.animate().alpha(lowerAlpha).setDuration(1000).start();
                        }
                    }
                }
                // Returns the fraction unchanged, so the halo still turns at constant speed.
                return timeFactor;
            }
        });
        haloAnimator.start();
    }

    public void animateCameraMode(CameraModel.CameraMode cameraMode) {
        // This is half the width difference between the button and the indicator; widths of 80 and
        // 20 give a shift of 30 pixels. Before layout both widths are 0, so the gap is 0.
        float gap = (takeButton.getWidth() - recordCircleView.getWidth()) * 0.5f;
        // PHOTO fades the indicator out, squeezes it to 40% width and slides it right by gap over
        // 180 ms. VIDEO snaps it to gap, shows it, and slides it back to 0 at full width and
        // opacity.
        if (cameraMode == CameraModel.CameraMode.PHOTO) {
            recordCircleView.animate().setInterpolator(new ModeSwitchInterpolator())
                    .setDuration(180).alpha(0.0f).scaleX(0.4f).translationX(gap).start();

        } else if (cameraMode == CameraModel.CameraMode.VIDEO) {
            recordCircleView.setTranslationX(gap);
            recordCircleView.setVisibility(VISIBLE);
            recordCircleView.animate().setInterpolator(new ModeSwitchInterpolator())
                    .alpha(1.0f).scaleX(1.0f).setDuration(180).translationX(0).start();
        }
    }

    public SodaShutter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
        initGesture();
    }

    public SodaShutter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
        initGesture();
    }

    private void updateHalo(CameraModel.CameraMode cameraMode, boolean fullMode) {
        // The halo shows only in photo mode outside the full-screen ratio.
        if (cameraMode == CameraModel.CameraMode.PHOTO && !fullMode) {
            haloView.setVisibility(VISIBLE);
        } else {
            haloView.setVisibility(INVISIBLE);
        }
    }


    private void setRecording(boolean recording) {
        // Outside VIDEO camera mode the call does nothing, not even updating the recording flag.
        if (cameraMode == CameraModel.CameraMode.VIDEO) {
            recordCircleView.setVisibility(VISIBLE);
            if (this.recording != recording) {
                this.recording = recording;
                if (recording) {
                    recordCircleView.setImageResource(R.drawable.recording_rect);
                    // Shrinks the recording_rect image to 13/15, about 0.87, of its natural size.
                    recordCircleView.setScaleX(13 / 15.0f);
                    recordCircleView.setScaleY(13 / 15.0f);
                } else {
                    recordCircleView.setImageResource(R.drawable.record_circle);
                    recordCircleView.setScaleX(1.0f);
                    recordCircleView.setScaleY(1.0f);
                }
            }
        }
    }
}
