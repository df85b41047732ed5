/*
 * Gives the camera classes the names that the save code uses. It also lets Kotlin call
 * PhotoSaver's static save and model helpers as if they were members.
 */
package unnamed

import android.app.Activity
import android.graphics.Bitmap
import com.linecorp.sodacam.android.camera.model.CameraModel

// The names SaveBitmapLambda.kt gives the camera classes it works with.
internal typealias SaveBitmapCoroutines = PhotoSaver
internal typealias CaptureCallback = CameraController.CaptureCallback
internal typealias CaptureViewController = CameraEventController
internal typealias SaveFailureHandler = BurstShotController

/**
 * Passes this as the first argument of the static helper and returns its success flag.
 */
internal fun PhotoSaver.savePhoto(bitmap: Bitmap, activity: Activity): Boolean = PhotoSaver.savePhoto(this, bitmap, activity)

internal val PhotoSaver.model: CameraModel get() = PhotoSaver.getModel(this)
