/*
 * Holds one tracked face's results: rectangles, head angles, scores and several landmark point
 * arrays. All of them are public and allocated at construction, with fixed lengths taken from the
 * size constants. The point arrays store coordinates interleaved as x then y (or x, y, z), and
 * getVertexCenter relies on that layout when it averages the vertex shape.
 */
package com.linecorp.kuru.impl;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;

public class FaceData
{
    /**
     * 66 points times POINT_2D coordinates gives 132 floats; SHAPE_SIZE_3D is the same 66 points
     * times POINT_3D, giving 198.
     */
    public static final int SHAPE_SIZE_2D = 132;
    public static final int SHAPE_SIZE_3D = 198;
    public static final int SHAPE_SIZE = 66;
    // Shape Point of 3D Face
    public static final int POINT_3D = 3;
    // Shape Point of 2D Face
    public static final int POINT_2D = 2;
    public static final int POSE_SIZE = 6;
    public static final int BLEND_SHAPE_FEATURE_SIZE = 51;
    public static final int EYE_CONTOUR_POINTS_SIZE = 38;

    public float faceRect_left;
    public float faceRect_top;
    public float faceRect_width;
    public float faceRect_height;
    public float relativePitch;
    public float relativeYaw;
    public float relativeRoll;
    public float pitch;
    public float yaw;
    public float roll;
    public float eyeDist;
    public float legacyRoll;
    public long faceAction;
    public boolean mouthClosed;
    public float compensatedPitch, compensatedYaw;
    public float[] ulseeShape = new float[SHAPE_SIZE_2D];
    public float[] ulseeShape3d = new float[SHAPE_SIZE_3D];
    @Deprecated
    public float[] ulseeShapePortrait = new float[SHAPE_SIZE_2D];
    public float[] ulseePose = new float[POSE_SIZE];
    public float[] blendShapeCoefficients = new float[BLEND_SHAPE_FEATURE_SIZE];
    public float[] ulseePoseEx = new float[POSE_SIZE];
    public RectF normalizedFaceRect = new RectF();
    public boolean isMale = false;
    public PointF faceCenter = new PointF();
    public int sensetimeId;
    public float faceScale = 1f;

    public float faceY = 0f;
    /**
     * Not final, so any code can reassign this shared marker value.
     */
    public static int INVALID_FACE_ID = -1;
    public static final int SENSETIME_SHAPE_SIZE = 106;
    public float[] sensetimeShape = new float[SENSETIME_SHAPE_SIZE * 2];
    public float[] sensetimeVertexShape = new float[SENSETIME_SHAPE_SIZE * 2];
    public float[] sensetimeInvertFlippedVertexShape = new float[SENSETIME_SHAPE_SIZE * 2];
    /**
     * Same value as the length of the three arrays above: 106 points times 2, so 212 floats.
     */
    public static final int SENSETIME_SHAPE_SIZE_2D = SENSETIME_SHAPE_SIZE * 2;
    public static final int SENSETIME_EXTRA_SHAPE_SIZE = 134;
    public static final int SENSETIME_EXTRA_SHAPE_SIZE_2D = SENSETIME_EXTRA_SHAPE_SIZE * 2;
    public float[] sensetimeExtraShape = new float[SENSETIME_EXTRA_SHAPE_SIZE_2D];
    public float[] sensetimeExtraVertexShape = new float[SENSETIME_EXTRA_SHAPE_SIZE_2D];
    /**
     * 76 is twice EYE_CONTOUR_POINTS_SIZE (38).
     */
    public static final int SENSETIME_EYEBALL_SHAPE_SIZE_2D = 76;
    public static final int SENSETIME_EYEBALL_CENTER_SIZE_2D = 4;
    public float[] sensetimeEyeballContourVertexShape = new float[SENSETIME_EYEBALL_SHAPE_SIZE_2D];
    public float[] sensetimeEyeballCenterShape = new float[SENSETIME_EYEBALL_CENTER_SIZE_2D];
    public RectF leftIris = new RectF();
    public RectF rightIris = new RectF();
    public float leftIrisScore = 1f;
    public float rightIrisScore = 1f;

    public RectF faceRect = new RectF();
    public RectF vertexFaceRect = new RectF();
    public float sizeRatio = 1f;
    Matrix matrix = new Matrix();
    public float[] ulseeVertexShape = new float[SHAPE_SIZE_2D];
    public int trackId;
    public int id;
    public int displayOrder;
    public boolean isValid;
    /**
     * A single shared zero-length array; every FaceData sees the same instance.
     */
    public static float[] NULL_FLOAT_ARRAY = new float[0];

    public boolean buildBlendShapeCoefficients() {
        return false;
    }

    /**
     * Only the id is set here; every array and rect is already allocated by the field
     * initializers, so a new instance can be written into at once.
     */
    public FaceData(int id) {
        this.id = id;
    }

    /**
     * Averages the 106 points of sensetimeVertexShape: even indices are summed as x and odd ones
     * as y, then each sum is divided by 106. If every point were (0.2, -0.4), the result is (0.2,
     * -0.4); while the array is still all zeros it returns (0, 0). Each call returns a new PointF.
     */
    public PointF getVertexCenter() {
        PointF center = new PointF();
        for (int i = 0 ; i < SENSETIME_SHAPE_SIZE ; ++i) {
            center.x += sensetimeVertexShape[2 * i];
            center.y += sensetimeVertexShape[2 * i + 1];
        }
        center.x /= SENSETIME_SHAPE_SIZE;
        center.y /= SENSETIME_SHAPE_SIZE;
        return center;
    }

    public void setIsValid(boolean isValid) {
        this.isValid = isValid;
    }
}
