/*
 * Hosts the album list fragment and the single-item viewer fragment in two containers, finding
 * each by its tag. onCreate creates an AlbumManager whose listeners send photo selections to
 * showGalleryView and album selections to showGallery. When the manager reports init, the activity
 * subscribes to EventBus changes; each change resets an open viewer to item 0 and reloads it. Back
 * presses go first to the share fragment, then the viewer, then the list. Storage permission is
 * requested in onCreate, and onResume closes the activity once the request has been answered
 * without a grant.
 */
package com.linecorp.sodacam.android.gallery;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.linecorp.sodacam.android.camera.CameraActivity;
import com.linecorp.sodacam.android.share.ui.ShareEtcFragment;
import com.linecorp.sodacam.android.utils.concurrent.BackgroundTask;
import com.snowcorp.sodacn.android.R;

import java.util.ArrayList;

import unnamed.AlbumManager;
import unnamed.BaseActivity;
import io.reactivex.disposables.Disposable;
import unnamed.EventBus;
import unnamed.GalleryFragment;
import unnamed.GalleryViewFragment;
import unnamed.LoggerHolder;
import unnamed.Logger;
import unnamed.PermissionHelper;
import unnamed.PermissionRequester;

public class GalleryActivity extends BaseActivity implements ControllerProvider {
    protected static final Logger log = LoggerHolder.GALLERY;

    private PermissionRequester permissionHelper;
    /**
     * True from the request in onCreate until its answer arrives; while it is true, onResume
     * leaves the activity open.
     */
    private boolean permissionPending;

    public static void start(Context context) {
        CameraActivity.resumed = false;
        Intent intent = new Intent(context, GalleryActivity.class);
        // With CLEAR_TOP and SINGLE_TOP, an existing GalleryActivity in the task is brought
        // forward and the activities above it are removed, rather than a second instance being
        // created.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * Holds the event-bus subscriptions made by the init listener; they are disposed on each
     * re-init and in onDestroy.
     */
    private ArrayList<Disposable> disposables = new ArrayList<>();

    /**
     * Assigned in onCreate and returned by getController, so it is null until onCreate has run.
     */
    private AlbumManager controller;

    private void showGalleryFragment(GalleryParams galleryParams) {
        FragmentManager fm = getSupportFragmentManager();
        // An existing list fragment is reused, and in that case galleryParams are not applied
        // here; showGallery passes them afterwards through applyParams.
        GalleryFragment fragment = (GalleryFragment) fm.findFragmentByTag("galleryFragment");
        if (fragment == null) {
            fragment = GalleryFragment.newInstance(galleryParams);
        }
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.fragment_gallery_list_container, fragment, "galleryFragment");
        ft.commit();

        FragmentManager galleryViewFm = getSupportFragmentManager();
        GalleryViewFragment galleryViewFragment =
                (GalleryViewFragment) galleryViewFm.findFragmentByTag("GalleryViewFragment");

        // Removing the viewer leaves only the list on screen.
        if (galleryViewFragment != null) {
            FragmentTransaction ft1 = galleryViewFm.beginTransaction();
            ft1.remove(galleryViewFragment);
            ft1.commit();
        }
    }

