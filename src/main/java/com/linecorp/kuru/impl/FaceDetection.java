/*
 * Runs face tracking for camera frames and still gallery images, and keeps the camera geometry the
 * tracking engine needs. Ctrl either puts the frame bytes into native memory or takes an address
 * directly, computes a rotation with FaceOrientationMaker, asks the engine wrapper to track, and
 * publishes the face count through HumanModel. ViewModel holds the state: sizes, the CameraConfig,
 * and matrices mapping pixels to the range -1..1. Ctrl's viewModel is static, so every Ctrl shares
 * one ViewModel.
 */
package com.linecorp.kuru.impl;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;

import com.linecorp.kale.android.config.DeviceConfig;
import com.linecorp.kale.android.filter.oasis.filter.utils.GLMatrix;
import com.linecorp.kuru.KuruEngineWrapper;
import com.linecorp.sodacam.android.camera.model.CameraModel;
import com.sensetime.stmobile.STMobileFaceAttributeNative;
import com.sensetime.stmobile.STMobileHumanActionNative;
import com.sensetime.stmobileapi.SenseTimeTracker;

import unnamed.EngineBinder;
import unnamed.Logger;
import unnamed.OrientationManager;
import io.reactivex.disposables.Disposable;

public class FaceDetection
{
    protected static Logger LOG = new Logger(FaceDetection.class.getSimpleName());
    public static class Ctrl
    {
        /**
         * Static, so it is shared by every Ctrl, even though the build methods reach it through
         * this.
         */
        public static ViewModel viewModel = new ViewModel();
        public KuruEngineWrapper kuruEngineWrapper;
        private FaceOrientationMaker faceOrientationMaker = new FaceOrientationMaker();
        private EngineBinder ch = new EngineBinder();
        private Disposable disposable;
        private CameraModel cameraModel;
        public Listener listener;

        /**
         * Chooses between the engine's multi-thread and single-thread tracking entry points on
         * each call, based on DeviceConfig. The multi-thread path takes the native handles of the
         * two tracker objects, the other takes the objects themselves. Returns the face count the
         * engine reports.
         */
        private int trackFace(HumanModel humanModel, STMobileHumanActionNative stHumanActionResult, long imageData, int format, long configPtr, int orientation, int width, int height, STMobileFaceAttributeNative faceAttributeResult) {
            if (DeviceConfig.INSTANCE.useMultiThreadingTracker) {
                return kuruEngineWrapper.trackAndBuildModelPtrMulti(
                        humanModel,
                        stHumanActionResult.getHandle(),
                        imageData,
                        format,
                        configPtr,
                        orientation,
                        width,
                        height,
                        faceAttributeResult.getHandle()
                );
            } else {
                return kuruEngineWrapper.trackAndBuildModelPtr(
                        humanModel,
                        stHumanActionResult,
                        imageData,
                        format,
                        configPtr,
                        orientation,
                        width,
                        height,
                        faceAttributeResult
                );
            }
        }

        /**
         * Copies the RGBA frame into native memory, tracks it with the video tracker and publishes
         * the count. Returns early, with a warning, if the engine, the camera model or the frame
         * is missing.
         */
        public void buildFace(byte[] rgba) {
            if (kuruEngineWrapper == null || cameraModel == null || rgba == null) {
                LOG.warn("buildFace: engine or cameraModel is null!!");
                return;
            }
            // Allocated before the try so the finally block always releases it, even when tracking
            // throws.
            long imageData = KuruEngineWrapper.byteArrayToByteArrayPtr(rgba);
            int faceCount = 0;
            try {
                // Combines the facing, the compensated rotation and the UI orientation into the
                // rotation passed to the tracker.
                int compensatedOrientation = faceOrientationMaker.getOrientation(viewModel.cc.isFaceFront, viewModel.orientation.compensatedCameraRotation, this.cameraModel.uiOrientation);

                faceCount = trackFace(viewModel.humanModel, SenseTimeTracker.VIDEO_INSTANCE, imageData,
                                      3, SenseTimeTracker.DetectConfig.VIDEO.config.getValue().longValue(), compensatedOrientation,
                                      viewModel.preview.width, viewModel.preview.height, SenseTimeTracker.FACE_ATTRIBUTE_INSTANCE);

                // Nothing is published if tracking throws.
                this.viewModel.humanModel.build(faceCount);
            } finally {
                KuruEngineWrapper.releaseByteArrayPtr(rgba, imageData);
            }
        }

