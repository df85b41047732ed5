package unnamed;

import com.linecorp.sodacam.android.camera.model.Banner;
import com.linecorp.sodacam.android.infra.serverapi.ApiServiceProvider;
import com.linecorp.sodacam.android.infra.serverapi.json.JsonBannerList;
import com.linecorp.sodacam.android.utils.FileUtils;
import com.linecorp.sodacam.android.utils.MediaFileUtils;
import com.linecorp.sodacam.android.utils.StringUtils;
import com.linecorp.sodacam.android.utils.concurrent.BackgroundRunner;
import com.linecorp.sodacam.android.utils.concurrent.BackgroundTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fetches the banner list, picks the banner to show, downloads its image and stores it in
 * BannerPreference. A tooltip banner then reaches the listener through onBannerReady; a camera
 * banner's image path through onBannerPathReady. Gallery banners are only stored, for the
 * gallery header. Both calls run on the main thread.
 */
public final class BannerSync {
    public static final BannerSync INSTANCE = new BannerSync();

    private OnCompleteListener onCompleteListener;

    private BannerSync() {
    }

    public OnCompleteListener getOnCompleteListener() {
        return onCompleteListener;
    }

    public void setOnCompleteListener(OnCompleteListener onCompleteListener) {
        this.onCompleteListener = onCompleteListener;
    }

    /**
     * A failed call or an empty list changes nothing. The download runs in the background.
     */
    public void requestAndSync() {
        ApiServiceProvider.getShortAgentApi().getBannerOverview().enqueue(new Callback<JsonBannerList>() {
            @Override
            public void onResponse(Call<JsonBannerList> call, Response<JsonBannerList> response) {
                JsonBannerList body = response.body();
                if (body == null || body.result == null || body.result.banners == null) {
                    return;
                }
                Banner banner = pickBanner(body.result.banners);
                if (banner == null) {
                    return;
                }
                String localPath = getLocalBannerPath(banner);
                if (!banner.isTooltipImage() && !banner.isTooltipVideo()) {
                    BackgroundRunner.runInBackground(new BannerSaveTask(banner, localPath));
                    return;
                }
                // The stored copy of the same tooltip banner carries how often it was shown and
                // whether it was tapped; a tapped banner, or one shown its number of times, stays
                // hidden.
                Banner savedBanner = BannerPreference.getInstance().getBanner();
                Banner oldBanner = savedBanner != null && savedBanner.getId() == banner.getId() ? savedBanner : null;
                if (oldBanner != null) {
                    if (oldBanner.isTabed()) {
                        return;
                    }
                    if (banner.getDisplayTime() > 0 && oldBanner.getDisplayedCount() >= banner.getDisplayTime()) {
                        return;
                    }
                    banner.setDisplayedCount(oldBanner.getDisplayedCount());
                    banner.setLastDisplayTime(oldBanner.getLastDisplayTime());
                }
                BackgroundRunner.runInBackground(new BannerSaveTask2(banner, localPath, oldBanner));
            }

            @Override
            public void onFailure(Call<JsonBannerList> call, Throwable t) {
            }
        });
    }

    /**
     * Among the banners whose end date has not passed, the one of highest priority; on a tie the
     * newest id.
     */
    private Banner pickBanner(List<Banner> banners) {
        long now = System.currentTimeMillis();
        List<Banner> valid = new ArrayList<>();
        for (Banner banner : banners) {
            if (banner != null && banner.getEndDate() >= now) {
                valid.add(banner);
            }
        }
        Collections.sort(valid);
        Banner picked = null;
        for (Banner banner : valid) {
            if (picked == null || banner.getPriority() > picked.getPriority()) {
                picked = banner;
            }
        }
        return picked;
    }

    /**
     * For example, banner 7 with image ".../tip.png" gives "<app files>/banner/7_tip.png".
     */
    public String getLocalBannerPath(Banner banner) {
        return MediaFileUtils.getAppFilesDir() + "/banner/" + banner.getId() + "_" + banner.getImageFileName();
    }

    /**
     * Deletes the stored banner's image unless banner uses the same file.
     */
    public void clearBannerImageIfNeeded(Banner banner, Banner savedBanner) {
        if (savedBanner == null) {
            return;
        }
        String savedPath = getLocalBannerPath(savedBanner);
        if (banner == null || !StringUtils.isEqual(savedPath, getLocalBannerPath(banner))) {
            FileUtils.deletePath(savedPath);
        }
    }

    public void completeCameraBanner(String localPath, Banner banner) {
        banner.setImageUriPath(localPath);
        BannerPreference.getInstance().saveBanner(banner);
        if (banner.isCamera()) {
            BackgroundTask.post(new DeliverStringTask(localPath));
        }
    }

    public void completeTooltipBanner(String localPath, Banner banner) {
        banner.setImageUriPath(localPath);
        BannerPreference.getInstance().saveBanner(banner);
        BackgroundTask.post(() -> {
            OnCompleteListener listener = getOnCompleteListener();
            if (listener != null) {
                listener.onBannerReady(banner);
            }
        });
    }

    public interface OnCompleteListener {
        void onBannerPathReady(String path);

        void onBannerReady(Banner banner);
    }
}
