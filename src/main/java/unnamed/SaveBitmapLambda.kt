package unnamed

import android.app.Activity
import android.graphics.Bitmap
import com.linecorp.sodacam.android.camera.model.CameraModel
import com.linecorp.sodacam.android.utils.ActionDialog
import com.linecorp.sodacam.android.utils.PerformanceChecker
import com.linecorp.sodacam.android.utils.concurrent.BackgroundTask
import com.snowcorp.sodacn.android.R

/**
 * Body of the coroutine started by [SaveBitmapCoroutines] to save a taken picture:
 * saves the bitmap, then reports success or shows a failure dialog.
 */
internal fun saveBitmap(
    saver: SaveBitmapCoroutines,
    bitmap: Bitmap,
    activity: Activity,
    preview: CameraTakeLayer,
    callback: CaptureCallback?,
    captureView: CaptureViewController,
    failureHandler: SaveFailureHandler
) {
    PerformanceChecker.INSTANCE.logElapsed("saveTakeBitmapForCoroutines CoroutineScope")
    val saved = saver.savePhoto(bitmap, activity)
    // Saving runs first, on the calling coroutine; only the result handling is posted, so loading
    // is hidden once saving has finished.
    BackgroundTask.post {
        preview.hideLoading()
        if (saved) {
            callback?.onSuccess()
            saver.model.profiler.checkpoint("takePicture:saveTakenBitmap finish")
            captureView.onPictureSaved()
            CameraPrefs.getInstance().incrementCameraSaveCount()

            // Only when another app launched the camera to capture does the activity finish,
            // handing control back to that app with the result savePhoto has set.
            if (saver.model.runMode == CameraModel.RunMode.OTHER_APP_FOR_CAPTURE) {
                activity.finish()
            }
        } else {
            callback?.onFailure()
            failureHandler.onSaveFailed()
            // The message depends on whether video is recording, not on the bitmap that failed.
            val title = if (saver.model.isVideoRecording) {
                R.string.common_alert_savevideofailed
            } else {
                R.string.common_alert_savefailed
            }
            val builder = ActionDialog.ActionDialogBuilder(activity).apply {
                setMessageRes(title)
                setPositiveButton(R.string.common_ok, NoOpClickListener)
                // Not cancelable, so the dialog can only be left through its OK button.
                setCancelable(false)
            }
            builder.create()
        }
        PerformanceChecker.INSTANCE.logElapsed("saveTakeBitmapForCoroutines saveBitmap end")
    }
}
