package com.linecorp.kuru;

import static org.junit.Assert.assertEquals;

import android.graphics.Matrix;

import com.linecorp.kale.android.filter.oasis.filter.utils.GLMatrix;
import com.linecorp.kuru.impl.Orientation;
import com.linecorp.kuru.impl.OrientationUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class OrientationTest {

    @Test
    public void anglesNormalizeToQuarterTurns() {
        assertEquals(Orientation.LANDSCAPE_270, OrientationUtil.getNormalizedOrientation(-90));
        assertEquals(Orientation.PORTRAIT_180, OrientationUtil.getNormalizedOrientation(540));
        assertEquals(Orientation.PORTRAIT_0, OrientationUtil.getNormalizedOrientation(360));
    }

    @Test
    public void mirrorThenRotateAppliesInCallOrder() {
        // The scale-down pass mirrors the front camera and then turns by the camera rotation.
        GLMatrix matrix = new GLMatrix();
        matrix.postScale(-1, 1, 1);
        matrix.postRotate(90, 0, 0, 1);

        float[] m = matrix.getM();
        // (1, 0) mirrors to (-1, 0), then a quarter turn takes it to (0, -1).
        assertEquals(0f, m[0], 1e-6f);
        assertEquals(-1f, m[1], 1e-6f);
    }

    @Test
    public void affineMatrixKeepsItsTranslation() {
        Matrix shape = new Matrix();
        shape.postScale(2f, -2f);
        shape.postTranslate(-1f, 1f);

        float[] m = new GLMatrix().set(shape).getM();

        assertEquals(2f, m[0], 1e-6f);
        assertEquals(-2f, m[5], 1e-6f);
        assertEquals(-1f, m[12], 1e-6f);
        assertEquals(1f, m[13], 1e-6f);
    }
}
