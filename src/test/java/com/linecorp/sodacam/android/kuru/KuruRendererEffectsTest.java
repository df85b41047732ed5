/*
 * Drives a real KuruRenderer the way the camera and edit screens do, and checks what reaches the
 * render chain and the engine, read back from the chain's fields and from the shadows' static
 * records. Most setters show their effect only once drawFrame runs the private effect queue, as a
 * frame would, so most checks follow a drawFrame. Distortion and exposure are the exception: they
 * are read off the chain straight after the call. chain(), property(), bundled() and assertLayer()
 * only read that state.
 */
package com.linecorp.sodacam.android.kuru;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;

import com.linecorp.kale.android.camera.shooting.sticker.StickerItem;
import com.linecorp.kuru.KuruRenderChainWrapper;
import com.linecorp.kuru.KuruRenderChainWrapper.MakeupType;
import com.linecorp.kuru.KuruRenderChainWrapper.RenderParam;
import com.linecorp.kuru.ShadowKuruEngineWrapper;
import com.linecorp.kuru.ShadowKuruRenderChainWrapper;
import com.linecorp.sodacam.android.beauty.face.FaceItem;
import com.linecorp.sodacam.android.beauty.face.FaceType;
import com.linecorp.sodacam.android.filter.model.LutFilterModel;
import com.linecorp.sodacam.android.filter.model.LutFilterModelManager;
import com.linecorp.sodacam.android.kuru.makeup.MakeupManager;
import com.linecorp.sodacam.android.kuru.makeup.jsonmodel.MakeupModel;
import com.linecorp.sodacam.android.makeup.MakeupItem;
import com.linecorp.sodacam.android.style.model.StyleItem;
import com.linecorp.sodacam.android.style.response.StyleCategoryItem;
import com.linecorp.sodacam.android.style.response.StyleResponseItem;
import com.linecorp.sodacam.android.utils.MediaFileUtils;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import unnamed.LipColorResources;

/**
 * Effects set on the renderer, as the camera and the edit screen set them, reach the render
 * chain and the engine once a frame drains the queue.
 */
@RunWith(RobolectricTestRunner.class)
public class KuruRendererEffectsTest {
    private KuruRenderer renderer;

    @Before
    public void setUp() {
        // The shadow's weight map is static and outlives a renderer, so it is emptied before each
        // test to keep the face test's counts its own.
        ShadowKuruEngineWrapper.detailWeights.clear();
        renderer = new KuruRenderer();
        renderer.init(null);
    }

    @Test
    public void lutFilterAtAPowerReachesTheChainWithItsLipAndBlush() {
        // Filter 1002 brings a LUT, a lip colour and a blush, and its power of 0.5 becomes the
        // chain's blend percent once setFilterPower and a frame have run.
        LutFilterModel dual = LutFilterModelManager.INSTANCE.fromId(1002);
        dual.setFilterPower(0.5f);
        renderer.setFilter(dual, true);
        renderer.setFilterPower(dual);
        drawFrame();

        assertEquals("asset://filter/filter_1002.dat", chain().lutPath);
        assertEquals(RenderParam.LutType.POST_LUT, chain().renderParam.lutType);
        assertEquals(0.5f, chain().renderParam.blendPercent, 0f);
        // Its lip colour with the lip mask and its blush, at their strengths times the power.
        assertEquals(LipColorResources.LC01.getLutPath(), ShadowKuruRenderChainWrapper.layerPaths.get(MakeupType.LIP_COLOR.ordinal()));
        assertEquals(LipColorResources.LC01.getMaskResource().getPath(), ShadowKuruRenderChainWrapper.lipMaskPath);
        assertEquals("asset://makeup/blush/blush_0003.dat", ShadowKuruRenderChainWrapper.layerPaths.get(MakeupType.BLUSH.ordinal()));
        // With a power of 0.5, a lip of 0.1 and a cheek of 0.025 mean the filter's own strengths
        // are 0.2 and 0.05.
        assertEquals(0.1f, chain().makeupParam.lip, 0.0001f);
        assertEquals(0.025f, chain().makeupParam.cheek, 0.0001f);

        // The back camera takes the filter's back LUT.
        renderer.setCameraFront(false);
        // Only the camera side changed, and the frame picks the back LUT for the same filter
        // without it being set again.
        drawFrame();
        assertEquals("asset://filter/filter_1002_back.dat", chain().lutPath);

        // A filter with a lip colour only takes the blush of the one before off.
        LutFilterModel lipOnly = LutFilterModelManager.INSTANCE.fromId(1003);
        lipOnly.setFilterPower(0.6f);
        renderer.setFilter(lipOnly, false);
        renderer.setFilterPower(lipOnly);
        drawFrame();
        assertEquals("asset://filter/filter_1003_back.dat", chain().lutPath);
        // An empty path, not a missing key, is what takes the previous blush layer off.
        assertEquals("", ShadowKuruRenderChainWrapper.layerPaths.get(MakeupType.BLUSH.ordinal()));
        // 0.108 is 1003's lip strength of 0.18 times its power of 0.6, and with no blush the cheek
        // is zero.
        assertEquals(0.108f, chain().makeupParam.lip, 0.0001f);
        assertEquals(0f, chain().makeupParam.cheek, 0f);

        // Clearing the filter puts the LUT type back to NO_LUT on the next frame.
        renderer.clearFilter();
        drawFrame();
        assertEquals(RenderParam.LutType.NO_LUT, chain().renderParam.lutType);
    }

