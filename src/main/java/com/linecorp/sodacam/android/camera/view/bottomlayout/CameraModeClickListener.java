/*
 * Click handler for one camera mode item; on click it fetches the adapter's current callback and,
 * if one is set, passes it the position captured when the item was bound.
 */
package com.linecorp.sodacam.android.camera.view.bottomlayout;

import android.view.View;

import kotlin.jvm.functions.Function1;

final class CameraModeClickListener implements View.OnClickListener{

    final CameraModeAdapter adapter;
    final int position;

    CameraModeClickListener(CameraModeAdapter adapter, int position) {

        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View it) {
        Function1 listener = CameraModeAdapter.getOnItemClickListener(adapter);
        if (listener != null) {
            listener.invoke(position);
        }
    }
}
