package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ClickUtilsTest {

    /**
     * The guard's clock is static, while each test starts the system clock anew: a tap accepted
     * in an earlier test can lie ahead of this test's clock. Wait until a tap is accepted again.
     */
    @Before
    public void waitOutTapsOfOtherTests() {
        while (ClickUtils.isFastDoubleClick()) {
            SystemClock.sleep(500);
        }
    }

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
