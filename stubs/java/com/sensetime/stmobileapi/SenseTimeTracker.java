package com.sensetime.stmobileapi;

import com.sensetime.stmobile.STMobileFaceAttributeNative;
import com.sensetime.stmobile.STMobileHumanActionNative;

import java.util.EnumSet;
import java.util.Set;

import io.reactivex.subjects.BehaviorSubject;

/**
 * Stand-in for the SenseTime tracker front (closed SDK, not served here). It keeps the detection
 * switches the app sets: each enabled DetectType adds its bit to the video detect config the
 * face tracker passes on. The handles are stand-ins without a native tracker.
 */
public class SenseTimeTracker {
    public static final STMobileHumanActionNative VIDEO_INSTANCE = new STMobileHumanActionNative();
    public static final STMobileHumanActionNative IMAGE_INSTANCE = new STMobileHumanActionNative();
    public static final STMobileFaceAttributeNative FACE_ATTRIBUTE_INSTANCE = new STMobileFaceAttributeNative();

    public long detectConfigForImage;

    public SenseTimeTracker(int maxFace) {
    }

    public enum DetectType {
        EYEBALL(1L),
        EXTRA_FACE(2L);

        final long bit;

        DetectType(long bit) {
            this.bit = bit;
        }
    }

    public enum DetectConfig {
        VIDEO;

        public final Set<DetectType> types = EnumSet.noneOf(DetectType.class);
        public final BehaviorSubject<Long> config = BehaviorSubject.createDefault(0L);
    }

    public void setEnabled(DetectType type, boolean enabled) {
        Set<DetectType> types = DetectConfig.VIDEO.types;
        if (enabled) {
            types.add(type);
        } else {
            types.remove(type);
        }
        long config = 0;
        for (DetectType t : types) {
            config |= t.bit;
        }
        detectConfigForImage = config;
        DetectConfig.VIDEO.config.onNext(config);
    }

    public void initFaceDetectSdk() {
    }

    public void setCameraConfig(Enum<?> mode) {
    }
}
