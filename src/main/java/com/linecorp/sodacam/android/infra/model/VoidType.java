package com.linecorp.sodacam.android.infra.model;

/**
 * The single value of an event that carries no data.
 */
public enum VoidType {
    INSTANCE
}
