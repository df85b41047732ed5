/*
 * Renders camera previews and still images through a face-aware OpenGL ES pipeline. init reads the
 * activity given to setActivity and creates the face detection controller, the B612KuruEngine, a
 * shared GroupFrameBuffer, a pass-through GPUImageFilter and the Kuru render chain. It then loads
 * a default distortion JSON and applies the beauty items. The public setters change the shared
 * renderParam, meshDistortionParam, makeupParam and sceneRenderConfig and send them to the chain;
 * before init or while paused they return without effect. Preview bytes and bitmaps are queued by
 * onPreviewFrame and onReadyImage and consumed under the engine lock by drawCameraFrame or
 * drawImageFrame. These render either through the chain into the group frame buffer or, when the
 * chain is not valid, straight to the screen.
 */
package com.linecorp.sodacam.android.kuru;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.linecorp.kuru.B612KuruEngine;
import com.linecorp.kuru.KuruRenderChainWrapper;
import com.linecorp.kuru.impl.CameraDisplayOrientationHelper;
import com.linecorp.kuru.impl.FaceDetection;
import com.linecorp.kuru.impl.GPUImageFilter;
import com.linecorp.kuru.impl.GroupFrameBuffer;
import com.linecorp.kuru.impl.Size;
import com.linecorp.kuru.utils.KuruLogging;
import com.linecorp.kuru.utils.SingleQueue;
import com.linecorp.sodacam.android.utils.StringUtils;
import com.linecorp.sodacam.android.beauty.BeautyItem;
import com.linecorp.sodacam.android.beauty.BeautyListItemLoader;
import com.linecorp.sodacam.android.beauty.BeautyType;
import com.linecorp.sodacam.android.filter.model.FoodFilterModel;
import com.linecorp.sodacam.android.kuru.kurudistortioncalcurator.KuruDistortionCalcuratorInterface;
import com.linecorp.sodacam.android.kuru.kurudistortioncalcurator.KuruDistortionJapaneseCalcurator;
import com.linecorp.sodacam.android.kuru.kurudistortioncalcurator.KuruDistortionKoreaCalcurator;
import android.os.Environment;
import com.linecorp.sodacam.android.utils.RegionUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import com.linecorp.sodacam.android.infra.config.FeatureFlag;
import unnamed.DetectionConfig;
import unnamed.DistortionConfig;
import unnamed.TextureCoords;

public class KuruCameraRenderer {
    public B612KuruEngine b612KuruEngine;
    public FaceDetection.Ctrl detectionCtrl;
    private GPUImageFilter bypass;
    private KuruRenderChainWrapper kuruRenderChainWrapper;
    private GroupFrameBuffer groupFrameBuffer;
    private Activity activity;
    private Size bufferSize = new Size();
    private Size curBufferSize = new Size();
    private Size surfaceSize = new Size();
    private Size cameraInputSize = new Size();
    /**
     * Returned by reference from getCamTexTransformM, so callers share this one array and any
     * values they write into it.
     */
    private float[] camTexTransformM = new float[16];
    /**
     * Set by onPause and cleared by onResume; while true, canDraw fails, so every setter and draw
     * call returns early, and updateFrame receives the flag.
     */
    private boolean onPause = false;
    /**
     * Face detection tasks for preview frames, run only inside drawCameraFrame while the engine
     * lock is held.
     */
    SingleQueue<Runnable> cameraFaceQueue = new SingleQueue<>();
    /**
     * Face detection tasks for still bitmaps, run only inside drawImageFrame while the engine lock
     * is held.
     */
    SingleQueue<Runnable> imageFaceQueue = new SingleQueue<>();
    /**
     * One parameter object shared by all setters: each changes only its own fields and then sends
     * the whole object again, so a flag set by one setter, such as distortionOn, stays set for the
     * others.
     */
    private KuruRenderChainWrapper.RenderParam renderParam = new KuruRenderChainWrapper.RenderParam();
    private KuruRenderChainWrapper.MeshDistortionParam meshDistortionParam = new KuruRenderChainWrapper.MeshDistortionParam();
    private B612KuruEngine.SceneRenderConfig sceneRenderConfig = new B612KuruEngine.SceneRenderConfig();
    /**
     * Full-screen quad as four x,y vertex pairs in the order bottom-left, bottom-right, top-left,
     * top-right, used by the bypass draw.
     */
    public static final float CUBE[] = {
            -1.0f, -1.0f,
            1.0f, -1.0f,
            -1.0f, 1.0f,
            1.0f, 1.0f,
    };

