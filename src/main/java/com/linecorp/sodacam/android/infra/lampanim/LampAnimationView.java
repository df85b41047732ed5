/*
 * Custom view that draws a bitmap as a 40 by 40 mesh, scaled into a target rectangle by a fit
 * matrix. setBitmap must come first, since it creates the LampMesh, fills the vertices as a flat
 * grid and builds the matrix and its inverse. setLampPoint maps a view coordinate into bitmap
 * space through the inverse matrix and passes it to the mesh, which rebuilds the two edge curves.
 * onDraw draws in bitmap space. In debug mode it also marks the lamp point, the vertices and the
 * curves.
 */
package com.linecorp.sodacam.android.infra.lampanim;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import unnamed.DensityUtils;

public class LampAnimationView extends View {

    /**
     * Created in setBitmap; setDirection and setLampPoint dereference it, so calling them first
     * throws NullPointerException.
     */
    private LampMesh mesh = null;

    /**
     * Target rectangle in view coordinates, used with the bitmap to build the fit matrix.
     */
    private Rect bitmapBounds = new Rect();
    /**
     * Lamp point in bitmap coordinates, after the inverse mapping and truncation to int.
     */
    private Point lampPoint = new Point();
    private Bitmap bitmap;
    private final Matrix matrix = new Matrix();
    /**
     * Kept in step with matrix so that touch or view points can be mapped back into bitmap space.
     */
    private final Matrix inverseMatrix = new Matrix();
    private boolean debugMode = false;
    private Paint paint = new Paint();

    public LampAnimationView(Context context) {
        super(context);
    }

    public LampAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LampAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (debugMode) {
            canvas.drawColor(Color.LTGRAY);
        }

        if (bitmap == null) {
            return;
        }

        // Everything drawn after this point is in bitmap coordinates, so mesh vertices and
        // lampPoint need no further conversion.
        canvas.concat(matrix);

        // Uses 40 columns and 40 rows, which means 41 by 41 vertex pairs read from the start of
        // the array, with no colour array.
        canvas.drawBitmapMesh(bitmap, mesh.meshColumns, mesh.meshRows, mesh.vertices, 0, null, 0, paint);

        if (debugMode) {
            paint.setColor(Color.RED);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(lampPoint.x, lampPoint.y, 5, paint);
            // Shows each mesh vertex as a dot; the paint still holds the red colour set above.
            canvas.drawPoints(mesh.vertices, paint);

            paint.setColor(Color.BLUE);
            paint.setStyle(Paint.Style.STROKE);
            Path[] paths = mesh.getPaths();
            for (Path path : paths) {
                canvas.drawPath(path, paint);
            }
        }
    }

    public void setDuration(long durationMillis) {

    }

    /**
     * A null or recycled bitmap is logged and ignored, so the existing bitmap and mesh stay as
     * they were.
     */
    public void setBitmap(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            Log.e("LampAnim", "LampAnimationView : bitmap is null or recycled");
            return;
        }

        this.bitmap = bitmap;

        // A new mesh replaces the previous one on every call, resetting the direction to DOWN and
        // the vertices to a flat grid.
        mesh = new LampMesh(40, 40);
        mesh.setBitmapSize2(bitmap.getWidth(), bitmap.getHeight());
        mesh.setDirection(LampMesh.Direction.DOWN);
        fillFlatMesh();

        DensityUtils.fitMatrix(matrix, bitmap, bitmapBounds);
        matrix.invert(inverseMatrix);

        invalidate();
    }

    /**
     * Writes the vertices row by row as x, y pairs. The loops run from 0 to the grid size
     * inclusive, so both edges are covered. For example, a 400 by 300 bitmap gives the vertex at
     * column 10, row 20 the values x = 400 * 10 / 40 = 100 and y = 300 * 20 / 40 = 150.
     */
    private void fillFlatMesh() {
        float width = bitmap.getWidth();
        float height = bitmap.getHeight();
        int index = 0;
        for (int row = 0; row <= mesh.meshRows; row++) {
            float y = height * row / mesh.meshRows;
            for (int column = 0; column <= mesh.meshColumns; column++) {
                mesh.vertices[index++] = width * column / mesh.meshColumns;
                mesh.vertices[index++] = y;
            }
        }
    }

    /**
     * Refits the matrix to the new rectangle and refreshes its inverse, so later lamp points map
     * to the new placement.
     */
    public void setBitmapBound(Rect bounds) {
        bitmapBounds.set(bounds);

        DensityUtils.fitMatrix(matrix, bitmap, bitmapBounds);
        matrix.invert(inverseMatrix);

        invalidate();
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public void setDirection(LampMesh.Direction direction) {
        // Re-runs setLampPoint with the stored point so the curves are rebuilt for the new
        // direction.
        mesh.setDirection(direction);

        setLampPoint(lampPoint.x, lampPoint.y);
        invalidate();
    }

    /**
     * Example: if the matrix scales by 2 and shifts x by 100, the view point (300, 200) maps to
     * (100, 100) in the bitmap. The casts truncate toward zero, and this method does not
     * invalidate the view.
     */
    public void setLampPoint(int x, int y) {
        float[] points = new float[] {x, y};
        inverseMatrix.mapPoints(points);

        lampPoint.set((int) points[0], (int) points[1]);
        mesh.updatePaths(lampPoint.x, lampPoint.y);
    }
}
