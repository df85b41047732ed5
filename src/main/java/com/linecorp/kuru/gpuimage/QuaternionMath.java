/*
 * Static helpers for quaternions stored as four-float arrays in [w, x, y, z] order, converting
 * between them, roll/pitch/yaw angles and 3x3 rotation matrices. Every method writes into
 * caller-supplied arrays, except quatDot and distance, which return a float. quat2RotationMat and
 * rotationMat2Quat share a column-major layout where row r, column c sits at index c*3+r, so a
 * matrix from one can be read by the other. distance chains invQuat, quatMultiply and ln; the only
 * shared state is the EPS_Q threshold.
 */
package com.linecorp.kuru.gpuimage;

public class QuaternionMath {
    /**
     * Threshold below which ln, quat2EulerAngle and slerp treat a quantity as zero and switch to a
     * fallback branch.
     */
    private static final float EPS_Q = 0.0001F;

    // conjugate of inputQuat written to outputQuat, order [w, x, y, z]
    public static void invQuat(float[] inputQuat, float[] outputQuat) {
        outputQuat[0] =  inputQuat[0];
        outputQuat[1] = -inputQuat[1];
        outputQuat[2] = -inputQuat[2];
        outputQuat[3] = -inputQuat[3];
    }

    /**
     * In-place variant: negates the vector part of inputQuat and leaves w as it is.
     */
    public static void invQuat(float[] inputQuat) {
        inputQuat[0] =  inputQuat[0];
        inputQuat[1] = -inputQuat[1];
        inputQuat[2] = -inputQuat[2];
        inputQuat[3] = -inputQuat[3];
    }

    /**
     * Quaternion logarithm: writes three values, the vector part scaled by atan2(|v|, w)/|v|, so
     * for a unit quaternion their length is half the rotation angle. Example: [cos 0.5, sin 0.5,
     * 0, 0] gives [0.5, 0, 0]. quatLn needs only three slots.
     */
    public static void ln(float[] quat_array, float[] quatLn) {
        float vNorm = (float)Math.sqrt((quat_array[1] * quat_array[1] + quat_array[2] * quat_array[2] + quat_array[3] * quat_array[3]));
        float magV = (float)Math.atan2(vNorm, quat_array[0]);
        float progNorm = 0;

        if (vNorm > EPS_Q) {
            progNorm = magV / vNorm;
        }
        else {
            // Avoids dividing by a near-zero norm; the output is then the tiny vector part itself.
            progNorm = 1.0f;
        }
        //res_array = progNorm * q(2:4)
        quatLn[0] = progNorm * quat_array[1];
        quatLn[1] = progNorm * quat_array[2];
        quatLn[2] = progNorm * quat_array[3];
    }

    /*
    default for qua type is w, x, y, z
     */
    public static void normalize(float[] in_out_qua) {
        // A zero quaternion divides 0 by 0 here, filling all four components with NaN.
        float q_norm = (float) Math.sqrt((in_out_qua[0]*in_out_qua[0] + in_out_qua[1]*in_out_qua[1] + in_out_qua[2]*in_out_qua[2] + in_out_qua[3]*in_out_qua[3]));

        for(int i_comp = 0; i_comp < 4; i_comp++)
        {
            in_out_qua[i_comp] /= q_norm;
        }
    }

