package com.linecorp.kale.android.camera.shooting.sticker;

import com.linecorp.kale.android.filter.oasis.filter.utils.Vector3;

/**
 * One item of a sticker's JSON, filled in by Gson. Field initializers are the defaults for keys the
 * JSON leaves out.
 */
public class StickerItem {

    /**
     * kuruValue is the blend mode number the engine takes.
     */
    public enum BlendType {
        NORMAL(0),
        MULTIPLY(1),
        SCREEN(2),
        OVERLAY(3),
        SOFT_LIGHT(4),
        HARD_LIGHT(5),
        ADD(6),
        DARKEN(7),
        LIGHTEN(8);

        public final int kuruValue;

        BlendType(int kuruValue) {
            this.kuruValue = kuruValue;
        }
    }

    public enum ResourceType {
        SEQUENCE,
        IMAGE,
        VIDEO,
        MODEL_3D,
    }

    public enum RotationMode {
        INVARIANT,
        ROTATABLE,
    }

    /**
     * Where a filter's files come from: bundled assets or a download.
     */
    public enum ResourceLocation {
        LOCAL,
        REMOTE;

        public boolean isLocal() {
            return this == LOCAL;
        }
    }

    /**
     * Engine settings of an item, handed to the engine as Gson read them.
     */
    public static class Config {
    }

    /**
     * Skin extension settings, read from the customData of SKIN_EX items.
     */
    public static class SkinEx {
        public enum Mode {
            EXTEND,
            REPLACE,
        }

        public enum ModelType {
            WESTERNER,
            ASIAN,
        }

        public Mode mode = Mode.EXTEND;
        public ModelType modelType = ModelType.WESTERNER;
    }

    public int id;
    public String resourceName;
    public DrawType drawType = DrawType.FACE;
    public FaceLocationType faceLocationType = FaceLocationType.FACE;
    public BlendType blendType = BlendType.NORMAL;
    public AspectRatio aspectRatio = AspectRatio.ANY;
    public Sticker.AnchorType anchorType = Sticker.AnchorType.CENTER;
    public RotationMode rotationMode = RotationMode.INVARIANT;
    public int fps = 24;
    public int frameCount = 1;
    public String customData;
    public int faceIdx;
    public float rotateZ = 0;
    public float translateX = 0;
    public float translateY = 0;
    public float scale = 1;
    public Vector3 scaleXYZ = new Vector3(1, 1, 1);
    public TriggerType triggerType = TriggerType.FACE_DETECT;
    public CameraPositionType cameraPositionType = CameraPositionType.ANY;
    public Config config;
    public boolean flipHorizontally = false;
    public int tapTriggerIdx = -1;

    public DrawType getDrawType() {
        return drawType;
    }
}
