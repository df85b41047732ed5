package unnamed;

import com.linecorp.sodacam.android.kuru.sticker.StickerModel;

/**
 * A sticker was loaded by the renderer: it gets the preview's aspect ratio.
 */
class StickerChangedRunnable implements Runnable {
    final CameraTakeLayer layer;
    final StickerModel model;

    StickerChangedRunnable(CameraTakeLayer layer, StickerModel model) {
        this.layer = layer;
        this.model = model;
    }

    @Override
    public void run() {
        layer.renderView.setAspectRatio(layer.cameraModel.getAspectRatio());
    }
}
