/*
 * Base for a data-binding class over a gallery effect editing screen, whose constructor receives
 * the blur, center power, color and power effect layouts plus the effect menu RecyclerView.
 */
package unnamed;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.linecorp.sodacam.android.gallery.galleryend.view.edit.view.GalleryBlurEffectLayout;
import com.linecorp.sodacam.android.gallery.galleryend.view.edit.view.GalleryCenterPowerEffectLayout;
import com.linecorp.sodacam.android.gallery.galleryend.view.edit.view.GalleryPowerEffectLayout;
import com.linecorp.sodacam.android.gallery.galleryend.view.edit.view.color.GalleryColorEffectLayout;

public abstract class GalleryEffectBinding extends ViewDataBinding {
    protected GalleryEffectBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                   GalleryBlurEffectLayout blurEffect, GalleryCenterPowerEffectLayout centerEffect,
                                   GalleryColorEffectLayout colorEffect, GalleryPowerEffectLayout powerEffect,
                                   RecyclerView rvEffectMenu) {
        // Only the binding component, root view and local field count are passed on to
        // ViewDataBinding.
        super(_bindingComponent, _root, _localFieldCount);
    }
}