        /**
         * Same as buildFace but for input already in native memory. Nothing is allocated or
         * released here, so the caller keeps ownership of that address, and the size comes from
         * the arguments.
         */
        public void buildFaceByPtr(long textureStuffAddress, int width, int height) {
            if (kuruEngineWrapper == null || cameraModel == null) {
                LOG.warn("buildFaceByPtr: engine or cameraModel is null!!");
                return;
            }
            int compensatedOrientation = faceOrientationMaker.getOrientation(viewModel.cc.isFaceFront, viewModel.orientation.compensatedCameraRotation, this.cameraModel.uiOrientation);
            int faceCount = trackFace(viewModel.humanModel, SenseTimeTracker.VIDEO_INSTANCE, textureStuffAddress, 3,
                    SenseTimeTracker.DetectConfig.VIDEO.config.getValue().longValue(), compensatedOrientation, width, height,
                    SenseTimeTracker.FACE_ATTRIBUTE_INSTANCE);
            this.viewModel.humanModel.build(faceCount);
        }

        /**
         * The argument is not read. Gallery images are always configured as non-front-facing, with
         * rotation 270, device orientation 0 and GALLERY mode, and sized to imageSize. imageSize
         * must already be set, for example by setImage, because the matrix is built from it first.
         */
        private void updateCameraConfigForGallery(boolean isFaceFront) {
            this.viewModel.buildMatrixForGallery();
            KuruEngineWrapper.CameraConfig cc = viewModel.cc;
            cc.isFaceFront = false;
            cc.previewWidth = viewModel.imageSize.width;
            cc.previewHeight = viewModel.imageSize.height;
            cc.compensatedCameraRotation = 270;
            cc.deviceOrientation = 0;
            this.viewModel.preview.set(cc.previewWidth, cc.previewHeight);
            // Copied after buildMatrixForGallery so the engine receives the freshly built matrix.
            cc.matrix = viewModel.gm.getM();
            cc.mode = KuruEngineWrapper.CameraConfig.Mode.GALLERY.ordinal();
            kuruEngineWrapper.cameraConfig = cc;
            kuruEngineWrapper.setCameraConfig();
        }

        /**
         * Tracks faces in viewModel.imageRGBA with the image tracker and reports the count to the
         * listener, and does nothing if no image was set. If tracking throws, the exception leaves
         * before the listener is called.
         */
        public void buildFaceForGallery(boolean isFaceFront) {
            if (viewModel.imageRGBA == null) {
                return;
            }
            updateCameraConfigForGallery(isFaceFront);
            // Prepared before tracking because the call below reads this tracker's
            // detectConfigForImage.
            TrackerHolder.INSTANCE.tracker.initFaceDetectSdk();
            int faceCount = 0;
            long imageData = KuruEngineWrapper.byteArrayToByteArrayPtr(viewModel.imageRGBA);
            try {
                faceCount = kuruEngineWrapper.trackAndBuildModelPtr(
                        viewModel.humanModel,
                        SenseTimeTracker.IMAGE_INSTANCE,
                        imageData,
                        6,
                        TrackerHolder.INSTANCE.tracker.detectConfigForImage,
                        0,
                        viewModel.imageSize.width,
                        viewModel.imageSize.height,
                        SenseTimeTracker.FACE_ATTRIBUTE_INSTANCE);
                this.viewModel.humanModel.build(faceCount);
            } finally {
                KuruEngineWrapper.releaseByteArrayPtr(viewModel.imageRGBA, imageData);
            }
            if (listener != null) {
                listener.onFaceDetection(faceCount);
            }
        }

