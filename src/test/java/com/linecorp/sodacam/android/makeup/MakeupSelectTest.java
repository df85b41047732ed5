package com.linecorp.sodacam.android.makeup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.Manifest;

import com.linecorp.kuru.KuruRenderChainWrapper;
import com.linecorp.kuru.ShadowKuruRenderChainWrapper;
import com.linecorp.sodacam.android.infra.serverapi.StubServerProcess;
import com.linecorp.sodacam.android.kuru.KuruRenderer;
import com.linecorp.sodacam.android.kuru.makeup.MakeupManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/**
 * Makeups from the list to the render chain: a bundled one is selected at its power and painted,
 * and a served one becomes usable once its download is in.
 */
@RunWith(RobolectricTestRunner.class)
public class MakeupSelectTest {
    private MakeupViewModel viewModel;

    @Before
    public void setUp() {
        MakeupManager.INSTANCE.init();
        viewModel = new MakeupViewModel();
    }

    @Test
    public void bundledMakeupIsSelectedAndPaintedAtItsPower() {
        load();
        MakeupItem item = viewModel.findItemInCurrentItems(3003);

        viewModel.selectItem(item);
        ShadowLooper.idleMainLooper();
        assertSame(item, viewModel.getLiveSelectedItem().getValue());
        assertEquals(0.7f, item.getScale(), 0.0001f);

        KuruRenderer renderer = newRenderer();
        renderer.setMakeup(item);
        renderer.setMakeupPower(item, item.getScale());
        runQueue(renderer);

        // 3003 paints lips up to 90 %, cheeks up to 40 %, and two eye shadow layers of its 70 %:
        // the second at most 60 % of it; the tone-up darkens circles up to 40 %.
        KuruRenderChainWrapper.MakeupParam painted = chain(renderer).makeupParam;
        assertEquals(0.63f, painted.lip, 0.0001f);
        assertEquals(0.28f, painted.cheek, 0.0001f);
        assertEquals(0.49f, painted.eyeShadowLayer0, 0.0001f);
        assertEquals(0.294f, painted.eyeShadowLayer1, 0.0001f);
        assertEquals(0.28f, painted.darkCircle, 0.0001f);

        // The original makeup takes the bundled one off.
        renderer.setMakeup(new MakeupItem(MakeupManager.INSTANCE.createOriginal()));
        runQueue(renderer);
        assertEquals(0f, chain(renderer).makeupParam.lip, 0f);
    }

    @Test
    public void savedPowerIsWhatTheMakeupIsSelectedAtNextTime() {
        load();
        viewModel.selectItem(viewModel.findItemInCurrentItems(3005));

        viewModel.saveSelectedItemPower(0.5f);

        MakeupViewModel next = new MakeupViewModel();
        next.selectItem(new MakeupItem(viewModel.getSelectedItem().makeupModel));
        assertTrue(next.isSavedSelectedItem());
        assertEquals(0.5f, next.getSelectedItem().getScale(), 0f);
    }

    @Test
    public void servedMakeupIsDownloadedAndBecomesReady() throws Exception {
        StubServerProcess.get();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);

        viewModel.requestAndSaveDb();
        StubServerProcess.idleMainUntil(this::listIsBuilt);
        StubServerProcess.idleMainUntil(() -> {
            MakeupItem served = viewModel.findItemInCurrentItems(41);
            return served != null && served.isReady();
        });

        MakeupItem coral = viewModel.findItemInCurrentItems(41);
        assertEquals("Coral", coral.getName());
        assertEquals(1, coral.getSticker().getDownloadedSticker().items.size());
        // The sticker's slider default (60) is the power it starts at.
        assertEquals(0.6f, coral.getScale(), 0.0001f);

        // A served makeup is painted by its sticker, at its power, and goes when another is chosen.
        KuruRenderer renderer = newRenderer();
        renderer.setMakeup(coral);
        renderer.setMakeupPower(coral, coral.getScale());
        runQueue(renderer);
        assertEquals(1, ShadowKuruRenderChainWrapper.makeupStickerItems.length);
        assertEquals(0.6f, renderer.kuruEngineWrapper.propertyConfig.getValue("makeupPower", -1f), 0.0001f);
        renderer.setMakeup(viewModel.findItemInCurrentItems(3003));
        runQueue(renderer);
        assertNull(ShadowKuruRenderChainWrapper.makeupStickerItems);
    }

    private void load() {
        viewModel.loadDbData(true);
        StubServerProcess.idleMainUntil(this::listIsBuilt);
    }

    /**
     * The list is filled on the io thread and then told on the main one; it is read only after.
     */
    private boolean listIsBuilt() {
        return Boolean.TRUE.equals(viewModel.getLiveSelectedItemUpdate().getValue());
    }

    private static KuruRenderer newRenderer() {
        KuruRenderer renderer = new KuruRenderer();
        renderer.init(null);
        return renderer;
    }

    /**
     * What a drawn frame does first: run the effect tasks queued since the last one.
     */
    private static void runQueue(KuruRenderer renderer) {
        ReflectionHelpers.callInstanceMethod(renderer, "runEffectQueue");
    }

    private static KuruRenderChainWrapper chain(KuruRenderer renderer) {
        return ReflectionHelpers.getField(renderer, "kuruRenderChainWrapper");
    }
}
