/*
 * Wraps one photo save as the block of a coroutine. The constructor keeps the saver, the bitmap,
 * the activity and the UI parts that take the result. When the coroutine runs, invoke hands all of
 * them to the shared save function. It is meant to be launched on a background dispatcher.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * The block CameraController.saveTakeBitmap launches on the IO dispatcher: it saves the taken
 * bitmap (SaveBitmapLambda.kt) and reports the result on the main thread.
 */
final class SaveTakeBitmapBlock implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    /**
     * Kept as given so that the save, which runs later on another thread, reaches the same objects
     * the caller had.
     */
    private final PhotoSaver photoSaver;
    private final Bitmap bitmap;
    private final Activity activity;
    private final CameraTakeLayer takeLayer;
    private final CameraController.CaptureCallback callback;
    private final CameraEventController eventController;
    private final BurstShotController burstShotController;

    SaveTakeBitmapBlock(PhotoSaver photoSaver, Bitmap bitmap, Activity activity, CameraTakeLayer takeLayer,
                        CameraController.CaptureCallback callback, CameraEventController eventController,
                        BurstShotController burstShotController, Continuation<? super Unit> completion) {
        this.photoSaver = photoSaver;
        this.bitmap = bitmap;
        this.activity = activity;
        this.takeLayer = takeLayer;
        this.callback = callback;
        this.eventController = eventController;
        this.burstShotController = burstShotController;
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        // Runs the whole save on the coroutine's thread without suspending. It returns Unit at
        // once, so the coroutine finishes as soon as the save returns.
        SaveBitmapLambdaKt.saveBitmap(photoSaver, bitmap, activity, takeLayer, callback, eventController, burstShotController);
        return Unit.INSTANCE;
    }
}
