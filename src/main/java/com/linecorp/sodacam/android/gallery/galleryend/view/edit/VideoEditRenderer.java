/*
 * Runs a per-frame OpenGL ES 2.0 filter chain that turns an external camera-style texture into an
 * edited preview drawn to the screen. Callers use a fixed order: initBuffers creates the main
 * frame buffer and vertex and texture-coordinate buffers, then initialize builds the filters
 * around it, then initFilters initialises them, and setOutputSize sizes them before drawFrame
 * runs. drawFrame passes a texture id from stage to stage. A stage runs only when its static
 * FilterOasisParam value differs from its initial value, so untouched tools cost no draw call.
 * setLutFilterModel and setRotation swap the colour filter and the input and display orientations
 * between frames.
 */
package com.linecorp.sodacam.android.gallery.galleryend.view.edit;

import android.content.Context;
import android.graphics.Rect;
import android.opengl.GLES20;

import com.linecorp.sodacam.android.SodaApplication;
import com.linecorp.sodacam.android.filter.engine.gpuimage.OpenGlUtils;
import com.linecorp.sodacam.android.filter.engine.gpuimage.Rotation;
import com.linecorp.sodacam.android.filter.engine.gpuimage.util.TextureRotationUtil;
import com.linecorp.sodacam.android.filter.engine.oasis.FilterOasisParam;
import com.linecorp.sodacam.android.filter.engine.oasis.GroupFrameBuffer;
import com.linecorp.sodacam.android.filter.engine.oasis.filter.FilterOasisBlurFilter;
import com.linecorp.sodacam.android.filter.engine.oasis.filter.FilterOasisCameraInputFilter;
import com.linecorp.sodacam.android.filter.engine.oasis.filter.FilterOasisGroup;
import com.linecorp.sodacam.android.filter.engine.oasis.filter.FilterOasisHazeFilter;
import com.linecorp.sodacam.android.filter.engine.oasis.filter.FilterOasisImageInputFilter;
import com.linecorp.sodacam.android.filter.engine.oasis.filter.FilterOasisOutFocusMaskFilter;
import com.linecorp.sodacam.android.filter.engine.oasis.filter.FilterOasisSaturationFilter;
import com.linecorp.sodacam.android.filter.engine.oasis.filter.FilterOasisScreenDisplayFilter;
import com.linecorp.sodacam.android.filter.engine.oasis.filter.FilterOasisSharpenFilter;
import com.linecorp.sodacam.android.filter.engine.oasis.filter.FilterOasisUnsharpFilter;
import com.linecorp.sodacam.android.filter.engine.oasis.filter.FilterOasisWhiteBalanceFilter;
import com.linecorp.sodacam.android.filter.engine.oasis.filter.HContrastFilter;
import com.linecorp.sodacam.android.filter.engine.oasis.filter.HExposureFilter;
import com.linecorp.sodacam.android.filter.engine.oasis.filter.HGrainFilter;
import com.linecorp.sodacam.android.filter.engine.oasis.filter.HHighlightShadowFilter;
import com.linecorp.sodacam.android.filter.engine.oasis.filter.HHighlightShadowTintFilter;
import com.linecorp.sodacam.android.filter.engine.oasis.filter.HVignetteFilter;
import com.linecorp.sodacam.android.filter.engine.oasis.filter.food.FilterOasisLUTRaw;
import com.linecorp.sodacam.android.filter.model.LutFilterModel;
import com.linecorp.sodacam.android.filter.model.LutFilterModelManager;
import com.linecorp.sodacam.android.gallery.galleryend.view.edit.model.effect.GalleryBlurEffectType;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import unnamed.CameraConfig;
import unnamed.DeviceInfoPrefs;
import unnamed.Logger;
import unnamed.LoggerHolder;

public class VideoEditRenderer {

    /**
     * Shared logger used for lifecycle messages and for warnings swallowed in setOutputSize.
     */
    private static final Logger logger = LoggerHolder.BASE_LOGGER;

    /**
     * Divides incoming sizes in setOutputSize and multiplies the sharpen and grain factors. At
     * 1.0, sizes pass through unchanged: 1080 stays 1080.
     */
    public static final float RESIZE_RATIO = 1.0f;

