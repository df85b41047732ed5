package com.linecorp.kale.android.config;

/**
 * Debug switches handed to the engine with setDebugProperties; all off by default.
 */
public class DebugProperty {
}
