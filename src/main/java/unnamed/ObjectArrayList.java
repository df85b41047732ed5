/*
 * Growable array of ConstraintWidget that starts with room for four and doubles when full, so the
 * fifth push grows it to eight. clear() only resets size, leaving the old references in the array.
 */
package unnamed;

import androidx.constraintlayout.solver.widgets.ConstraintWidget;

import java.util.Arrays;

public class ObjectArrayList extends ConstraintWidget {
    protected ConstraintWidget[] items = new ConstraintWidget[4];
    protected int size = 0;

    public void clear() {
        this.size = 0;
    }

    public void push(ConstraintWidget widget) {
        if (this.size + 1 > this.items.length) {
            ConstraintWidget[] current = this.items;
            this.items = Arrays.copyOf(current, current.length * 2);
        }
        ConstraintWidget[] array = this.items;
        int i = this.size;
        array[i] = widget;
        this.size = i + 1;
    }
}
