/*
 * Builds one comma-separated label of short key:value entries describing the camera settings and
 * the beauty, style, filter and makeup selections at the moment of a capture. The label is handed,
 * with the caller's category, event name and ape, to AnalyticsTracker.logEvent. Values are read
 * from the passed CameraModel, from preference and config singletons, from view models owned by
 * the activity, and from the shared sessionId field. The single static method keeps no state of
 * its own apart from sessionId, whose value at call time becomes the TK entry.
 */
package unnamed;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.linecorp.kuru.impl.FaceDetection;
import com.linecorp.sodacam.android.beauty.BeautyListItemLoader;
import com.linecorp.sodacam.android.beauty.face.FaceItem;
import com.linecorp.sodacam.android.beauty.face.FaceType;
import com.linecorp.sodacam.android.camera.model.BurstShotInfo;
import com.linecorp.sodacam.android.camera.model.CameraModel;
import com.linecorp.sodacam.android.filter.adapter.filterListAdapter.model.CameraFilterViewModel;
import com.linecorp.sodacam.android.makeup.MakeupViewModel;
import com.linecorp.sodacam.android.style.StyleViewModel;
import com.linecorp.sodacam.android.utils.StringUtils;

import java.util.Locale;

/**
 * @Description 相机状态日志
 */
public class CameraStateLogger {

    /**
     * Shared session token written into the TK entry. Because it is static, every call logs the
     * most recently assigned value until it is reassigned.
     */
    public static String sessionId;

