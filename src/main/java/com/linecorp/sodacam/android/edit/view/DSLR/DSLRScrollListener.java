/*
 * Turns RecyclerView scroll events into index callbacks: onScrolled reports while the list moves,
 * and onScrollStateChanged reports a settled index when the new scroll state matches the
 * configured one. Both use the last completely visible item from the layout manager.
 */
package com.linecorp.sodacam.android.edit.view.DSLR;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class DSLRScrollListener extends RecyclerView.OnScrollListener {
    private LinearLayoutManager layoutManager;
    private ScrollCallback callback;
    /**
     * Holds a RecyclerView scroll-state constant to match, not an item index.
     */
    private int targetPosition;

    public DSLRScrollListener(LinearLayoutManager manager, ScrollCallback callback, int targetPosition) {
        this.layoutManager = manager;
        this.callback = callback;
        this.targetPosition = targetPosition;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        int position = layoutManager.findLastCompletelyVisibleItemPosition();

        // A negative result means no item is completely visible, so nothing is reported.
        if (position < 0) return;

        // A target of 10 reports the settled position on every state change
        if ((targetPosition == 10) || (newState == targetPosition)) {
            callback.onPositionSettled(recyclerView, position);
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int position = layoutManager.findLastCompletelyVisibleItemPosition();

        if (position >= 0) {
            // Called on every scroll frame that has a completely visible item, so the callback
            // should stay light.
            callback.onPositionScrolled(recyclerView, position);
        }
    }

    public interface ScrollCallback {
        void onPositionScrolled(RecyclerView recyclerView, int position);
        void onPositionSettled(RecyclerView recyclerView, int position);
    }
}
