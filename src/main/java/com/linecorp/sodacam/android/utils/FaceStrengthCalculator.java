package com.linecorp.sodacam.android.utils;

import androidx.core.app.b;

import com.linecorp.sodacam.android.beauty.face.FaceType;

import org.jetbrains.annotations.NotNull;

import unnamed.AppConfig;
import unnamed.Region;

public final class FaceStrengthCalculator {

    public static final FaceStrengthCalculator INSTANCE;

    private static final float defaultStrength = 0.5f;

    private static final float minStrength = 0.3f;

    private static final float lowStrength = 0.35f;

    private FaceStrengthCalculator() {
    }

    /**
     * The types listed first always start at 0. For SKIN, b.f() gives 0.5, while for other types
     * it gives 0.3. Region CHINA, b.d() or b.e() give 0.5; otherwise the result is 0.35.
     */
    public final float getStrength(@NotNull FaceType faceType) {
        float result = defaultStrength;
        switch (faceType) {
            case EYE_SPAN:
            case REDUCE_CHEEKBONE:
            case FACE_SHORT:
            case NARROW_NOSE:
                return 0f;
            case MOUTH_SMILE:
                return 0f;
            case SKIN:
                if (AppConfig.region == Region.CHINA || b.d() || b.e() || b.f()) {
                    result = defaultStrength;
                } else {
                    result = lowStrength;
                }
                break;
            default:
                if (AppConfig.region == Region.CHINA || b.d() || b.e()) {
                    result = defaultStrength;
                } else if (b.f()) {
                    result = minStrength;
                } else {
                    result = lowStrength;
                }
                break;
        }
        return result;
    }

    static {
        INSTANCE = new FaceStrengthCalculator();
    }
}
