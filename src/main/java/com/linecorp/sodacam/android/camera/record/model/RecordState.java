/*
 * Names the stages of a recording session, from idle to finish or error.
 */
package com.linecorp.sodacam.android.camera.record.model;

public enum RecordState {
    IDLE,
    START,
    PREPARE,
    READY,
    RECODING,

    PAUSE_REQUEST,
    PAUSED,
    CANCEL,
    AUTO_SAVE,
    SAVE,
    FINISH,
    ERROR,
}
