package com.linecorp.sodacam.android.filter.engine.oasis.filter.smooth;

import java.util.ArrayList;
import java.util.List;

import unnamed.SubscriptionHandle;

public class HandySubscription {
    public List<SubscriptionHandle> list = new ArrayList<>();

    public void add(SubscriptionHandle handle) {
        list.add(handle);
    }

    /**
     * Unsubscribes every handle, then empties the list, so a second call does nothing.
     */
    public void release() {
        for (SubscriptionHandle handle : list) {
            handle.unsubscribe();
        }
        list.clear();
    }
}
