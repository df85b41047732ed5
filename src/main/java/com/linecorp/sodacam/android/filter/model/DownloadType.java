package com.linecorp.sodacam.android.filter.model;

/**
 * How a server filter is fetched: AUTO ones are queued for download as soon as the list arrives,
 * MANUAL ones when the user picks them.
 */
public enum DownloadType {
    AUTO,
    MANUAL
}
