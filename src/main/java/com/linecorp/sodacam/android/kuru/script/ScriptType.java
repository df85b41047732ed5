package com.linecorp.sodacam.android.kuru.script;

/**
 * Whether a filter is a plain LUT or a script sticker with a LUT.
 */
public enum ScriptType {
    NONE,
    LUT_SCRIPT,
}
