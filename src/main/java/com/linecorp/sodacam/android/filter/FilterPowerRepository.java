package com.linecorp.sodacam.android.filter;

import com.linecorp.sodacam.android.filter.adapter.filterListAdapter.model.SodaFilterListModel;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

import unnamed.CameraPrefs;

/**
 * Filter powers per filter and camera side. A power is read from CameraPrefs once and then kept
 * here; setPower changes only the kept one, savePower stores it.
 */
public final class FilterPowerRepository {
    private final Map<String, Float> powerMap = new HashMap<>();

    /**
     * isFrontCamera is the side the repository is made for; every call still names its side.
     */
    public FilterPowerRepository(boolean isFrontCamera) {
    }

    private static String key(SodaFilterListModel model, boolean isFrontCamera) {
        return model.getId() + "_" + isFrontCamera;
    }

    /**
     * The kept power, else the stored one, else the filter's default for the side.
     */
    public float getPower(@NotNull SodaFilterListModel model, boolean isFrontCamera) {
        Float power = powerMap.get(key(model, isFrontCamera));
        if (power == null) {
            power = CameraPrefs.getInstance().getFilterPower(model.lutFilterModel, isFrontCamera);
            powerMap.put(key(model, isFrontCamera), power);
        }
        return power;
    }

    public void setPower(@NotNull SodaFilterListModel model, boolean isFrontCamera, float power) {
        powerMap.put(key(model, isFrontCamera), power);
    }

    public void savePower(@NotNull SodaFilterListModel model, boolean isFrontCamera) {
        CameraPrefs.getInstance().saveFilterPower(model.lutFilterModel, getPower(model, isFrontCamera), isFrontCamera);
    }

    /**
     * Back to the filter's default for the side, kept and stored.
     */
    public void resetPower(@NotNull SodaFilterListModel model, boolean isFrontCamera) {
        float power = model.lutFilterModel.getDefaultFilterPower(isFrontCamera);
        setPower(model, isFrontCamera, power);
        savePower(model, isFrontCamera);
        model.setPower(power);
    }

    /**
     * Forgets the kept powers; they are read again when asked for.
     */
    public void clearPowerMap() {
        powerMap.clear();
    }
}
