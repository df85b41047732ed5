/*
 * Runs the confirm screen shown after a photo or video is taken. The view tree comes from the
 * ViewStub once, on the first showPhoto or showVideo call, and later calls reuse it. Each show
 * sets mediaType and places the preview, focus layout, spacers and bottom bar for the current
 * aspect ratio and screen type. The buttons then act on that media: confirm emits a SaveAction,
 * share writes or reuses a file and slides up the share sheet, and undo closes the screen through
 * the CameraController. closeConfirm hides everything, recycles the photo bitmap and drops the
 * high-resolution frame.
 */
package com.linecorp.sodacam.android.camera.view.confirmlayout;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.linecorp.sodacam.android.SodaApplication;
import com.linecorp.sodacam.android.camera.model.AspectRatioType;
import com.linecorp.sodacam.android.camera.model.CameraModel;
import com.linecorp.sodacam.android.camera.model.UIType;
import com.linecorp.sodacam.android.camera.record.model.VideoModel;
import com.linecorp.sodacam.android.camera.view.CameraRenderView;
import com.linecorp.sodacam.android.camera.view.FocusIndicator;
import com.linecorp.sodacam.android.camera.view.PreviewFrameListener;
import com.linecorp.sodacam.android.camera.widget.ConfirmState;
import com.linecorp.sodacam.android.camera.widget.SodaConfirmBtn;
import com.linecorp.sodacam.android.camera.widget.WidgetSizing;
import com.linecorp.sodacam.android.edit.ProgressDig;
import com.linecorp.sodacam.android.edit.view.DSLR.DSLRControllerView;
import com.linecorp.sodacam.android.infra.model.AppConstants;
import com.linecorp.sodacam.android.share.type.ShareFileType;
import com.linecorp.sodacam.android.share.ui.BottomShareView;
import com.linecorp.sodacam.android.share.ui.ShareEtcFragment;
import com.linecorp.sodacam.android.utils.FileUtils;
import com.linecorp.sodacam.android.utils.RxEventBus;
import com.linecorp.sodacam.android.utils.SaveUtils;
import com.linecorp.sodacam.android.utils.StringUtils;
import com.linecorp.sodacam.android.utils.concurrent.SafeAsyncTaskEx;
import com.linecorp.sodacam.android.utils.concurrent.TaskCallback;
import com.linecorp.sodacam.android.utils.concurrent.ThreadPools;
import com.snowcorp.sodacn.android.R;

import java.io.File;

import unnamed.AnalyticsTracker;
import unnamed.AnimationDirection;
import unnamed.AppConfig2;
import unnamed.BitmapFileWriter;
import unnamed.CameraController;
import unnamed.CommonUtils;
import unnamed.DensityUtils;
import unnamed.DeviceUtils;
import unnamed.HighResolutionData;
import unnamed.Logger;
import unnamed.Region;
import unnamed.ScreenUtils;
import unnamed.TempFileUtils;
import unnamed.ViewAnimator;

/**
 * setCameraController must be called before undo, back press or processPhoto run, since each of
 * these calls into cameraController. setListener must be called before a video confirm is closed.
 */
public class CameraTakeConfirmLayer {

    static Logger logger = new Logger("CameraTakeConfirmLayer");

    public ViewGroup rootView;
    private ImageView previewImageView;
    private View confirmUndoGroup;
    private ImageView undoButton;
    private TextView undoTextView;

    private View dslrGroup;
    private ImageView dslrButton;
    private TextView dslrTextView;
    private ImageView shareButton;
    private TextView shareTextView;
    private View shareGroupView;
    BottomShareView bottomShareView;
    View confirmBottomView;
    private View extraBottomSpaceView;
    private View extraTopSpaceView;
    SodaConfirmBtn confirmButton;
    private CameraTakeConfirmVideoLayout videoLayout;
    /**
     * Set by showPhoto and showVideo. It picks the branch taken by share, pausePreview,
     * resumePreview, stopVideo, resetConfirmView and closeConfirm.
     */
    MediaType2 mediaType = MediaType2.PHOTO;
    /**
     * The recorded file's path, taken from the VideoModel. Share sends it as is, and saveVideo
     * uses it as the copy source.
     */
    String videoPath;

    private ConfirmListener listener;

    /**
     * Set only at the end of setUpViews. isConfirmVisible checks it before touching rootView,
     * which stays null until the stub is inflated.
     */
    private boolean isInflated;
    private final ViewStub viewStub;
    private FocusIndicator previewController;

    // 사진에 관련된 필드
    Bitmap photoBitmap;
    /**
     * Read only when isBitmapSource is false. A null image, or a YUV address of 0L, counts as
     * invalid in both showPhoto and savePhoto.
     */
    HighResolutionData originalImage;
    /**
     * True means the renderer is fed photoBitmap through displayBitmap. False means it is fed
     * originalImage through displayFrame.
     */
    boolean isBitmapSource;