        /**
         * Disposes the held subscription if there is one; otherwise does nothing.
         */
        public void release() {
            if (disposable != null) {
                disposable.dispose();
            }
        }

        /**
         * Rebuilds the config from a new orientation and preview size, and sets both preview and
         * imageSize to it. buildMatrix must run before the matrix is copied into cc, and
         * setCameraConfig must come last, so the engine gets the finished config.
         */
        public void updateCameraConfig(CameraDisplayOrientationHelper.Result orientation, Size size) {
            this.viewModel.orientation = orientation;
            KuruEngineWrapper.CameraConfig cc = viewModel.cc;
            cc.isFaceFront = orientation.facing;
            cc.deviceOrientation = OrientationManager.INSTANCE.getOrientation().degree;
            cc.previewHeight = size.height;
            cc.previewWidth = size.width;
            cc.compensatedCameraRotation = viewModel.orientation.compensatedCameraRotation;
            this.viewModel.preview.set(cc.previewWidth, cc.previewHeight);
            this.viewModel.imageSize.set(cc.previewWidth, cc.previewHeight);
            this.viewModel.buildMatrix();
            cc.mode = KuruEngineWrapper.CameraConfig.Mode.CAMERA.ordinal();
            cc.matrix = viewModel.gm.getM();
            kuruEngineWrapper.cameraConfig = cc;
            kuruEngineWrapper.setCameraConfig();
        }

        /**
         * Only the size changes; facing and rotation stay as last set. kuruEngineWrapper and its
         * cameraConfig must already exist.
         */
        public void updateCameraConfig(int width, int height) {
            kuruEngineWrapper.cameraConfig.previewWidth = width;
            kuruEngineWrapper.cameraConfig.previewHeight = height;
            viewModel.preview.set(width, height);
            viewModel.buildMatrix();
            kuruEngineWrapper.cameraConfig.matrix = viewModel.gm.getM();
            kuruEngineWrapper.setCameraConfig();
        }

        /**
         * Also binds the wrapper to the EngineBinder held here.
         */
        public void setKuruEngineWrapper(KuruEngineWrapper kuruEngineWrapper) {
            this.kuruEngineWrapper = kuruEngineWrapper;
            ch.bind(kuruEngineWrapper);
        }

        public void setCameraModel(CameraModel cameraModel) {
            this.cameraModel = cameraModel;
        }

        public KuruEngineWrapper getKuruEngineWrapper() {
            return this.kuruEngineWrapper;
        }

        /**
         * Clears engine and video tracker state only when the last published face count was above
         * zero.
         */
        public void reset() {
            if (viewModel.humanModel.faceDetected()) {
                kuruEngineWrapper.resetHumanAction();
                TrackerHolder.INSTANCE.tracker.VIDEO_INSTANCE.reset();
            }
        }

        public void setListener(Listener listener) {
            this.listener = listener;
        }

        public interface Listener {
            void onFaceDetection(int faceCount);
        }
    }

    public static class ViewModel
    {
        public Activity owner;
        public long textureTimeStamp;

        public Size preview = new Size();
        public CameraDisplayOrientationHelper.Result orientation = new CameraDisplayOrientationHelper.Result();
        public KuruEngineWrapper.CameraConfig cc = new KuruEngineWrapper.CameraConfig();
        public KuruEngineWrapper.CameraConfig imageConfig = new KuruEngineWrapper.CameraConfig();
        public HumanModel humanModel = new HumanModel(this);
        public Matrix shapeMatrix = new Matrix();
        public Matrix vertexMatrix = new Matrix();
        public Matrix matrix = new Matrix();
        public GLMatrix gm = new GLMatrix();
        public GLMatrix camTransform = new GLMatrix();
        public Size imageSize = new Size();
        public Bitmap image;
        public byte[] imageRGBA = null;

