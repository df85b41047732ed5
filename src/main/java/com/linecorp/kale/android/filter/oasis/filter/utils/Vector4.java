/*
 * Four-component float vector kept in the public array v. normalize and lerp change it in place,
 * and dotProduct and length read all four components.
 */
package com.linecorp.kale.android.filter.oasis.filter.utils;

import unnamed.CommonUtils;

public class Vector4 {
    public static final int SIZE = 4;
    public float[] v = new float[4];

    public Vector4() {
        v[0] = 0;
        v[1] = 0;
        v[2] = 0;
        v[3] = 0;
    }

    public Vector4(float x, float y, float z, float w) {
        v[0] = x;
        v[1] = y;
        v[2] = z;
        v[3] = w;
    }

    public Vector4(Vector4 vector) {
        v[0] = vector.v[0];
        v[1] = vector.v[1];
        v[2] = vector.v[2];
        v[3] = vector.v[3];
    }

    /**
     * Sum of all four componentwise products.
     */
    public float dotProduct(Vector4 vector) {
        float ans = 0;
        for (int i = 0; i < SIZE; i++) {
            ans += v[i] * vector.v[i];
        }
        return ans;
    }

    /**
     * 벡터의 길이를 구함 (length)
     */
    public float length() {
        // Euclidean length over all four components, e.g. (1, 1, 1, 1) gives 2.
        return (float) Math.sqrt(v[0] * v[0] +
                v[1] * v[1] +
                v[2] * v[2] +
                v[3] * v[3]);
    }

    /**
     * 벡터를 정규화함 (normalize)
     */
    public void normalize() {
        // A zero vector stays unchanged, while (1, 1, 1, 1) becomes 0.5 in every component.
        if (length() == 0.0f) return;

        float mag = 1.0f / length();
        v[0] *= mag;
        v[1] *= mag;
        v[2] *= mag;
        v[3] *= mag;
        return;
    }

    /**
     * Each component is replaced by CommonUtils.mapValue applied to the other vector's value, its
     * own, time and its own again.
     */
    public void lerp(Vector4 vector4, float time) {
        for (int i = 0; i < Vector4.SIZE; i++) {
            v[i] = CommonUtils.mapValue(vector4.v[i], v[i], time, v[i]);
        }
    }

}
