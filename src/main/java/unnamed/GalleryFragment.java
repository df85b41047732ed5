/*
 * Everything is built in onCreateView. The activity must be a ControllerProvider, and its
 * AlbumManager supplies state to GalleryViewController and the folder list to GalleryTitleBar, and
 * reloads whenever a refresh is asked for. Launch parameters go into the fragment arguments in
 * newInstance, are read back in onActivityCreated and are acted on by applyParams. Title-bar and
 * grid callbacks all end in onMultiSelectChanged, which switches the grid and the bar together.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.linecorp.sodacam.android.gallery.ControllerProvider;
import com.linecorp.sodacam.android.gallery.GalleryActivity;
import com.snowcorp.sodacn.android.R;

/**
 * The gallery list: the photo grid with its title bar and folder list, on the activity's
 * AlbumManager. Back closes the folder list, then leaves select mode, then goes to the activity.
 */
public class GalleryFragment extends Fragment implements GalleryViewController.GalleryCallback, GalleryTitleBar.Callbacks {
    /**
     * newInstance and onActivityCreated must use these same keys, or the parameters are lost on
     * the way.
     */
    private static final String KEY_SELECTED_POSITION = "selectedPosition";
    private static final String KEY_FORCE_REFRESH = "forceRefresh";
    private static final String KEY_FROM_CAMERA = "fromCamera";

    private GalleryViewController controller;
    private GalleryTitleBar titleBar;
    private AlbumManager albumManager;

    public static GalleryFragment newInstance(GalleryActivity.GalleryParams params) {
        Bundle args = new Bundle();
        args.putInt(KEY_SELECTED_POSITION, params.selectedPosition);
        args.putBoolean(KEY_FORCE_REFRESH, params.forceRefresh);
        args.putBoolean(KEY_FROM_CAMERA, params.fromCamera);
        GalleryFragment fragment = new GalleryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Activity activity = getActivity();
        View root = inflater.inflate(R.layout.gallery_fragment, container, false);
        // The cast throws ClassCastException if the hosting activity is not a ControllerProvider.
        albumManager = ((ControllerProvider) activity).getController();
        // The action has to return a value, so it returns null once reload is done.
        albumManager.setRefreshAction(() -> {
            albumManager.reload();
            return null;
        });
        controller = new GalleryViewController(activity, root, albumManager.getState(), this, Glide.with(this));
        titleBar = new GalleryTitleBar(activity, root.findViewById(R.id.gallery_top_layout), this);
        titleBar.setAlbumList(albumManager);
        controller.setHost(albumManager);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // -1 is the default when no position was stored, which applyParams treats as no item
            // to zoom back from.
            applyParams(new GalleryActivity.GalleryParams(args.getInt(KEY_SELECTED_POSITION, -1),
                    args.getBoolean(KEY_FORCE_REFRESH), args.getBoolean(KEY_FROM_CAMERA)));
        }
    }

    /**
     * Shows the list, zooming back from the given item when there is one.
     */
    public void applyParams(GalleryActivity.GalleryParams params) {
        // controller stays null until onCreateView has run, so calls that come earlier are
        // ignored.
        if (controller == null || params == null) {
            return;
        }
        if (params.forceRefresh) {
            albumManager.refresh();
        }
        // For example, position 3 gives onVisible(true, 3, true), and -1 gives onVisible(false,
        // -1, true).
        controller.onVisible(params.selectedPosition > -1, params.selectedPosition, true);
    }

    @Override
    public void onResume() {
        super.onResume();
        albumManager.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        controller.removeListener();
    }

    /**
     * Returns true when the press was used here; false lets the activity handle it.
     */
    public boolean onBackPressed() {
        if (albumManager.getState().getFolderState().selectMode) {
            albumManager.exitSelectMode();
            return true;
        }
        if (controller.isMultiSelectMode()) {
            onMultiSelectChanged(false);
            return true;
        }
        return false;
    }

    @Override
    public void onShowFolders() {
        albumManager.handleBack();
    }

    @Override
    public void onHideFolders() {
        albumManager.exitSelectMode();
    }

    /**
     * Opening or closing the folder list ends select mode.
     */
    @Override
    public void onSelectionChanged(boolean on) {
        // Only a false value acts, and only while multi-select is on; true changes nothing here.
        if (!on && controller.isMultiSelectMode()) {
            onMultiSelectChanged(false);
        }
    }

    @Override
    public void onMultiSelectChanged(boolean on) {
        // Setting both in one place keeps the bar's edit mode matching the grid's multi-select
        // mode.
        controller.setMultiSelectMode(on);
        titleBar.setEditMode(on);
    }

    @Override
    public void onDeleted() {
        // Once items are deleted, the list leaves multi-select.
        onMultiSelectChanged(false);
    }

    @Override
    public void onBack() {
        // Hands the press to the activity's own back handling.
        getActivity().onBackPressed();
    }

    @Override
    public void onEdit() {
        onMultiSelectChanged(true);
    }

    @Override
    public void onCancel() {
        onMultiSelectChanged(false);
    }
}
