package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.linecorp.sodacam.android.camera.model.Banner;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PreferenceJoinsTest {

    @Test
    public void agreementSavedByTheAgreementScreenCountsAsAccepted() {
        assertFalse(AppInfoPreference.getInstance().isAgreementAccepted());
        AppInfoPreference.getAgreementPreference().setValue(true);
        assertTrue(AppInfoPreference.getInstance().isAgreementAccepted());
    }

    @Test
    public void baiduRegistrationReadsTheTokenAndFlagAppConfigKeeps() {
        AppConfig.getInstance().setDeviceToken("token-1");
        AppConfig.getInstance().setNeedRegister(true);
        PushPrefs.ensureLoaded();
        PushPrefs.saveChannelId("channel-1");

        assertEquals("token-1", PushPrefs.getToken());
        assertTrue(PushPrefs.isRegisterNeeded());
        assertEquals("channel-1", PushPrefs.getUserId());
    }

    @Test
    public void bannerKeepsItsDisplayStateAcrossReads() {
        Banner banner = new Banner();
        banner.setTabed(true);
        banner.plusDisplayedCount();
        banner.setLastDisplayTime(1234L);
        BannerPreference.getInstance().saveBanner(banner);

        Banner read = BannerPreference.getInstance().getBanner();
        assertTrue(read.isTabed());
        assertEquals(1, read.getDisplayedCount());
        assertEquals(1234L, read.getLastDisplayTime());
    }

    @Test
    public void marketFilterIdsChangeOnlyWhenSetBack() {
        assertTrue(FilterPrefs.getInstance().getMarketFilterIdList().isEmpty());
        FilterPrefs.getInstance().setMarketFilterIdList(Arrays.asList(7L, 9L));

        List<Long> ids = FilterPrefs.getInstance().getMarketFilterIdList();
        assertEquals(Arrays.asList(7L, 9L), ids);
        // Removing while iterating another copy, as the filter repository does, is safe.
        ids.remove(7L);
        assertNotSame(ids, FilterPrefs.getInstance().getMarketFilterIdList());
        assertEquals(2, FilterPrefs.getInstance().getMarketFilterIdList().size());
    }
}
