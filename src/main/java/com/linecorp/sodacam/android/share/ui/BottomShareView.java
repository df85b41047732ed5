/*
 * Shows a bottom panel with a cancel button and a horizontal list of share targets for one file.
 * The constructors inflate the layout and find the cancel button and the list. The list shows
 * nothing until initShareListView builds an adapter from ShareListCreator for a given uri and file
 * type. A tap on a list item is passed to the RxEventBus subject for 1200L. Its handler logs the
 * tap, then either reports MORE to onMoreClick or hands the target to the listener and to a share
 * handler for its AppType. onResume rebuilds the list from the uri and file type that were stored.
 */
package com.linecorp.sodacam.android.share.ui;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.linecorp.sodacam.android.camera.CameraActivity;
import com.linecorp.sodacam.android.gallery.GalleryActivity;
import com.linecorp.sodacam.android.share.type.ShareFileType;
import com.linecorp.sodacam.android.share.type.ShareType;
import com.linecorp.sodacam.android.share.util.ShareListCreator;
import com.linecorp.sodacam.android.utils.RxEventBus;
import com.linecorp.sodacam.android.utils.ButtonTouchListener;
import com.snowcorp.sodacn.android.R;

import unnamed.AnalyticsTracker;
import unnamed.Placeholder;
import unnamed.ClickUtils;
import unnamed.SharedDefaults;

public class BottomShareView extends FrameLayout {

    /**
     * Callbacks for the host. onShareItemClick is called before the share handler starts, and
     * onMoreClick receives the file uri and whether it is a video.
     */
    public interface ShareClickListener{
        void onCancelClick();
        void onMoreClick(Uri uri, boolean isVideo);
        void onShareItemClick(ShareType shareType, ShareFileType shareFileType);
    }
    View rootView;

    private RecyclerView listView;
    private BottomShareAdapter shareListAdapter;

    private ShareClickListener listener;
    private Uri uri;
    private ShareFileType fileType;
    private View cancelBtn;


    public BottomShareView(Context context) {
        super(context);
        initView();
    }

    public BottomShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public BottomShareView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public BottomShareView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        initView();
    }

    private void initCancelBtn() {
        cancelBtn = rootView.findViewById(R.id.gallery_view_bottom_share_cancel_btn);
        cancelBtn.setOnTouchListener(ButtonTouchListener.INSTANCE);
        cancelBtn.setOnClickListener(view -> {
            // A repeated tap reported by ClickUtils is dropped, so the close event is
            // logged and delivered only once.
            if (ClickUtils.isFastDoubleClick()) return;
            AnalyticsTracker.logEvent("photo", "bottom", "shareCloseBtn", null);

            if (listener != null) {
                listener.onCancelClick();
            }
        });
    }

    private void initListView() {
        listView = (RecyclerView) rootView.findViewById(R.id.gallery_view_bottom_share_listview);
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (inflater != null) {
            // Inflates with attachToRoot false and then calls addView, which adds the panel as a
            // child of this FrameLayout.
            rootView = inflater.inflate(R.layout.bottom_share_layout, this, false);
            addView(rootView);
        }

        // Both steps look up children of rootView, so they must run after the layout is inflated.
        initCancelBtn();
        initListView();
    }

    public void initShareListView(Activity activity, Uri uri, ShareFileType fileType) {

        this.uri = uri;
        this.fileType = fileType;
        // Computed once for each call. The click handler captures it together with this call's uri
        // and fileType.
        boolean isVideoCopy = (fileType == ShareFileType.VIDEO);

        shareListAdapter = new BottomShareAdapter(ShareListCreator.get(getContext(), uri, fileType));
        listView.setAdapter(shareListAdapter);
        // A horizontal LinearLayoutManager keeps all targets in one row that scrolls sideways.
        listView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

        // The handler body is not run directly. It is passed to the RxEventBus subject obtained
        // with 1200L.
        shareListAdapter.setOnItemClickListener(shareType -> RxEventBus.getSubject(1200L).publish(() -> {
            if (activity instanceof GalleryActivity) {
                // The event label is the constant name in lower case; for example, MORE is logged
                // as "more".
                AnalyticsTracker.logEvent("galleryEnd", "bottom", "shareDone", shareType.toString().toLowerCase());
                Placeholder.instance.doNothing();
            } else {
                AnalyticsTracker.logEvent("confirm", "bottom", "shareDone", shareType.toString().toLowerCase());
            }

            // MORE starts no share handler and leaves CameraActivity.resumed unchanged. It only
            // gives the listener the uri and the video flag, then returns.
            if (shareType == ShareType.MORE) {
                if (listener != null) {
                    listener.onMoreClick(uri, isVideoCopy);
                }
                return;
            }

            if (listener != null) {
                listener.onShareItemClick(shareType, fileType);
            }
            // The static flag is cleared before the share handler for this target's AppType is
            // created and asked to share the file.
            CameraActivity.resumed = false;
            SharedDefaults.instance.createShareHandler(shareType.appType).share(activity, shareType.appType, uri, isVideoCopy);
        }));
        shareListAdapter.notifyDataSetChanged();
    }

    /**
     * Does nothing until initShareListView has created the adapter. After that it asks
     * ShareListCreator again with the stored uri and fileType and redraws the list.
     */
    public void onResume() {
        if (shareListAdapter != null) {
            shareListAdapter.setSharableList(ShareListCreator.get(getContext(), uri, fileType));
            shareListAdapter.notifyDataSetChanged();
        }
    }

    public void setShareClickListener(ShareClickListener listener) {
        this.listener = listener;
    }


}
