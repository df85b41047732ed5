/*
 * Base class that gives every subclass a toString built by StringUtils.reflectToString on the
 * instance.
 */
package com.linecorp.sodacam.android.infra.model;

import com.linecorp.sodacam.android.utils.StringUtils;

@SuppressWarnings({"all"})
public abstract class AbstractModel {

    @Override
    public String toString() {
        return StringUtils.reflectToString(this);
    }
}
