package unnamed;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DensityUtilsTest {

    @Test
    @Config(qualifiers = "hdpi")
    public void dpToPxScalesByDisplayDensityAndRounds() {
        // hdpi is density 1.5: 10dp is 15px, 1dp is 1.5px and rounds up to 2.
        assertEquals(15, DensityUtils.dpToPx(10f));
        assertEquals(2, DensityUtils.dpToPx(1f));
        assertEquals(0, DensityUtils.dpToPx(0f));
    }

    @Test
    public void fitRectKeepsAspectRatioAndCentresInBounds() {
        // Landscape photo in a portrait view: full width, centred vertically.
        assertEquals(new Rect(0, 555, 1080, 1365), DensityUtils.getFitRect(4000, 3000, new Rect(0, 0, 1080, 1920)));
        // Portrait photo in a wide area that does not start at 0: full height, centred horizontally.
        assertEquals(new Rect(125, 10, 275, 210), DensityUtils.getFitRect(300, 400, new Rect(0, 10, 400, 210)));
    }

    @Test
    public void fitMatrixDrawsBitmapIntoTheFitRect() {
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        Rect bounds = new Rect(0, 0, 200, 400);
        Matrix matrix = new Matrix();
        DensityUtils.fitMatrix(matrix, bitmap, bounds);

        RectF drawn = new RectF(0, 0, 400, 300);
        matrix.mapRect(drawn);
        assertEquals(new RectF(DensityUtils.getFitRect(400, 300, bounds)), drawn);
    }
}
