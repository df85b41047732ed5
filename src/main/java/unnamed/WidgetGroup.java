/*
 * Orders and positions a list of constraint widgets. getSortedWidgets starts a depth-first walk at
 * each widget that is not ready and follows anchor targets, recording each widget at most once
 * through its visited flag. It caches the result and puts every widget the walk missed into
 * unsortedWidgets. resolveUnsorted then passes those widgets to solveWidget, which places a widget
 * from the widgets its anchors point to, solving them first. getSortedWidgets must run before
 * resolveUnsorted, since only it fills unsortedWidgets. Orientation 0 selects the horizontal list
 * and set, and 1 selects the vertical ones.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class WidgetGroup {

    int xIndex = -1;
    int yIndex = -1;

    public boolean optimizedMode = false;
    /**
     * The array copies xIndex and yIndex when the object is built, so both start at -1 and later
     * changes to those fields do not reach it.
     */
    public final int[] indexes = new int[]{xIndex, yIndex};

    public List<ConstraintWidget> widgets;
    List<ConstraintWidget> horizontalWidgets = new ArrayList<>();
    List<ConstraintWidget> verticalWidgets = new ArrayList<>();

    HashSet<ConstraintWidget> horizontalSet = new HashSet<>();
    HashSet<ConstraintWidget> verticalSet = new HashSet<>();

    List<ConstraintWidget> sortedWidgets = new ArrayList<>();
    List<ConstraintWidget> unsortedWidgets = new ArrayList<>();

    // Orientation 0 is horizontal, 1 is vertical.
    public List<ConstraintWidget> getWidgets(int orientation) {
        if (orientation == 0) {
            return horizontalWidgets;
        } else if (orientation == 1) {
            return verticalWidgets;
        }
        // Any orientation other than 0 or 1 yields null.
        return null;
    }

    Set<ConstraintWidget> getWidgetSet(int orientation) {
        if (orientation == 0) {
            return horizontalSet;
        } else if (orientation == 1) {
            return verticalSet;
        }
        return null;
    }

    /**
     * Other orientations are ignored, and the set drops duplicates.
     */
    void addToSet(ConstraintWidget widget, int orientation) {
        if (orientation == 0) {
            horizontalSet.add(widget);
        } else if (orientation == 1) {
            verticalSet.add(widget);
        }
    }

    void resolveUnsorted() {
        int widgetsCount = unsortedWidgets.size();
        for (int i = 0; i < widgetsCount; i++) {
            ConstraintWidget widget = unsortedWidgets.get(i);
            solveWidget(widget);
        }
    }

    List<ConstraintWidget> getSortedWidgets() {
        // A non-empty result is returned as is, so unsortedWidgets is not rebuilt on later calls.
        if (!sortedWidgets.isEmpty()) {
            return sortedWidgets;
        }
        int widgetCount = widgets.size();
        for (int i = 0; i < widgetCount; i++) {
            ConstraintWidget widget = widgets.get(i);
            // Ready widgets are not starting points, but the walk can still reach them through
            // another widget's anchors.
            if (!widget.ready) {
                // The cast holds because sortedWidgets is created as an ArrayList.
                collectDependencies((ArrayList<ConstraintWidget>) sortedWidgets, widget);
            }
        }
        unsortedWidgets.clear();
        unsortedWidgets.addAll(widgets);
        // Example: with widgets A, B and C, where A is not ready and anchored to B, and C is ready
        // and reached by nothing, sorted is A, B and unsorted is C.
        unsortedWidgets.removeAll(sortedWidgets);
        return sortedWidgets;
    }

    WidgetGroup(List<ConstraintWidget> w) {
        widgets = w;
    }

    WidgetGroup(List<ConstraintWidget> w, boolean optimized) {
        widgets = w;
        optimizedMode = optimized;
    }

    private void collectDependencies(ArrayList<ConstraintWidget> output, ConstraintWidget widget) {
        // The visited flag ends cycles and prevents duplicates; it is not reset here, so a widget
        // marked in an earlier walk is skipped.
        if (widget.visited) {
            return;
        }
        output.add(widget);
        widget.visited = true;

        // A terminal widget is recorded but its anchors are not followed.
        if (widget.isTerminal()) {
            return;
        }

        // Items held by an ObjectArrayList are walked before the widget's own anchors.
        if (widget instanceof ObjectArrayList) {
            ObjectArrayList guideline = (ObjectArrayList) widget;
            int count = guideline.size;
            for (int i = 0; i < count; i++) {
                ConstraintWidget widget2 = guideline.items[i];
                collectDependencies(output, widget2);
            }
        }

        int count = widget.anchors.length;
        for (int i = 0; i < count; i++) {
            ConstraintAnchor anchor = widget.anchors[i];
            if (anchor.target != null) {
                ConstraintAnchor targetAnchor = anchor.target;
                // Targets owned by the parent are skipped, so the walk never climbs into the
                // container.
                if (targetAnchor.owner != widget.parent) {
                    collectDependencies(output, anchor.target.owner);
                }
            }
        }
    }

    private void solveWidget(ConstraintWidget widget) {
        // Only widgets that are ready and not terminal get positioned.
        if (!widget.ready) {
            return;
        }

        if (widget.isTerminal()) {
            return;
        }

        boolean applyPosition = false;
        boolean isVertical = false;
        int position = 0;

        if (widget.left.target != null) {
            applyPosition = true;
        }
        // The left target wins; if there is none, the right target is used.
        ConstraintAnchor bestOrigin = applyPosition ? widget.left.target : widget.right.target;
        if (bestOrigin != null) {
            ConstraintWidget origin = bestOrigin.owner;
            if (!origin.solved) {
                // The origin is solved first so that its x and width are final.
                solveWidget(origin);
            }

            // Example: origin x 10, width 50, anchored on its RIGHT gives 60; a left margin of 8
            // then gives 52, and a width of 20 spans 32 to 52.
            if (bestOrigin.type == ConstraintAnchor.AnchorType.RIGHT) {
                position = origin.x + origin.width();
            } else if (bestOrigin.type == ConstraintAnchor.AnchorType.LEFT) {
                position = origin.x;
            }
        }
        if (applyPosition) {
            position -= widget.left.margin();
        } else {
            // Example: a LEFT origin at x 100, right margin 5 and width 20 gives 125, spanning 105
            // to 125.
            position += widget.right.margin() + widget.width();
        }

        widget.setHorizontalDimension(position - widget.width(), position);

        // A baseline target overrides top and bottom and uses originalHeight, then returns.
        if (widget.baseline.target != null) {
            ConstraintAnchor anchor = widget.baseline.target;
            ConstraintWidget origin = anchor.owner;
            if (!origin.solved) {
                solveWidget(origin);
            }

            // Example: target y 40, target offset 12 and own offset 8 give 44, so a height of 30
            // spans 44 to 74.
            int baselineDistance = anchor.owner.y + anchor.owner.baselineOffset - widget.baselineOffset;
            widget.setVerticalDimension(baselineDistance, baselineDistance + widget.originalHeight);
            widget.solved = true;
            return;
        }

        if (widget.top.target != null) {
            isVertical = true;
        }
        ConstraintAnchor bestAnchor = isVertical ? widget.top.target : widget.bottom.target;
        // The vertical position carries on from the horizontal one unless a top or bottom target sets it.
        if (bestAnchor != null) {
            ConstraintWidget origin = bestAnchor.owner;
            if (!origin.solved) {
                solveWidget(origin);
            }

            if (bestAnchor.type == ConstraintAnchor.AnchorType.BOTTOM) {
                // Example: origin y 0 with height 30 gives 30; a top margin of 4 gives 26.
                position = origin.y + origin.height();
            } else if (bestAnchor.type == ConstraintAnchor.AnchorType.TOP) {
                position = origin.y;
            }
        }
        if (isVertical) {
            position -= widget.top.margin();
        } else {
            position += widget.bottom.margin() + widget.height();
        }

        widget.setVerticalDimension(position - widget.height(), position);
        widget.solved = true;
    }
}