    /**
     * Writes [roll, pitch, yaw] in radians, the same order eulerAngle2Quat reads; pitch comes from
     * atan2 with a non-negative second argument, so it lies in [-pi/2, pi/2]. Example: [0.7071, 0,
     * 0, 0.7071] gives sy 1, m10 1 and m00 0, so yaw is pi/2 and roll is 0.
     */
    public static void quat2EulerAngle(float[] normalizedQuat, float[] euler_angle) {
        float qw = normalizedQuat[0];
        float qx = normalizedQuat[1];
        float qy = normalizedQuat[2];
        float qz = normalizedQuat[3];
        // scale by 2 / |q|, so the quaternion does not need to be normalized
        float norm_q = 2 / (float) Math.sqrt(qw*qw + qx*qx + qy*qy + qz*qz);
        float x2 = qx * norm_q;
        float y2 = qy * norm_q;
        float z2 = qz * norm_q;

        float wx = qw * x2;   float wy = qw * y2;
        float wz = qw * z2;   float xx = qx * x2;
        float xy = qx * y2;   float xz = qx * z2;
        float yy = qy * y2;   float yz = qy * z2;
        float zz = qz * z2;

        // For a unit quaternion this is sin(pitch), and sy below is then cos(pitch), which is
        // never negative.
        float m20_tmp = wy - xz;

        float sy = (float)Math.sqrt(1 - m20_tmp*m20_tmp);

        // If rounding pushes |m20_tmp| past 1, sy is NaN, this test is false and the gimbal-lock
        // branch runs.
        if (sy > EPS_Q) // away from gimbal lock
        {
            float m21_tmp = yz + wx;
            float m22_tmp = 1 - xx - yy;
            float m10_tmp = xy + wz;
            float m00_tmp = 1 - yy - zz;

            // Dividing both atan2 arguments by the positive sy leaves the angle unchanged.
            euler_angle[0] = (float)Math.atan2(m21_tmp / sy , m22_tmp / sy);
            euler_angle[1] = (float)Math.atan2(m20_tmp, sy);
            euler_angle[2] = (float)Math.atan2(m10_tmp / sy, m00_tmp / sy);
        }
        else // gimbal lock
        {
            // At pitch near plus or minus 90 degrees, roll and yaw turn about the same axis, so
            // yaw is fixed at 0 and the remaining turn goes into roll.
            float m01_tmp = wx - yz;
            float m11_tmp = 1 - xx - zz;

            euler_angle[0] = (float)Math.atan2(m01_tmp, m11_tmp);
            euler_angle[1] = (float)Math.atan2(m20_tmp, sy);
            euler_angle[2] = 0;
        }
    }

    /**
     * Builds [w, x, y, z] from [roll, pitch, yaw] in radians; the angles are halved because a
     * quaternion encodes half the rotation angle.
     */
    public static void eulerAngle2Quat(float[] eulerAngle, float[] quat) {
        float roll = eulerAngle[0] / 2;
        float pitch = eulerAngle[1] / 2;
        float yaw = eulerAngle[2] / 2;
        quat[0] = (float) (Math.cos(roll) * Math.cos(pitch) * Math.cos(yaw) + Math.sin(roll) * Math.sin(pitch) * Math.sin(yaw)); //w
        quat[1] = (float) (Math.sin(roll) * Math.cos(pitch) * Math.cos(yaw) - Math.cos(roll) * Math.sin(pitch) * Math.sin(yaw)); //x
        quat[2] = (float) (Math.cos(roll) * Math.sin(pitch) * Math.cos(yaw) + Math.sin(roll) * Math.cos(pitch) * Math.sin(yaw)); //y
        quat[3] = (float) (Math.cos(roll) * Math.cos(pitch) * Math.sin(yaw) - Math.sin(roll) * Math.sin(pitch) * Math.cos(yaw)); //z
    }

    /**
     * Writes a 3x3 rotation matrix in column-major order: mat[c*3+r] holds row r, column c, so
     * mat[1] is row 1, column 0. For a unit quaternion norm_q is 2.
     */
    public static void quat2RotationMat(float[] quat, float[] mat) {
        float qw = quat[0];
        float qx = quat[1];
        float qy = quat[2];
        float qz = quat[3];
        // scale by 2 / |q|, so the quaternion does not need to be normalized
        float norm_q = 2 / (float)Math.sqrt(qw*qw + qx*qx + qy*qy + qz*qz);
        float x2 = qx * norm_q;
        float y2 = qy * norm_q;
        float z2 = qz * norm_q;

        float wx, wy, wz, xx, xy, xz, yy, yz, zz;

        wx = qw * x2;   wy = qw * y2;
        wz = qw * z2;   xx = qx * x2;
        xy = qx * y2;   xz = qx * z2;
        yy = qy * y2;   yz = qy * z2;
        zz = qz * z2;

        mat[0] = 1 - (yy + zz);
        mat[3] = xy - wz;
        mat[6] = xz + wy;
        mat[1] = xy + wz;
        mat[4] = 1 - (xx + zz);
        mat[7] = yz - wx;
        mat[2] = xz - wy;
        mat[5] = yz + wx;
        mat[8] = 1 - (xx + yy);
    }

