/*
 * Drives one style item, id 51, through the view model, the shared StyleItemsManager singleton and
 * a KuruRenderer, with every wait done by idling the main looper until a condition holds. setUp
 * starts the stub server and fetches the list, so the test begins with item 51 present and not yet
 * downloaded. Each stage's state is checked before the next starts, because selecting, saving
 * powers and rendering each read what the previous step left on the same StyleItem object.
 */
package com.linecorp.sodacam.android.style;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.linecorp.sodacam.android.infra.serverapi.StubServerProcess;
import com.linecorp.sodacam.android.kuru.KuruRenderer;
import com.linecorp.sodacam.android.style.model.StyleItem;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import unnamed.DownloadCallback;

/**
 * A served style from the list to the render chain: it is listed, downloaded, selected, applied
 * with the powers its sticker and the user give it, and once a photo is taken with it, listed
 * among the recent ones.
 */
@RunWith(RobolectricTestRunner.class)
public class StyleDownloadTest {
    private StyleViewModel viewModel;

    @Before
    public void setUp() throws Exception {
        // Called only to start the shared stub server before any request is made; the returned
        // instance is not kept.
        StubServerProcess.get();
        viewModel = new StyleViewModel();
        // requestAndSaveDb answers asynchronously, so the main looper is idled until item 51
        // appears among the current items rather than asserted at once.
        viewModel.requestAndSaveDb();
        StubServerProcess.idleMainUntil(() -> viewModel.findItemInCurrentItems(51) != null);
    }

    @Test
    public void styleIsDownloadedSelectedAndApplied() {
        StyleItem mellow = viewModel.findItemInCurrentItems(51);
        assertTrue(mellow.isNoneState());
        // Reading rebuilds the manager's list; with no style taken yet, its first entry is the
        // very object the view model holds, hence assertSame rather than equality.
        read();
        assertSame(mellow, StyleItemsManager.INSTANCE.getStyleItemList().get(0));

        AtomicBoolean downloaded = new AtomicBoolean();
        viewModel.downloadManualItem(mellow, new DownloadCallback() {
            @Override
            public void onSuccess() {
                downloaded.set(true);
            }

            @Override
            public void onFail() {
            }
        });
        // The state changes to downloading as soon as the call is made, before the stub server has
        // answered.
        assertTrue(mellow.isDownloading());
        StubServerProcess.idleMainUntil(downloaded::get);
        assertTrue(mellow.isReadyState());
        // The sticker's sliders: filter on the left at 80, makeup on the right at 60, the rest full.
        assertEquals("FILTER", mellow.getLeftController().type);
        assertEquals(60f, mellow.getRightControllerEditPower(), 0f);
        assertEquals(80f, mellow.getEditFilterPower(), 0f);
        assertEquals(100f, mellow.getEditKiraKiraPower(), 0f);

        viewModel.setSelectedItem(mellow);
        // The call with false writes the right-hand slider, which for this sticker is makeup, so
        // makeup reads back 0.3 while the filter keeps its sticker default of 80, read as 0.8 with
        // a small tolerance for float rounding.
        viewModel.saveControllerPower(false, 0.3f);
        // Idling delivers the posted selection to the LiveData value checked next.
        ShadowLooper.idleMainLooper();
        assertSame(mellow, viewModel.getLiveSelectedItem().getValue());
        assertEquals(0.3f, mellow.getMakeupPowerFromPrefs(), 0f);
        assertEquals(0.8f, mellow.getFilterPowerFromPrefs(), 0.0001f);

        KuruRenderer renderer = new KuruRenderer();
        renderer.init(null);
        renderer.setStyle(mellow, mellow.getMakeupPowerFromPrefs(), mellow.getFilterPowerFromPrefs(), mellow.getKiraKiraPowerFromPrefs(),
                mellow.getEffectPowerFromPrefs(), mellow.getFreePowerFromPrefs());
        // runEffectQueue is private, so reflection runs it before the sticker model is read.
        ReflectionHelpers.callInstanceMethod(renderer, "runEffectQueue");
        assertEquals(51L, renderer.getStyleStickerModel().getDownloadedSticker().stickerId);
        assertEquals(1, renderer.getStyleStickerModel().getDownloadedSticker().scriptStickerModelList.size());

        // A photo taken with it puts it first, in the recent category, on the next read.
        StyleItemsManager.INSTANCE.addTakenStyleItemAtRecentCategory(mellow);
        // The refresh flag is set before reading, and that read places the taken item at the head
        // of the list.
        StyleItemsManager.INSTANCE.setNeedToRefresh(true);
        read();
        StyleItem recent = StyleItemsManager.INSTANCE.getStyleItemList().get(0);
        assertEquals(StyleItemsManager.RECENT_CATEGORY_ID, (long) recent.getStyleCategoryItem().getId());
        // The recent entry belongs to the recent category while mellow keeps its own, so they are
        // compared with isSameStyleItem, not assertSame.
        assertTrue(StyleItemsManager.INSTANCE.isSameStyleItem(recent, mellow));
        // With one recent entry at position 0, mellow's own category now starts at position 1.
        assertEquals(1, StyleItemsManager.INSTANCE.getCategoryStartPosition(mellow.getStyleCategoryItem()));
    }

    /**
     * Asks the manager to read the recent category and rebuild its list, then idles the main
     * looper until onReadComplete sets the flag; onReadFail does nothing, so a failed read leaves
     * the wait unmet.
     */
    private static void read() {
        AtomicBoolean read = new AtomicBoolean();
        StyleItemsManager.INSTANCE.readRecentCategoryAndUpdateStyleList(new StyleItemsManager.OnCallback() {
            @Override
            public void onReadComplete() {
                read.set(true);
            }

            @Override
            public void onReadFail() {
            }
        });
        StubServerProcess.idleMainUntil(read::get);
    }
}
