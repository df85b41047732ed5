/*
 * Declares the typed view fields of the power effect panel: its cancel and done buttons, the
 * PopupSeekBar that sets the effect strength and the text that shows the value. The generated
 * subclass binds them to the views of the inflated layout.
 */
package unnamed;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.linecorp.sodacam.android.infra.widget.PopupSeekBar;

/**
 * Base binding of gallery_power_effect_layout.xml; GalleryPowerEffectLayoutBinding is its implementation.
 */
public abstract class PowerEffectLayoutBinding extends ViewDataBinding {
    public final android.widget.ImageView cancelButton;
    public final android.widget.ImageView doneButton;
    public final PopupSeekBar seekBar;
    public final android.widget.TextView valueText;

    /**
     * The subclass hands in each view it found in the layout; the superclass keeps the binding
     * component, the root view and the count of observable fields.
     */
    protected PowerEffectLayoutBinding(Object bindingComponent, View root, int localFieldCount, android.widget.ImageView cancelButton, android.widget.ImageView doneButton, PopupSeekBar seekBar, android.widget.TextView valueText) {
        super(bindingComponent, root, localFieldCount);
        this.cancelButton = cancelButton;
        this.doneButton = doneButton;
        this.seekBar = seekBar;
        this.valueText = valueText;
    }
}
