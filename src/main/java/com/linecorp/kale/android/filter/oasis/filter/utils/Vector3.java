/*
 * Three-component float vector with public x, y and z fields, changed in place by normalize and
 * lerp. A static helper averages indexed points taken from a packed vertex array. ZERO and ONE are
 * shared instances.
 */
package com.linecorp.kale.android.filter.oasis.filter.utils;

import unnamed.CommonUtils;

public class Vector3 {
    public static final int SIZE = 3;
    public static final Vector3 ZERO = new Vector3(0, 0, 0);
    public static final Vector3 ONE = new Vector3(1, 1, 1);

    public float x;
    public float y;
    public float z;

    public Vector3() {
    }

    public Vector3(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Vector3(Vector3 vector3) {
        this.x = vector3.x;
        this.y = vector3.y;
        this.z = vector3.z;
    }

    /**
     * Averages the size points named by indices[startIndex] to indices[startIndex + size - 1],
     * where point k is vertices[3k..3k+2]. With points (0,0,0), (9,9,9), (2,4,6) and indices {0,
     * 2}, the result is (1, 2, 3). A size of 0 gives NaN in every component.
     */
    public static Vector3 buildCenter(float[] vertices, int[] indices, int startIndex, int size) {
        Vector3 centerPosition = new Vector3();
        for (int i = 0; i < size; i++) {
            int centerIndex = indices[startIndex + i];
            centerPosition.x += vertices[centerIndex * 3 + 0];
            centerPosition.y += vertices[centerIndex * 3 + 1];
            centerPosition.z += vertices[centerIndex * 3 + 2];
        }
        centerPosition.x /= size;
        centerPosition.y /= size;
        centerPosition.z /= size;
        return centerPosition;
    }

    /**
     * Sum of the componentwise products, e.g. (1,2,3)·(4,5,6) = 32.
     */
    public float dotProduct(Vector3 v) {
        float ans = 0;
        ans += x * v.x;
        ans += y * v.y;
        ans += z * v.z;
        return ans;
    }

    /**
     * 벡터의 길이를 구함 (length)
     */
    public float length() {
        return (float) Math.sqrt(x * x + y * y + z * z);
    }

    /**
     * 벡터를 정규화함 (normalize)
     */
    public void normalize() {
        // A zero-length vector is left unchanged to avoid dividing by zero.
        if (length() == 0.0f) return;

        float mag = 1.0f / length();
        x *= mag;
        y *= mag;
        z *= mag;
        return;
    }

    /**
     * Euclidean distance between the two points, without modifying either.
     */
    public float getDistance(Vector3 vector) {
        float xE = this.x - vector.x;
        float yE = this.y - vector.y;
        float zE = this.z - vector.z;
        return (float) Math.sqrt(xE * xE + yE * yE + zE * zE);
    }

    /**
     * Each of x, y and z is replaced by CommonUtils.mapValue applied to the other vector's
     * component, its own, time and its own again.
     */
    public void lerp(Vector3 vector3, float time) {
        this.x = CommonUtils.mapValue(vector3.x, this.x, time, this.x);
        this.y = CommonUtils.mapValue(vector3.y, this.y, time, this.y);
        this.z = CommonUtils.mapValue(vector3.z, this.z, time, this.z);
    }
}
