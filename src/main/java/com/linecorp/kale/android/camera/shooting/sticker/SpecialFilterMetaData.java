package com.linecorp.kale.android.camera.shooting.sticker;

/**
 * The specialFilterMeta JSON of a script filter: default makeup strength and filter intensity, in
 * percent, for the front and back camera and for gallery images.
 */
public class SpecialFilterMetaData {

    public static class Strength {
        public float front = 100.0f;
        public float back = 100.0f;
    }

    public static class Intensity {
        public float front = 100.0f;
        public float back = 100.0f;
        public boolean frontInGallery = false;
    }

    public Strength makeupStrength = new Strength();
    public Intensity filterIntensity = new Intensity();
}
