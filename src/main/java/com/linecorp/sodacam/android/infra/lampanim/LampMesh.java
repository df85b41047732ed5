/*
 * Mesh model for the lamp effect. It holds the grid size, a vertex array of (rows + 1) * (columns
 * + 1) x, y pairs, the bitmap size, and two curves with their PathMeasures. For the chosen
 * direction, each curve runs along one edge of the bitmap and then bends in a cubic toward the
 * lamp point. setBitmapSize2 must be called before updatePaths, which throws
 * IllegalArgumentException while either size is not positive. LampAnimationView fills the vertices
 * and draws the curves; getPaths returns the Path objects that updatePaths resets and refills, so
 * a caller holding them sees later updates.
 */
package com.linecorp.sodacam.android.infra.lampanim;

import android.graphics.Path;
import android.graphics.PathMeasure;

class LampMesh {
    /**
     * The constructor overwrites these defaults; LampAnimationView reads both fields and the
     * vertex array directly.
     */
    protected int meshColumns = 40;
    protected int meshRows    = 40;
    /**
     * A value of -1 marks the size as unset, which makes updatePaths throw.
     */
    private int bitmapWidth  = -1;
    private int bitmapHeight = -1;

    public enum Direction {
        UP, DOWN, LEFT, RIGHT
    };

    private Path firstPath = new Path();
    private Path secondPath = new Path();
    private PathMeasure firstPathMeasure = new PathMeasure();
    private PathMeasure secondPathMeasure = new PathMeasure();

    private Direction direction = Direction.DOWN;
    protected float[] vertices;

    public LampMesh(int meshColumns, int meshRows) {
        this.meshColumns = meshColumns;
        this.meshRows = meshRows;
        // A 40 by 40 grid needs 41 * 41 * 2 = 3362 floats, one x, y pair for each vertex.
        vertices = new float[(meshRows + 1) * (meshColumns + 1) * 2];
    }

    public void setBitmapSize2(int bitmapWidth, int bitmapHeight) {
        this.bitmapWidth = bitmapWidth;
        this.bitmapHeight = bitmapHeight;
    }

    public void setDirection(Direction direction) {
        this.direction = direction;
    }

    // Rebuilds the two edge curves that bend the bitmap towards the lamp point (x, y).
    public void updatePaths(float x, float y) {
        if (bitmapWidth > 0 && bitmapHeight > 0) {
            switch (direction) {
                case UP: {
                    // Control height for both cubic points. Example: y -200 gives -200 / 2 = -100,
                    // the midpoint between the top edge and the lamp point.
                    float anchorY1 = y/2;
                    float anchorY2 = y/2;

                    firstPath.reset();
                    secondPath.reset();

                    // The first curve goes up the left edge from bottom to top and then bends to
                    // the lamp point; the second does the same along the right edge.
                    firstPath.moveTo(0, bitmapHeight);
                    firstPath.lineTo(0, 0);
                    firstPath.cubicTo(0, anchorY1, x, anchorY2, x, y);

                    secondPath.moveTo(bitmapWidth, bitmapHeight);
                    secondPath.lineTo(bitmapWidth, 0);
                    secondPath.cubicTo(bitmapWidth, anchorY1, x, anchorY2, x, y);

                    firstPathMeasure.setPath(firstPath, false);
                    secondPathMeasure.setPath(secondPath, false);
                    break;
                }

                case DOWN: {
                    // Midpoint between the bottom edge and the lamp's y; for example, height 300
                    // and lamp y 500 give (300 + 500) / 2 = 400.
                    float anchorY1 = (bitmapHeight + y)/2;
                    float anchorY2 = (bitmapHeight + y)/2;

                    firstPath.reset();
                    secondPath.reset();

                    firstPath.moveTo(0, 0);
                    firstPath.lineTo(0, bitmapHeight);
                    // The first control point stays above the left edge and the second sits above
                    // the lamp's x, so the curve leaves the edge vertically and reaches the lamp
                    // vertically.
                    firstPath.cubicTo(0, anchorY1, x, anchorY2, x, y);

                    secondPath.moveTo(bitmapWidth, 0);
                    secondPath.lineTo(bitmapWidth, bitmapHeight);
                    secondPath.cubicTo(bitmapWidth, anchorY1, x, anchorY2, x, y);

                    // The measures are refreshed after the paths are rebuilt, so that their
                    // lengths describe the current curves; false leaves the open paths unclosed.
                    firstPathMeasure.setPath(firstPath, false);
                    secondPathMeasure.setPath(secondPath, false);
                    break;
                }

                case LEFT: {
                    // Here both values are x coordinates, halfway between the left edge and the
                    // lamp; for example, lamp x -200 gives -100.
                    float anchorY1 = x/2;
                    float anchorY2 = x/2;

                    firstPath.reset();
                    secondPath.reset();

                    // The curves run right to left along the top and bottom edges, then bend
                    // horizontally toward the lamp.
                    firstPath.moveTo(bitmapWidth, 0);
                    firstPath.lineTo(0, 0);
                    firstPath.cubicTo(anchorY1, 0, anchorY2, y, x, y);

                    secondPath.moveTo(bitmapWidth, bitmapHeight);
                    secondPath.lineTo(0, bitmapHeight);
                    secondPath.cubicTo(anchorY1, bitmapHeight, anchorY2, y, x, y);

                    firstPathMeasure.setPath(firstPath, false);
                    secondPathMeasure.setPath(secondPath, false);
                    break;
                }

                case RIGHT: {
                    // Halfway between the right edge and the lamp's x; for example, width 400 and
                    // lamp x 600 give (600 + 400) / 2 = 500.
                    float anchorY1 = (x + bitmapWidth)/2;
                    float anchorY2 = (x + bitmapWidth)/2;

                    firstPath.reset();
                    secondPath.reset();

                    firstPath.moveTo(0, 0);
                    firstPath.lineTo(bitmapWidth, 0);
                    // The first control point stays level with the top edge and the second with
                    // the lamp's y, so the curve leaves the edge horizontally.
                    firstPath.cubicTo(anchorY1, 0, anchorY2, y, x, y);

                    secondPath.moveTo(0, bitmapHeight);
                    secondPath.lineTo(bitmapWidth, bitmapHeight);
                    secondPath.cubicTo(anchorY1, bitmapHeight, anchorY2, y, x, y);

                    firstPathMeasure.setPath(firstPath, false);
                    secondPathMeasure.setPath(secondPath, false);
                    break;
                }
            }

        } else {
            throw new IllegalArgumentException("Bitmap size must be > 0, do you call setBitmapSize(int, int) method?");
        }
    }

    public Path[] getPaths() {
        // Each call returns a new array holding the same two Path instances.
        return new Path[] {firstPath, secondPath};
    }
}