    public void showGallery(GalleryParams galleryParams) {
        showGalleryFragment(galleryParams);
        // commit() does not run the transaction at once, so a fragment just created above may not
        // be found yet; that fragment already received the params through newInstance.
        GalleryFragment fragment =
                (GalleryFragment) getSupportFragmentManager().findFragmentByTag("galleryFragment");
        if (fragment != null) {
            fragment.applyParams(galleryParams);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish() so these animations replace the default exit transition.
        overridePendingTransition(R.anim.fade_in, R.anim.activity_exit_to_bottom);
    }

    @Override
    public void onBackPressed() {
        // Any exception while handling back is logged and swallowed, so the press then has no
        // effect.
        try {
            FragmentManager fragmentManager = getSupportFragmentManager();
            ShareEtcFragment photoEndShareEtcFragment = (ShareEtcFragment) fragmentManager.findFragmentByTag("photoEndShareEtcFragment");

            // The share fragment takes back only while visible. The viewer takes it whenever it
            // exists, and the list only if its handler returns true. Failing all three, the
            // default behaviour runs.
            if ((photoEndShareEtcFragment != null) && (photoEndShareEtcFragment.isVisible())) {
                photoEndShareEtcFragment.onBackPressed();
                return;
            }

            GalleryViewFragment galleryViewFragment = (GalleryViewFragment) fragmentManager.findFragmentByTag("GalleryViewFragment");
            if (galleryViewFragment != null) {
                galleryViewFragment.onBackPressed();
                return;
            }

            GalleryFragment galleryFragment =(GalleryFragment)fragmentManager.findFragmentByTag("galleryFragment");
            if (galleryFragment != null && galleryFragment.onBackPressed()) {
                return;
            }
            super.onBackPressed();
        } catch (Exception e) {
            log.error(e);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Initialized before the listeners below subscribe to it.
        EventBus.getInstance().initialize();

        setContentView(R.layout.gallery_activity_layout);

        controller = new AlbumManager();
        // Runs when AlbumManager reports init. Earlier subscriptions are disposed first, so after
        // repeated inits only the newest subscription stays active.
        controller.setOnInitListener(() -> {
            for (Disposable disposable : disposables) {
                disposable.dispose();
            }
            // On each album event, BackgroundTask runs work that sets the open viewer to item 0,
            // copies that position to the event bus, reloads the presenter and updates the count
            // text. If there is no viewer or view model, nothing happens.
            disposables.add(EventBus.getInstance().observeChanges().subscribe(albumEvent -> BackgroundTask.run(() -> {
                GalleryViewFragment galleryViewFragment =
                        (GalleryViewFragment) getSupportFragmentManager().findFragmentByTag("GalleryViewFragment");
                if (galleryViewFragment == null) {
                    return;
                }

                if (galleryViewFragment.galleryViewModel == null) {
                    return;
                }

                galleryViewFragment.galleryViewModel.setCurrentGalleryItemPosition(0);
                EventBus.getInstance().setCurrentPosition(
                        galleryViewFragment.galleryViewModel.getCurrentGalleryItemPosition());
                galleryViewFragment.getPresenter().reload();
                galleryViewFragment.updateCountText();
            })));

            // The refresh is requested only after the subscription above is in place.
            controller.refresh();

            // The listener type needs a return value, so null is returned.
            return null;
        });
        controller.setPhotoSelectListener(photo -> {
            showGalleryView(photo);
            return null;
        });
        controller.setAlbumSelectListener(album -> {
            showGallery(album);
            return null;
        });

        // With a current item in the event bus, the list opens with selectedPosition 0 and
        // forceRefresh true. Otherwise the defaults of -1, false and false apply.
        if (EventBus.getInstance().getCurrentItem() == null) {
            showGalleryFragment(new GalleryParams());
        } else {
            showGalleryFragment(new GalleryParams(0,true,false));
        }

        permissionHelper = new PermissionRequester(this);
        // Set before request() so that an onResume arriving before the answer does not finish the
        // activity.
        permissionPending = true;
        permissionHelper.request(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"})
                .subscribe(granted -> {
                    permissionPending = false;
                    if (!granted) {
                        // On denial, asks again for the storage group and passes a callback that
                        // opens the app settings.
                        PermissionHelper.requestPermission(this, "android.permission-group.STORAGE", false, () -> PermissionHelper.openAppSettings(this));
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Disposes each subscription made by the init listener, then calls unsubscribeAll on the
        // controller.
        for (Disposable disposable : disposables) {
            disposable.dispose();
        }
        controller.unsubscribeAll();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A resume without write storage permission ends the activity, once the request has its
        // answer.
        if (!permissionPending && !permissionHelper.isGranted("android.permission.WRITE_EXTERNAL_STORAGE")) {
            finish();
        }
    }

    public void showGalleryView(GalleryViewParams galleryViewParams) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        GalleryViewFragment galleryViewFragment =
                (GalleryViewFragment) fragmentManager.findFragmentByTag(
                        "GalleryViewFragment");

        // galleryViewParams are used only when no viewer exists yet; an existing viewer is put
        // back in its container unchanged.
        if (galleryViewFragment == null) {
            galleryViewFragment = GalleryViewFragment.newInstance(galleryViewParams);
        }

        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.replace(R.id.fragment_gallery_view_container, galleryViewFragment, "GalleryViewFragment");
        ft.commit();
    }

    @Override
    public AlbumManager getController() {
        return controller;
    }

    public static class GalleryParams {
        /**
         * Stays -1 when the no-arg constructor is used.
         */
        public int selectedPosition = -1;
        public boolean forceRefresh = false;
        public boolean fromCamera = false;

        public GalleryParams(int selectedPosition, boolean forceRefresh, boolean fromCamera) {
            this.selectedPosition = selectedPosition;
            this.forceRefresh = forceRefresh;
            this.fromCamera = fromCamera;
        }

        public GalleryParams() {
        }
    }

    /**
     * Passed to GalleryViewFragment.newInstance by showGalleryView. All fields are public and set
     * only by the constructor here.
     */
    public static class GalleryViewParams {
        public int itemPosition;
        public Rect thumbnailRect;
        public boolean animated;
        public boolean fromCamera;
        public boolean fullScreen;

        public GalleryViewParams(int itemPosition, Rect thumbnailRect, boolean animated, boolean fromCamera, boolean fullScreen) {
            this.itemPosition = itemPosition;
            this.thumbnailRect = thumbnailRect;
            this.animated = animated;
            this.fromCamera = fromCamera;
            this.fullScreen = fullScreen;
        }
    }
}
