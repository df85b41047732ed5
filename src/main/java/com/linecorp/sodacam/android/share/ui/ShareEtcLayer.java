/*
 * Builds a grid of icons, one for each installed activity that answers ACTION_SEND for image or
 * video content, skipping apps whose package is on an exclusion list, inside the icon layout of
 * the given view. The constructor works out how many items fit in a row and the side margin that
 * centers them, then builds the whole grid at once in initETC. Tapping an icon passes a call to
 * ShareUtils.shareWithPackageName, with that app's package, the file uri and the video flag, to
 * the RxEventBus subject for 1200L. The grid is built only once and is never refreshed.
 */
package com.linecorp.sodacam.android.share.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.b;

import com.linecorp.sodacam.android.share.type.ShareType;
import com.linecorp.sodacam.android.share.util.ShareUtils;
import com.linecorp.sodacam.android.utils.RxEventBus;
import com.linecorp.sodacam.android.utils.ButtonTouchListener;
import com.snowcorp.sodacn.android.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.CommonUtils;
import unnamed.ScreenSize;

public class ShareEtcLayer {
    /**
     * The lowest number of items per row, which applies even when fewer items would fit the screen
     * width.
     */
    private static final int DEFAULT_SUB_ITEM_COUNT = 3;
    private final Activity owner;
    private Uri shareEtcFileUri;
    private boolean isVideo;
    private LinearLayout iconLayout;
    private View thisLayout;
    private final int rowSideMargin;
    private final int subItemCount;
    private boolean removeByShareType;

    public ShareEtcLayer(Activity owner, View thisLayout, Uri shareFile, boolean isVideo, boolean removeByShareType) {
        this.owner = owner;
        this.thisLayout = thisLayout;
        this.removeByShareType = removeByShareType;
        iconLayout = (LinearLayout) thisLayout.findViewById(R.id.gallery_view_share_icon_layout);

        int rowSideMarginMin = (int) b.c(R.dimen.gallery_view_share_row_side_margin_min);
        int subItemSize = (int) b.c(R.dimen.gallery_view_share_sub_item_size);
        // Worked example: a screen width of 1080, a minimum margin of 40 and an item size of 200
        // give floor(1040 / 200) = 5 items. A width of 720 with an item size of 240 gives
        // floor(680 / 240) = 2, which is then raised to 3.
        int subItemCount = (int) Math.floor((ScreenSize.getScreenWidth() - rowSideMarginMin) / (double) subItemSize);
        subItemCount = Math.max(subItemCount, DEFAULT_SUB_ITEM_COUNT);
        this.subItemCount = subItemCount;

        // The width left over after the items is split between the two sides. For the examples
        // above, this gives (1080 - 1000) / 2 = 40 and (720 - 720) / 2 = 0.
        rowSideMargin = (ScreenSize.getScreenWidth() - (subItemSize * subItemCount)) / 2;

        this.isVideo = isVideo;
        // initETC reads isVideo, removeByShareType, subItemCount and rowSideMargin, so these must
        // be set first. shareEtcFileUri is assigned afterwards, but it is only read when an icon
        // is tapped.
        initETC();

        this.shareEtcFileUri = shareFile;

    }

    private View inflateRowSubItem() {
        View view = LayoutInflater.from(owner).inflate(R.layout.gallery_view_share_etc_item, iconLayout, false);
        ((LinearLayout.LayoutParams)view.getLayoutParams()).weight = 1f;

        return view;
    }

    private LinearLayout inflateShareRow() {
        LinearLayout linearLayout = new LinearLayout(owner);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        // Padding of rowSideMargin on both sides centers the row's items on the screen.
        linearLayout.setPadding(rowSideMargin, 0, rowSideMargin, 0);

        return linearLayout;
    }