    @Test
    public void paintedMakeupSendsItsLayersAndKeepsThemWhenTheFilterPowerMoves() {
        // Bundled makeups come from the manager, so it is initialised before bundled() searches
        // them.
        MakeupManager.INSTANCE.init();
        MakeupItem makeup = new MakeupItem(bundled(3003));
        LutFilterModel filter = LutFilterModelManager.INSTANCE.fromId(1002);
        filter.setFilterPower(1f);
        renderer.setFilter(filter, true);
        renderer.setFilterPower(filter);
        renderer.setMakeup(makeup);
        // The lip of 0.63 below is 0.9 of this 0.7 makeup power.
        renderer.setMakeupPower(makeup, 0.7f);
        drawFrame();

        // 3003: lip colour 3, blush 5 multiplied, eye shadow 3 in two layers; the lip colour's mask.
        assertLayer(MakeupType.LIP_COLOR, 3, StickerItem.BlendType.NORMAL);
        assertLayer(MakeupType.BLUSH, 5, StickerItem.BlendType.MULTIPLY);
        assertLayer(MakeupType.EYESHADOW_LAYER0, 3, StickerItem.BlendType.MULTIPLY);
        assertLayer(MakeupType.EYESHADOW_LAYER1, 3, StickerItem.BlendType.NORMAL);
        assertEquals(LipColorResources.LC03.getMaskResource().getPath(), ShadowKuruRenderChainWrapper.lipMaskPath);
        // Painted makeup sends its lip colour by id through layerIds, so no lip colour path is
        // set; only its mask goes by path.
        assertFalse(ShadowKuruRenderChainWrapper.layerPaths.containsKey(MakeupType.LIP_COLOR.ordinal()));
        assertEquals(0.63f, chain().makeupParam.lip, 0.0001f);

        // The filter slider moves the LUT only, not the makeup's lip.
        filter.setFilterPower(0.2f);
        // Only the blend percent moves to 0.2, while the lip, set from the makeup power, stays at
        // 0.63.
        renderer.setFilterPower(filter);
        drawFrame();
        assertEquals(0.2f, chain().renderParam.blendPercent, 0f);
        assertEquals(0.63f, chain().makeupParam.lip, 0.0001f);

        // Clearing sends no content to every layer, and no lip mask.
        renderer.clearMakeup();
        drawFrame();
        // The first int of each layer, its content id, must be 0 after clearMakeup, and the type
        // name labels a failing layer.
        for (MakeupType type : MakeupType.values()) {
            assertEquals(type.name(), 0, ShadowKuruRenderChainWrapper.layerIds.get(type.ordinal())[0]);
        }
        assertEquals("", ShadowKuruRenderChainWrapper.lipMaskPath);
    }

