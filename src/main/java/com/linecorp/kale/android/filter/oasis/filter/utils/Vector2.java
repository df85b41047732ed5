/*
 * Mutable two-component float vector kept in the public array v. normalize, scale and add change
 * the vector in place and return this so calls can chain, while distance leaves both vectors
 * untouched.
 */
package com.linecorp.kale.android.filter.oasis.filter.utils;

import unnamed.CommonUtils;

public class Vector2 {
    public static final int SIZE = 2;
    public float[] v = new float[2];

    public Vector2() {
        v[0] = 0;
        v[1] = 0;
    }

    public Vector2(float x, float y) {
        v[0] = x;
        v[1] = y;
    }

    public void set(float x, float y) {
        v[0] = x;
        v[1] = y;
    }

    public Vector2(Vector2 vector) {
        v[0] = vector.v[0];
        v[1] = vector.v[1];
    }

    /**
     * 벡터의 길이를 구함 (length)
     */
    public float length() {
        // Euclidean length, e.g. (3, 4) gives 5.
        return (float) Math.sqrt(v[0] * v[0] + v[1] * v[1]);
    }

    /**
     * 벡터를 정규화함 (normalize)
     */
    public Vector2 normalize() {
        // A zero vector is returned unchanged rather than dividing by zero.
        if (length() == 0.0f) return this;

        // Multiplies by the reciprocal length: (3, 4) becomes (0.6, 0.8).
        float mag = 1.0f / length();
        v[0] *= mag;
        v[1] *= mag;
        return this;
    }

    /**
     * 벡터의 길이를 곱함 (scale)
     */
    public Vector2 scale(float s) {
        for (int i = 0; i < SIZE; i++) {
            v[i] *= s;
        }
        return this;
    }

    /**
     * 벡터를 더함 (add)
     */
    public Vector2 add(Vector2 vector) {
        for (int i = 0; i < SIZE; i++) {
            v[i] += vector.v[i];
        }
        return this;
    }

    /**
     * 벡터와 벡터가 가리키는 지점 사이의 거리를 구함
     */
    public float distance(Vector2 vector) {
        // Builds a temporary difference vector and takes its length.
        return new Vector2(v[0] - vector.v[0], v[1] - vector.v[1]).length();
    }

    /**
     * For each component it passes the other vector's value, its own value, time and its own value
     * again to CommonUtils.mapValue, and stores the result in place.
     */
    public void lerp(Vector2 vector2, float time) {
        for (int i = 0; i < Vector2.SIZE; i++) {
            v[i] = CommonUtils.mapValue(vector2.v[i], v[i], time, v[i]);
        }
    }
}
