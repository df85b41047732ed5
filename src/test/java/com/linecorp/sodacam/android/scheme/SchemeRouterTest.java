/*
 * Tests that SchemeRouter turns a go-link query into SchemeSender callbacks in a fixed order, and
 * that hasParam reports whether the camera position is named. The listener records each callback
 * as a short string, so one list comparison checks both the calls and their order. Routing is
 * checked only after the main looper is idled, so callbacks posted to it are counted. Listeners
 * are cleared before each test and this test's listener is removed after it.
 */
package com.linecorp.sodacam.android.scheme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SchemeRouterTest {
    /**
     * Callback records in the order they were delivered.
     */
    private final List<String> events = new ArrayList<>();

    private final SchemeSender.SchemeListener listener = new SchemeSender.SchemeListener() {
        @Override
        public void onStyleId(int id) {
            events.add("style " + id);
        }

        @Override
        public void onStyleCategoryId(int id) {
            events.add("styleCategory " + id);
        }

        @Override
        public void onGoFilter(int filterId) {
            events.add("filter " + filterId);
        }

        @Override
        public void onMakeupId(int makeupId) {
            events.add("makeup " + makeupId);
        }

        @Override
        public void onTabSelected(SchemeTab tab) {
            events.add("tab " + tab);
        }

        @Override
        public void onSchemeRequest(SchemeRequest request) {
            events.add("camera front=" + request.isFrontCamera());
        }
    };

    /**
     * The sender is one object for the whole JVM: camera layouts built by earlier tests stay in its
     * list, and one that throws ends the delivery before this test's listener is reached.
     */
    @Before
    public void dropListenersLeftByOtherTests() throws Exception {
        // The field is found by its name, so renaming it in SchemeSender breaks this setup.
        Field listeners = SchemeSender.class.getDeclaredField("listeners");
        listeners.setAccessible(true);
        ((List<?>) listeners.get(SchemeSender.INSTACNCE)).clear();
    }

    @After
    public void tearDown() {
        SchemeSender.INSTACNCE.removeListener(listener);
    }

    @Test
    public void goQueryOpensTheCameraThenTheTabThenTheItem() {
        SchemeSender.INSTACNCE.addListener(listener);
        // The query order is style, tab, category, camera, but delivery goes camera, tab,
        // category, style; the tab value Style maps to STYLE whatever its case.
        String query = "styleid=7&tab=Style&stylecategoryid=2&cameraposition=front";

        assertTrue(SchemeRouter.INSTANCE.hasParam(SchemeKey.CAMERA_POSITION, query));
        SchemeRouter.INSTANCE.route(query);
        ShadowLooper.idleMainLooper();

        assertEquals(Arrays.asList("camera front=true", "tab STYLE", "styleCategory 2", "style 7"), events);
    }

    @Test
    public void theCameraIsLeftAloneWhenTheLinkNamesNone() {
        SchemeSender.INSTACNCE.addListener(listener);
        // An unknown tab value and a missing cameraposition give no tab or camera callback, which
        // leaves only the filter.
        String query = "filterid=12&tab=unknown";

        assertFalse(SchemeRouter.INSTANCE.hasParam(SchemeKey.CAMERA_POSITION, query));
        SchemeRouter.INSTANCE.route(query);
        ShadowLooper.idleMainLooper();

        assertEquals(Arrays.asList("filter 12"), events);
        // A back position parses to a request whose front-camera flag is false.
        assertFalse(SchemeRequest.Companion.parse("cameraposition=back").isFrontCamera());
    }
}