    /**
     * Last size applied by setOutputSize. It starts at 0, which forces the first real size through
     * the change check.
     */
    private int frameWidth = 0;
    private int frameHeight = 0;

    /**
     * Builds every filter and the blur and half-size group frame buffers, but does not initialise
     * them for GL; initFilters does that. It is a no-op while frameBuffersReady is true, so a
     * second call keeps the existing objects until releaseFrameBuffers clears the flag.
     */
    public void initialize() {
        if (true == this.frameBuffersReady) {
            return;
        }

        this.filtersReady = false;
        // Zeroing the cached size makes the next setOutputSize call push sizes to the new filters
        // even if the size is unchanged.
        this.frameWidth = 0;
        this.frameHeight = 0;
        this.destroyFilters();
        this.releaseFrameBuffers();

        // The blur buffer group is constructed with 2 and the half-size group with 1. Both are
        // resized to half the output size in setOutputSize.
        this.blurFrameBuffer = new GroupFrameBuffer(2);
        this.halfFrameBuffer = new GroupFrameBuffer(1);

        this.cameraInputFilter = new FilterOasisCameraInputFilter();
        // Both input filters render into mainFrameBuffer, so initBuffers must have run first or
        // they receive whatever the field currently holds.
        this.cameraInputFilter.setGroupFrameBuffer(mainFrameBuffer);

        this.imageInputFilter = new FilterOasisImageInputFilter();
        this.imageInputFilter.setGroupFrameBuffer(mainFrameBuffer);

        this.screenDisplayFilter = new FilterOasisScreenDisplayFilter();
        this.exposureFilter = new HExposureFilter();
        this.contrastFilter = new HContrastFilter();
        this.sharpenFilter = new FilterOasisSharpenFilter();
        this.unsharpFilter = new FilterOasisUnsharpFilter(1.2f, 0.7f);
        this.hazeFilter = new FilterOasisHazeFilter();
        this.highlightShadowFilter = new HHighlightShadowFilter();
        this.highlightShadowTintFilter = new HHighlightShadowTintFilter();
        this.grainFilter = new HGrainFilter();
        this.whiteBalanceFilter = new FilterOasisWhiteBalanceFilter();
        this.saturationFilter = new FilterOasisSaturationFilter();
        this.vignetteFilter = new HVignetteFilter();
        this.blurFilter = new FilterOasisBlurFilter();
        this.blurFilter.setGroupFrameBuffer(blurFrameBuffer);
        // The colour (LUT) filter is created from the current lutFilterModel, so a model chosen
        // earlier through setLutFilterModel survives a rebuild here.
        this.lutFilter = LutFilterModelManager.INSTANCE.createFilterForType( SodaApplication.getAppContext(), lutFilterModel, false /* isCameraFilter */);
        this.outFocusMaskFilter = new FilterOasisOutFocusMaskFilter(GalleryBlurEffectType.CIRCLE);

        this.frameBuffersReady = true;

        logger.debug("(+) bindFrameBuffer " + this.frameBuffersReady);
    }

