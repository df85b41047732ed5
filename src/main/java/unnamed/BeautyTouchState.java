package unnamed;

import android.view.MotionEvent;

import androidx.lifecycle.MutableLiveData;

/**
 * State of one manual slim session on the edit screen. TouchListener feeds the touch events in,
 * and the edit layout observes them. The events are delivered with setValue, so observers must
 * use them before returning: the framework recycles a MotionEvent after dispatch.
 */
public class BeautyTouchState {
    private final MutableLiveData<Boolean> beautyTouchMode = new MutableLiveData<>();
    private final MutableLiveData<MotionEvent> touchDown = new MutableLiveData<>();
    private final MutableLiveData<MotionEvent> touchMove = new MutableLiveData<>();
    /**
     * Holds the masked action that ended the stroke, ACTION_UP or ACTION_CANCEL.
     */
    private final MutableLiveData<Integer> touchUp = new MutableLiveData<>();
    private BrushSize brushSize = BrushSize.SIZE3;
    private boolean liquifyTooltipShown = false;

    public MutableLiveData<Boolean> getBeautyTouchMode() {
        return beautyTouchMode;
    }

    public MutableLiveData<MotionEvent> getTouchDown() {
        return touchDown;
    }

    public MutableLiveData<MotionEvent> getTouchMove() {
        return touchMove;
    }

    public MutableLiveData<Integer> getTouchUp() {
        return touchUp;
    }

    public BrushSize getBrushSize() {
        return brushSize;
    }

    public void setBrushSize(BrushSize brushSize) {
        this.brushSize = brushSize;
    }

    /**
     * True from the first time the mode is switched on until it is switched off again.
     */
    public boolean hasBeautyTouchStarted() {
        return Boolean.TRUE.equals(beautyTouchMode.getValue());
    }

    public boolean isLiquifyTooltipShown() {
        return liquifyTooltipShown;
    }

    public void setLiquifyTooltipShown(boolean liquifyTooltipShown) {
        this.liquifyTooltipShown = liquifyTooltipShown;
    }
}
