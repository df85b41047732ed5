/*
 * Drives the face beauty view model as the slider does and follows the stored power into the take
 * list and the renderer's chain parameters. The first test saves a skin power, hands it to a
 * renderer and runs the renderer's private effect queue by reflection, since no frame is drawn.
 * The second test saves a power on the All type, checks that it spreads only to the types linked
 * to the quick setting, then resets every type to its default.
 */
package com.linecorp.sodacam.android.beauty.face;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.linecorp.kuru.KuruEngineWrapper;
import com.linecorp.kuru.KuruRenderChainWrapper;
import com.linecorp.sodacam.android.beauty.BeautyListItemLoader;
import com.linecorp.sodacam.android.kuru.KuruRenderer;
import com.linecorp.sodacam.android.utils.FaceStrengthCalculator;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import unnamed.FaceBeautyPrefs;

/**
 * The camera's face beauty slider: its power is stored for the next start and reaches the
 * renderer; the reset button takes all back to the defaults.
 */
@RunWith(RobolectricTestRunner.class)
public class BeautySliderTest {

    @Test
    public void sliderStoresThePowerAndTheRendererSmoothsTheSkin() {
        BeautyFaceViewModel viewModel = new BeautyFaceViewModel();
        // The skin item as stored in the prefs, so the saved power goes back to the same type's
        // slot.
        viewModel.setSelectedItem(FaceBeautyPrefs.getInstance().loadItem(FaceType.SKIN));

        viewModel.saveSelectedItemPower(0.8f);

        // The take list is indexed by the type's ordinal, so the skin type's slot holds the saved
        // item.
        FaceItem stored = BeautyListItemLoader.getForTake().get(FaceType.SKIN.ordinal());
        assertEquals(0.8f, stored.getPower(), 0f);

        KuruRenderer renderer = new KuruRenderer();
        renderer.init(null);
        // With the front camera, as the camera's face detection sets it up.
        KuruEngineWrapper engine = ReflectionHelpers.getField(renderer, "kuruEngineWrapper");
        engine.cameraConfig.isFaceFront = true;
        // The stored item, not the slider value, goes to the renderer, as on the camera's next
        // start.
        renderer.applyBeautyParam(stored);
        ReflectionHelpers.callInstanceMethod(renderer, "runEffectQueue");

        // 0.8 of the skin range 0.1 to 0.8.
        KuruRenderChainWrapper chain = ReflectionHelpers.getField(renderer, "kuruRenderChainWrapper");
        // Worked out: 0.1 + 0.8 × (0.8 − 0.1) = 0.1 + 0.56 = 0.66.
        assertEquals(0.66f, chain.renderParam.skinSmoothPercent, 0.0001f);
    }

    @Test
    public void allSetsTheLinkedTypesAndStaysSelectedUntilReset() {
        BeautyFaceViewModel viewModel = new BeautyFaceViewModel();
        viewModel.setSelectedItem(new FaceItem(FaceType.All));

        viewModel.saveSelectedItemPower(0.4f);

        List<FaceItem> stored = BeautyListItemLoader.getForTake();
        for (FaceType type : FaceType.values()) {
            // With power 0.4 on All, All and each linked type read 0.4 and every other type keeps
            // 0.
            float expected = type == FaceType.All || type.isLinkedToQuick() ? 0.4f : 0f;
            assertEquals(type.name(), expected, stored.get(type.ordinal()).getPower(), 0f);
        }
        // All also becomes the last selected type and the mode name, both read back from the
        // prefs.
        assertEquals(FaceType.All, FaceBeautyPrefs.getInstance().loadLastSelected().getBeautyType());
        assertEquals("All", FaceBeautyPrefs.getInstance().getModeName());
        assertFalse(viewModel.haveAllItemsDefaultValue(stored));

        // The reset button takes every type back to its default for the region.
        viewModel.resetAll();
        stored = BeautyListItemLoader.getForTake();
        assertTrue(viewModel.haveAllItemsDefaultValue(stored));
        // After the reset, All is still the selected item, now at the calculator's default
        // strength for All.
        assertEquals(FaceStrengthCalculator.INSTANCE.getStrength(FaceType.All), viewModel.getSelectedItem().getPower(), 0f);
    }
}