    @Test
    public void faceSlidersSendOnlyTheirOwnWeightsToTheRegionsStyle() {
        // This build's region is China.
        assertEquals("asset://pre/distortion/Style_C", ShadowKuruEngineWrapper.distortionPath);

        renderer.applyBeautyParam(new FaceItem(FaceType.CHIN, 0.4f));
        drawFrame();
        // The first frame sends ten weights, the chin's face_vline at 0.4 among them, with no
        // mouth_lip.
        assertEquals(10, ShadowKuruEngineWrapper.detailWeights.size());
        assertEquals(0.4f, ShadowKuruEngineWrapper.detailWeights.get("face_vline"), 0f);
        assertFalse(ShadowKuruEngineWrapper.detailWeights.containsKey("mouth_lip"));

        // Emptying the record here leaves only what the next frame sends: the two moved sliders,
        // each under its own key.
        ShadowKuruEngineWrapper.detailWeights.clear();
        renderer.applyBeautyParam(new FaceItem(FaceType.EYE_SPAN, 0.3f));
        renderer.applyBeautyParam(new FaceItem(FaceType.NARROW_NOSE, 0.2f));
        drawFrame();
        assertEquals(2, ShadowKuruEngineWrapper.detailWeights.size());
        assertEquals(0.3f, ShadowKuruEngineWrapper.detailWeights.get("eye_span_detail"), 0f);
        assertEquals(0.2f, ShadowKuruEngineWrapper.detailWeights.get("nose_alar_detail"), 0f);
    }

    @Test
    public void skinIsSmoothedOnAPhotoOnceItsFaceIsFound() {
        // The photo is given first and a frame is drawn at its 64x48 size, so face detection has
        // run before the skin slider is applied.
        renderer.onReadyImage(Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888), false);
        // A drawn photo frame runs the face detection queued for it.
        renderer.drawImageFrame(1, 64, 48, false, true);

