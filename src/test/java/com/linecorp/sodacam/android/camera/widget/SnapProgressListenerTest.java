/*
 * Tests SnapProgressListener wrapped around a CustomSeekBar listener. While the user drags, a
 * progress near the anchor is pulled onto the anchor, and one farther away passes through
 * unchanged. The wrapped listener receives only the corrected values.
 */
package com.linecorp.sodacam.android.camera.widget;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import androidx.fragment.app.FragmentActivity;

@RunWith(RobolectricTestRunner.class)
public class SnapProgressListenerTest {

    /**
     * The camera's brightness bar: 0..40 with the neutral value 20 in the middle.
     */
    @Test
    public void dragsNearTheAnchorLandOnItAndLeavingTheRangeFreesTheBar() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CustomSeekBar bar = new CustomSeekBar(activity, null);
        bar.setMax(40);
        // Set with isUser false, so this starting value is not among the values the listener
        // records.
        bar.setProgress(10, false);
        List<Integer> seen = new ArrayList<>();
        SnapProgressListener snap = new SnapProgressListener(new CustomSeekBar.NoOpSeekBarListener() {
            @Override
            public void onProgressChanged(CustomSeekBar seekBar, int progress, boolean isUser) {
                seen.add(progress);
            }
        });
        // Anchor 20 with radius 3: a user move to 22 lies within 3 of 20 and is pulled to 20,
        // while 25 is 5 away and stays 25.
        snap.setAnchor(20, 3);
        bar.setOnSeekBarChangeListener(snap);

        bar.startTracking();
        bar.setProgress(22, true);
        assertEquals(20, bar.getProgress());
        // Resting on the anchor, small moves stay there.
        bar.setProgress(21, true);
        assertEquals(20, bar.getProgress());
        bar.setProgress(25, true);
        assertEquals(25, bar.getProgress());
        bar.stopTracking();

        // The listener recorded 20, 20, 25 and never 22 or 21, so it saw the snapped values rather
        // than the raw ones.
        assertEquals(Arrays.asList(20, 20, 25), seen);
    }
}