    /**
     * Interpolates from quat_array1 at normalized_value 0 to quat_array2 at 1; the dot product
     * picks one of three branches: ordinary spherical, nearly identical, or nearly opposite.
     */
    public static void slerp(float[] quat_array1, float[] quat_array2, float normalized_value, float[] res_array) {
        float coeff_factor = quatDot(quat_array1, quat_array2);

        if (coeff_factor + 1 > EPS_Q) {
            if (1 - coeff_factor > EPS_Q) {
                // At normalized_value 0, ratio1 is sin(theta) and ratio2 is 0, so the result is
                // quat_array1; at 1 the result is quat_array2.
                float theta = (float) Math.acos(coeff_factor);
                float s_theta = (float) Math.sin(theta);
                float ratio1 = (float) Math.sin((1 - normalized_value) * theta);
                float ratio2 = (float) Math.sin(normalized_value * theta);
                res_array[0] = (quat_array1[0] * ratio1 + quat_array2[0] * ratio2) / s_theta;
                res_array[1] = (quat_array1[1] * ratio1 + quat_array2[1] * ratio2) / s_theta;
                res_array[2] = (quat_array1[2] * ratio1 + quat_array2[2] * ratio2) / s_theta;
                res_array[3] = (quat_array1[3] * ratio1 + quat_array2[3] * ratio2) / s_theta;
            } else {
                // When the inputs nearly coincide, sin(theta) approaches 0, so a normalized linear
                // blend replaces the spherical formula.
                float ratio1 = 1 - normalized_value;
                float ratio2 = normalized_value;
                res_array[0] = quat_array1[0] * ratio1 + quat_array2[0] * ratio2;
                res_array[1] = quat_array1[1] * ratio1 + quat_array2[1] * ratio2;
                res_array[2] = quat_array1[2] * ratio1 + quat_array2[2] * ratio2;
                res_array[3] = quat_array1[3] * ratio1 + quat_array2[3] * ratio2;

                float q_norm = (float) Math.sqrt((res_array[0] * res_array[0] + res_array[1] * res_array[1] + res_array[2] * res_array[2] + res_array[3] * res_array[3]));
                res_array[0] /= q_norm;
                res_array[1] /= q_norm;
                res_array[2] /= q_norm;
                res_array[3] /= q_norm;
            }
        } else {
            // Here quat_array2 is not read: the result turns quat_array1 toward (-x, w, -z, y),
            // whose dot product with it is zero. normalized_value 0 returns quat_array1 and 0.5
            // returns that perpendicular quaternion.
            float ratio1 = (float) Math.sin((0.5f - normalized_value) * Math.PI);
            float ratio2 = (float) Math.sin(normalized_value * Math.PI);
            res_array[0] = quat_array1[0] * ratio1 - quat_array1[1] * ratio2;
            res_array[1] = quat_array1[1] * ratio1 + quat_array1[0] * ratio2;
            res_array[2] = quat_array1[2] * ratio1 - quat_array1[3] * ratio2;
            res_array[3] = quat_array1[3] * ratio1 + quat_array1[2] * ratio2;
        }
    }

    /**
     * For unit quaternions this is the cosine of the angle between them, which slerp relies on.
     */
    public static float quatDot(float[] quat1, float[] quat2) {
        return quat1[0]*quat2[0] + quat1[1]*quat2[1] + quat1[2]*quat2[2]+quat1[3]*quat2[3];
    }

    // inputQuat1 x inputQuat2
    // Caution!!!!!!!! order in res_array should be [w, x, y and z]
    public static void quatMultiply(float[] inputQuat1, float[] inputQuat2, float[] res_array) {
        // Hamilton product. res_array must be a separate array from both inputs, because
        // res_array[0] is written before the later lines read the inputs.
        res_array[0] = inputQuat1[0] * inputQuat2[0] - inputQuat1[1] * inputQuat2[1] - inputQuat1[2] * inputQuat2[2] - inputQuat1[3] * inputQuat2[3];
        res_array[1] = inputQuat1[0] * inputQuat2[1] + inputQuat1[1] * inputQuat2[0] + inputQuat1[2] * inputQuat2[3] - inputQuat1[3] * inputQuat2[2];
        res_array[2] = inputQuat1[0] * inputQuat2[2] + inputQuat1[2] * inputQuat2[0] + inputQuat1[3] * inputQuat2[1] - inputQuat1[1] * inputQuat2[3];
        res_array[3] = inputQuat1[0] * inputQuat2[3] + inputQuat1[3] * inputQuat2[0] + inputQuat1[1] * inputQuat2[2] - inputQuat1[2] * inputQuat2[1];
    }

