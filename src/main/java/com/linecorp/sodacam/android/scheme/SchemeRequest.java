package com.linecorp.sodacam.android.scheme;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The camera a "go" link asks for: cameraposition=front is the front camera, any other value
 * the back one.
 */
public final class SchemeRequest {
    public static final Companion Companion = new Companion();
    private final boolean frontCamera;

    private SchemeRequest(boolean frontCamera) {
        this.frontCamera = frontCamera;
    }

    public final boolean isFrontCamera() {
        return this.frontCamera;
    }

    public static final class Companion {
        private Companion() {
        }

        @NotNull
        public final SchemeRequest parse(@Nullable String query) {
            return new SchemeRequest("front".equalsIgnoreCase(SchemeRouter.INSTANCE.getParam(SchemeKey.CAMERA_POSITION, query)));
        }
    }
}