    /**
     * Allocates direct native-order float buffers, 4 bytes per float, so GL can read vertex and
     * texture coordinates. Each put is followed by position(0) so drawing starts at the first
     * coordinate, not past the data just written.
     */
    public void initBuffers() {
        mainFrameBuffer = new GroupFrameBuffer();

        cubeBuffer = ByteBuffer.allocateDirect(OpenGlUtils.CUBE.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        cubeBuffer.put(OpenGlUtils.CUBE).position(0);

        noRotationBuffer = ByteBuffer.allocateDirect(TextureRotationUtil.TEXTURE_NO_ROTATION.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        noRotationBuffer.put(TextureRotationUtil.TEXTURE_NO_ROTATION).position(0);

        noRotationBuffer = ByteBuffer.allocateDirect(TextureRotationUtil.TEXTURE_NO_ROTATION.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        noRotationBuffer.put(TextureRotationUtil.TEXTURE_NO_ROTATION).position(0);

        rotated90Buffer = ByteBuffer.allocateDirect(TextureRotationUtil.TEXTURE_ROTATED_90.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        rotated90Buffer.put(TextureRotationUtil.TEXTURE_ROTATED_90).position(0);

        rotated270Buffer = ByteBuffer.allocateDirect(TextureRotationUtil.TEXTURE_ROTATED_270.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        rotated270Buffer.put(TextureRotationUtil.TEXTURE_ROTATED_270).position(0);

        // These getRotation results feed the input and display filters; setRotation chooses among
        // normalRotationBuffer, rotation90Buffer and rotation270Buffer.
        float[] normalRotation = TextureRotationUtil.getRotation(Rotation.NORMAL, false, true);
        normalRotationBuffer = ByteBuffer.allocateDirect(normalRotation.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        normalRotationBuffer.put(normalRotation).position(0);

        float[] rotation90 = TextureRotationUtil.getRotation(Rotation.ROTATION_90, false, true);
        rotation90Buffer = ByteBuffer.allocateDirect(normalRotation.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        rotation90Buffer.put(rotation90).position(0);

        float[] rotation270 = TextureRotationUtil.getRotation(Rotation.ROTATION_270, false, true);
        rotation270Buffer = ByteBuffer.allocateDirect(normalRotation.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        rotation270Buffer.put(rotation270).position(0);

        // Input and display both start on the normal orientation and share one buffer object until
        // setRotation reassigns them.
        displayTextureBuffer = this.textureBuffer = normalRotationBuffer;
    }

    /**
     * Runs init on every filter once per initialize cycle. filtersReady guards against a repeat.
     * It must follow initialize, since it dereferences the filter fields that method fills.
     */
    public void initFilters() {
        if (false == this.filtersReady) {
            this.cameraInputFilter.init();
            this.imageInputFilter.init();
            this.screenDisplayFilter.init();
            this.exposureFilter.init();
            this.contrastFilter.init();
            this.unsharpFilter.init();
            this.sharpenFilter.init();
            this.blurFilter.init();
            this.outFocusMaskFilter.init();
            this.lutFilter.init();
            this.hazeFilter.init();
            this.highlightShadowFilter.init();
            this.highlightShadowTintFilter.init();
            this.grainFilter.init();
            this.whiteBalanceFilter.init();
            this.saturationFilter.init();
            this.vignetteFilter.init();
            this.filtersReady = true;
        }
    }

    /**
     * Destroys all filters only when filtersReady is true, then clears it so initFilters can run
     * again on the same or rebuilt objects.
     */
    public void destroyFilters() {
        if (true == this.filtersReady) {
            this.cameraInputFilter.destroy();
            this.imageInputFilter.destroy();
            this.screenDisplayFilter.destroy();
            this.exposureFilter.destroy();
            this.contrastFilter.destroy();
            this.unsharpFilter.destroy();
            this.sharpenFilter.destroy();
            this.blurFilter.destroy();
            this.outFocusMaskFilter.destroy();
            this.lutFilter.destroy();
            this.hazeFilter.destroy();
            this.highlightShadowFilter.destroy();
            this.highlightShadowTintFilter.destroy();
            this.grainFilter.destroy();
            this.whiteBalanceFilter.destroy();
            this.saturationFilter.destroy();
            this.vignetteFilter.destroy();

            this.filtersReady = false;
        }
    }

    /**
     * Destroys the GL frame buffers and nulls the blur and half groups. The main group is only
     * destroyed, not nulled, because it belongs to initBuffers and is reused by the next
     * initialize. Clearing frameBuffersReady lets initialize rebuild.
     */
    public void releaseFrameBuffers() {
        if (false == this.frameBuffersReady) {
            return;
        }

        logger.info("(-) releaseFrameBuffer");

        if (null != this.blurFrameBuffer) {
            this.blurFrameBuffer.destroyFrameBuffers();
            this.blurFrameBuffer = null;
        }

        if (null != this.halfFrameBuffer) {
            this.halfFrameBuffer.destroyFrameBuffers();
            this.halfFrameBuffer = null;
        }

        this.mainFrameBuffer.destroyFrameBuffers();
        this.frameBuffersReady = false;
    }

    /**
     * Pairs an input rotation with its opposite for display, so 90 rotates the camera texture by
     * 90 and counter-rotates it by 270 on screen. Any other degree, including 0 and 180, leaves
     * both buffers as they were, so an earlier 90 or 270 choice stays in effect.
     */
    public void setRotation(final int degree) {
        if (degree == 90) {
            this.textureBuffer = rotation90Buffer;
            this.displayTextureBuffer = rotation270Buffer;
        }
        else if (degree == 270) {
            this.textureBuffer = rotation270Buffer;
            this.displayTextureBuffer = rotation90Buffer;
        }
    }

    /**
     * Resizes frame buffers and filters only when the rounded size changes. For 1080x1920 the main
     * buffer and full-size filters get 1080x1920, while the blur and half groups and the blur
     * filter get 540x960.
     */
    public void setOutputSize(final int width, final int height) {
        try {
            int w = Math.round(width / RESIZE_RATIO);
            int h = Math.round(height / RESIZE_RATIO);

            // The cached size is stored before the resize calls, so if one throws, a later call
            // with the same size will not retry the remaining filters.
            if (this.frameWidth != w || this.frameHeight != h) {
                this.frameWidth = w;
                this.frameHeight = h;

                this.mainFrameBuffer.onOutputSizeChanged(w, h);
                this.blurFrameBuffer.onOutputSizeChanged(Math.round(w / 2.f), Math.round(h / 2.f));
                this.halfFrameBuffer.onOutputSizeChanged(Math.round(w / 2.f), Math.round(h / 2.f));

                this.cameraInputFilter.onOutputSizeChanged(w, h);
                this.imageInputFilter.onOutputSizeChanged(w, h);
                this.lutFilter.onOutputSizeChanged(w, h);
                this.exposureFilter.onOutputSizeChanged(w, h);
                this.contrastFilter.onOutputSizeChanged(w, h);
                this.blurFilter.onOutputSizeChanged(Math.round(w / 2.f), Math.round(h / 2.f));
                this.unsharpFilter.onOutputSizeChanged(w, h);
                this.sharpenFilter.onOutputSizeChanged(w, h);
                this.outFocusMaskFilter.onOutputSizeChanged(w, h);
                this.hazeFilter.onOutputSizeChanged(w, h);
                this.highlightShadowFilter.onOutputSizeChanged(w, h);
                this.highlightShadowTintFilter.onOutputSizeChanged(w, h);
                this.grainFilter.onOutputSizeChanged(w, h);
                this.whiteBalanceFilter.onOutputSizeChanged(w, h);
                this.saturationFilter.onOutputSizeChanged(w, h);
                this.vignetteFilter.onOutputSizeChanged(w, h);
            }
        } catch (RuntimeException e) {
            logger.warn(e);
        }
    }

    /**
     * Draws one frame on the current GL context. cameraTextureId is the source texture, and the
     * result goes to screenDisplayRect through the display filter.
     */
    public void drawFrame(int cameraTextureId) {
        logger.debug("VideoEditRenderer.drawFrame()");

        // GL work is expected on a render thread, so running on the main thread is logged as a
        // warning but not blocked.
        if ("main".equalsIgnoreCase(Thread.currentThread().getName())) {
            logger.warn("thread is main");
        }

        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

        // Only the camera input stage uses the rotated textureBuffer. Later stages use
        // normalRotationBuffer because the image is already upright in the main frame buffer.
        int textureId = cameraInputFilter.onDraw(cameraTextureId, cubeBuffer, textureBuffer);
        FloatBuffer texBuffer = normalRotationBuffer;
        int width = this.frameWidth;
        int height = this.frameHeight;

        // Blur runs when the device preference enables it or when a gallery blur type is active,
        // so the blurred background is ready for the out-focus pass.
        boolean enableBlur = DeviceInfoPrefs.getInstance().getPrefs().isBlurEnabled()
                || false == FilterOasisParam.galleryBlurEffectModel.type.isOff();
        int blurTextureId = 0;
        if (enableBlur) {
            // Integer halves, so an odd width such as 1081 gives 540 here, while setOutputSize
            // rounds it to 541.
            int halfWidth = width / 2;
            int halfHeight = height / 2;

            float coef = FilterOasisParam.galleryBlurEffectModel.power;
            // Blur radius follows the half-size frame and is capped
            float blurRadius = (float) Math.max(Math.min(halfWidth, halfHeight) / 216.f, 1) * 0.8f;
            if (CameraConfig.isLowEndDevice()) {
                // On low-end devices the radius is cut by another 20 percent and held to 3.3. For
                // example, 2.0 becomes 1.6.
                blurRadius = Math.min(blurRadius * 0.8f, 3.3f);
            }
            // The final cap of 4.9 applies to every device.
            blurRadius = Math.min(blurRadius, 4.9f);
            this.blurFilter.setBlurRadiusInPixels(blurRadius);

            this.outFocusMaskFilter.updateOutFocusType(FilterOasisParam.galleryBlurEffectModel.type);
            // Height over width of the half frame. For 540x960 it is about 1.78, which turns the
            // model's ellipse ratio into screen proportions. If setOutputSize has not run, both
            // halves are 0 and the float division gives NaN rather than throwing.
            float aspectRatio = (float) halfHeight / (float) halfWidth;
            if (FilterOasisParam.galleryBlurEffectModel.type == GalleryBlurEffectType.CIRCLE) {
                float ellipseRatio = FilterOasisParam.galleryBlurEffectModel.circleEllipseRatio * aspectRatio;
                this.outFocusMaskFilter.updateFocusRegionForCircle(
                        FilterOasisParam.galleryBlurEffectModel.circleCenter,
                        FilterOasisParam.galleryBlurEffectModel.circleRadius,
                        FilterOasisParam.galleryBlurEffectModel.circleExcludeBlurSize,
                        ellipseRatio);
            } else if (FilterOasisParam.galleryBlurEffectModel.type == GalleryBlurEffectType.LINE) {
                this.outFocusMaskFilter.updateFocusRegionForLinear(
                        FilterOasisParam.galleryBlurEffectModel.linearCenter,
                        FilterOasisParam.galleryBlurEffectModel.linearTop,
                        aspectRatio);
            }

            // The blur buffers and filter are resized to the integer half size on every blurred
            // frame, overriding the rounded size set in setOutputSize.
            this.blurFrameBuffer.onOutputSizeChanged(halfWidth, halfHeight);
            this.blurFilter.onOutputSizeChanged(halfWidth, halfHeight);
            blurTextureId = this.blurFilter.onDraw(textureId, cubeBuffer, texBuffer);
        }

        // Out focus
        if (FilterOasisParam.galleryBlurEffectModel.type != GalleryBlurEffectType.OFF) {
            this.outFocusMaskFilter.onOutputSizeChanged(frameWidth, frameHeight);
            this.outFocusMaskFilter.setBackgroundTextureId(blurTextureId);
            textureId = this.outFocusMaskFilter.onDraw(textureId, cubeBuffer, texBuffer);
        }

        // filter
        if (this.lutFilter instanceof FilterOasisLUTRaw) {
            ((FilterOasisLUTRaw) this.lutFilter).setIntensity(FilterOasisParam.filterIntensity);
        }
        textureId = this.lutFilter.onDraw(textureId, cubeBuffer, texBuffer);

        //Sharpen
        if (FilterOasisParam.toolSharpen != FilterOasisParam.SHARPEN_INIT_VALUE) {
            // Sharpen scales with frame width on a log curve. A width equal to
            // DEVICE_CRITERIA_WIDTH gives log10(1)+1 = 1, so sharpen equals toolSharpen. Ten times
            // that width gives 2, and widths under a tenth of it make the factor negative.
            float widthRatio = width / FilterOasisParam.DEVICE_CRITERIA_WIDTH;
            float varyingRatio = (float) Math.log10(widthRatio) + 1f;
            float resizeRatio = RESIZE_RATIO;
            float resizingRatio = varyingRatio * resizeRatio;
            float sharpen = FilterOasisParam.toolSharpen * resizingRatio;
            this.sharpenFilter.setSharpeness(sharpen);
            textureId = this.sharpenFilter.onDraw(textureId, cubeBuffer, texBuffer);
        }

        // Highlight
        this.highlightShadowFilter.setHighlights(FilterOasisParam.HIGHLIGHT_INIT_VALUE);
        if (FilterOasisParam.toolHighlight != FilterOasisParam.HIGHLIGHT_INIT_VALUE) {
            this.highlightShadowFilter.setShadows(0f);
            this.highlightShadowFilter.setHighlights(FilterOasisParam.toolHighlight);
            textureId = this.highlightShadowFilter.onDraw(textureId, cubeBuffer, texBuffer);
        }

        // Shadow
        this.highlightShadowFilter.setHighlights(FilterOasisParam.SHADOW_INIT_VALUE);
        if (FilterOasisParam.toolShadows != FilterOasisParam.SHADOW_INIT_VALUE) {
            this.highlightShadowFilter.setHighlights(0f);
            this.highlightShadowFilter.setShadows(FilterOasisParam.toolShadows);
            textureId = this.highlightShadowFilter.onDraw(textureId, cubeBuffer, texBuffer);
        }

        // Fade
        if (FilterOasisParam.toolFade != FilterOasisParam.FADE_INIT_VALUE) {
            this.hazeFilter.setDistance(FilterOasisParam.toolFade);
            this.hazeFilter.setSlope(FilterOasisParam.toolFade);
            textureId = this.hazeFilter.onDraw(textureId, cubeBuffer, texBuffer);
        }

        // Tint passes are keyed on power, not on an init constant. Power 0 skips the draw, and
        // each pass zeroes the other intensity on the shared tint filter.
        if (FilterOasisParam.toolShadowColorPower != 0f) {
            this.highlightShadowTintFilter.setHighlightIntensity(0f);
            this.highlightShadowTintFilter.setShadowColor(FilterOasisParam.toolShadowColor);
            this.highlightShadowTintFilter.setShadowIntensity(FilterOasisParam.toolShadowColorPower);
            textureId = this.highlightShadowTintFilter.onDraw(textureId, cubeBuffer, texBuffer);
        }

        if (FilterOasisParam.toolHighlightColorPower != 0f) {
            this.highlightShadowTintFilter.setShadowIntensity(0f);
            this.highlightShadowTintFilter.setHighlightColor(FilterOasisParam.toolHighlightColor);
            this.highlightShadowTintFilter.setHighlightIntensity(FilterOasisParam.toolHighlightColorPower);
            textureId = this.highlightShadowTintFilter.onDraw(textureId, cubeBuffer, texBuffer);
        }

        // Saturation
        if (FilterOasisParam.toolSaturation != FilterOasisParam.SATURATION_INIT_VALUE) {
            this.saturationFilter.setSaturation(FilterOasisParam.toolSaturation);
            textureId = this.saturationFilter.onDraw(textureId, cubeBuffer, texBuffer);
        }

        // Contrast
        if (FilterOasisParam.toolContrast != FilterOasisParam.CONTRAST_INIT_VALUE) {
            this.contrastFilter.setContrast(FilterOasisParam.toolContrast);
            textureId = this.contrastFilter.onDraw(textureId, cubeBuffer, texBuffer);
        }

        // Brightness
        if (FilterOasisParam.toolBrightness != FilterOasisParam.BRIGHTNESS_INIT_VALUE) {
            this.exposureFilter.setExposure(FilterOasisParam.toolBrightness);
            textureId = this.exposureFilter.onDraw(textureId, cubeBuffer, texBuffer);
        }

        // Warmth
        if (FilterOasisParam.toolWarmth != FilterOasisParam.WARM_INIT_VALUE) {
            this.whiteBalanceFilter.setTemperature(FilterOasisParam.toolWarmth);
            textureId = this.whiteBalanceFilter.onDraw(textureId, cubeBuffer, texBuffer);
        }

        // Grain
        if (FilterOasisParam.toolGrain != FilterOasisParam.GRAIN_INIT_VALUE) {
            this.grainFilter.setGrain(FilterOasisParam.toolGrain);
            // Grain size grows with width: 1080 gives 2.3 and 720 gives about 1.53.
            this.grainFilter.setGrainSize((width * 2.3f / 1080f) * RESIZE_RATIO);
            textureId = this.grainFilter.onDraw(textureId, cubeBuffer, texBuffer);
        }

        // Vignette
        if (FilterOasisParam.toolVignette != FilterOasisParam.VIGNETTE_INIT_VALUE) {
            this.vignetteFilter.setVignette(FilterOasisParam.toolVignette);
            textureId = this.vignetteFilter.onDraw(textureId, cubeBuffer, texBuffer);
        }

        // display
        this.screenDisplayFilter.setScreenDisplayRect(screenDisplayRect);
        this.screenDisplayFilter.onDraw(textureId, cubeBuffer, displayTextureBuffer);
    }

    /**
     * Starts as an empty rectangle until setScreenDisplayRect supplies the on-screen viewport.
     */
    private Rect screenDisplayRect = new Rect(0, 0, 0, 0);

    /**
     * Stores the caller's Rect reference itself, so later changes the caller makes to that object
     * show up on the next drawFrame.
     */
    public void setScreenDisplayRect(Rect rect) {
        this.screenDisplayRect = rect;
    }

    private FilterOasisCameraInputFilter cameraInputFilter;
    private FilterOasisImageInputFilter imageInputFilter;
    private FilterOasisScreenDisplayFilter screenDisplayFilter;
    private FilterOasisBlurFilter blurFilter;
    private FilterOasisHazeFilter hazeFilter;
    private FilterOasisWhiteBalanceFilter whiteBalanceFilter;
    private FilterOasisSaturationFilter saturationFilter;
    private FilterOasisUnsharpFilter unsharpFilter;
    private FilterOasisOutFocusMaskFilter outFocusMaskFilter;
    private FilterOasisSharpenFilter sharpenFilter;
    private HExposureFilter exposureFilter;
    private HContrastFilter contrastFilter;
    private HHighlightShadowFilter highlightShadowFilter;
    private HHighlightShadowTintFilter highlightShadowTintFilter;
    private HGrainFilter grainFilter;
    private HVignetteFilter vignetteFilter;
    /**
     * Typed as FilterOasisGroup because LutFilterModelManager may return different concrete LUT
     * filters. drawFrame checks for FilterOasisLUTRaw before setting intensity.
     */
    private FilterOasisGroup lutFilter;

    private GroupFrameBuffer mainFrameBuffer;
    private GroupFrameBuffer blurFrameBuffer;
    private GroupFrameBuffer halfFrameBuffer;

    private FloatBuffer cubeBuffer;
    private FloatBuffer textureBuffer;

    private FloatBuffer noRotationBuffer;
    private FloatBuffer rotated90Buffer;
    private FloatBuffer rotated270Buffer;

    private FloatBuffer normalRotationBuffer;
    private FloatBuffer rotation90Buffer;
    private FloatBuffer rotation270Buffer;

    private FloatBuffer displayTextureBuffer;

    /**
     * Set by initialize and cleared by releaseFrameBuffers. It guards both so neither rebuilds nor
     * releases twice.
     */
    private boolean frameBuffersReady = false;
    /**
     * Set by initFilters and cleared by destroyFilters and by initialize, tracking whether the
     * current filter objects hold GL resources.
     */
    private boolean filtersReady = false;

    /**
     * The colour model starts as the manager's original filter, which initialize uses to build
     * lutFilter.
     */
    private LutFilterModel lutFilterModel = LutFilterModelManager.INSTANCE.getOriginalFilter();

    /**
     * Swaps the colour filter at once: destroys the old one, creates and initialises the new one,
     * and sizes it from mainFrameBuffer, so initBuffers must have run. Passing the same model
     * object returns early, so re-selecting a filter costs nothing.
     */
    public void setLutFilterModel(Context context, LutFilterModel model) {
        if (lutFilterModel == model) {
            return;
        }
        lutFilterModel = model;

        // lutFilter is null before the first initialize. In that case only the new filter is built
        // and initialised.
        if (lutFilter != null) {
            lutFilter.destroy();
        }
        lutFilter = LutFilterModelManager.INSTANCE.createFilterForType(context, model, false /* isCameraFilter */);
        lutFilter.init();
        lutFilter.onOutputSizeChanged(mainFrameBuffer.getFrameBufferWidth(), mainFrameBuffer.getFrameBufferHeight());
    }

    /**
     * Forwards the texture transform for the camera-style input texture, so it requires initialize
     * to have created cameraInputFilter.
     */
    public void setTransformMatrix(float[] transformMatrix) {
        cameraInputFilter.setTextureTransformMatrix(transformMatrix);
    }
}
