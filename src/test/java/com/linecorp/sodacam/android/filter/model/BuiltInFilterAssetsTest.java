/*
 * Builds the built-in LUT filter list through the LutFilterModelManager singleton and checks it
 * against the bundled assets. Under the global flavour, the original filter is a script filter
 * whose powers and sticker folder come from its bundled sticker. Every filter decodes into a
 * 512-wide lookup bitmap for both camera sides. The manager's list is shared static state built
 * from AppConfig.flavor, so a test that switches flavour must call make() again. tearDown sets the
 * China flavour back and rebuilds, so later tests see that list.
 */
package com.linecorp.sodacam.android.filter.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.linecorp.sodacam.android.filter.engine.oasis.filter.FilterOasisGroup;
import com.linecorp.sodacam.android.filter.engine.oasis.filter.food.FilterOasisLUTRaw;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import unnamed.AppConfig;
import unnamed.Region;

/**
 * The built-in filters as the app makes them at start, from the data bundled in its assets.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class BuiltInFilterAssetsTest {

    @After
    public void tearDown() {
        // The flavour is restored before make() runs, because make() builds the list for whatever
        // flavour is set at that moment.
        AppConfig.flavor = Region.CHINA;
        LutFilterModelManager.INSTANCE.make();
    }

    @Test
    public void scriptFiltersTakeTheirPowersFromTheirBundledSticker() {
        AppConfig.flavor = Region.GLOBAL;
        // Rebuilding after the switch matters: the list made at start belongs to the previous
        // flavour.
        LutFilterModelManager.INSTANCE.make();

        LutFilterModel original = LutFilterModelManager.INSTANCE.getOriginalFilter();
        assertTrue(original.isScript());
        assertEquals(0.8f, original.getDefaultFilterPower(true), 0.0001f);
        assertEquals(0.7f, original.getDefaultFilterPower(false), 0.0001f);
        assertEquals(0.6f, original.getMakeUpPower(), 0.0001f);
        // The sticker folder is an asset path under filter/script, named after the original
        // filter's script folder.
        assertEquals("asset://filter/script/1001", original.getLocalStickerModel().getFolderPath());

        LutFilterModel script1043 = LutFilterModelManager.INSTANCE.fromId(1043);
        assertTrue(script1043.isScript());
        assertTrue(script1043.frontInGallery);
    }

    @Test
    public void eachBuiltInLutDecodesIntoALookupTableForBothSides() {
        for (LutFilterModel model : LutFilterModelManager.INSTANCE.getFilters()) {
            for (boolean front : new boolean[]{true, false}) {
                // Both sides are tried because a filter may ship a separate back LUT. 1002 does,
                // as its back path below shows. 1006 has no _back file, so its back path is its
                // only file.
                FilterOasisGroup filter = LutFilterModelManager.createFilterForType(RuntimeEnvironment.getApplication(), model, front);
                assertTrue(model.getLutPath(front), filter instanceof FilterOasisLUTRaw);
                assertEquals(512, ((FilterOasisLUTRaw) filter).getLookupBitmap().getWidth());
            }
        }
        assertEquals("asset://filter/filter_1002_back.dat", LutFilterModelManager.INSTANCE.fromId(1002).getLutPath(false));
        assertEquals("asset://filter/filter_1006.dat", LutFilterModelManager.INSTANCE.fromId(1006).getLutPath(false));
    }
}