        public StringBuilder debugStringBuilder = new StringBuilder();
        /**
         * Scales pixels by the preview size into 0..1. It then flips y for the front camera, adds
         * 180 degrees for a back camera with cameraOrientation 0, and rotates by cameraRotation.
         * Finally it maps 0..1 to -1..1 with y inverted. With no flip or rotation, pixel (0, 0)
         * becomes (-0.5, -0.5) and then (-1, 1).
         */
        public void buildMatrix() {

            boolean isFaceFront = cc.isFaceFront;
            int rotation = orientation.cameraRotation;

            this.shapeMatrix.reset();

            // 1. mirror(xy inverse)+rotate
            this.shapeMatrix.postScale(1f / preview.width, 1f / preview.height);

            // mirror 1
            if (isFaceFront) {
                this.shapeMatrix.postScale(1f, -1f, 0.5f, 0.5f);
            }

            if (orientation.cameraOrientation == 0 && !isFaceFront) {
                this.shapeMatrix.postRotate(180, 0.5f, 0.5f);
            }

            this.shapeMatrix.postRotate(rotation, 0.5f, 0.5f);

            this.vertexMatrix.reset();
            this.vertexMatrix.postTranslate(-0.5f, -0.5f);
            this.vertexMatrix.postScale(2f, -2f);

            this.matrix.set(shapeMatrix);
            this.matrix.postConcat(vertexMatrix);

            this.gm.set(matrix);
        }

        public void buildMatrixForGallery() {
            this.shapeMatrix.reset();
            this.shapeMatrix.postScale(1f / this.imageSize.width, 1f / this.imageSize.height);
            this.shapeMatrix.postRotate(0, 0.5f, 0.5f);
            this.vertexMatrix.reset();
            this.vertexMatrix.postTranslate(-0.5f, -0.5f);
            this.vertexMatrix.postScale(2f, -2f);

            this.matrix.set(shapeMatrix);
            this.matrix.postConcat(vertexMatrix);

            this.gm.set(matrix);
        }

        /**
         * Unpacks packed ARGB ints into four bytes per pixel in R, G, B, A order, so a 100 by 50
         * bitmap gives 20000 bytes. Alpha 128 with red 255 becomes 255, 0, 0, 128, stored as
         * signed bytes.
         */
        public static byte[] getRGBAFromBitmap(Bitmap bitmap) {

            int width = bitmap.getWidth();
            int height = bitmap.getHeight();

            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

            int offset = 0;
            int colorBytes = 4;
            byte rgba[] = new byte[pixels.length * colorBytes];

            for(int i = 0; i < pixels.length; i++, offset+=colorBytes) {
                int pixel = pixels[i];

                int R = Color.red(pixel);
                int G = Color.green(pixel);
                int B = Color.blue(pixel);
                int A = Color.alpha(pixel);

                rgba[offset+0] = (byte) R;
                rgba[offset+1] = (byte) G;
                rgba[offset+2] = (byte) B;
                rgba[offset+3] = (byte) A;
            }

            return rgba;
        }

        /**
         * Adds the device orientation for a front camera or subtracts it for a back one, then
         * normalizes the sum. For example, rotation 270 with a back camera at device 90 gives 180.
         */
        public Orientation getRotation() {
            int rotation = cc.compensatedCameraRotation;
            int direction = cc.isFaceFront ? 1 : -1;
            int deviceDirection = direction * cc.deviceOrientation;
            Orientation normalizedOrientation = OrientationUtil.getNormalizedOrientation(rotation + deviceDirection);
            return normalizedOrientation;
        }

        public String buildDebugText() {
            return "";
        }

        /**
         * A null bitmap is ignored, leaving the previous image and RGBA bytes in place.
         */
        public void setImage(Bitmap image) {
            if (image == null) {
                return;
            }

            this.image = image;
            this.imageSize.width = this.image.getWidth();
            this.imageSize.height = this.image.getHeight();

            imageRGBA = getRGBAFromBitmap(this.image);
        }
    }
}
