/*
 * Handles a finished camera shot, turning the JPEG bytes into a HighResolutionData for the
 * controller. On a background task, the callback resets the take layer and rejects empty data.
 * Unless the controller asks to skip, it reports success, queues a PictureProcessTask on a shared
 * single-thread executor and restarts the preview on the camera thread. The task reads EXIF into
 * the shared cameraModel and decodes the bytes natively, sometimes also into a bitmap. It builds
 * an orientation matrix and hands the result to the controller, or resets capture state on
 * failure.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;

import com.linecorp.android.common.jpegturbo.JpegTurbo;
import com.linecorp.sodacam.android.camera.model.CameraModel;
import com.linecorp.sodacam.android.camera.utils.ExifHelper;
import com.linecorp.sodacam.android.utils.RemoteSettingHelper;
import com.linecorp.sodacam.android.utils.concurrent.BackgroundTask;
import com.linecorp.sodacam.android.utils.concurrent.CallbackAsyncTask;
import com.linecorp.sodacam.android.utils.concurrent.PriorityThreadFactory;
import com.linecorp.sodacam.android.utils.concurrent.TaskCallback;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PictureCallbackHandler implements Camera.PictureCallback {
    protected final CameraController controller;
    protected CameraModel cameraModel;
    protected final int rotation;
    protected static final Logger logger = LoggerHolder.logger;

    /**
     * One thread, so queued processing tasks run one after another in submission order; being
     * static, it is shared by every handler instance.
     */
    static ExecutorService executor = Executors.newSingleThreadExecutor(
            new PriorityThreadFactory(6));

    /**
     * prepareCapture runs as soon as the handler is built, before any picture can arrive.
     */
    public PictureCallbackHandler(Activity activity, CameraModel cameraModel, CameraController controller, int rotation) {
        this.cameraModel = cameraModel;
        this.controller = controller;
        controller.prepareCapture();
        this.rotation = rotation;
    }

    @Override
    public void onPictureTaken(final byte[] data, final Camera camera) {
            // The take layer is reset first on every path, including the empty-data one.
            BackgroundTask.execute(() -> {
                cameraModel.profiler.record("takePicture:onPictureTakenCallback");

                controller.takeLayer.resetAfterCapture();

                // A null or empty buffer fails the capture: state reset, a false notification, no
                // processing and no preview restart.
                if (data == null || data.length == 0) {
                    controller.resetCaptureState();
                    controller.notifyPictureTaken(false);
                    return;
                }

                // Processing is skipped only when CameraConfig is enabled and shouldSkipCapture is
                // true; with enabled=false it proceeds whatever shouldSkipCapture returns.
                if (!CameraConfig.isEnabled() || !controller.shouldSkipCapture()) {
                    controller.notifyPictureTaken(true);
                    // Picture width and height are read when the task is created, not when it
                    // later runs on the executor.
                    new CallbackAsyncTask(new PictureProcessTask(data, controller.getHardwareFeatures().pictureSize.width, controller.getHardwareFeatures().pictureSize.height)).executeOnExecutor(executor, new Void[0]);
                    // The preview restart does not wait for processing, and any exception from
                    // startPreview is swallowed.
                    controller.runOnCameraThread(() -> {
                        try {
                            camera.startPreview();
                        } catch (Exception ex) {
                            // ignore.
                        }
                    });
                } else {
                    controller.notifyPictureTaken(false);
                }
            });
    }

    /**
     * executeExceptionSafely fills result and onResult then reads it, so the field carries data
     * between the two calls.
     */
    protected final class PictureProcessTask implements TaskCallback {
        private final byte[] data;
        private final int width;
        private final int height;
        private HighResolutionData result;
        private PerfTracer tracer = new PerfTracer(logger);

        protected PictureProcessTask(byte[] data, int width, int height) {
            this.data = data;
            this.width = width;
            this.height = height;
        }

        @Override
        public boolean executeExceptionSafely() {

            cameraModel.profiler.record("takePicture:populateTargetImage start");
            byte[] bytes = this.data;

            tracer.start();

            // EXIF data lands in the shared cameraModel outside the try block, before decoding
            // starts.
            cameraModel.exifInfo = ExifHelper.readExifInfoFromBytes(bytes);
            cameraModel.profiler.record("populateTargetImage:exifInfo : " + cameraModel.exifInfo.toString());

            HighResolutionData highResData;
            try {
                long yuvAddress = 0;

                yuvAddress = JpegTurbo.nativeDecodeB612(bytes, 8);
                tracer.mark("takeCallback : decodeByteArray");


                cameraModel.setTakeOrientation(0);

                Bitmap markerImg = null;
                // A second, ARGB_8888 decode of the same bytes happens only when the native decode
                // gave a nonzero address and the remote PBO sync setting is off; otherwise
                // markerImg stays null.
                if (yuvAddress != 0 && !RemoteSettingHelper.INSTANCE.isUsePboSync()) {
                    BitmapFactory.Options bmOptions = new BitmapFactory.Options();
                    bmOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    markerImg = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, bmOptions);
                }

                OrientationMatrixFactory matFact = new OrientationMatrixFactory();
                matFact.setRotation(rotation);
                controller.getCameraModel().getDeviceOrientation();

                // The matrix depends on the handler's rotation and on the front-camera flag, and
                // the translation is applied after it.
                Matrix mat = matFact.getMatrix(cameraModel.isFrontCamera);
                mat.postTranslate(0.5f, 0.5f);

                highResData = new HighResolutionData(yuvAddress, markerImg, mat, width, height);
            } catch (Exception e) {
                logger.error(e);
                highResData = null;
            }

            result = highResData;

            cameraModel.profiler.record("takePicture:populateTargetImage finish");
            return true;
        }

        @Override
        public void onResult(boolean executeResult, Exception executeException) {
            // A zero address still fails here even though an object was built: native decode
            // returns 0, the bitmap is skipped, the object is created, then rejected.
            if (!executeResult || result == null || result.getYuvAddress() == 0) {
                logger.error(executeException);
                controller.resetCaptureState();
                return;
            }
            controller.handleCapturedImage(result);
        }

    }

}
