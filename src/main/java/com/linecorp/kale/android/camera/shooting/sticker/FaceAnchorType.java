/*
 * Names facial landmark anchors and computes each anchor's point from FaceData.ulseeVertexShape, a
 * flat array of x,y pairs read at idx*2 and idx*2+1. A constant uses either one landmark or the
 * midpoint of two. A constant built with pair reports its partner's point instead. MOUTH overrides
 * get to average the x and y of TOP_MOUTH and BOTTOM_MOUTH. A static map built at class load
 * supports lookup by lowercase name without underscores, and falls back to CENTER_OF_EYES.
 */
package com.linecorp.kale.android.camera.shooting.sticker;

import android.graphics.PointF;

import com.linecorp.kuru.impl.FaceData;

import java.util.HashMap;
import java.util.Locale;

public enum FaceAnchorType {
    NULL(new Builder()),
    MOUTH(new Builder().p1(0)) {
        private PointF getByIdx(FaceData face, int idx1a, int idx1b, int idx2a, int idx2b) {
            float x = (face.ulseeVertexShape[idx1a * 2] + face.ulseeVertexShape[idx1b * 2]) / 2;
            float y = (face.ulseeVertexShape[idx2a * 2 + 1] + face.ulseeVertexShape[idx2b * 2 + 1]) / 2;
            return new PointF(x, y);
        }

        @Override
        public PointF get(FaceData face) {
            return getByIdx(face, TOP_MOUTH.idx, BOTTOM_MOUTH.idx, TOP_MOUTH.idx, BOTTOM_MOUTH.idx);
        }
    },
    NOSE(new Builder().p1(30)),
    JAW(new Builder().p1(8)),
    CENTER_OF_EYES(new Builder().p1(27)),
    TOP_MOUTH(new Builder().p1(51)),
    BOTTOM_MOUTH(new Builder().p1(57)),
    LEFT_EYE(new Builder().p1(36).p2(39)),
    RIGHT_EYE(new Builder().p1(45).p2(42).pair(LEFT_EYE)),
    LEFT_NOSTRIL(new Builder().p1(31)),
    RIGHT_NOSTRIL(new Builder().p1(35).pair(LEFT_NOSTRIL)),
    LEFT_EAR(new Builder().p1(0)),
    RIGHT_EAR(new Builder().p1(16).pair(LEFT_EAR)),
    LEFT_JAW(new Builder().p1(6)),
    RIGHT_JAW(new Builder().p1(10).pair(LEFT_JAW)),
    LEFT_CHEEK(new Builder().p1(3)),
    RIGHT_CHEEK(new Builder().p1(13).pair(LEFT_CHEEK)),
    ;

    static HashMap<String, FaceAnchorType> map = new HashMap<>();

    public int idx;
    public int idx2 = -1;
    public FaceAnchorType pair;

    public static final class Builder {
        public int value;
        private int p1;
        private int p2;
        public FaceAnchorType pair;
        /**
         * p1 also sets p2 to the same index, so a single-landmark constant has idx == idx2 and
         * getDirect returns that point as is. Calling p2 afterwards turns the anchor into a
         * midpoint.
         */
        public Builder p1(int p1) {
            this.p1 = p1;
            return p2(p1);
        }
        public Builder p2(int p2) {
            this.p2 = p2;
            return this;
        }
        public Builder pair(FaceAnchorType pair) {
            this.pair = pair;
            return this;
        }
    }

    /**
     * Constants are constructed in declaration order, so pair names an earlier, already built
     * constant. The back link makes the pairing mutual: LEFT_EYE.pair becomes RIGHT_EYE.
     */
    FaceAnchorType(Builder builder) {
        this.idx = builder.p1;
        idx2 = builder.p2;
        this.pair = builder.pair;
        if (this.pair != null) {
            this.pair.pair = this;
        }
    }

    private PointF getDirect(FaceData face) {
        // Example: LEFT_EYE reads landmarks 36 and 39 and returns their midpoint.
        PointF p1 = new PointF(face.ulseeVertexShape[idx*2], face.ulseeVertexShape[idx*2+1]);
        if (idx == idx2) {
            return p1;
        } else {
            float x = face.ulseeVertexShape[idx2*2], y = face.ulseeVertexShape[idx2*2+1];
            return new PointF((p1.x + x)/2, (p1.y + y)/2);
        }
    }

    public PointF get(FaceData face) {
        // Each side of a pair returns its partner's point: LEFT_EYE.get gives the midpoint of
        // landmarks 45 and 42, and RIGHT_EYE.get gives the midpoint of 36 and 39.
        if (pair != null) {
            return pair.getDirect(face);
        } else {
            return getDirect(face);
        }
    }

    static {
        for (FaceAnchorType e: FaceAnchorType.values()) {
            // Keys are lowercased with underscores removed, so CENTER_OF_EYES is stored as
            // "centerofeyes".
            map.put(e.toString().toLowerCase(Locale.US).replaceAll("_", ""), e);
        }
    }

    public static FaceAnchorType get(String key) {
        // Only the key is lowercased. Underscores stay, so "left_eye" misses the map and returns
        // CENTER_OF_EYES, as any unknown key does. A null key throws NullPointerException.
        FaceAnchorType res = map.get(key.toLowerCase(Locale.US));
        if (res == null) {
            return CENTER_OF_EYES;
        }
        return res;
    }

    public boolean isNull() { return NULL == this; }
}