        renderer.applyBeautyParam(new FaceItem(FaceType.SKIN, 1f));
        drawFrame();
        // The top of the skin range, 0.1 to 0.8.
        assertEquals(0.8f, chain().renderParam.skinSmoothPercent, 0.0001f);
    }

    @Test
    public void styleLayersTakeTheirPowersAndReleaseTakesTheStyleOff() throws Exception {
        // The served sticker.json goes under sticker/51, matching the response id 51, so the style
        // has its sticker without a download.
        File folder = new File(MediaFileUtils.getAppFilesDir(), "sticker/51");
        folder.mkdirs();
        Files.copy(new File("stubs/server/data/cdn/style/51/51_1/sticker.json").toPath(), new File(folder, "sticker.json").toPath());
        StyleResponseItem response = new StyleResponseItem();
        response.id = 51;
        StyleItem style = new StyleItem(response, "", new StyleCategoryItem(1L, "", new ArrayList<>()), 0, null);

        // The five powers reach the engine's property config as filterPower, makeupPower,
        // effectPower, freePower and kirakiraPower, in that order.
        renderer.setStyle(style, 0.8f, 0.3f, 0.5f, 1f, 0.9f);
        drawFrame();
        assertEquals(1, ShadowKuruRenderChainWrapper.styleStickerItems.length);
        assertArrayEquals(new float[]{0.8f, 0.3f, 0.5f, 1f, 0.9f},
                new float[]{property("filterPower"), property("makeupPower"), property("effectPower"), property("freePower"), property("kirakiraPower")}, 0f);

        // makeupPower is changed on its own, and then an empty StyleItem at zero powers must
        // neither overwrite it nor drop the sticker.
        renderer.setStyleMakeupPower(0.1f);
        // An empty item leaves the style on.
        renderer.setStyle(new StyleItem(), 0f, 0f, 0f, 0f, 0f);
        drawFrame();
        assertEquals(0.1f, property("makeupPower"), 0f);
        assertEquals(1, ShadowKuruRenderChainWrapper.styleStickerItems.length);

        // Releasing with null takes the style's sticker items off the chain and clears the
        // renderer's style model.
        renderer.styleRelease(null);
        drawFrame();
        assertNull(ShadowKuruRenderChainWrapper.styleStickerItems);
        assertNull(renderer.getStyleStickerModel());
    }

    @Test
    public void tapTriggersOfAStyleAreSentAsNoneWhileTurnedOff() throws Exception {
        File folder = new File(MediaFileUtils.getAppFilesDir(), "sticker/52");
        folder.mkdirs();
        // One SCRIPT item with a TOUCH_TAP trigger at tapTriggerIdx 1, the second slot, so the
        // sticker's tap trigger count is 2.
        Files.write(new File(folder, "sticker.json").toPath(), ("{\"result\":{\"stickerId\":52,\"items\":[{\"id\":1,"
                + "\"drawType\":\"SCRIPT\",\"resourceName\":\"script\",\"triggerType\":\"TOUCH_TAP\",\"tapTriggerIdx\":1}]}}").getBytes());
        StyleResponseItem response = new StyleResponseItem();
        response.id = 52;
        renderer.setStyle(new StyleItem(response, "", new StyleCategoryItem(1L, "", new ArrayList<>()), 0, null), 1f, 1f, 1f, 1f, 1f);
        drawFrame();
        // Counts sent while the style was set are dropped, so the list holds only what the two
        // toggles send.
        ShadowKuruEngineWrapper.tapTriggerCounts.clear();

        renderer.setEnableTapTrigger(false);
        renderer.setEnableTapTrigger(true);

        // Its second tap slot makes two; the sticker keeps them while the engine is sent none.
        assertEquals(Arrays.asList(0, 2), ShadowKuruEngineWrapper.tapTriggerCounts);
        assertEquals(2, renderer.getStyleStickerModel().getDownloadedSticker().sceneConfig.tapTriggerCount);
    }

    @Test
    public void compareTurnsBeautyDistortionOffAndExposureIsHalvedWithinOne() {
        // No drawFrame here: the distortion mode is read off the chain straight after each call.
        renderer.setDistortionEnabled(false);
        assertEquals(RenderParam.DistortionMode.OFF, chain().renderParam.distortionMode);
        renderer.setDistortionEnabled(true);
        assertEquals(RenderParam.DistortionMode.UNI, chain().renderParam.distortionMode);

        // Exposure is halved and held to -1..1: 1.2 gives 0.6, 3 gives 1.5 held at 1, and -5 gives
        // -2.5 held at -1.
        renderer.setExposure(1.2f);
        assertEquals(0.6f, chain().renderParam.exposure, 0.0001f);
        renderer.setExposure(3f);
        assertEquals(1f, chain().renderParam.exposure, 0f);
        renderer.setExposure(-5f);
        assertEquals(-1f, chain().renderParam.exposure, 0f);
    }

    /**
     * What a drawn frame does first: run the effect tasks queued since the last one.
     */
    private void drawFrame() {
        // runEffectQueue is private, so it is called by reflection.
        ReflectionHelpers.callInstanceMethod(renderer, "runEffectQueue");
    }

    private KuruRenderChainWrapper chain() {
        // The chain is a private field, and its lutPath, render params and makeup params are read
        // straight off it.
        return ReflectionHelpers.getField(renderer, "kuruRenderChainWrapper");
    }

    private float property(String id) {
        // A default of -1 makes an unset property fail the checks instead of passing as zero.
        return renderer.kuruEngineWrapper.propertyConfig.getValue(id, -1f);
    }

    private static MakeupModel bundled(long id) {
        for (MakeupModel model : MakeupManager.INSTANCE.getBundledModels()) {
            if (model.getId() == id) {
                return model;
            }
        }
        // A missing id fails here with the id named, instead of a null reaching MakeupItem.
        throw new AssertionError("no bundled makeup " + id);
    }

    private static void assertLayer(MakeupType type, int id, StickerItem.BlendType blend) {
        // Each layer records two ints, its content id and its blend type's engine value, which are
        // compared together.
        assertArrayEquals(type.name(), new int[]{id, blend.kuruValue}, ShadowKuruRenderChainWrapper.layerIds.get(type.ordinal()));
    }
}
