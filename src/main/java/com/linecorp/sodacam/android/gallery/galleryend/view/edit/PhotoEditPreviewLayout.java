/*
 * Shows the photo being edited through a GL surface view and carries out the EditPreview calls for
 * it. The original bitmap is sent to the renderer when the surface reports creation, at most once
 * until onPause clears renderRequested, so a resume that recreates the surface sends it again.
 * loadOriginalBitmap does nothing while viewModel is null, and viewModel is only set by the first
 * bindGestures call. Filter changes and render requests are forwarded to the same surface view.
 */
package com.linecorp.sodacam.android.gallery.galleryend.view.edit;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.linecorp.sodacam.android.filter.model.FoodFilterModel;
import com.linecorp.sodacam.android.gallery.galleryend.model.GalleryViewModel;
import com.snowcorp.sodacn.android.R;

import unnamed.GalleryViewerController;

public class PhotoEditPreviewLayout extends FrameLayout implements EditPreview {

    GalleryViewModel viewModel;

    ImageView imageView;
    public PhotoEditGLSurfaceView glSurfaceView;

    private PhotoEditTouchHandler touchHandler;

    PhotoEditGLSurfaceView.BitmapCallback renderCallback;
    FoodFilterModel foodFilterModel;

    /** onPause 이후 원본 비트맵을 이미 넘겼는지 **/
    boolean renderRequested = false;

    public PhotoEditPreviewLayout(Context context) {
        super(context);
        // Inflating with this view as root attaches the children directly, so init can find them.
        inflate(getContext(), R.layout.photoend_edit_layout, this);
        init();
    }

    public PhotoEditPreviewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), R.layout.photoend_edit_layout, this);
        init();
    }

    private void init() {

        imageView = (ImageView) findViewById(R.id.photoend_center_edit_image_view);
        // The image view stays invisible; its height is still kept in step with the surface in
        // setCtrlsHeight, and it is the view returned as the touch control.
        imageView.setVisibility(INVISIBLE);
        setClickable(true);

        glSurfaceView = (PhotoEditGLSurfaceView) findViewById(R.id.photoend_surface_view);
        glSurfaceView.setVisibility(VISIBLE);

        glSurfaceView.setGlSurfaceListener(new GlSurfaceListener() {
            @Override
            public void onCreated() {
                loadOriginalBitmap();
            }
        });
    }

    @Override
    public final void requestRender() {
        // Puts the render request through glSurfaceView.queueEvent rather than calling
        // requestRender straight away.
        glSurfaceView.queueEvent(new Runnable() {
            @Override
            public void run() {
                glSurfaceView.requestRender();
            }
        });
    }

    public void setCtrlsHeight(int height) {

        imageView.getLayoutParams().height = height;
        imageView.requestLayout();

        // Only the surface's params height changes here, followed by a render request, while the
        // image view also gets requestLayout.
        glSurfaceView.getLayoutParams().height = height;
        glSurfaceView.requestRender();
    }

    public ImageView getTouchListenerCtrl() {
        return imageView;
    }

    @Override
    public final void bindGestures(Activity activity, GalleryViewModel viewModel, GalleryViewerController galleryViewerController) {
        // The handler and viewModel are fixed by the first call; later calls reuse them whatever
        // arguments they pass, but still reattach the listener.
        if (touchHandler == null) {
            this.viewModel = viewModel;
            touchHandler = new PhotoEditTouchHandler(activity, galleryViewerController, viewModel, touchListener);
        }

        setOnTouchListener(touchHandler);
    }

    private PhotoEditTouchHandler.TouchListener touchListener = new PhotoEditTouchHandler.TouchListener() {
        @Override
        public void beforeFocusModeChanged() {

        }

        @Override
        public void afterFocusModeChanged() {

        }

        @Override
        public void onLongTap(MotionEvent event) {

        }

        @Override
        public void onDoubleTap(MotionEvent event) {

        }

        @Override
        public void wysiwygDimBg(boolean isDim) {

        }

        @Override
        public void hideButtons(boolean isHide) {

        }
    };


    @Override
    public void setFilter(Context context, FoodFilterModel foodFilterModel) {
        this.glSurfaceView.setFilter(context, foodFilterModel);
        // Keeps the last filter handed to the surface.
        this.foodFilterModel = foodFilterModel;
    }

    public SurfaceView getSurfaceView() {
        return null;
    }

    public PhotoEditGLSurfaceView getPhotoEndGLSurfaceRenderer() {
        return glSurfaceView;
    }

    @Override
    public final void onResume() {
        glSurfaceView.onResume();
    }

    @Override
    public final void onPause() {
        glSurfaceView.onPause();

        // Clearing the flag lets the next surface creation send the original bitmap again.
        renderRequested = false;
    }

    // 원본 비트맵을 한 번만 렌더러에 넘긴다.
    void loadOriginalBitmap() {
        // All three must hold: a view model, a loaded original bitmap, and no send since the last
        // pause.
        if (viewModel != null && viewModel.getOriginalBitmap() != null && !renderRequested) {
            // Set before setBitmap so a second onCreated can't send the bitmap twice.
            renderRequested = true;
            getPhotoEndGLSurfaceRenderer().setBitmap(viewModel.getOriginalBitmap(), new PhotoEditGLSurfaceView.BitmapCallback() {
                @Override
                public void onBitmapLoaded() {
                    // Renders once the renderer reports the bitmap loaded, so the first frame
                    // shows the photo.
                    requestRender();
                }
            });
        }
    }

}
