/*
 * Glide target that, once a bitmap has loaded, wraps it in Facebook share content chosen by the
 * app type and opens a `ShareDialog` on the given activity. A feed share uses photo content and a
 * story share uses the photo as the background asset.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import com.facebook.share.model.ShareContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.model.ShareStoryContent;
import com.linecorp.sodacam.android.share.type.AppType;

class SharePhotoTarget extends CustomTarget {
    final AppType appType;
    final Activity activity;

    SharePhotoTarget(ShareHandlerSecondary shareHandlerSecondary, AppType appType, Activity activity) {
        this.appType = appType;
        this.activity = activity;
    }

    @Override
    public void onResourceReady(Object resource, Transition holder) {
        // The load request must produce a `Bitmap`, or this cast fails.
        Bitmap bitmap = (Bitmap)resource;

        CommonUtils.newBuilderFromString("RESIZE WIDTH : ").append(bitmap.getWidth()).toString();
        CommonUtils.newBuilderFromString("RESIZE HEIGHT : ").append(bitmap.getHeight()).toString();

        SharePhoto.Builder photoBuilder = new SharePhoto.Builder();
        photoBuilder.setBitmap(bitmap);
        SharePhoto sharePhoto = photoBuilder.build();
        ShareContent sharePhotoContent;

        // The feed share builds its own `SharePhoto` from the same bitmap rather than reusing
        // `sharePhoto`.
        if (appType == AppType.FACEBOOK) {
            SharePhoto.Builder feedPhotoBuilder = new SharePhoto.Builder();
            feedPhotoBuilder.setBitmap(bitmap);
            SharePhoto sharePhotox = feedPhotoBuilder.build();
            SharePhotoContent.Builder photoContentBuilder = new SharePhotoContent.Builder();
            photoContentBuilder.addPhoto(sharePhotox);
            sharePhotoContent = photoContentBuilder.build();
        }
        else if (appType == AppType.FACEBOOK_STORY) {
            ShareStoryContent.Builder storyBuilder = new ShareStoryContent.Builder();
            storyBuilder.setBackgroundAsset(sharePhoto);
            sharePhotoContent = storyBuilder.build();
        }
        else {
            sharePhotoContent = null;
        }

        // A new dialog is created on each load, so every completed load opens a share prompt.
        com.facebook.share.widget.ShareDialog shareWidget = new com.facebook.share.widget.ShareDialog(activity);
        shareWidget.show(sharePhotoContent);
    }

    @Override
    public void onLoadCleared(Drawable drawable) {

    }
}