    private void initETC() {

        final Intent shareIntentETC = new Intent(Intent.ACTION_SEND);
        if (isVideo)
            shareIntentETC.setType("video/*");
        else
            shareIntentETC.setType("image/*");

        LinearLayout row = inflateShareRow();

        final List<ResolveInfo> activitiesETC = owner.getPackageManager().queryIntentActivities(shareIntentETC, 0);

        // The divider is added only when at least one app answers the intent, even if all of those
        // apps are excluded later.
        if (activitiesETC.size() != 0) insertLine();

        int rowCount = 0;
        List<String> excludePackageList = new ArrayList<String>();

        // When this flag is set, the package of each ShareType's AppType is also excluded, so apps
        // mapped to any ShareType do not show up here.
        if(removeByShareType) {
            for (ShareType shareType : ShareType.values()) {
                excludePackageList.add(shareType.appType.packageName);
            }
        }

        excludePackageList.add("com.linecorp.sodacam.android.beta");
        excludePackageList.add("com.linecorp.sodacam.android");
        excludePackageList.add("com.linecorp.sodacam.android.beta");
        excludePackageList.add("com.linecorp.sodacam.android");
        excludePackageList.add(owner.getPackageName());

        for (final ResolveInfo resolveInfo : activitiesETC) {
            // The match uses the package of the application, so every activity of an excluded app
            // is skipped.
            if (excludePackageList.contains(resolveInfo.activityInfo.applicationInfo.packageName))
                continue;

            // Counts the items in the current row, not the number of rows.
            ++rowCount;
            View sub_item = inflateRowSubItem();
            ImageView imageView = (ImageView) sub_item.findViewById(R.id.gallery_view_share_etc_item_image_view);
            int padding = (int) b.a(6f);
            imageView.setPadding(padding, padding, padding, padding);
            imageView.setImageDrawable(resolveInfo.loadIcon(owner.getPackageManager()));
            imageView.setOnTouchListener(ButtonTouchListener.INSTANCE);

            TextView textView = (TextView) sub_item.findViewById(R.id.gallery_view_share_tec_item_text_view);
            textView.setText(resolveInfo.loadLabel(owner.getPackageManager()));

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Each listener captures its own resolveInfo, while shareEtcFileUri is read
                    // only when the icon is tapped.
                    RxEventBus.getSubject(1200L).publish(() -> ShareUtils.shareWithPackageName(owner, resolveInfo.activityInfo.applicationInfo.packageName, shareEtcFileUri, isVideo));
                }
            });

            row.addView(sub_item);

            // A full row is attached and a new one started. For example, seven apps with three per
            // row give two full rows and a third row that holds one app.
            if (rowCount == subItemCount) {
                iconLayout.addView(row);

                row = inflateShareRow();

                rowCount = 0;
            }

        }

        // pad the last, partly filled row with empty items
        if (rowCount != 0) {
            // Fills the last row with blank items, so its real items keep the same width as those
            // in the rows above. For example, one app followed by two blanks.
            for (int i = rowCount; i < subItemCount; ++i) {
                View sub_item = inflateRowSubItem();
                row.addView(sub_item);
            }
            iconLayout.addView(row);


        }

        // If every app that answered was excluded, the last child is the divider, and that is what
        // receives the padding.
        View view = iconLayout.getChildAt(iconLayout.getChildCount() - 1);

        // Extra bottom padding goes only to the last child added to the icon layout; with no app
        // answering ACTION_SEND there is none.
        if (view != null) view.setPadding(rowSideMargin, 0, rowSideMargin, (int)b.a(6f));

    }

    private void insertLine() {
        View view = new View(owner);
        CommonUtils.setViewBackgroundColor(R.color.line_e5e6e9, view);

        iconLayout.addView(view);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
        // Half of b.c(R.dimen.unit_dp), rounded up, so the height is at least 1 whenever that
        // value is positive.
        params.height = (int) Math.ceil(b.c(R.dimen.unit_dp) / 2f);

        params.bottomMargin = (int) b.c(R.dimen.gallery_view_share_row_margin_top);

    }
    private boolean isIndonesia() {
        return true;
    }
}
