/*
 * Shows a list of colour effect models as swatches. onCreateViewHolder inflates one cell and binds
 * it. onBindViewHolder paints the swatch from the model's 0..1 rgb and shows a mark on edited
 * models. A click hands the bound model to the listener given to setListener.
 */
package unnamed;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.linecorp.sodacam.android.gallery.galleryend.view.edit.model.effect.GalleryColorEffectModel;
import com.snowcorp.sodacn.android.R;

import java.util.ArrayList;

/**
 * The tint colours of one list; the colour in use (edited) is marked. A tap goes to the listener.
 */
public class ColorListAdapter extends RecyclerView.Adapter<ColorListAdapter.ViewHolder> {

    public interface ColorSelectListener {
        void onColorSelected(GalleryColorEffectModel model);
    }

    private final ArrayList<GalleryColorEffectModel> models;
    /**
     * This may be null or set later, because the click handler reads it at tap time; a listener
     * set after binding still gets the taps.
     */
    private ColorSelectListener listener;

    /**
     * The list is kept by reference, so its size and items are read on each call to getItemCount
     * and onBindViewHolder.
     */
    public ColorListAdapter(ArrayList<GalleryColorEffectModel> models) {
        this.models = models;
    }

    public void setListener(ColorSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gallery_color_effect_viewholder_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        GalleryColorEffectModel model = models.get(position);
        float[] rgb = model.colorType.rgb;
        // Each 0..1 channel is scaled to 0..255 and rounded: 0.5 gives Math.round(127.5) = 128.
        holder.binding.colorImageView.setBackgroundColor(Color.rgb(Math.round(rgb[0] * 255), Math.round(rgb[1] * 255), Math.round(rgb[2] * 255)));
        holder.binding.selectedImageView.setVisibility(model.isEdited() ? View.VISIBLE : View.GONE);
        // A new click handler is set on each bind, and it captures the model bound at that time,
        // so a recycled cell reports its current model.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onColorSelected(model);
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final GalleryColorEffectViewholderLayoutBinding binding;

        ViewHolder(View view) {
            super(view);
            binding = DataBindingUtil.bind(view);
        }
    }
}
