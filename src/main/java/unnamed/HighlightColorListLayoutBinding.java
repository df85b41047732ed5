/*
 * Abstract binding that keeps the layout's color list RecyclerView. A subclass looks the view up
 * and passes it in, and this constructor stores it after the base binding is built.
 */
package unnamed;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Base binding of gallery_highlight_color_list_layout.xml; GalleryHighlightColorListLayoutBinding is its implementation.
 */
public abstract class HighlightColorListLayoutBinding extends ViewDataBinding {
    public final androidx.recyclerview.widget.RecyclerView colorList;

    protected HighlightColorListLayoutBinding(Object bindingComponent, View root, int localFieldCount, androidx.recyclerview.widget.RecyclerView colorList) {
        super(bindingComponent, root, localFieldCount);
        this.colorList = colorList;
    }
}
