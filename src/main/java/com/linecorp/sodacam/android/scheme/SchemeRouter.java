/*
 * Holds no state: the single INSTANCE reads each key afresh from the raw query string, and
 * SchemeRequest uses getParam the same way for the camera position.
 */
package com.linecorp.sodacam.android.scheme;

import android.net.Uri;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Turns the query of a "go" link (k=v&k=v..., keys in SchemeKey) into SchemeSender events: first
 * the camera, then the tab, then the item to select in it.
 */
public final class SchemeRouter {
    public static final SchemeRouter INSTANCE = new SchemeRouter();

    private SchemeRouter() {
    }

    @Nullable
    public final String getParam(@NotNull SchemeKey key, @Nullable String query) {
        // The dummy scheme and host let the bare query parse as a URI; values come back
        // percent-decoded, and a key written without a value yields an empty string, which
        // hasParam counts as present.
        return Uri.parse("scheme://host?" + query).getQueryParameter(key.getValue());
    }

    public final boolean hasParam(@NotNull SchemeKey key, @Nullable String query) {
        return getParam(key, query) != null;
    }

    public final void route(@Nullable String query) {
        SchemeSender sender = SchemeSender.INSTACNCE;
        if (hasParam(SchemeKey.CAMERA_POSITION, query)) {
            // The whole query is passed on, not the value, so the receiver reads the camera
            // position itself.
            sender.dispatch(query);
        }
        String tab = getParam(SchemeKey.TAB, query);
        if (tab != null) {
            for (SchemeTab schemeTab : SchemeTab.values()) {
                // Names match ignoring case, so tab=Style selects STYLE; a value naming no tab
                // sends nothing.
                if (schemeTab.name().equalsIgnoreCase(tab)) {
                    sender.sendSelectTab(schemeTab);
                }
            }
        }
        // Each id key is checked on its own, so one link can send several of these events, in this
        // order.
        if (hasParam(SchemeKey.FILTER_ID, query)) {
            sender.sendGoFilter(getParam(SchemeKey.FILTER_ID, query));
        }
        if (hasParam(SchemeKey.MAKEUP_ID, query)) {
            sender.sendMakeupId(getParam(SchemeKey.MAKEUP_ID, query));
        }
        if (hasParam(SchemeKey.STYLE_CATEGORY_ID, query)) {
            sender.sendStyleCategoryId(getParam(SchemeKey.STYLE_CATEGORY_ID, query));
        }
        if (hasParam(SchemeKey.STYLE_ID, query)) {
            sender.sendStyleId(getParam(SchemeKey.STYLE_ID, query));
        }
    }
}
