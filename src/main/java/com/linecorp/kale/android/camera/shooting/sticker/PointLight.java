package com.linecorp.kale.android.camera.shooting.sticker;

/**
 * A point light of a 3D scene.
 */
public class PointLight {
}
