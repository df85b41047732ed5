package unnamed;

import com.linecorp.sodacam.android.filter.engine.oasis.FilterOasisParam;
import com.linecorp.sodacam.android.gallery.galleryend.view.edit.model.effect.GalleryBlurEffectModel;
import com.linecorp.sodacam.android.gallery.galleryend.view.edit.model.effect.GalleryEffectType;
import com.linecorp.sodacam.android.gallery.galleryend.view.edit.model.effect.GalleryPowerEffectModel;

import java.util.ArrayList;

/**
 * Applies the photo editor's adjustments to the values the GL filters draw with, and keeps the
 * order in which the adjustments were first used.
 */
public class EffectController {
    private final ArrayList<GalleryEffectType> effectTypes = new ArrayList<>();

    public void registerEffectType(GalleryEffectType type) {
        if (!effectTypes.contains(type)) {
            effectTypes.add(type);
        }
    }

    /**
     * Maps the power (-100..100 or 0..100) onto the filter value; a power of 0 gives the value at
     * which the filter leaves the photo as it is.
     */
    public void updatePowerEffect(GalleryPowerEffectModel model) {
        float value = model.power / 100.0f;
        switch (model.galleryEffectType) {
            case BRIGHTNESS:
                FilterOasisParam.toolBrightness = FilterOasisParam.BRIGHTNESS_INIT_VALUE + value * 0.3f;
                break;
            case CONTRAST:
                FilterOasisParam.toolContrast = FilterOasisParam.CONTRAST_INIT_VALUE + value * 0.5f;
                break;
            case SATURATION:
                FilterOasisParam.toolSaturation = FilterOasisParam.SATURATION_INIT_VALUE + value;
                break;
            case SHARPEN:
                FilterOasisParam.toolSharpen = FilterOasisParam.SHARPEN_INIT_VALUE + value;
                break;
            case HIGHLIGHT:
                FilterOasisParam.toolHighlight = FilterOasisParam.HIGHLIGHT_INIT_VALUE + value;
                break;
            case SHADOWS:
                FilterOasisParam.toolShadows = FilterOasisParam.SHADOW_INIT_VALUE + value;
                break;
            case FADE:
                FilterOasisParam.toolFade = FilterOasisParam.FADE_INIT_VALUE + value;
                break;
            case GRAIN:
                FilterOasisParam.toolGrain = FilterOasisParam.GRAIN_INIT_VALUE + value;
                break;
            case VIGNETTE:
                FilterOasisParam.toolVignette = FilterOasisParam.VIGNETTE_INIT_VALUE + value;
                break;
            case WARMTH:
                FilterOasisParam.toolWarmth = FilterOasisParam.WARM_INIT_VALUE + value * 2000.0f;
                break;
            default:
                break;
        }
    }

    public void updateBlurEffect(GalleryBlurEffectModel model) {
        registerEffectType(model.galleryEffectType);
        FilterOasisParam.galleryBlurEffectModel = new GalleryBlurEffectModel(model);
    }
}
