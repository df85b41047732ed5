/*
 * get runs one package-manager query, then merges the stored recent list and the full ShareType
 * order into one list without duplicates; ShareType.MORE is appended unconditionally, so the
 * result is never empty.
 */
package com.linecorp.sodacam.android.share.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.linecorp.sodacam.android.share.type.ShareFileType;
import com.linecorp.sodacam.android.share.type.ShareType;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.ShareTypeStore;

/**
 * Builds the share row: the targets whose app takes the file, the recently used ones first, and
 * MORE at the end.
 */
public class ShareListCreator {

    public static ArrayList<ShareType> get(Context context, Uri uri, ShareFileType fileType) {
        // Packages with an activity that answers ACTION_SEND for this kind of file.
        String mimeType = uri == null ? null : context.getContentResolver().getType(uri);
        if (mimeType == null) {
            mimeType = fileType.getMimeType();
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(mimeType);
        // A set, since one package can expose several ACTION_SEND activities.
        Set<String> packages = new HashSet<>();
        for (ResolveInfo info : context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)) {
            packages.add(info.activityInfo.packageName);
        }

        ArrayList<ShareType> result = new ArrayList<>();
        List<ShareType> recent = ShareTypeStore.getInstance().loadShareTypes(fileType);
        for (ShareType shareType : recent) {
            // Null entries are skipped; recent types come first in stored order, kept only when
            // their app answered the query and showWhenInstalled is set.
            if (shareType != null && shareType.showWhenInstalled && packages.contains(shareType.appType.packageName) && !result.contains(shareType)) {
                result.add(shareType);
            }
        }
        // The remaining types follow in declaration order; the contains check keeps out a type
        // already placed from the recent list.
        for (ShareType shareType : ShareType.values()) {
            if (shareType.showWhenInstalled && packages.contains(shareType.appType.packageName) && !result.contains(shareType)) {
                result.add(shareType);
            }
        }
        result.add(ShareType.MORE);
        return result;
    }
}
