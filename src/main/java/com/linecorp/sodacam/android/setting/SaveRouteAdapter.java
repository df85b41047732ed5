/*
 * RecyclerView adapter that shows save routes in the order they were added, one row per route.
 * Each row shows an SD card icon for SD_SODA and a folder icon otherwise, the route's description
 * text, its path from SaveRouteUtil and a check mark selected when the route equals the one stored
 * in AppConfig. Rows read the stored route only at bind time, so after the stored choice changes
 * the adapter must be notified to redraw the marks.
 */
package com.linecorp.sodacam.android.setting;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.snowcorp.sodacn.android.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppConfig;

public class SaveRouteAdapter extends RecyclerView.Adapter {
    /**
     * Filled through addItem; nothing here notifies the view, so items should be added before the
     * list is shown or followed by a notify call.
     */
    private final List<SaveRoute> items = new ArrayList<>();

    public void addItem(SaveRoute saveRoute) {
        this.items.add(saveRoute);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Every row uses the same layout, so the view type argument is not consulted.
        return new SaveRouteViewHolder(viewGroup);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ((SaveRouteViewHolder) viewHolder).bind(this.items.get(i));
    }

    public SaveRoute getItem(int i) {
        // Positions at or past the end give null instead of throwing; negative positions are not
        // guarded, so callers screen out -1 first.
        if (i >= this.items.size()) {
            return null;
        }
        return this.items.get(i);
    }

    static class SaveRouteViewHolder extends RecyclerView.ViewHolder {
        /**
         * Field initializers run after the super constructor, so itemView is already inflated when
         * these lookups run.
         */
        private ImageView checkState = ((ImageView) this.itemView.findViewById(R.id.check_state));
        private ImageView firstImage = ((ImageView) this.itemView.findViewById(R.id.first_image));
        private TextView folderName = ((TextView) this.itemView.findViewById(R.id.folder_name));
        private TextView locationPath = ((TextView) this.itemView.findViewById(R.id.location_path));

        SaveRouteViewHolder(ViewGroup viewGroup) {
            super(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.save_route_item_layout, viewGroup, false));
            // The check icon stays visible for every row; bind changes only its selected state.
            this.checkState.setVisibility(View.VISIBLE);
        }

        public void bind(SaveRoute saveRoute) {
            if (saveRoute == SaveRoute.SD_SODA) {
                this.firstImage.setImageResource(R.drawable.setting_icon_sdcard);
            } else {
                this.firstImage.setImageResource(R.drawable.file_folder);
            }
            this.folderName.setText(saveRoute.getDescRes());
            // Compares against the stored route itself, not getCurrentSaveRoute, so a stored
            // SD_SODA stays marked even where it would fall back.
            this.checkState.setSelected(AppConfig.getInstance().getSaveRoute() == saveRoute);
            this.locationPath.setText(SaveRouteUtil.getSaveRoutePath(saveRoute));
        }
    }
}
