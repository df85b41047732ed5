package com.linecorp.kale.android.camera.shooting.sticker;

/**
 * A directional light of a 3D scene.
 */
public class DirectionLight {
}
