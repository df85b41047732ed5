package com.linecorp.sodacam.android.camera.widget;

/**
 * Face of the confirm (save) button: the save icon, the spinning progress while saving, and the
 * completion mark.
 */
public enum ConfirmState {
    SAVE,
    SAVING,
    COMPLETE
}
