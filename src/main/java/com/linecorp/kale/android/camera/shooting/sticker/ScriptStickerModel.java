/*
 * Mutable per-item render model that DownloadedSticker.populate fills from a matching StickerItem.
 * The field initializers give the values that remain where populate sets nothing: resourceType and
 * tapTriggerCount always keep them, and skinExMode and skinExModelType keep them unless the item's
 * customData parses as SkinEx.
 */
package com.linecorp.kale.android.camera.shooting.sticker;

import com.linecorp.kale.android.filter.oasis.filter.utils.Vector3;

public class ScriptStickerModel {
    public int id;
    public String resourceName;
    public String resourcePath;
    public DrawType drawType = DrawType.FACE;
    public FaceLocationType faceLocationType = FaceLocationType.FACE;
    public TriggerType triggerType = TriggerType.FACE_DETECT;
    public StickerItem.ResourceType resourceType = StickerItem.ResourceType.SEQUENCE;
    public StickerItem.BlendType blendType = StickerItem.BlendType.NORMAL;
    public AspectRatio aspectRatio = AspectRatio.ANY;
    public Sticker.AnchorType anchorType = Sticker.AnchorType.CENTER;
    public StickerItem.RotationMode rotationMode = StickerItem.RotationMode.INVARIANT;
    public CameraPositionType cameraPositionType = CameraPositionType.ANY;
    public int fps;
    public int frameCount;
    public String customData;
    public int faceIdx;
    public float rotateZ = 0;
    public float translateY = 0;
    public float translateX = 0;
    public float scale = 1;
    public Vector3 scaleXYZ = new Vector3(1, 1, 1);
    public boolean flipHorizontally = false;
    public int tapTriggerCount = 1;
    /**
     * populate copies this value from the item and adds 1 to it when raising
     * sceneConfig.tapTriggerCount, so -1 contributes 0.
     */
    public int tapTriggerIdx = -1;
    public StickerItem.Config config;
    public long stickerId;
    public StickerItem.SkinEx.Mode skinExMode = StickerItem.SkinEx.Mode.EXTEND;
    public StickerItem.SkinEx.ModelType skinExModelType = StickerItem.SkinEx.ModelType.WESTERNER;
}
