package unnamed;

import android.graphics.Matrix;

/**
 * Texture matrix that turns a captured picture upright: rotated by the camera's display rotation
 * around the centre of the unit square, and mirrored for the front camera.
 */
public class OrientationMatrixFactory {
    private int rotation;

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public Matrix getMatrix(boolean frontCamera) {
        Matrix matrix = new Matrix();
        matrix.postTranslate(-0.5f, -0.5f);
        matrix.postRotate(rotation);
        if (frontCamera) {
            matrix.postScale(-1.0f, 1.0f);
        }
        return matrix;
    }
}
