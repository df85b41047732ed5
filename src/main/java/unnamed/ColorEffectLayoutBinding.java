/*
 * Holds the views of the colour effect panel as final fields: highlight and shadow colour lists
 * with a tab for each, a power layout, reset and done buttons and a title. Each field is set once
 * in the constructor and never changes afterwards.
 */
package unnamed;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.linecorp.sodacam.android.gallery.galleryend.view.edit.view.GalleryColorEffectPowerLayout;
import com.linecorp.sodacam.android.gallery.galleryend.view.edit.view.color.GalleryHighlightColorListLayout;
import com.linecorp.sodacam.android.gallery.galleryend.view.edit.view.color.GalleryShadowColorListLayout;

/**
 * Base binding of gallery_color_effect_layout.xml; GalleryColorEffectLayoutBinding is its implementation.
 */
public abstract class ColorEffectLayoutBinding extends ViewDataBinding {
    /**
     * Each field refers to a view inside the root that is passed to the constructor.
     */
    public final android.widget.ImageView doneButton;
    public final GalleryHighlightColorListLayout highlightList;
    public final android.widget.TextView highlightTab;
    public final GalleryColorEffectPowerLayout powerLayout;
    public final android.widget.TextView resetButton;
    public final GalleryShadowColorListLayout shadowList;
    public final android.widget.TextView shadowTab;
    public final android.widget.TextView titleText;

    /**
     * The view arguments are assigned to the fields of the same names. bindingComponent, root and
     * localFieldCount go unchanged to ViewDataBinding, which keeps the root and the count of
     * observed fields for the subclass.
     */
    protected ColorEffectLayoutBinding(Object bindingComponent, View root, int localFieldCount, android.widget.ImageView doneButton, GalleryHighlightColorListLayout highlightList, android.widget.TextView highlightTab, GalleryColorEffectPowerLayout powerLayout, android.widget.TextView resetButton, GalleryShadowColorListLayout shadowList, android.widget.TextView shadowTab, android.widget.TextView titleText) {
        super(bindingComponent, root, localFieldCount);
        this.doneButton = doneButton;
        this.highlightList = highlightList;
        this.highlightTab = highlightTab;
        this.powerLayout = powerLayout;
        this.resetButton = resetButton;
        this.shadowList = shadowList;
        this.shadowTab = shadowTab;
        this.titleText = titleText;
    }
}