    private GestureDetector gestureDetector;
    private ShareEtcFragment shareFragment;
    private FragmentManager fragmentManager;
    private int bottomHeight;
    /**
     * Extra top space on TYPE_LONG screens. It is computed once, when the class loads, from 60dp.
     */
    private static int longScreenOffset = DensityUtils.dpToPx(60);

    // dslr
    boolean isFocusMode = false;

    DSLRControllerView dslrControllerView;
    ProgressDig progressDialog;
    TextView dslrTooltipView;
    long videoDuration;
    CameraController cameraController;

    /**
     * Temporary JPEG written for sharing. setConfirmVisibility(VISIBLE) clears it, so a new
     * capture never shares the previous capture's file.
     */
    private File savedPhotoFile;

    CameraModel cameraModel;
    PreviewFrameListener renderController;
    CameraRenderView renderView;
    Activity activity;
    boolean isReady = true;

    public enum MediaType2 {
        PHOTO,
        VIDEO
    }

    /**
     * Taps are used only in focus mode. The same tap coordinates, taken relative to
     * previewImageView, go to renderView as the bokeh position and to the focus indicator as its
     * position.
     */
    GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            if (isFocusMode) {
                Point point = new Point((int) e.getX(), (int) e.getY());
                float x = e.getX();
                float y = e.getY();
                renderView.setBokehPosition(x, y);
                previewController.showAt(point);
            }
            // Returns true even outside focus mode, so the detector reports the tap as handled
            // either way.
            return true;
        }
    };

    public interface ConfirmListener {
        void onClose();
    }

    /**
     * Only stores its arguments; no view is looked up until setUpViews. The GestureDetector is
     * built on the application context, not on the activity.
     */
    public CameraTakeConfirmLayer(Activity activity, FragmentManager fm, ViewStub viewStub, CameraModel cameraModel, PreviewFrameListener renderController, CameraRenderView renderView) {
        this.activity = activity;
        this.fragmentManager = fm;
        this.viewStub = viewStub;
        this.cameraModel = cameraModel;
        this.renderController = renderController;
        this.renderView = renderView;
        gestureDetector = new GestureDetector(SodaApplication.getAppContext(), gestureListener);
    }

    public void setCameraController(CameraController cameraController) {
        this.cameraController = cameraController;
    }

    /**
     * Needs setUpViews to have run, because every view used here is assigned there. It swaps the
     * DSLR panel and tooltip back out for the normal bottom bar and clears the focus indicator.
     */
    final void hideDslrControls() {
        previewController.reset();
        dslrTooltipView.clearAnimation();
        dslrTooltipView.setVisibility(View.GONE);
        dslrControllerView.setVisibility(View.GONE);
        confirmBottomView.setVisibility(View.VISIBLE);

        isFocusMode = false;
    }

    private void setUpViews() {
        // A ViewStub can be inflated only once, because it removes itself from its parent. This
        // guard keeps repeat calls from showPhoto and showVideo from inflating it again.
        if (isInflated) {
            return;
        }

        rootView = (ViewGroup) viewStub.inflate();
        previewController = new FocusIndicator(rootView, true);
        final CameraModel cameraModel = this.cameraModel;
        previewImageView = rootView.findViewById(R.id.preview_fake_image);
        confirmButton = rootView.findViewById(R.id.confirm_btn);

        confirmButton.setVisibility(View.VISIBLE);
        confirmUndoGroup = rootView.findViewById(R.id.confirm_undo_group);
        undoButton = rootView.findViewById(R.id.undo);
        undoTextView = rootView.findViewById(R.id.undo_text);
        dslrGroup = rootView.findViewById(R.id.dslr_group);
        dslrButton = rootView.findViewById(R.id.dslr);
        dslrTextView = rootView.findViewById(R.id.dslr_text);
        shareButton = rootView.findViewById(R.id.share);
        shareTextView = rootView.findViewById(R.id.share_text);
        bottomShareView = rootView.findViewById(R.id.bottom_share);
        shareGroupView = rootView.findViewById(R.id.share_group_view);

        confirmBottomView = rootView.findViewById(R.id.confirm_bottom_view);
        extraBottomSpaceView = rootView.findViewById(R.id.extra_bottom_space_view);
        extraTopSpaceView = rootView.findViewById(R.id.extra_top_space_view);
        videoLayout = rootView.findViewById(R.id.confirm_preview_video_layout);
        videoLayout.setCameraModel(cameraModel);

        dslrControllerView = rootView.findViewById(R.id.dslr_controller_view);
        progressDialog = rootView.findViewById(R.id.confirm_progress);
        dslrTooltipView = rootView.findViewById(R.id.dslr_tooltip);

        final PreviewFrameListener renderController = this.renderController;
        final CameraRenderView view = renderView;

        // On short screens the labels under the undo, share and DSLR icons lose their top margin,
        // and the bottom bar gets the white90 background.
        if (UIType.TYPE_SHORT == UIType.detectUIType()) {
            LinearLayout.LayoutParams params;
            params = (LinearLayout.LayoutParams) undoTextView.getLayoutParams();
            params.topMargin = 0;
            undoTextView.setLayoutParams(params);

            params = (LinearLayout.LayoutParams) shareTextView.getLayoutParams();
            params.topMargin = 0;
            shareTextView.setLayoutParams(params);

            params = (LinearLayout.LayoutParams) dslrTextView.getLayoutParams();
            params.topMargin = 0;
            dslrTextView.setLayoutParams(params);

            CommonUtils.setViewBackgroundColor(R.color.white90, confirmBottomView);
        }

        // Runs before the spacers are sized. It fixes bottomHeight, which layoutPreview adds into
        // every preview bottom margin.
        setBottomHeight(UIType.getBottomHeight());

        // Starting spacer heights only; layoutPreview overwrites both heights on each show. For
        // example, if getOneToOneHideHeight() returns 100, the bottom spacer is 200 on short
        // screens and 100 otherwise.
        ViewGroup.LayoutParams layoutParams = extraBottomSpaceView.getLayoutParams();
        if (UIType.detectUIType() == UIType.TYPE_SHORT) {
            layoutParams.height = this.cameraModel.getOneToOneHideHeight() * 2;
        } else {
            layoutParams.height = this.cameraModel.getOneToOneHideHeight();
        }
        extraBottomSpaceView.setLayoutParams(layoutParams);

        layoutParams = extraTopSpaceView.getLayoutParams();
        if (UIType.detectUIType() == UIType.TYPE_LONG) {
            // On long screens the top spacer also includes longScreenOffset: hide height plus
            // 60dp.
            layoutParams.height = this.cameraModel.getOneToOneHideHeight() + longScreenOffset;
        } else {
            layoutParams.height = this.cameraModel.getOneToOneHideHeight();
        }
        extraTopSpaceView.setLayoutParams(layoutParams);

        // The confirm click does no saving itself. It posts a SaveAction carrying this layer to
        // the RxEventBus, and the subscriber does the work.
        confirmButton.setOnClickListener(
            v -> RxEventBus.emit(new SaveAction(CameraTakeConfirmLayer.this))
        );

        confirmButton.setListener(new ConfirmCompleteListener(this, cameraModel));

        // Clears isConfirmScreen before asking the event controller to close, which is the same
        // order as the final case of handleBackPressed.
        undoButton.setOnClickListener(v -> {
            final CameraController cameraController = CameraTakeConfirmLayer.this.cameraController;
            cameraModel.isConfirmScreen = false;
            cameraController.getEventController().closeConfirmScreen();
            AnalyticsTracker.logEvent("confirm", "bottom", "back", null);
        });

        // Share shows SAVING straight away for both media types. For photos it also disables all
        // four buttons until a file is ready and the share sheet is up.
        shareButton.setOnClickListener(v -> {
            ConfirmState state = ConfirmState.SAVING;
            confirmButton.setConfirmState(state);
            if (mediaType == MediaType2.PHOTO) {
                setButtonsEnabled(false);
                // A new temp file is made when none exists yet, when the earlier one is gone, or
                // when the renderer reports ready. Otherwise the earlier file is shared again
                // without rendering.
                if (savedPhotoFile == null || !savedPhotoFile.exists() || renderController.isReady()) {
                    savedPhotoFile = TempFileUtils.createTempFile(".jpg");
                    // Frame sources, and bitmap sources with a ready renderer, are rendered
                    // through BitmapSaveCallback. A bitmap source with the renderer not ready is
                    // written straight to the temp file by saveBitmap.
                    if (!isBitmapSource || renderController.isReady()) {
                        BitmapSaveCallback callback = new BitmapSaveCallback(CameraTakeConfirmLayer.this);
                        if (isBitmapSource) {
                            PreviewFrameListener renderer = CameraTakeConfirmLayer.this.renderController;
                            renderer.displayBitmap(photoBitmap, renderer.isReady(), callback);
                        } else {
                            renderController.displayFrame(originalImage, false, true, callback);
                        }
                    } else {
                        saveBitmap(photoBitmap);
                    }
                } else if (savedPhotoFile.exists()) {
                    shareFile(savedPhotoFile, false);
                    setButtonsEnabled(true);
                    ConfirmState saveState = ConfirmState.SAVE;
                    confirmButton.setConfirmState(saveState);
                }
            } else {
                // Video sharing uses the recorded file directly, with no copy. This branch never
                // disables the buttons and resets the confirm state right away.
                File savedVideoFile = new File(videoPath);
                if (savedVideoFile.exists()) {
                    shareFile(savedVideoFile, true);
                }
                ConfirmState saveState = ConfirmState.SAVE;
                confirmButton.setConfirmState(saveState);
            }
            AnalyticsTracker.logEvent("confirm", "bottom", "share", null);
        });

        // These listener objects get this layer, so they can call its package-private methods such
        // as hideConfirmButtons, onBitmapSuccess and showShareFragment.
        dslrButton.setOnClickListener(new BokehButtonListener(this, cameraModel, view));

        bottomShareView.setOnTouchListener(new ConsumeTouchListener(CameraTakeConfirmLayer.this));
        bottomShareView.setShareClickListener(new ShareActionListener(this));

        dslrControllerView.setOnBtnClickListener(new DslrControllerListener(this, view));
        dslrControllerView.setOnDSLRModeListener(new BokehModeListener(this, view));

        // The share entry is hidden when the configured region is CHINA and shown otherwise.
        if (Region.CHINA == AppConfig2.region) {
            shareGroupView.setVisibility(View.GONE);
        } else {
            shareGroupView.setVisibility(View.VISIBLE);
        }

        isInflated = true;
    }

    // Saves the current photo, either directly from the bitmap or through the renderer
    void savePhoto() {
        // The buttons are disabled and SAVING is shown before the frame is checked. If the frame
        // is invalid, the method returns with that state left as it is.
        setButtonsEnabled(false);
        ConfirmState state = ConfirmState.SAVING;
        confirmButton.setConfirmState(state);
        if (!isBitmapSource) {
            HighResolutionData image = originalImage;
            if (image == null || image.getYuvAddress() == 0L) {
                logger.warn("original image is invalid.");
                return;
            }
        }
        // Handing the bitmap straight to the CameraController only happens when the source is a
        // bitmap and the renderer is not ready. Every other case renders first and passes the
        // output to BitmapCallbackOwnerSaver.
        if (isBitmapSource && !renderController.isReady()) {
            processPhoto(photoBitmap);
        } else {
            BitmapCallbackOwnerSaver callback = new BitmapCallbackOwnerSaver(this);
            if (isBitmapSource) {
                // Here the ready flag is always true, while the share path passes
                // renderer.isReady() instead.
                renderController.displayBitmap(photoBitmap, true, callback);
            } else {
                renderController.displayFrame(originalImage, false, true, callback);
            }
        }
    }

    // Copies the recorded video to a new save path and finishes saving in the background
    void saveVideo() {
        // Disables the buttons and shows SAVING before the copy. The copy itself runs on the
        // calling thread, and only the follow-up SaveVideoTask runs on the disk executor.
        setButtonsEnabled(false);
        ConfirmState state = ConfirmState.SAVING;
        confirmButton.setConfirmState(state);
        // A fresh destination from SaveUtils, so the recording at videoPath stays in place for
        // replay and sharing.
        String savePath = SaveUtils.newVideoPath();
        FileUtils.copy(new File(videoPath), savePath);
        new SafeAsyncTaskEx(new SaveVideoTask(this, savePath)).executeOnExecutor(ThreadPools.diskExecutor);
    }

    void hideBottomShareView() {
        // Slides the share sheet down over 300 ms; this is the same animation handleBackPressed
        // uses.
        ViewAnimator.animateVisibility(bottomShareView, View.GONE, true, AnimationDirection.TO_DOWN, null, 300);
    }

    /**
     * Re-enables only the confirm button. The other three buttons keep whatever state they had.
     */
    private void resetConfirmView() {
        confirmButton.setEnabled(true);
        ConfirmState state = ConfirmState.SAVE;
        confirmButton.setConfirmState(state);

        if (mediaType == MediaType2.PHOTO) {
            videoLayout.setVisibility(View.GONE);
        } else {
            videoLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The progress dialog is dismissed in ETC mode for both media types; only the video playback
     * step depends on mediaType.
     */
    public void pausePreview() {
        if (mediaType == MediaType2.VIDEO) {
            videoLayout.pauseVideo();
        }
        progressDialog.dismiss(ProgressDig.Mode.ETC);
    }

    public void resumePreview() {
        if (mediaType == MediaType2.VIDEO) {
            videoLayout.resumeVideo();
        }
    }

    /**
     * Back is ignored while the progress dialog shows. Otherwise the first of these that is open
     * handles it: the share fragment, the share sheet, then the DSLR panel (with its values
     * restored). If none is open, the confirm screen closes.
     */
    public void handleBackPressed() {
        if (progressDialog.isShowing()) {
            return;
        }
        final CameraController cameraController = this.cameraController;

        // The tag matches the one given in showShareFragment, which is how the fragment is found
        // here.
        ShareEtcFragment fragment = (ShareEtcFragment) fragmentManager.findFragmentByTag("photoEndShareEtcFragment");
        if (fragment != null && fragment.isVisible()) {
            fragment.onBackPressed();
        } else if (bottomShareView.getVisibility() == View.VISIBLE) {
            ViewAnimator.animateVisibility(bottomShareView, View.GONE, true, AnimationDirection.TO_DOWN, null, 300);
        } else if (dslrControllerView.getVisibility() == View.VISIBLE) {
            hideDslrControls();
            dslrControllerView.restoreValue();
        } else {
            final CameraModel cameraModel = this.cameraModel;
            final CameraController cameraController2 = cameraController;
            cameraModel.isConfirmScreen = false;
            cameraController2.getEventController().closeConfirmScreen();
        }
    }

    public void stopVideo() {
        if (mediaType == MediaType2.VIDEO) {
            videoLayout.stopVideo();
        }
    }

    /**
     * Precondition: savedPhotoFile is already set, as the share click does before calling this.
     * The JPEG is written on the disk executor.
     */
    void saveBitmap(final Bitmap bitmap) {
        SafeAsyncTaskEx task = new SafeAsyncTaskEx(new TaskCallback() {
            @Override
            public boolean executeExceptionSafely() throws Exception, Error {
                final File file = savedPhotoFile;
                // AppConstants.maxRetryCount is passed through as the writer's retry argument.
                BitmapFileWriter.writeToFile(bitmap, Bitmap.CompressFormat.JPEG, AppConstants.maxRetryCount, file.getAbsolutePath());
                return true;
            }

            @Override
            public void onResult(boolean result, Exception e) {
                // Whether to share is decided by the file existing, not by the result flag or
                // exception. Either way the buttons come back and the state returns to SAVE.
                if (savedPhotoFile.exists()) {
                    shareFile(savedPhotoFile, false);
                }
                setButtonsEnabled(true);
                confirmButton.setConfirmState(ConfirmState.SAVE);
            }
        });
        task.executeOnExecutor(ThreadPools.diskExecutor);
    }

    /**
     * Covers the four action buttons together, so a save or share in progress can't be started
     * twice or mixed with undo or DSLR.
     */
    private void setButtonsEnabled(boolean enabled) {
        confirmButton.setEnabled(enabled);
        shareButton.setEnabled(enabled);
        undoButton.setEnabled(enabled);
        dslrButton.setEnabled(enabled);
    }

    /**
     * Hiding resets the video view and turns bokeh and image mode off in renderView. Showing only
     * forgets the previous share file.
     */
    private void setConfirmVisibility(int visibility) {
        if (visibility == View.GONE) {
            videoLayout.reset();
            videoLayout.setVisibility(View.GONE);
            renderView.setBokehMode(false);
            renderView.setImageMode(false);

            if (photoBitmap != null) {
                // A recycled bitmap can no longer be drawn or compressed, so callers of showPhoto
                // must not keep using the bitmap they passed after the screen closes.
                photoBitmap.recycle();
                photoBitmap = null;
            }

            if (originalImage != null) {
                originalImage = null;
            }
        } else {
            savedPhotoFile = null;
        }

        rootView.setVisibility(visibility);
    }

    public boolean isConfirmVisible() {
        return isInflated && rootView.getVisibility() == View.VISIBLE;
    }

    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    /**
     * The save ended: the button shows state and the buttons work again.
     */
    void onBitmapSuccess(ConfirmState state) {
        confirmButton.setConfirmState(state);
        setButtonsEnabled(true);
    }

    /**
     * The bottom bar goes while the DSLR controls cover a 9:16 photo.
     */
    void hideConfirmButtons(boolean hide) {
        confirmBottomView.setVisibility(hide ? View.GONE : View.VISIBLE);
    }

    /**
     * unlock gives the orientation back to the system after the video, which was recorded locked.
     */
    void unlockOrientation(boolean unlock) {
        // The flag is inverted before the call: unlock true passes false to
        // setUnspecifiedOrientation.
        DeviceUtils.setUnspecifiedOrientation(activity, !unlock);
    }

    /**
     * Callbacks are posted to the main looper so the button updates run on the UI thread whatever
     * thread reports them. An exception from saveTakeBitmap is logged and handled like a failure.
     */
    void processPhoto(final Bitmap bitmap) {
        try {
            // Success ends in COMPLETE and failure in SAVE. Both re-enable the buttons that
            // savePhoto disabled.
            cameraController.saveTakeBitmap(bitmap, new CameraController.CaptureCallback() {
                @Override
                public void onFailure() {
                    final Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        public void run() {
                            confirmButton.setConfirmState(ConfirmState.SAVE);
                            setButtonsEnabled(true);
                        }
                    });
                }

                @Override
                public void onSuccess() {
                    final Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        public void run() {
                            confirmButton.setConfirmState(ConfirmState.COMPLETE);
                            setButtonsEnabled(true);
                        }
                    });
                }
            });
        } catch (Exception unused) {
            logger.error("CameraController : onPause ");
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    confirmButton.setConfirmState(ConfirmState.SAVE);
                    setButtonsEnabled(true);
                }
            });
        }
    }

    public void showPhoto(Bitmap bitmap, HighResolutionData image, boolean isBitmapSource, int offsetHeight) {
        // Inflation happens before the null checks, so the views exist even when this call then
        // returns without showing anything.
        setUpViews();

        if (bitmap == null) return;
        // Frame sources need a non-null image with a non-zero YUV address; bitmap sources skip
        // this check.
        if (!isBitmapSource && (image == null || image.getYuvAddress() == 0)) {
            return;
        }

        setConfirmVisibility(View.VISIBLE);
        // Non-compact layout keeps the DSLR group visible and the undo group at a 10dp left
        // margin.
        setCompactLayout(false);
        layoutPreview(bitmap.getWidth(), bitmap.getHeight(), false, offsetHeight);

        mediaType = MediaType2.PHOTO;


        // Every touch event on the preview goes to the gesture detector and is consumed, so only
        // the tap handler reacts to it.
        previewImageView.setOnTouchListener(
                new View.OnTouchListener() {
                    public boolean onTouch(View view, MotionEvent event) {
                        gestureDetector.onTouchEvent(event);
                        return true;
                    }
                }
        );

        // Runs after mediaType is set to PHOTO, so resetConfirmView hides the video layout.
        resetConfirmView();

        photoBitmap = bitmap;
        this.isBitmapSource = isBitmapSource;

        renderView.setImageBitmap(bitmap, bottomHeight);
        originalImage = image;

        AspectRatioType aspectRatioType = cameraModel.getAspectRatio();

        // The WHITE theme is used only for a portrait bitmap taken in 9:16. For example, 1080x1920
        // in 9:16 gets WHITE, while 1920x1080 in 9:16, or any 3:4 shot, gets GRAY.
        if (aspectRatioType != AspectRatioType.NINE_TO_SIXTEEN || bitmap.getHeight() <= bitmap.getWidth()) {
            dslrControllerView.initTheme(DSLRControllerView.ControllerTheme.GRAY);
        } else {
            dslrControllerView.initTheme(DSLRControllerView.ControllerTheme.WHITE);
        }
    }

    public void showVideo(VideoModel model, int offset) {
        setUpViews();

        // The duration is read before the path check, but it is stored only when the path is
        // non-empty.
        long duration = model.getClipDurationSum();
        String path = model.getOutputFile().getPath();
        if (StringUtils.isEmpty(path)) {
            return;
        }

        setConfirmVisibility(View.VISIBLE);
        // Compact layout hides the DSLR group and moves the undo group to a 32dp left margin.
        setCompactLayout(true);
        layoutPreview(model.getVideoSize().width, model.getVideoSize().height, true, offset);

        mediaType = MediaType2.VIDEO;
        videoPath = path;
        videoDuration = duration;

        resetConfirmView();

        videoLayout.setVideoSize(model.getVideoSize().width, model.getVideoSize().height, cameraModel.getAspectRatio());
        videoLayout.setVideoPath(path);

        // Only the video path sets isConfirmScreen here.
        cameraModel.isConfirmScreen = true;
    }

    private void setCompactLayout(boolean compactLayout) {
        int visibility;
        if (compactLayout) {
            visibility = View.GONE;
        } else {
            visibility = View.VISIBLE;
        }
        dslrGroup.setVisibility(visibility);

        int leftMargin;
        if (compactLayout) {
            leftMargin = DensityUtils.dpToPx(32);
        } else {
            leftMargin = DensityUtils.dpToPx(10);
        }

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) confirmUndoGroup.getLayoutParams();
        lp.leftMargin = leftMargin;
        confirmUndoGroup.setLayoutParams(lp);
        confirmUndoGroup.requestLayout();
    }

    /**
     * Works out the top and bottom margins that frame the media, then applies them to the preview,
     * the focus layout and both spacers. It also sets the bottom bar's style and the video
     * layout's margins.
     */
    private void layoutPreview(int width, int height, boolean isVideo, int offset) {
        int topMargin;
        int bottomMargin;
        boolean isLandscape = width > height;

        AspectRatioType aspectRatioType = cameraModel.getAspectRatio();
        // For 1:1 with hide height H: on long screens top = H + 60dp and bottom = H; on short
        // screens top = 0 and bottom = H; on other screens both are H.
        if (aspectRatioType == AspectRatioType.ONE_TO_ONE) {
            if (UIType.detectUIType() == UIType.TYPE_LONG) {
                topMargin = cameraModel.getOneToOneHideHeight() + longScreenOffset;
            } else {
                topMargin = cameraModel.getOneToOneHideHeight();
            }
            if (UIType.detectUIType() == UIType.TYPE_SHORT) {
                bottomMargin = cameraModel.getOneToOneHideHeight();
                CommonUtils.setViewBackgroundColor(R.color.white90, confirmBottomView);
                topMargin = 0;
            } else {
                bottomMargin = cameraModel.getOneToOneHideHeight();
            }
            extraTopSpaceView.setVisibility(View.VISIBLE);
            extraBottomSpaceView.setVisibility(View.VISIBLE);
        } else if (aspectRatioType == AspectRatioType.THREE_TO_FOUR) {
            extraBottomSpaceView.setVisibility(View.GONE);
            if (UIType.detectUIType() == UIType.TYPE_LONG) {
                extraTopSpaceView.setVisibility(View.VISIBLE);
                topMargin = longScreenOffset;
            } else {
                // Short screens switch the bar to a white background and leave the top spacer's
                // visibility unchanged, while other screens hide it.
                if (UIType.detectUIType() == UIType.TYPE_SHORT) {
                    CommonUtils.setViewBackgroundColor(R.color.white, confirmBottomView);
                } else {
                    extraTopSpaceView.setVisibility(View.GONE);
                }
                topMargin = 0;
            }
            bottomMargin = 0;
        } else {
            extraBottomSpaceView.setVisibility(View.GONE);
            extraTopSpaceView.setVisibility(View.GONE);

            topMargin = 0;
            bottomMargin = 0;
        }

        // Landscape media is centred in the height that offset leaves above the bottom bar.
        // Example: screen width 1080 and media 1920x1080 give imageHeight 607. With offset 2000
        // and bottomHeight 300, ceil((2000-300-607)/2) = 547, plus 1 gives 548 for both margins.
        if (isLandscape) {
            int imageHeight = (int) (((float) ScreenUtils.getScreenWidth() / (float) width) * (float) height);
            rootView.measure(0, 0);
            topMargin = (int) Math.ceil((offset - bottomHeight - imageHeight) / 2.0F);
            topMargin += 1;
            bottomMargin = topMargin;

            // For 3:4 on long screens, half of longScreenOffset is shifted from bottom to top.
            // With 180px, 548/548 becomes top 638 and bottom 458.
            if (cameraModel.getAspectRatio() == AspectRatioType.THREE_TO_FOUR) {
                if (UIType.detectUIType() == UIType.TYPE_LONG) {
                    bottomMargin = (int) Math.ceil(topMargin - (longScreenOffset / 2));
                    topMargin = (int) Math.ceil(topMargin + (longScreenOffset / 2));
                }
            }

            extraBottomSpaceView.setVisibility(View.VISIBLE);
            extraTopSpaceView.setVisibility(View.VISIBLE);
        }

        // fake preview
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) previewImageView.getLayoutParams();
        // The bottom margin includes the bottom bar, so the preview ends above the bar.
        layoutParams.bottomMargin = bottomHeight + bottomMargin;
        layoutParams.topMargin = topMargin;
        previewImageView.setLayoutParams(layoutParams);
        previewImageView.requestLayout();

        // focus 포커스 레이아웃
        View view = previewController.getFocusLayout();
        // The focus layout gets the same margins as the preview, so the indicator shown at a tap
        // lines up with the image under it.
        layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        layoutParams.bottomMargin = bottomHeight + bottomMargin;
        layoutParams.topMargin = topMargin;
        view.setLayoutParams(layoutParams);
        view.requestLayout();

        // bottom space
        ViewGroup.LayoutParams layoutParams2 = extraBottomSpaceView.getLayoutParams();
        // The spacer heights mirror the chosen margins, so the spacers fill exactly the bands
        // above and below the media.
        layoutParams2.height = bottomMargin;
        extraBottomSpaceView.setLayoutParams(layoutParams2);
        extraBottomSpaceView.requestLayout();

        // top space
        ViewGroup.LayoutParams layoutParams3 = extraTopSpaceView.getLayoutParams();
        layoutParams3.height = topMargin;
        extraTopSpaceView.setLayoutParams(layoutParams3);
        extraTopSpaceView.requestLayout();

        // A portrait 9:16 shot fills the screen behind the bar. The bar is made transparent and
        // given white icons and the TextMenu2 text; every other case uses a white bar with gray
        // icons.
        if (cameraModel.getAspectRatio() == AspectRatioType.NINE_TO_SIXTEEN && !isLandscape) {
            CommonUtils.setViewBackgroundColor(R.color.transparent_color, confirmBottomView);
            shareTextView.setTextAppearance(SodaApplication.getAppContext(), R.style.TextMenu2);
            undoTextView.setTextAppearance(SodaApplication.getAppContext(), R.style.TextMenu2);
            dslrTextView.setTextAppearance(SodaApplication.getAppContext(), R.style.TextMenu2);
            undoButton.setBackgroundResource(R.drawable.confirm_back_white);
            dslrButton.setBackgroundResource(R.drawable.edit_portrait_white);
            shareButton.setBackgroundResource(R.drawable.confirm_share_btn_white);
            confirmButton.setSaveBtnResId(R.drawable.confirm_download_btn_916);
        } else {
            CommonUtils.setViewBackgroundColor(R.color.white, confirmBottomView);
            shareTextView.setTextAppearance(SodaApplication.getAppContext(), R.style.TextMenu1);
            undoTextView.setTextAppearance(SodaApplication.getAppContext(), R.style.TextMenu1);
            dslrTextView.setTextAppearance(SodaApplication.getAppContext(), R.style.TextMenu1);
            undoButton.setBackgroundResource(R.drawable.confirm_back_gray);
            dslrButton.setBackgroundResource(R.drawable.edit_portrait_gray);
            shareButton.setBackgroundResource(R.drawable.confirm_share_btn);
            confirmButton.setSaveBtnResId(R.drawable.confirm_download_btn);
        }

        if (isVideo) {
            videoLayout.setVisibility(View.VISIBLE);
            videoLayout.setBackgroundColor(ContextCompat.getColor(SodaApplication.getAppContext(), R.color.white));
            layoutParams = (RelativeLayout.LayoutParams) videoLayout.getLayoutParams();
            // In 9:16 the video fills the top edge. It stops above the bar only when landscape;
            // portrait runs to the bottom.
            if (aspectRatioType == AspectRatioType.NINE_TO_SIXTEEN) {
                layoutParams.topMargin = 0;
                if (isLandscape) {
                    layoutParams.bottomMargin = bottomHeight;
                } else {
                    layoutParams.bottomMargin = 0;
                }
            } else {
                layoutParams.topMargin = topMargin;
                extraBottomSpaceView.measure(0, 0);
                confirmBottomView.measure(0, 0);
                // For other ratios the video ends above the bar, plus the bottom spacer when that
                // spacer is visible.
                if (extraBottomSpaceView.getVisibility() == View.VISIBLE) {
                    layoutParams.bottomMargin = bottomMargin + bottomHeight;
                } else {
                    layoutParams.bottomMargin = bottomHeight;
                }
            }
            videoLayout.setLayoutParams(layoutParams);
            videoLayout.requestLayout();
        } else {
            videoLayout.setVisibility(View.GONE);
            videoLayout.setBackgroundColor(ContextCompat.getColor(SodaApplication.getAppContext(), R.color.transparent_color));
        }
    }

    private void shareFile(File file, boolean isVideo) {
        // The authority is the package name plus ".fileprovider", which must match a provider
        // declared for the app. FileProvider rejects files outside that provider's configured
        // paths.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);

        if (uri == null) {
            return;
        }

        // The media type passed to the share list decides which share targets BottomShareView
        // offers.
        ShareFileType type = isVideo ? ShareFileType.VIDEO : ShareFileType.PHOTO;

        bottomShareView.initShareListView(activity, uri, type);
        ViewAnimator.animateVisibility(bottomShareView, View.VISIBLE, true, AnimationDirection.TO_UP, null, 300);
    }

    void showShareFragment(Uri uri, boolean isVideo) {
        // Replacing the fragment in the container means only one share fragment is attached at a
        // time. The tag is what handleBackPressed looks up.
        shareFragment = ShareEtcFragment.createInstance(uri, isVideo, true);

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.share_fragment_container, shareFragment, "photoEndShareEtcFragment");
        transaction.commit();
    }

    public void closeConfirm() {
        setConfirmVisibility(View.GONE);

        // Only videos notify the listener, so setListener is required before a video confirm
        // closes.
        if (mediaType == MediaType2.VIDEO) {
            listener.onClose();
        }

        // An open DSLR panel is closed and its values restored, so the next photo starts with the
        // bar, not the panel.
        if (dslrControllerView.getVisibility() == View.VISIBLE) {
            hideDslrControls();
            dslrControllerView.restoreValue();
        }
        isReady = true;

        progressDialog.dismiss();
    }

    public void setBottomHeight(int bottomHeight) {
        // Stores the height that layoutPreview adds into the preview and video bottom margins. The
        // bottom bar, share sheet and DSLR panel all get this same height.
        this.bottomHeight = bottomHeight;

        ViewGroup.LayoutParams layoutParams = confirmBottomView.getLayoutParams();
        layoutParams.height = bottomHeight;
        confirmBottomView.setLayoutParams(layoutParams);
        confirmBottomView.requestLayout();

        layoutParams = bottomShareView.getLayoutParams();
        layoutParams.height = bottomHeight;
        bottomShareView.setLayoutParams(layoutParams);
        bottomShareView.requestLayout();

        layoutParams = dslrControllerView.getLayoutParams();
        layoutParams.height = bottomHeight;
        dslrControllerView.setLayoutParams(layoutParams);
        dslrControllerView.requestLayout();

        // The confirm button is scaled from the bar height through a zero-duration animation, so
        // the new size appears at once.
        float scale = WidgetSizing.computeFontScale(bottomHeight);
        confirmButton.animate().setDuration(0).scaleY(scale).scaleX(scale).start();
    }
}
