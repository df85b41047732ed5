package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ClickUtilsTest {

    @Test
    public void tapSoonAfterAnAcceptedTapIsDroppedWithoutMovingTheClock() {
        SystemClock.sleep(1000);
        assertFalse(ClickUtils.isFastDoubleClick());
        SystemClock.sleep(300);
        assertTrue(ClickUtils.isFastDoubleClick());
        // 600 ms after the accepted tap, though only 300 ms after the dropped one.
        SystemClock.sleep(300);
        assertFalse(ClickUtils.isFastDoubleClick());
    }
}
