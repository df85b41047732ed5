/*
 * Adapter that shows one TextView item per CameraModel.CameraMode constant, in enum declaration
 * order, so adapter positions and mode ordinals are the same numbers. It tracks one selected
 * position, shown through the item's selected state, and a shadow flag that switches the text
 * color selector and turns a black shadow on or off. Clicks go through CameraModeClickListener,
 * which reads the stored Function1 callback through the static accessor and passes it the tapped
 * position.
 */
package com.linecorp.sodacam.android.camera.view.bottomlayout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.linecorp.sodacam.android.SodaApplication;
import com.linecorp.sodacam.android.camera.model.CameraModel;
import com.snowcorp.sodacn.android.R;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;

public final class CameraModeAdapter extends RecyclerView.Adapter {

    /**
     * When true, bound items use the _916 color selector and a radius 6 shadow; setShadowEnabled
     * rebinds every item after changing it.
     */
    private boolean shadowEnabled;
    /**
     * Adapter position of the highlighted mode; it starts at 0, the first declared mode.
     */
    private int selectedPosition;
    /**
     * Receives the clicked position; it stays null until setOnItemClickListener is called, and
     * CameraModeClickListener ignores clicks until then.
     */
    private Function1<? super Integer, Unit> onItemClickListener;

    /**
     * CameraModeClickListener reads the callback here at click time, so replacing the listener
     * later also reaches items that are already bound.
     */
    public static final Function1 getOnItemClickListener(CameraModeAdapter adapter) {
        return adapter.onItemClickListener;
    }

    @Override
    public int getItemCount() {
        // The count comes from the enum, so each mode added to CameraMode becomes one more item.
        return CameraModel.CameraMode.values().length;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder baseHolder, int position) {
        // The cast relies on onCreateViewHolder, which only creates CameraModeViewHolder.
        CameraModeViewHolder holder = (CameraModeViewHolder)baseHolder;
        if (shadowEnabled){
            View itemView = holder.itemView;
            TextView textView;
            if (itemView instanceof TextView) {
                textView = (TextView)itemView;
            } else {
                textView = null;
            }
            if (textView != null) {
                textView.setTextColor(ContextCompat.getColorStateList(SodaApplication.getAppContext(), R.color.camera_mode_text_color_selector_916));
            }

            itemView = holder.itemView;
            if (itemView instanceof TextView) {
                textView = (TextView)itemView;
            } else {
                textView = null;
            }

            if (textView != null) {
                // Radius 6 with zero x and y offsets draws an even halo around the text in the
                // black50 color.
                textView.setShadowLayer(6.0F, 0.0F, 0.0F, ContextCompat.getColor(SodaApplication.getAppContext(), R.color.black50));
            }
        }else{
            View itemView = holder.itemView;
            TextView textView;
            if (itemView instanceof TextView) {
                textView = (TextView)itemView;
            } else {
                textView = null;
            }
            if (textView != null) {
                textView.setTextColor(ContextCompat.getColorStateList(SodaApplication.getAppContext(), R.color.camera_mode_text_color_selector));
            }

            itemView = holder.itemView;
            if (itemView instanceof TextView) {
                textView = (TextView)itemView;
            } else {
                textView = null;
            }

            if (textView != null) {
                // A color of 0 is fully transparent, so this hides the shadow that a recycled view
                // may still carry from a shadowed bind.
                textView.setShadowLayer(6.0F, 0.0F, 0.0F, 0);
            }
        }

        View itemView = holder.itemView;
        if (itemView != null) {
            // A new listener holds this bind's position; each rebind replaces it, so the stored
            // position follows the item.
            itemView.setOnClickListener(new CameraModeClickListener(this, position));
        }

        // position is used directly as the enum ordinal; getItemCount keeps it below
        // values().length.
        CameraModel.CameraMode mode = CameraModel.CameraMode.values()[position];
        itemView = holder.itemView;
        TextView modeText;
        if (itemView instanceof TextView) {
            modeText = (TextView)itemView;
        } else {
            modeText = null;
        }

        if (modeText != null) {
            String displayName;
            // Labeled block: a null mode or a null displayName both leave displayName null, which
            // clears the text.
            resolveName: {
                if (mode != null) {
                    displayName = mode.displayName;
                    if (displayName != null) {
                        break resolveName;
                    }
                }

                displayName = null;
            }

            modeText.setText(displayName);
        }

        boolean selected;
        // The selected state drives the color state list, so only the row at selectedPosition
        // shows the selected color.
        if (position == selectedPosition) {
            selected = true;
        } else {
            selected = false;
        }

        itemView = holder.itemView;
        if (itemView != null) {
            itemView.setSelected(selected);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.camera_mode_item_layout, parent, false);
        return new CameraModeViewHolder(view);
    }

    public final int getSelectedPosition() {
        return selectedPosition;
    }

    public final void setOnItemClickListener(@NotNull Function1<? super Integer, Unit> onItemClick) {
        onItemClickListener = onItemClick;
    }

    /**
     * Only the old and new rows are rebound: moving from 0 to 2 notifies items 0 and 2, and
     * setting the current value does nothing.
     */
    public final void setSelectedPosition(int position) {
        int previousPosition = selectedPosition;
        if (previousPosition != position) {
            selectedPosition = position;
            notifyItemChanged(previousPosition);
            notifyItemChanged(position);
        }
    }

    /**
     * Every item's colors depend on the flag, so the whole list is refreshed even when the value
     * does not change.
     */
    public final void setShadowEnabled(boolean enabled) {
        shadowEnabled = enabled;
        notifyDataSetChanged();
    }

}
