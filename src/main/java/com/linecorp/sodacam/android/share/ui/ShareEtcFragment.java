/*
 * Hosts a ShareEtcLayer, a grid of other apps that can receive the file, inside a
 * DoubleScrollLayout. createInstance stores the file uri, the video flag and the exclusion flag as
 * arguments, and onCreateView reads them back, builds the layer and animates the background in. As
 * the DoubleScrollListener, this fragment forwards scrolling and flinging to its ScrollView,
 * starts hiding the background when the exit begins and removes itself when the exit ends. A back
 * press only asks the layout to animate to the bottom.
 */
package com.linecorp.sodacam.android.share.ui;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.linecorp.sodacam.android.infra.widget.DoubleScrollLayout;
import com.snowcorp.sodacn.android.R;

import unnamed.ViewAnimator;

public class ShareEtcFragment extends Fragment implements DoubleScrollLayout.DoubleScrollListener {

    public static String AREA_CODE_SHARE;

    public static final String FRAGMENT_TAG = "photoEndShareEtcFragment";
    private boolean removeShareTypeListInEtcLayer;
    private View innerLayout;
    private DoubleScrollLayout doubleScrollLayout;
    private ScrollView scrollView;
    private ShareEtcLayer shareEtcLayer;
    /**
     * The uri is stored as a string under keys that onCreateView reads back with the same
     * spelling, so the key names must stay in step. shareFile must not be null because toString is
     * called on it.
     */
    public static ShareEtcFragment createInstance(Uri shareFile, boolean isVideo, boolean removeShareTypeListInEtcLayer){
        ShareEtcFragment fragment = new ShareEtcFragment();

        Bundle bundle = new Bundle();
        bundle.putString("shareFragmentShareFile", shareFile.toString());
        bundle.putBoolean("shareFragmentContentType", isVideo);
        bundle.putBoolean("shareFramentRemoveShareTypeList", removeShareTypeListInEtcLayer);
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Removes the fragment through the support fragment manager of its activity, so it must run
     * while the fragment is attached.
     */
    private void finishThisFragment() {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.remove(this);
        transaction.commit();
    }

    @Override
    public void exitEnd() {
        finishThisFragment();
    }

    @Override
    public void exitStart() {
        // Starts hiding the background at the beginning of the exit. The fragment itself is
        // removed only in exitEnd.
        ViewAnimator.animateVisibility(getView().findViewById(R.id.gallery_view_share_etc_background), 4, false, 300);
    }

    @Override
    public void fling(int velocityY) {
        scrollView.fling(velocityY);
    }

    @Override
    public View getInnerView() {
        return innerLayout;
    }

    @Override
    public int getScrollY() {
        return scrollView.getScrollY();
    }

    /**
     * Does nothing before onCreateView has assigned doubleScrollLayout. Otherwise it starts the
     * layout's animation to the bottom and does not remove the fragment itself.
     */
    public void onBackPressed() {
        if(doubleScrollLayout != null){
            doubleScrollLayout.animateToBottom();
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainLayout = inflater.inflate(R.layout.gallery_view_share_fragment, container, false);

        String shareFile = "";
        // Without arguments, the video flag and the exclusion flag both stay false.
        boolean isVideo = false;
        Bundle bundle = getArguments();
        if(bundle != null) {
            shareFile = bundle.getString("shareFragmentShareFile");
            isVideo = bundle.getBoolean("shareFragmentContentType");
            removeShareTypeListInEtcLayer = bundle.getBoolean("shareFramentRemoveShareTypeList");
        }
        // The layer builds its whole icon grid inside its constructor, so the grid is filled
        // before this view is returned.
        shareEtcLayer = new ShareEtcLayer(getActivity(), mainLayout, Uri.parse(shareFile), isVideo, removeShareTypeListInEtcLayer);
        scrollView = (ScrollView) mainLayout.findViewById(R.id.gallery_view_share_etc_scroll_view);
        innerLayout = mainLayout.findViewById(R.id.gallery_view_share_etc_visible_layout);

        doubleScrollLayout = (DoubleScrollLayout) mainLayout.findViewById(R.id.double_scroll_layout);
        // Registering this fragment lets the layout call the scroll, fling and exit methods below.
        doubleScrollLayout.setDoubleScrollListener(this);
        doubleScrollLayout.setOffsetFraction(0.5F);

        // Animates the background into view when the fragment is created, the counterpart of the
        // call in exitStart.
        ViewAnimator.animateVisibility(mainLayout.findViewById(R.id.gallery_view_share_etc_background), 0, false, 300);

        return mainLayout;
    }

    @Override
    public void scrollBy(int x, int y) {
        scrollView.scrollBy(x, y);
    }
}
