/*
 * Enum singleton that maps raw rotation degrees to one of four DeviceOrientation values. The
 * degrees are offset by the display rotation, which is read once at class load. Each change is
 * published on a shared main-thread Flowable. updateOrientation writes both the cached orientation
 * and the subject, and getOrientation reads the cache.
 */
package unnamed;

import android.content.Context;
import android.view.Surface;
import android.view.WindowManager;

import com.linecorp.sodacam.android.SodaApplication;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Predicate;
import io.reactivex.subjects.BehaviorSubject;

public enum OrientationManager {
    INSTANCE;

    private static final int rotationOffset;
    static {
        WindowManager wm = (WindowManager) SodaApplication.getAppContext().getSystemService(Context.WINDOW_SERVICE);
        int rotation = wm.getDefaultDisplay().getRotation();
        int rotationOffset_ = 0;
        switch (rotation) {
            // Unlisted rotation values fall through to ROTATION_0 and get no offset.
            default:
            case Surface.ROTATION_0:
                rotationOffset_ = 0;
                break;
            case Surface.ROTATION_90:
                rotationOffset_ = 90;
                break;
            case Surface.ROTATION_180:
                rotationOffset_ = 180;
                break;
            case Surface.ROTATION_270:
                rotationOffset_ = 270;
                break;
        }

        rotationOffset = rotationOffset_;
    }

    public boolean enabled = true;
    private DeviceOrientation orientation = DeviceOrientation.PORTRAIT_0;
    /**
     * Starts at INVALID, which the stream filters out, so subscribers see nothing until a real
     * orientation has been pushed.
     */
    private final BehaviorSubject<DeviceOrientation> orientationSubject = BehaviorSubject.createDefault(DeviceOrientation.INVALID);
    /**
     * The stream is de-duplicated, buffered, moved to the main thread and shared through
     * publish().refCount(), so subscribers share one upstream subscription while any of them
     * remain subscribed.
     */
    public final Flowable<DeviceOrientation> orientationObservable = orientationSubject
            .filter((Predicate<DeviceOrientation>) o -> o != DeviceOrientation.INVALID)
            .distinctUntilChanged()
            .toFlowable(BackpressureStrategy.BUFFER)
            .observeOn(AndroidSchedulers.mainThread())
            .publish()
            .refCount();

    public void updateOrientation(int deg) {
        // Example: deg 300 with offset 90 gives 30, which is PORTRAIT_0. A negative sum stays
        // negative under %, so it also takes the d <= 30 branch; values in the gaps, such as 45,
        // give INVALID.
        int d = (deg + rotationOffset) % 360;

        DeviceOrientation orientationNew;
        if (d <= 30 || d >= 330) {
            orientationNew = DeviceOrientation.PORTRAIT_0;
        } else if (d >= 60 && d <= 120) {
            orientationNew = DeviceOrientation.LANDSCAPE_90;
        } else if (d >= 150 && d <= 210) {
            orientationNew = DeviceOrientation.PORTRAIT_180;
        } else if (d >= 240 && d <= 300) {
            orientationNew = DeviceOrientation.LANDSCAPE_270;
        } else {
            orientationNew = DeviceOrientation.INVALID;
        }

        // orientation을 계산할 수 없다면, 이전 orientation을 유지한다
        if (DeviceOrientation.INVALID == orientationNew) {
            return;
        }

        // Since orientation starts as PORTRAIT_0, a first PORTRAIT_0 reading is not pushed to the
        // subject.
        if (orientation != orientationNew) {
            orientation = orientationNew;

            orientationSubject.onNext(orientationNew);
        }

    }

    public DeviceOrientation getOrientation() {
        return orientation;
    }
}
