/*
 * Declares no methods or constants, so implementing it adds no behavior.
 */
package com.linecorp.sodacam.android.edit;

public interface EditMarker {
}
