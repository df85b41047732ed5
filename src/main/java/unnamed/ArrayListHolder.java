/*
 * Holds one mutable, untyped ArrayList reference through a plain getter and setter.
 */
package unnamed;

import java.util.ArrayList;

public class ArrayListHolder {
    private ArrayList items;

    public ArrayList getItems() {
        return items;
    }

    public void setItems(ArrayList items) {
        this.items = items;
    }
}
