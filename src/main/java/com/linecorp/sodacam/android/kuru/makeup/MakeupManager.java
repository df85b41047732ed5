package com.linecorp.sodacam.android.kuru.makeup;

import com.linecorp.sodacam.android.SodaApplication;
import com.linecorp.sodacam.android.kuru.makeup.jsonmodel.MakeupModel;
import com.linecorp.sodacam.android.kuru.makeup.jsonmodel.MakupElementModel;
import com.linecorp.sodacam.android.kuru.makeup.jsonmodel.MakupToenupModel;
import com.linecorp.sodacam.android.makeup.MakeupId;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import unnamed.Logger;
import unnamed.LoggerHolder;

/**
 * The bundled makeups: the original and one definition per other MakeupId, read from
 * assets/makeup/preset/<id>.json at start.
 */
public final class MakeupManager {
    public static final MakeupManager INSTANCE = new MakeupManager();
    private static final Logger LOG = LoggerHolder.DEFAULT;
    private static final String PRESET_DIR = "makeup/preset/";

    private volatile List<MakeupModel> bundledModels = new ArrayList<>();

    private MakeupManager() {
    }

    /**
     * Reads every bundled definition; the original is made, not read, and an id whose file is
     * missing or broken is left out.
     */
    public final void init() {
        List<MakeupModel> models = new ArrayList<>();
        for (MakeupId makeupId : MakeupId.values()) {
            if (makeupId.getId() == MakeupModel.ORIGINAL_ID) {
                models.add(createOriginal());
                continue;
            }
            try (InputStream in = SodaApplication.getAppContext().getAssets().open(PRESET_DIR + makeupId.getId() + ".json")) {
                MakeupModel model = new MakeupJsonParsor().loadMakeupJson(in);
                if (model != null) {
                    models.add(model);
                }
            } catch (IOException e) {
                LOG.warn("bundled makeup " + makeupId.getId() + " not found", e);
            }
        }
        bundledModels = models;
    }

    /**
     * The bundled makeups in MakeupId order; empty before init().
     */
    @NotNull
    public final List<MakeupModel> getBundledModels() {
        return bundledModels;
    }

    /**
     * A new original makeup (3000): nothing painted, default tone-up.
     */
    @NotNull
    public final MakeupModel createOriginal() {
        return new MakeupModel(MakeupModel.ORIGINAL_ID, 0, new ArrayList<MakupElementModel>(), new ArrayList<MakupToenupModel>());
    }
}
