/*
 * Collects Rx subscriptions so their owner can unsubscribe all of them in one call.
 */
package com.linecorp.sodacam.android.filter.engine.oasis.filter.smooth;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

public class HandySubscription {
    public List<Subscription> list = new ArrayList<>();

    public void add(Subscription handle) {
        list.add(handle);
    }

    public void release() {
        for (Subscription handle : list) {
            handle.unsubscribe();
        }
        // Emptying the list lets the holder collect new handles after release.
        list.clear();
    }
}