    /**
     * Reads the column-major layout written by quat2RotationMat. A positive trace keeps w away
     * from zero, so w is found first and the others are divided by 4w. Example: the identity gives
     * sqrtTr 2, w 1 and x = y = z = 0.
     */
    public static void rotationMat2Quat(float[] rotationMat, float[] quat) {
        int[] nxt = {1, 2, 0};
        float tr = rotationMat[0] + rotationMat[4] + rotationMat[8];
        if (tr > 0.0) {
            float sqrtTr = (float) Math.sqrt(tr + 1.0f);
            quat[0] = sqrtTr * 0.5f;
            sqrtTr = 0.5f / sqrtTr;
            quat[1] = (rotationMat[5] - rotationMat[7]) * sqrtTr;
            quat[2] = (rotationMat[6] - rotationMat[2]) * sqrtTr;
            quat[3] = (rotationMat[1] - rotationMat[3]) * sqrtTr;
        } else {
            // Otherwise the largest diagonal entry i picks the component of largest magnitude to
            // divide by, and nxt orders j and k cyclically after i. Example: diag(1, -1, -1) gives
            // i 0, sqrtTr 2, x 1 and w = y = z = 0.
            int i = 0;
            if (rotationMat[4] > rotationMat[0]) {
                i = 1;
            }

            if (rotationMat[8] > rotationMat[i * 3 + i]) {
                i = 2;
            }

            int j = nxt[i];
            int k = nxt[j];
            float sqrtTr = (float) Math.sqrt(rotationMat[i * 3 + i] - (rotationMat[j * 3 + j] + rotationMat[k * 3 + k]) + 1.0f);
            quat[i + 1] = sqrtTr * 0.5f;
            sqrtTr = 0.5f / sqrtTr;
            quat[0] = (rotationMat[j * 3 + k] - rotationMat[k * 3 + j]) * sqrtTr;
            quat[j + 1] = (rotationMat[j * 3 + i] + rotationMat[i * 3 + j]) * sqrtTr;
            quat[k + 1] = (rotationMat[k * 3 + i] + rotationMat[i * 3 + k]) * sqrtTr;
        }
    }

    // copies the four components of inputQuat into outputQuat
    public static void setQuat(float[] inputQuat, float[] outputQuat) {
        outputQuat[0] = inputQuat[0];
        outputQuat[1] = inputQuat[1];
        outputQuat[2] = inputQuat[2];
        outputQuat[3] = inputQuat[3];
    }

    /**
     * Rotation distance between two quaternions; the smaller of the distances
     * to quatTarget and to -quatTarget is returned.
     * @param quatData
     * @param quatTarget
     */
    public static float distance(float[] quatData, float[] quatTarget) {

        // conjugate
        float[] quatConjugate = new float[4];
        float[] quatNegTarget = new float[4];

        // A quaternion and its negation encode the same rotation, so both signs are tried and the
        // smaller result is returned.
        invQuat(quatData, quatConjugate);
        for (int i = 0; i < 4; i++) {
            quatNegTarget[i] = -quatTarget[i];
        }

        float[] quatResLn = new float[3];

        float[] quatMulRes = new float[4];

        // For unit quaternions, the log of conj(data) times target has length equal to half the
        // angle between them. Example: data is the identity and target is [cos 0.5, sin 0.5, 0,
        // 0], giving 0.5 here and pi - 0.5 for the negated target, so 0.5 is returned.
        quatMultiply(quatConjugate, quatTarget, quatMulRes);
        ln(quatMulRes, quatResLn);
        float res_norm_1 = (float)Math.sqrt((quatResLn[0]*quatResLn[0] + quatResLn[1]*quatResLn[1] + quatResLn[2]*quatResLn[2]));

        quatMultiply(quatConjugate, quatNegTarget, quatMulRes);
        ln(quatMulRes, quatResLn);
        float res_norm_2 = (float)Math.sqrt((quatResLn[0]*quatResLn[0] + quatResLn[1]*quatResLn[1] + quatResLn[2]*quatResLn[2]));

        return (res_norm_1 > res_norm_2)?res_norm_2:res_norm_1;
    }

}