    private FloatBuffer vetextRectBuffer;
    private FloatBuffer textureBuffer;
    private KuruRenderChainWrapper.MakeupParam makeupParam = new KuruRenderChainWrapper.MakeupParam();

    /**
     * Chooses the distortion calculator once by region, the Japanese one in Japan and the Korea
     * one everywhere else; later calls return the cached instance.
     */
    private KuruDistortionCalcuratorInterface getKuruDistortionCalcuratorInterface() {
        if (kuruDistortionCalcuratorInterface != null) {
            return kuruDistortionCalcuratorInterface;
        }

        if (RegionUtils.isJapan()) {
            kuruDistortionCalcuratorInterface = new KuruDistortionJapaneseCalcurator();
        } else {
            kuruDistortionCalcuratorInterface = new KuruDistortionKoreaCalcurator();
        }
        return kuruDistortionCalcuratorInterface;
    }

    /**
     * Runs at construction: the getter still sees this field as null, creates the calculator and
     * returns it for this initializer to store, so the region is fixed when the renderer is built.
     */
    private KuruDistortionCalcuratorInterface kuruDistortionCalcuratorInterface = getKuruDistortionCalcuratorInterface();

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Steps run in a fixed order: the engine is shared with detectionCtrl and the frame buffer
     * before the chain is built. loadDefaultDistortion and initBeautyParams come last, because the
     * first returns early without a valid chain and the setters reached from the second return
     * early without a chain.
     */
    public void init(DetectionConfig config) {
        KuruLogging.K_LOG.debug("onSurfaceCreated");
        detectionCtrl = new FaceDetection.Ctrl(activity, config);

        // Direct buffers in native byte order at 4 bytes per float, so CUBE's 8 floats take 32
        // bytes; position(0) rewinds the buffer after put so that drawing reads from the first
        // vertex.
        vetextRectBuffer = ByteBuffer.allocateDirect(CUBE.length * 4).order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        vetextRectBuffer.put(CUBE).position(0);

        textureBuffer = ByteBuffer.allocateDirect(TextureCoords.TEXTURE.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        textureBuffer.put(TextureCoords.TEXTURE).position(0);


        // This single engine instance is shared by detectionCtrl, this renderer and the group
        // frame buffer.
        detectionCtrl.engine = new B612KuruEngine();
        b612KuruEngine = detectionCtrl.engine;
        b612KuruEngine.initialize();

        groupFrameBuffer = GroupFrameBuffer.getDefaultGroupFrameBuffer();
        groupFrameBuffer.setEngine(b612KuruEngine);

        bypass = new GPUImageFilter();
        bypass.init();

        kuruRenderChainWrapper = new KuruRenderChainWrapper();
        kuruRenderChainWrapper.buildRenderChain();

        loadDefaultDistortion(activity);

        initBeautyParams();
    }

    /**
     * BeautyType.All is skipped because it would call setAllParam and overwrite the face, eye,
     * nose and skin values with one power.
     */
    private void initBeautyParams() {
        for (BeautyItem item : BeautyListItemLoader.get()) {
            if (item.getBeautyType() == BeautyType.All) {
                continue;
            }
            applyBeautyParam(item);
        }
    }

    /**
     * Switches only the distortion and skin smoothing flags; the stored smoothing percent and mesh
     * parameters are left as they are.
     */
    public void onOffBeautyParam(boolean on) {
        if (on) {
            renderParam.distortionOn = true;
            renderParam.skinSmoothOn = true;
        } else {
            renderParam.distortionOn = false;
            renderParam.skinSmoothOn = false;
        }

        kuruRenderChainWrapper.setRenderParam(renderParam);
    }


    /**
     * A beauty type with no case here has no effect.
     */
    public void applyBeautyParam(BeautyItem item) {
        switch (item.getBeautyType()) {
            case All:
                setAllParam(item.getPower());
                return;
            case SKIN:
                setSkinParam(item.getPower());
                return;
            case CHIN:
                setFaceParam(item.getPower());
                return;
            case EYES:
                setEyeSize(item.getPower());
                return;
            case NOSE:
                setNoseParam(item.getPower());
                return;
        }
    }

    /**
     * With the feature flag on and face/animationStickerDefalut.json present on external storage,
     * that file is used. Otherwise the region calculator's JSON file under the assets folder pre/
     * is used. A read failure is only logged, and the render and makeup settings below are still
     * applied.
     */
    private void loadDefaultDistortion(Context context) {
        if (!kuruRenderChainWrapper.isValid()) {
            return;
        }

        try {
            if (FeatureFlag.getEnabled()) {
                String file = Environment.getExternalStorageDirectory().getPath() + File.separator + "face" + File.separator;
                String filename = "animationStickerDefalut.json";
                String path = file + filename;

                File file1 = new File(path);
                if (file1.exists()) {
                    setDistortionJson(readTextFileFromResource(new FileInputStream(path)));
                } else {
                    setDistortionJson(readTextFileFromResource(context.getAssets().open("pre/" + kuruDistortionCalcuratorInterface.getJsonFileName())));
                }
            } else {
                setDistortionJson(readTextFileFromResource(context.getAssets().open("pre/" + kuruDistortionCalcuratorInterface.getJsonFileName())));
            }
        } catch (Exception e) {
            KuruLogging.K_LOG.warn("loadDefaultDistortion failed: " + e);
        }

        // After the JSON step, face debugging is turned off, makeup is enabled, and the face
        // contour makeup is set to a fixed asset before the makeup parameters are sent.
        renderParam.debugFace = false;
        renderParam.makeupOn = true;
        kuruRenderChainWrapper.setRenderParam(renderParam);
        kuruRenderChainWrapper.setPathAndBlendMode(KuruRenderChainWrapper.MakeupType.FACECONTOUR, "asset://makeup/contour/makeup_ct02.dat");
        kuruRenderChainWrapper.setMakeupParam(makeupParam, true);

    }

    public float[] getCamTexTransformM() {
        return camTexTransformM;
    }

    /**
     * Nothing changes when drawing is blocked or the model has no LUT for this camera side.
     * Otherwise the LUT is enabled and set, the model's libLutPath becomes the LIP makeup, and the
     * model's power for the same side is applied.
     */
    public void setFilterPath(FoodFilterModel model, boolean front) {
        if (!canDraw()) return;
        String lutPath = model.getLutPath(front);

        if (StringUtils.isEmpty(lutPath)) return;
        float power = model.getPower(front);

        renderParam.lutOn = true;
        kuruRenderChainWrapper.setRenderParam(renderParam);

        kuruRenderChainWrapper.setLutPath(lutPath);
        kuruRenderChainWrapper.setPathAndBlendMode(KuruRenderChainWrapper.MakeupType.LIP, model.libLutPath);
        setFilterPower(power);
    }

    /**
     * The blend percent also drives lip makeup at one tenth of its value: a blend of 0.8 gives a
     * lip value of 0.08.
     */
    public void setFilterPower(float blendPercent) {
        if (!canDraw()) return;
        renderParam.blendPercent = blendPercent;
        renderParam.makeupOn = true;
        kuruRenderChainWrapper.setRenderParam(renderParam);

        makeupParam.lip = blendPercent * .1f;
        kuruRenderChainWrapper.setMakeupParam(makeupParam, false);
    }

    // face distortion

    public void setNoseParam(float noseSize) {
        if (!canDraw()) return;
        renderParam.distortionOn = true;
        kuruDistortionCalcuratorInterface.nose(meshDistortionParam, noseSize);

        kuruRenderChainWrapper.setRenderParam(renderParam);
        kuruRenderChainWrapper.setMeshDistortionParam(meshDistortionParam, false);
    }

    /**
     * Applies one power to face, eyes, nose and skin in that order; each of those calls checks
     * canDraw again.
     */
    public void setAllParam(float power) {
        if (!canDraw()) return;
        setFaceParam(power);
        setEyeSize(power);
        setNoseParam(power);
        setSkinParam(power);
    }

    //skin
    public void setSkinParam(float skinSmoothPercent) {
        if (!canDraw()) return;
        renderParam.skinSmoothOn = true;
        renderParam.skinSmoothPercent = skinSmoothPercent;
        kuruRenderChainWrapper.setRenderParam(renderParam);
    }

    // face

    public void setFaceParam(float strength) {
        if (!canDraw()) return;

        // Every distortion group except EYE_ENLARGE gets the strength, so the eye enlargement
        // value is left as it was set elsewhere.
        for (DistortionConfig.DistortionGroup distortionGroup : DistortionConfig.DistortionGroup.values()) {
            if (distortionGroup.ordinal() == DistortionConfig.DistortionGroup.EYE_ENLARGE.ordinal()) {
                continue;
            }
            sceneRenderConfig.groupDistortionStrength[distortionGroup.ordinal()] = strength;
        }
        renderParam.distortionOn = true;
        kuruRenderChainWrapper.setRenderParam(renderParam);
        kuruDistortionCalcuratorInterface.face(meshDistortionParam, strength);
        kuruRenderChainWrapper.setMeshDistortionParam(meshDistortionParam, false);

        // Called after the group strengths and mesh parameters are all set, so the scene config is
        // updated once per change.
        sceneRenderConfig.update();
    }

    public void setEyeSize(float eyeSize) {
        if (!canDraw()) return;

        renderParam.distortionOn = true;
        // Unlike the face and nose paths, the eye calculation also receives sceneRenderConfig, so
        // update() is needed afterwards.
        kuruDistortionCalcuratorInterface.eye(meshDistortionParam, sceneRenderConfig, eyeSize);
        kuruRenderChainWrapper.setRenderParam(renderParam);
        kuruRenderChainWrapper.setMeshDistortionParam(meshDistortionParam, false);

        sceneRenderConfig.update();
    }

    public void setExposure(float exposure) {
        if (!canDraw()) return;
        // The input is halved and then clamped to [-1, 1]: 1.2 gives 0.6, 3.0 gives 1.5 clamped to
        // 1, and -4 gives -2 clamped to -1.
        float exposureFiltered = exposure * 0.5f;
        exposureFiltered = Math.max(Math.min(exposureFiltered, 1f), -1f);
        renderParam.exposure = exposureFiltered;
        kuruRenderChainWrapper.setRenderParam(renderParam);
    }

    public void setDistortionJson(String json) {
        if (!canDraw()) return;
        kuruRenderChainWrapper.setDistortionJson(json);
    }

    /**
     * Reads every line and ends each with a newline, the last one included. The stream is closed
     * in every case, and read errors are wrapped in a RuntimeException, which
     * loadDefaultDistortion catches and logs.
     */
    private String readTextFileFromResource(InputStream inputStream) {
        StringBuilder body = new StringBuilder();
        try {
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            String nextLine;
            while ((nextLine = bufferedReader.readLine()) != null) {
                body.append(nextLine);
                body.append('\n');
            }

        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            try {
                inputStream.close();
            } catch (Exception ignored) {
            }
        }

        // Every backslash-quote pair becomes a plain quote, e.g. {\"a\":1} turns into {"a":1}.
        String result = body.toString().replace("\\\"", "\"");
        return result;
    }

    public void allocBuffer(Size size) {
        // The group frame buffer is resized only when the requested size differs from the size
        // last allocated, so equal sizes from frame to frame cost nothing.
        if (bufferSize.equals(size)) {
            return;
        }

        // copy the values so that later changes to the caller's Size are still detected
        bufferSize.set(size.width, size.height);
        groupFrameBuffer.onOutputSizeChanged(bufferSize.width, bufferSize.height);
    }

    public void setSurfaceSize(int width, int height) {
        surfaceSize.width = width;
        surfaceSize.height = height;
    }


    public void setCameraInputSize(int width, int height, int displayRotation) {
        // Width and height are swapped for the detector, while the scene config keeps them as
        // given: a 1280x720 input gives the detector a 720x1280 size. The default distortion and
        // all beauty items are then applied again.
        cameraInputSize.set(height, width);
        detectionCtrl.updateCameraConfig(CameraDisplayOrientationHelper.getOrientation(activity, displayRotation), cameraInputSize);
        sceneRenderConfig.scenePreviewCaptureWidth = width;
        sceneRenderConfig.scenePreviewCaptureHeight = height;
        loadDefaultDistortion(activity);
        initBeautyParams();
    }

    /**
     * Returns the input texture unchanged when there is no engine yet or drawing is blocked.
     * Otherwise, holding the engine lock, it advances the engine frame, runs queued preview
     * detection and returns the texture from drawFrame; the lock is released in finally even if
     * rendering throws.
     */
    public int drawCameraFrame(int textureID, int bufferWidth, int bufferHeight) {
        if (b612KuruEngine == null) {
            return textureID;
        }

        if (!canDraw()) {
            return textureID;
        }

        try {
            b612KuruEngine.lock();
            b612KuruEngine.updateFrame(onPause);
            SingleQueue.run(cameraFaceQueue);
            textureID = drawFrame(textureID, bufferWidth, bufferHeight);
            return textureID;

        } finally {
            b612KuruEngine.unlock();
        }
    }

    public void onPause() {
        onPause = true;
    }

    public void onResume() {
        onPause = false;
    }

    private int drawFrame(int textureID, int bufferWidth, int bufferHeight) {
        // curBufferSize is reused for each frame, so allocBuffer compares against a copy it keeps
        // rather than this object.
        curBufferSize.set(bufferWidth, bufferHeight);
        allocBuffer(curBufferSize);

        // With a valid chain, the output is rendered into the group frame buffer and that buffer's
        // texture id is returned. Otherwise the input is drawn straight to the default framebuffer
        // at the surface size, and the same id is returned.
        if (kuruRenderChainWrapper.isValid()) {
            // Unbind the element and array buffers before rendering the chain
            GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0);
            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);

            groupFrameBuffer.bind();

            // The engine's buffer cache is told which texture backs the chain's scene output
            // before the chain renders into it.
            b612KuruEngine.bufferCache.setSceneFrameBuffer(
                    kuruRenderChainWrapper.getHandle(), groupFrameBuffer.getTextureId());

            kuruRenderChainWrapper.render(
                    b612KuruEngine.lastElapsedTime, textureID, bufferWidth, bufferHeight);

            return groupFrameBuffer.unbindAndGetTexture();

        } else {
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            GLES20.glViewport(0, 0, surfaceSize.width, surfaceSize.height);

            bypass.onDraw(textureID, vetextRectBuffer, textureBuffer);
            return textureID;
        }
    }


    /**
     * Frees the engine's cached buffers, the detector, the bypass filter and the chain while
     * holding the same engine lock the draw calls take.
     */
    public void release() {
        if (b612KuruEngine == null) {
            return;
        }
        b612KuruEngine.lock();
        try {
            KuruLogging.K_LOG.warn("=release=");

            b612KuruEngine.bufferCache.clearEx();
            detectionCtrl.release();
            bypass.destroy();
            kuruRenderChainWrapper.release();
        } finally {
            b612KuruEngine.unlock();
        }
    }

    /**
     * The byte array is captured by reference, not copied; the queued task reads it later, when
     * drawCameraFrame runs the queue.
     */
    public void onPreviewFrame(final byte[] data) {
        cameraFaceQueue.add(new Runnable() {
            public void run() {
                detectionCtrl.setFrame(data);
            }
        });
    }

    public void onReadyImage(final Bitmap bitmap) {
        imageFaceQueue.add(new Runnable() {
            public void run() {
                detectionCtrl.setFrame(bitmap);
            }
        });
    }

    /**
     * Blocks drawing and parameter changes while paused and before init has created the render
     * chain.
     */
    private boolean canDraw() {
        if (onPause) return false;
        if (kuruRenderChainWrapper == null) return false;
        kuruRenderChainWrapper.isValid();
        return true;
    }

    /**
     * Unlike drawCameraFrame, this returns -1 when drawing is blocked. It also clears the engine
     * buffer cache after each still-image render, while the lock is still held.
     */
    public int drawImageFrame(int textureID, int bufferWidth, int bufferHeight) {
        if (b612KuruEngine == null) {
            return textureID;
        }

        if (!canDraw()) return -1;

        try {
            b612KuruEngine.lock();
            b612KuruEngine.updateFrame(onPause);
            SingleQueue.run(imageFaceQueue);
            textureID = drawFrame(textureID, bufferWidth, bufferHeight);
            b612KuruEngine.bufferCache.clearEx();

            return textureID;
        } finally {
            b612KuruEngine.unlock();

        }
    }
}
