/*
 * Shows one gallery item full screen with a top bar, a bottom bar, a share sheet and an inline
 * edit layout, all driven by a GalleryCallbackRegistry presenter around a shared GalleryViewModel.
 * onCreateView fills the model from the event bus's current album, applies the launch arguments
 * and then any saved state, inflates the views and wires their listeners. Subscriptions collected
 * there are dropped in onDestroy. Back presses close the share sheet first, then the edit layout,
 * then go to the presenter. An optional zoom animation hides the center view until
 * endZoomAnimation restores it and notifies the presenter.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import com.linecorp.sodacam.android.edit.EditLayout;
import com.linecorp.sodacam.android.edit.view.EditTopView;
import com.linecorp.sodacam.android.gallery.ControllerProvider;
import com.linecorp.sodacam.android.gallery.GalleryActivity;
import com.linecorp.sodacam.android.gallery.galleryend.model.GalleryViewModel;
import com.linecorp.sodacam.android.gallery.galleryend.view.GalleryBottomBar;
import com.linecorp.sodacam.android.gallery.galleryend.view.GalleryBottomBar2;
import com.linecorp.sodacam.android.gallery.galleryend.view.GalleryEndViewController;
import com.linecorp.sodacam.android.gallery.galleryend.view.edit.EditListener;
import com.linecorp.sodacam.android.gallery.galleryend.view.edit.view.VideoSaveProgressLayout;
import com.linecorp.sodacam.android.infra.config.FeatureFlag;
import com.linecorp.sodacam.android.share.type.ShareFileType;
import com.linecorp.sodacam.android.share.ui.BottomShareView;
import com.linecorp.sodacam.android.utils.concurrent.BackgroundTask;
import com.linecorp.sodacam.android.utils.concurrent.SafeAsyncTaskEx;
import com.linecorp.sodacam.android.utils.concurrent.ThrowingTask;
import com.snowcorp.sodacn.android.R;

import java.util.ArrayList;

import rx.Subscription;
import rx.functions.Action1;

public class GalleryViewFragment extends Fragment {

    /**
     * Static, so every instance of this fragment shares it; onCreateView sets it back to false
     * each time a view is created.
     */
    public static volatile boolean zoomAnimationRunning = false;

    static final Logger logger = LoggerHolder.DEFAULT;

    /**
     * Static and set to true whenever an instance is created from saved state; nothing in this
     * class sets it back to false.
     */
    public static boolean restoredFromState = false;

    private GalleryBottomBar2 topLayoutView;
    private GalleryEndViewController centerPhotoView;
    private GalleryBottomBar bottomView;
    private BottomShareView bottomShareView;
    private EditLayout editLayout;
    private FrameLayout editLayoutContainer;
    GalleryCallbackRegistry presenter;
    private AlbumManager galleryHost;
    RequestManager requestManager;
    public GalleryViewModel galleryViewModel;

    DisposableBag disposableHolder = new DisposableBag();
    ImageView zoomAnimationImageView;

    /**
     * Every subscription made in onCreateView is added here so onDestroy can unsubscribe each one.
     */
    private ArrayList<Subscription> disposables = new ArrayList<>();

    private EditListener editListener = new EditListener() {
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Only a fresh start asks the presenter to reload; after recreation the position and modes
        // restored in onCreateView are left as they are.
        if (savedInstanceState == null) {

            presenter.reload();

        }
    }

    /**
     * Returns true on every path, so the host always treats the press as consumed. The order of
     * checks is share sheet, then edit layout, then presenter.
     */
    public boolean onBackPressed(){
        if (bottomShareView.getVisibility() == View.VISIBLE) {
            hideShareView();
            return true;
        }else if (editLayoutContainer.getVisibility() == View.VISIBLE && editLayout != null) {
            // When the edit layout does not consume the press itself, it is detached and the
            // container hidden. Setting the field to null also stops onPause and onResume from
            // forwarding to it.
            if( !editLayout.handleBackPressed()) {
                editLayoutContainer.removeView(editLayout);
                editLayout = null;
                editLayoutContainer.setVisibility(View.GONE);
            }
            return true;
        } else {
            if (presenter != null) {
                presenter.onBackPressed();
                return true;
            }


            return true;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        // Glide.with(fragment) ties image requests to this fragment's lifecycle.
        this.requestManager = Glide.with(this);

        this.galleryViewModel = new GalleryViewModel();
        this.galleryViewModel.glide = requestManager;

        // 갤러리 리스트를 받아와서 설정한다.
        this.galleryViewModel.setGalleryItemModel(EventBus.getInstance().getCurrentAlbum());

        // Built before the subscriptions below because their lambdas call it.
        presenter = new GalleryCallbackRegistry(getActivity(), this.galleryViewModel);


        if (savedInstanceState != null) {
            restoredFromState = true;
        }

        // 갤러리 데이터가 변경되면 다시 갱신한다.
        Subscription subscription = EventBus.getInstance().changes().subscribe((Action1<EventBus.ChangeEvent>) event -> {
            // Any album change on the event bus makes the presenter refresh.
            presenter.onGalleryChanged();
        });
        disposables.add(subscription);

        //갤러리 전체화면 여부
        subscription = galleryViewModel.fullMode.asObservable().subscribe((Action1<Boolean>) fullMode -> {
            // bottomView is only assigned further down in this method, so an emission delivered
            // during subscribe would find it null.
            if(fullMode && bottomView != null) {
                bottomView.hideGuide();
            }
        });
        disposables.add(subscription);

        //gallery host
        Activity activity = getActivity();
        // galleryHost stays null unless the activity implements ControllerProvider. onResume calls
        // it without a check, so the hosting activity needs to provide it.
        if (activity instanceof ControllerProvider) {
            galleryHost = ((ControllerProvider) activity).getController();
        }

        // GalleryActivity Params
        Bundle argument = getArguments();
        if (argument != null) {
            int currentPhotoPosition = argument.getInt("photoItemIndex");
            if (currentPhotoPosition <= this.galleryViewModel.getPhotoItemSize()) {

                // 보여줄 사진의 현재 위치를 초기화
                this.galleryViewModel.setCurrentGalleryItemPosition(currentPhotoPosition);
                // These keys are the ones newInstance writes.
                this.galleryViewModel.setGalleryThumbRect((Rect) argument.getParcelable("photoItemThumbsRect"));
                this.galleryViewModel.needToZoomAnimation = argument.getBoolean("photoZoomAnimation");
                this.galleryViewModel.toCamera = argument.getBoolean("GALLERY_VIEW_FRAGMENT_TO_CAMERA");
                this.galleryViewModel.toEidtMode = argument.getBoolean("GALLERY_VIEW_FRAGMENT_TO_EDIT");

            }
        }

        // Saved state is applied after the arguments, so on recreation the saved position replaces
        // the argument index, falling back to 0 if it is missing. Share and edit modes are
        // restored from it as well.
        if (savedInstanceState != null) {
            int currentPhotoPosition = savedInstanceState.getInt("outState_currentPhotoPosition", 0);
            boolean outState_isShareMode = savedInstanceState.getBoolean("outState_isShareMode", false);
            boolean outState_isEditMode = savedInstanceState.getBoolean("outState_isEditMode", false);

            // 보여줄 사진의 현재 위치를 초기화
            this.galleryViewModel.setCurrentGalleryItemPosition(currentPhotoPosition);
            this.galleryViewModel.setShareMode(outState_isShareMode);
            this.galleryViewModel.setEditMode(outState_isEditMode);
        }

        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View v = inflater.inflate(R.layout.gallery_view_fragment, container, false);
        centerPhotoView = new GalleryEndViewController(activity,
                v.findViewById(R.id.gallery_view_center_photo_layout), galleryViewModel);

        View topLayout = v.findViewById(R.id.gallery_view_top_layout);
        topLayoutView = new GalleryBottomBar2(activity, topLayout, galleryViewModel);

        EditTopView topEditView = (EditTopView) v.findViewById(R.id.top_edit_layout);

        View bottomLayout = v.findViewById(R.id.gallery_view_bottom_main_layout);
        bottomView = new GalleryBottomBar(activity, bottomLayout, galleryViewModel);

        VideoSaveProgressLayout videoEditProgressLayout = (VideoSaveProgressLayout) v.findViewById(R.id.gallery_video_editing_progress_layout);

        // View 설정
        centerPhotoView.setMainController(presenter);
        topLayoutView.setController(presenter);
        bottomView.registerCallback(presenter);

        editLayoutContainer = (FrameLayout) v.findViewById(R.id.edit_layout_container);
        topLayoutView.setActionListener(new GalleryBottomBar2.ActionListener() {
            @Override
            public void onDelete() {
                bottomView.hideGuide();
            }

            @Override
            public void onShare() {
                // 공유화면이면 공유화면을 내려주고 공유 모드 해제
                if (bottomShareView.getVisibility() == View.VISIBLE) {
                    hideShareView();
                } else {
                    GalleryItem galleryItem = galleryViewModel.getCurrentGalleryItem();

                    if (galleryItem != null) {
                        bottomShareView.initShareListView(getActivity(), galleryItem.uri, resolveShareFileType(galleryItem));
                        // 공유 버튼 표시
                        ViewAnimator.animateVisibility(bottomShareView, View.VISIBLE, true, AnimationDirection.TO_UP, null, 300);
                    }
                }
                // Called whether the sheet was opened or closed, so the presenter can resync its
                // views.
                presenter.onShareModeChanged();
                bottomView.hideGuide();
            }
        });
        // A new EditLayout is built on every edit request. The current item must be non-null here,
        // because isVideo is called on it without a check. The analytics label is "MT:video" for
        // videos and "MT:photo" for everything else, including GIFs and files.
        bottomView.setListener(editValue -> {
            GalleryItem item = galleryViewModel.getCurrentGalleryItem();
            AnalyticsTracker.logEvent("galleryEnd",
                    "bottom",
                    "edit", String.format("MT:%s", item.isVideo() ? "video" : "photo"));
            EditStartNotifier.INSTANCE.notifyEditStart();
            bottomView.hideGuide();
            editLayout = new EditLayout(activity, topEditView, topLayout);
            editLayoutContainer.addView(editLayout);
            // The container becomes visible only once the edit layout reports that it has loaded,
            // not when it is added.
            editLayout.setOnLoadListener(()->editLayoutContainer.setVisibility(View.VISIBLE));
            editLayout.setEditItem(item,editValue);
            editLayout.setGalleryController(galleryHost);
            // Playback in the center view is stopped so a video does not keep playing behind the
            // editor.
            centerPhotoView.stopPlayback();
        });
        // Registers the center view and the edit listener so the presenter can call back into
        // them.
        presenter.getListeners().addPhotoView(centerPhotoView);
        presenter.getListeners().addEditListener(this.editListener);


        bottomShareView = (BottomShareView) v.findViewById(R.id.bottom_share);
        // A fixed sheet height of 193 dp, converted to pixels for the current screen density.
        bottomShareView.getLayoutParams().height = DisplayUtils.dpToPx(193.0F);
        bottomShareView.setShareClickListener(new ShareClickHandler(this));
        bottomShareView.setOnTouchListener(new ShareTouchListener(this));
        // The share list is prepared up front for the starting item, so the first share tap
        // already has the right file type.
        GalleryItem item = galleryViewModel.getCurrentGalleryItem();
        if (item != null) {
            ShareFileType type = resolveShareFileType(item);
            bottomShareView.initShareListView(activity, item.uri, type);
        }

        // 줌 애니메이션 처리용 이미지뷰
        zoomAnimationImageView = (ImageView) v.findViewById(R.id.gallery_view_zoom_animation_image_view);

        zoomAnimationRunning = false;

        //////////////////////////////////
        // 줌 애니메이션 처리하기
        //////////////////////////////////
        if (galleryViewModel.needToZoomAnimation) {

            // Debug logging is emitted only when the feature flag is enabled.
            if(FeatureFlag.getEnabled()) {
                logger.debug("startZoomAnimation");
            }
            FragmentActivity fragmentActivity = getActivity();

            // The center view stays invisible while the zoom image view animates; endZoomAnimation
            // reverses both visibilities.
            centerPhotoView.setVisibility(View.INVISIBLE);
            zoomAnimationImageView.setVisibility(View.VISIBLE);
            // zoom 기능 처리
            new SafeAsyncTaskEx(new GalleryZoomTask( this, fragmentActivity)).execute();
        }

        // 전체 데이터중 현재 위치를 업데이트 한다.
        topLayoutView.updateCountText();
        // Preloading is started only after the count text is set, at the end of view setup.
        GalleryPreloader.preload();
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Tears down in this order: the center view, then the presenter, then every event
        // subscription.
        centerPhotoView.release();
        // presenter 해제
        presenter.release();
        for (Subscription d : this.disposables) {
            d.unsubscribe();
        }

    }

    @Override
    public void onPause() {
        centerPhotoView.onPause();
        // An open editor is paused along with the photo view.
        if( editLayout!=null ) {
            editLayout.pauseEditing();
        }
        bottomView.hideGuide();
        // Paired with trackPageStart in onResume under the same page name, "galleryEnd".
        AnalyticsManager.INSTANCE.trackPageEnd(getActivity(), "galleryEnd");
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsManager.INSTANCE.trackPageStart(getActivity(), "galleryEnd");

        // galleryHost is resumed before the center view, and the share sheet and edit layout are
        // restored afterwards.
        galleryHost.onResume();
        centerPhotoView.onResume();

        this.topLayoutView.restoreButtons();
        this.bottomShareView.onResume();

        if( editLayout!=null ) {
            editLayout.enterGalleryMode();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        // Read back in onCreateView under the same keys, with defaults of 0 and false.
        outState.putInt("outState_currentPhotoPosition", galleryViewModel.getCurrentGalleryItemPosition());
        outState.putBoolean("outState_isShareMode", galleryViewModel.isShareMode());
        outState.putBoolean("outState_isEditMode", galleryViewModel.isEditMode());
        super.onSaveInstanceState(outState);
    }


    /**
     * Each parameter is stored under the key onCreateView reads. For example, params.itemPosition
     * becomes the current position, and params.fullScreen ends up as galleryViewModel.toEidtMode.
     */
    public static GalleryViewFragment newInstance(GalleryActivity.GalleryViewParams params) {
        Bundle args = new Bundle();
        args.putInt("photoItemIndex", params.itemPosition /* currentPhotoPosition */);
        args.putParcelable("photoItemThumbsRect", params.thumbnailRect /* galleryThumbRect */);
        args.putBoolean("photoZoomAnimation", params.animated /* needToZoomAnimation */);
        args.putBoolean("GALLERY_VIEW_FRAGMENT_TO_CAMERA", params.fromCamera /* toCamera */);
        args.putBoolean("GALLERY_VIEW_FRAGMENT_TO_EDIT", params.fullScreen /* toEidtMode */);

        GalleryViewFragment galleryViewFragment = new GalleryViewFragment();
        galleryViewFragment.setArguments(args);
        return galleryViewFragment;
    }

    /**
     * 줌 애니메이션이 끝난 후 화면을 정리한다.
     */
    /* default */ final void endZoomAnimation() {
        // Clears needToZoomAnimation first, so the model no longer reports a pending zoom.
        logger.info("run endZoomAnimation");
        // 애니메이션이 끝난후 처리할 작업
        galleryViewModel.needToZoomAnimation = false;

        // 2. zoom 기능 없애버리기
        zoomAnimationImageView.setVisibility(View.GONE);
        // Restores the center view that onCreateView hid while the zoom ran.
        centerPhotoView.setVisibility(View.VISIBLE);
        // 3. 기존 애니메이션 이후 처리 작업
        if( galleryViewModel.getCurrentGalleryItem() != null && !galleryViewModel.getCurrentGalleryItem().isVideo() ) {
            // The guide is shown only for a non-video item that exists.
            bottomView.showBeautyTouchGuide();
        }

        // Wrapping the call in a ThrowingTask lets presenter.onZoomAnimationEnd throw a checked
        // exception.
        ThrowingTask run = new ThrowingTask() {
            @Override
            public void executeTask() throws Exception {
                presenter.onZoomAnimationEnd();
            }
        };

        // The presenter hears about the end of the animation 210 ms later, through
        // BackgroundTask.handler.
        BackgroundTask.handler.postDelayed(run, 210L);

    }

    /* default */ final void hideShareView() {
        // Slides the sheet down over 300 ms, clears share mode in the model, and then lets the
        // presenter react to the new mode.
        ViewAnimator.animateVisibility(bottomShareView, View.GONE, true, AnimationDirection.TO_DOWN, null, 300);
        galleryViewModel.setShareMode(false);
        presenter.onShareModeChanged();
    }

    public GalleryCallbackRegistry getPresenter() {
        return presenter;
    }

    public void updateCountText() {
        topLayoutView.updateCountText();
    }

    /**
     * Video is checked before GIF. For example, "video/mp4" gives VIDEO and "image/gif" gives GIF,
     * while a null item, a still image or a plain file all give PHOTO.
     */
    private ShareFileType resolveShareFileType(GalleryItem item) {
        if (item == null) {
            return ShareFileType.PHOTO;
        }
        if (item.isVideo()) {
            return ShareFileType.VIDEO;
        }
        if (item.isGif()) {
            return ShareFileType.GIF;
        }
        return ShareFileType.PHOTO;
    }

}
