package com.linecorp.sodacam.android.beauty;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

/**
 * Row of the beauty list: icon, title and the dot that marks a changed power. The views are bound
 * by BeautyViewHolder_ViewBinding.
 */
public class BeautyViewHolder extends RecyclerView.ViewHolder {
    View entireView;
    ImageView beautyIcon;
    TextView beautyTitle;
    ImageView beautyDot;

    public BeautyViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