    /**
     * The activity must be a FragmentActivity, because it is cast to one to look up view models.
     * burstShotInfo may be null, and deviceInfo may be empty.
     */
    public static void logCameraState(CameraModel cameraModel,
                                      String category,
                                      String eventName,
                                      String ape,
                                      String deviceInfo,
                                      boolean isVideo,
                                      boolean isTimerSet,
                                      int timerTimes,
                                      BurstShotInfo burstShotInfo,
                                      Activity activity) {
        StringBuilder pseudoEventLabel = new StringBuilder();
        CommonUtils.appendFormatted("TK:%s", new Object[]{sessionId}, pseudoEventLabel, ",");
        // TKM follows the camera model's current mode while MT follows the isVideo argument, so
        // the two entries come from separate sources and are not forced to agree.
        if (cameraModel.cameraMode.getValue() == CameraModel.CameraMode.PHOTO) {
            pseudoEventLabel.append("TKM:take").append(",");
        } else {
            pseudoEventLabel.append("TKM:video").append(",");
        }
        CommonUtils.appendFormatted("MT:%s", new Object[]{!isVideo ? "photo" : "video"}, pseudoEventLabel, ",");
        String facing = cameraModel.isFrontCamera ? "front" : "rear";
        pseudoEventLabel.append(String.format("CP:%s", facing)).append(",");

        // Aspect ratio, flash and timer are mapped by enum ordinal, and an ordinal without a case
        // adds no entry at all. For example, a flash ordinal of 2 leaves FL out of the label
        // entirely.
        switch (cameraModel.getAspectRatio().ordinal()) {
            case 0:
                CommonUtils.appendFormatted("CR:%s", new Object[]{"1:1"}, pseudoEventLabel, ",");
                break;
            case 1:
                CommonUtils.appendFormatted("CR:%s", new Object[]{"3:4"}, pseudoEventLabel, ",");
                break;
            case 2:
                CommonUtils.appendFormatted("CR:%s", new Object[]{"9:16"}, pseudoEventLabel, ",");
                break;
        }
        switch (cameraModel.getFlashType().ordinal()) {
            case 0:
                CommonUtils.appendFormatted("FL:%s", new Object[]{"Off"}, pseudoEventLabel, ",");
                break;
            case 1:
                CommonUtils.appendFormatted("FL:%s", new Object[]{"On"}, pseudoEventLabel, ",");
                break;
            case 3:
                CommonUtils.appendFormatted("FL:%s", new Object[]{"Torch"}, pseudoEventLabel, ",");
                break;
        }
        switch (cameraModel.getTimerType().ordinal()) {
            case 0:
                CommonUtils.appendFormatted("TM:%s", new Object[]{"Off"}, pseudoEventLabel, ",");
                break;
            case 1:
                CommonUtils.appendFormatted("TM:%s", new Object[]{"3"}, pseudoEventLabel, ",");
                break;
            case 2:
                CommonUtils.appendFormatted("TM:%s", new Object[]{"7"}, pseudoEventLabel, ",");
                break;
        }

        String toastState = CameraPrefs.getInstance().isToastOn() ? " On" : "Off";
        CommonUtils.appendFormatted("TO:%s", new Object[]{toastState}, pseudoEventLabel, ",");

        String mirror = AppConfig.getInstance().isMirrorMode() ? "On" : "Off";
        CommonUtils.appendFormatted("AS:%s", new Object[]{mirror}, pseudoEventLabel, ",");

        String grid = AppConfig.getInstance().isGridOn() ? "On" : "Off";
        CommonUtils.appendFormatted("GR:%s", new Object[]{grid}, pseudoEventLabel, ",");

        String wm = AppConfig.getInstance().isWaterMarkOn() ? "On" : "Off";
        CommonUtils.appendFormatted("WM:%s", new Object[]{wm}, pseudoEventLabel, ",");

        String br = CameraPrefs.getInstance().isBrightOn() ? "On" : "Off";
        CommonUtils.appendFormatted("BR:%s", new Object[]{br}, pseudoEventLabel, ",");
        // AN records takenAngle unchanged through the %s format.
        CommonUtils.appendFormatted("AN:%s", new Object[]{cameraModel.takenAngle}, pseudoEventLabel, ",");

        // 美妆编辑信息
        MakeupViewModel makeupViewModel = ViewModelProviders.of((FragmentActivity) activity).get(MakeupViewModel.class);
        StyleViewModel styleViewModel = ViewModelProviders.of((FragmentActivity) activity).get(StyleViewModel.class);
        // When no style is chosen and the user did not explicitly pick the original, filter and
        // makeup details are logged. Otherwise the style branch logs the style name and its
        // strengths instead.
        if (styleViewModel.getSelectedItem().isEmptyItem() && !styleViewModel.isOriginalSelectedByUser()) {
            CameraFilterViewModel cameraFilterViewModel = ViewModelProviders.of((FragmentActivity) activity).get(CameraFilterViewModel.class);
            // 滤镜信息
            if (cameraFilterViewModel.getSelectedSodaFilterModel() != null) {
                if (cameraFilterViewModel.getSelectedSodaFilterModel().filterItemInfo != null) {
                    CommonUtils.appendFormatted("FN:%s", new Object[]{cameraFilterViewModel.getSelectedSodaFilterModel().filterItemInfo.getIconName()}, pseudoEventLabel, ",");
                }
                // Strength floats become whole percents by truncation: a filter power of 0.756
                // gives 75.6, which is cut to 75. FS is written whenever a filter model is
                // selected, even if filterItemInfo is null and FN is skipped.
                int currentFilterValue = (int) (cameraFilterViewModel.getSelectedSodaFilterModel().lutFilterModel.getFilterPower() * 100);
                pseudoEventLabel.append(String.format("FS:%s", new Object[]{currentFilterValue})).append(",");
            }
            // Makeup entries are added only when the selected makeup is not the original model.
            if (!makeupViewModel.getSelectedItem().isOriginalModel()) {
                CommonUtils.appendFormatted("MN:%s", new Object[]{makeupViewModel.getSelectedItem().getName()}, pseudoEventLabel, ",");
                CommonUtils.appendFormatted("MS:%s", new Object[]{(int) (makeupViewModel.getSelectedItem().getSavedSliderValue() * 100)}, pseudoEventLabel, ",");
            }
        } else {
            // STC is added only when the style has a category, but STL is always written in this
            // branch, even for an empty style item.
            if (styleViewModel.getSelectedItem().getStyleCategoryItem() != null) {
                CommonUtils.appendFormatted("STC:%s", new Object[]{styleViewModel.getSelectedItem().getStyleCategoryItem().getId()}, pseudoEventLabel, ",");
            }
            pseudoEventLabel.append(String.format("STL:%s", new Object[]{styleViewModel.getSelectedItem().getName()})).append(",");
            // Strength entries and STT are written only for a non-empty style. STT holds
            // timerTimes when the timer is set and 0 otherwise.
            if (!styleViewModel.getSelectedItem().isEmptyItem()) {
                CommonUtils.appendFormatted("SFS:%s", new Object[]{(int) (styleViewModel.getSelectedItem().getFilterPowerFromPrefs() * 100)}, pseudoEventLabel, ",");
                CommonUtils.appendFormatted("SMS:%s", new Object[]{(int) (styleViewModel.getSelectedItem().getMakeupPowerFromPrefs() * 100)}, pseudoEventLabel, ",");
                CommonUtils.appendFormatted("SKS:%s", new Object[]{(int) (styleViewModel.getSelectedItem().getKiraKiraPowerFromPrefs() * 100)}, pseudoEventLabel, ",");
                CommonUtils.appendFormatted("SES:%s", new Object[]{(int) (styleViewModel.getSelectedItem().getEffectPowerFromPrefs() * 100)}, pseudoEventLabel, ",");
                CommonUtils.appendFormatted("SFRS:%s", new Object[]{(int) (styleViewModel.getSelectedItem().getFreePowerFromPrefs() * 100)}, pseudoEventLabel, ",");

                if (isTimerSet) {
                    CommonUtils.appendFormatted("STT:%s", new Object[]{timerTimes}, pseudoEventLabel, ",");
                } else {
                    CommonUtils.appendFormatted("STT:%s", new Object[]{0}, pseudoEventLabel, ",");
                }
            }
        }
        // Each beauty item for capture adds one D-prefixed entry chosen by its FaceType ordinal,
        // and ordinal 0 or ordinals above 9 add nothing. Power is scaled to a truncated percent,
        // so 0.5 gives 50.
        for (FaceItem faceItem : BeautyListItemLoader.getForTake()) {
            switch (((FaceType) faceItem.getBeautyType()).ordinal()) {
                case 1:
                    CommonUtils.appendFormatted("DCS:%d", new Object[]{(int) (faceItem.getPower() * 100)}, pseudoEventLabel, ",");
                    break;
                case 2:
                    CommonUtils.appendFormatted("DES:%d", new Object[]{(int) (faceItem.getPower() * 100)}, pseudoEventLabel, ",");
                    break;
                case 3:
                    CommonUtils.appendFormatted("DNS:%d", new Object[]{(int) (faceItem.getPower() * 100)}, pseudoEventLabel, ",");
                    break;
                case 4:
                    CommonUtils.appendFormatted("DSS:%d", new Object[]{(int) (faceItem.getPower() * 100)}, pseudoEventLabel, ",");
                    break;
                case 5:
                    CommonUtils.appendFormatted("DLH:%d", new Object[]{(int) (faceItem.getPower() * 100)}, pseudoEventLabel, ",");
                    break;
                case 6:
                    CommonUtils.appendFormatted("DCB:%d", new Object[]{(int) (faceItem.getPower() * 100)}, pseudoEventLabel, ",");
                    break;
                case 7:
                    CommonUtils.appendFormatted("DSP:%d", new Object[]{(int) (faceItem.getPower() * 100)}, pseudoEventLabel, ",");
                    break;
                case 8:
                    CommonUtils.appendFormatted("DAL:%d", new Object[]{(int) (faceItem.getPower() * 100)}, pseudoEventLabel, ",");
                    break;
                case 9:
                    CommonUtils.appendFormatted("DSM:%d", new Object[]{(int) (faceItem.getPower() * 100)}, pseudoEventLabel, ",");
                    break;
            }
        }
        // Burst is reported as No for video, for missing burst info, or for zero shots. Otherwise
        // BSM and the shot count go out as one formatted piece, so 4 shots gives "BSM:Yes,BC:4"
        // followed by a comma. Locale.US keeps the digits plain.
        if (isVideo || burstShotInfo == null || burstShotInfo.getNumberOfShots() <= 0) {
            pseudoEventLabel.append("BSM:No").append(",");
        } else {
            pseudoEventLabel.append(String.format(Locale.US, "BSM:%s,BC:%d", new Object[]{"Yes", burstShotInfo.getNumberOfShots()}));
            pseudoEventLabel.append(",");
        }

        String mv = AppConfig.getInstance().isMaleMode() ? "On" : "Off";
        CommonUtils.appendFormatted("MM:%s", new Object[]{mv}, pseudoEventLabel, ",");

        // FM is Yes when existMale() on the static FaceDetection controller's model returns true.
        // It is read from that shared state, not from the arguments.
        String fm = FaceDetection.Ctrl.viewModel.humanModel.existMale() ? "Yes" : "No";
        CommonUtils.appendFormatted("FM:%s", new Object[]{fm}, pseudoEventLabel, ",");
        CommonUtils.appendFormatted("VT:%s", new Object[]{cameraModel.videoTime}, pseudoEventLabel, ",");
        // IQ logs the nClick field of the stored image quality level.
        CommonUtils.appendFormatted("IQ:%s", new Object[]{CameraPrefs.getInstance().getImageQualityLevel().nClick}, pseudoEventLabel, ",");
        pseudoEventLabel.append(String.format("DV:%s", new Object[]{FaceBeautyPrefs.getInstance().getModeName()})).append(",");
        // DI falls back to the literal 0 whenever StringUtils.isNotEmpty rejects deviceInfo.
        if (StringUtils.isNotEmpty(deviceInfo)) {
            CommonUtils.appendFormatted("DI:%s", new Object[]{deviceInfo}, pseudoEventLabel, ",");
        } else {
            CommonUtils.appendFormatted("DI:%s", new Object[]{0}, pseudoEventLabel, ",");
        }
        pseudoEventLabel.append(String.format("VT:%s", new Object[]{cameraModel.videoTime})).append(",");
        // The finished label ends with the trailing comma appended after the last VT entry.
        AnalyticsTracker.logEvent(category, eventName, ape, pseudoEventLabel.toString());
    }

}
