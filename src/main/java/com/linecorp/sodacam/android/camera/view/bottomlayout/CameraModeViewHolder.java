/*
 * Holder for one camera mode item view; CameraModeAdapter casts its holders to this type and uses
 * itemView as a TextView.
 */
package com.linecorp.sodacam.android.camera.view.bottomlayout;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.jetbrains.annotations.NotNull;

public final class CameraModeViewHolder extends RecyclerView.ViewHolder{

    public CameraModeViewHolder(@NotNull View itemView) {
        super(itemView);
    }
}
