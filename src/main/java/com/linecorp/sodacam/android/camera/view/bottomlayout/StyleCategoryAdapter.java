/*
 * Lists the distinct style categories of a StyleListAdapter's items as rows, reusing the camera
 * mode row layout and holder. An observer on the style adapter rebuilds the list, while the
 * selected id and the 9:16 flag are stored here and applied when a row is bound. A tap passes the
 * category id to BaseCameraBottomLayout.selectStyleCategory.
 */
package com.linecorp.sodacam.android.camera.view.bottomlayout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.linecorp.sodacam.android.SodaApplication;
import com.linecorp.sodacam.android.style.StyleListAdapter;
import com.linecorp.sodacam.android.style.model.StyleItem;
import com.linecorp.sodacam.android.style.response.StyleCategoryItem;
import com.snowcorp.sodacn.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One row per style category, in the order the categories first appear in the style list. It
 * follows the style list: every change of that list rebuilds the rows. A tap selects the category
 * and moves the style list to its first item.
 */
public final class StyleCategoryAdapter extends RecyclerView.Adapter<CameraModeViewHolder> {
    private final BaseCameraBottomLayout bottomLayout;
    private final List<StyleCategoryItem> categories = new ArrayList<>();
    /**
     * -1 stands for no selection until setSelectedCategoryId is called.
     */
    private long selectedCategoryId = -1;
    private boolean is916;

    StyleCategoryAdapter(BaseCameraBottomLayout bottomLayout, StyleListAdapter styleAdapter) {
        this.bottomLayout = bottomLayout;
        styleAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // Only the full onChanged notification rebuilds the rows; range notifications from
                // the style adapter leave them as they were. Clearing first means indexOf sees
                // only categories added in this pass, so the first appearance sets the order:
                // items in categories 3, 3, 7, 3 give rows 3 then 7.
                categories.clear();
                for (StyleItem item : styleAdapter.getItems()) {
                    StyleCategoryItem category = item.getStyleCategoryItem();
                    if (category != null && indexOf(category.getId()) == -1) {
                        categories.add(category);
                    }
                }
                notifyDataSetChanged();
            }
        });
    }

    /**
     * A linear scan by id that returns -1 when the id is absent.
     */
    int indexOf(long categoryId) {
        for (int i = 0; i < categories.size(); i++) {
            if (categories.get(i).getId() == categoryId) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Rebinding every row lets both the old and the new selected rows update.
     */
    public void setSelectedCategoryId(int categoryId) {
        selectedCategoryId = categoryId;
        notifyDataSetChanged();
    }

    /**
     * 9:16 uses the shadowed white text, like the camera mode list.
     */
    public void set916(boolean is916) {
        this.is916 = is916;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public CameraModeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.camera_mode_item_layout, parent, false);
        return new CameraModeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CameraModeViewHolder holder, int position) {
        StyleCategoryItem category = categories.get(position);
        TextView textView = (TextView) holder.itemView;
        textView.setText(category.getName());
        // The colour state list follows the selected state set next, so the selected row changes
        // colour without a separate colour.
        textView.setTextColor(ContextCompat.getColorStateList(SodaApplication.getAppContext(),
                is916 ? R.color.camera_mode_text_color_selector_916 : R.color.camera_mode_text_color_selector));
        textView.setSelected(category.getId() == selectedCategoryId);
        // The id is narrowed from long to int before the call.
        textView.setOnClickListener(v -> bottomLayout.selectStyleCategory((int) (long) category.getId()));
    }
}
