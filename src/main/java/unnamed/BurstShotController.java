package unnamed;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.MutableLiveData;

import com.linecorp.sodacam.android.camera.model.BurstShotInfo;

import kotlin.jvm.functions.Function0;

/**
 * Burst shooting: the option chosen in the more menu, and the shots of a running burst. The
 * first take of a burst marks it taking; start() then shoots at once and every saved shot asks
 * for the next one after the option's delay, until the number of shots is reached. Runs on the
 * main thread.
 */
public class BurstShotController {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final MutableLiveData<Integer> burstType = new MutableLiveData<>(0);
    private final MutableLiveData<Boolean> shootingState = new MutableLiveData<>(false);
    private final MutableLiveData<Boolean> takingState = new MutableLiveData<>(false);
    private final MutableLiveData<Integer> shotTaken = new MutableLiveData<>();
    private Function0<Boolean> shot;
    private int currentIndex;

    private final Runnable nextShot = this::takeNextShot;

    public BurstShotInfo getBurstType() {
        return BurstShotInfo.fromNumberOfShots(burstType.getValue());
    }

    /**
     * 0 turns burst off.
     */
    public void setBurstCount(int numberOfShots) {
        burstType.setValue(numberOfShots);
    }

    public MutableLiveData<Integer> getBurstTypeLiveData() {
        return burstType;
    }

    /**
     * true while the shots of a burst are being taken.
     */
    public MutableLiveData<Boolean> getShootingState() {
        return shootingState;
    }

    /**
     * true from the first take of a burst until it ends.
     */
    public MutableLiveData<Boolean> getTakingState() {
        return takingState;
    }

    /**
     * The number of the shot just taken, posted once per shot.
     */
    public MutableLiveData<Integer> shotTaken() {
        return shotTaken;
    }

    public boolean isBurstMode() {
        return getBurstType().getNumberOfShots() > 0;
    }

    public boolean isStarted() {
        return Boolean.TRUE.equals(takingState.getValue());
    }

    public boolean isInProgress() {
        return Boolean.TRUE.equals(shootingState.getValue());
    }

    /**
     * Shots of a burst skip the confirm screen.
     */
    public boolean shouldSaveDirectly() {
        return isBurstMode() && isStarted();
    }

    /**
     * More shots of the running burst are still to come.
     */
    public boolean isFlashRequired() {
        return currentIndex < getBurstType().getNumberOfShots();
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setCount(int index) {
        currentIndex = index;
    }

    /**
     * Takes the first shot at once; shot() takes one picture.
     */
    public void start(Function0<Boolean> shot) {
        this.shot = shot;
        currentIndex = 0;
        shootingState.setValue(true);
        takeNextShot();
    }

    /**
     * Called when a shot has been saved: the next one follows after the delay, or the burst
     * ends. A burst whose first shot came from the timer is carried on from here with shot.
     */
    public void onShotSaved(Function0<Boolean> shot) {
        if (!isStarted()) {
            return;
        }
        if (!isInProgress()) {
            this.shot = shot;
            currentIndex = Math.max(currentIndex, 1);
            shootingState.setValue(true);
        }
        if (currentIndex < getBurstType().getNumberOfShots()) {
            handler.postDelayed(nextShot, getBurstType().getDelay());
        } else {
            cancel();
        }
    }

    /**
     * A failed save ends the burst.
     */
    public void onSaveFailed() {
        cancel();
    }

    public void cancel() {
        handler.removeCallbacks(nextShot);
        currentIndex = 0;
        shot = null;
        shootingState.setValue(false);
        takingState.setValue(false);
    }

    /**
     * Ends the burst, then runs after.
     */
    public void stop(Runnable after) {
        cancel();
        after.run();
    }

    private void takeNextShot() {
        if (shot == null) {
            return;
        }
        currentIndex++;
        shotTaken.setValue(currentIndex);
        shot.invoke();
    }
}
