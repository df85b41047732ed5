/*
 * Gives callers the host's AlbumManager, declared never null.
 */
package com.linecorp.sodacam.android.gallery;

import org.jetbrains.annotations.NotNull;

import unnamed.AlbumManager;

public interface ControllerProvider {
    @NotNull
    AlbumManager getController();
}
