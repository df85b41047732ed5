/*
 * Builds one FaceItem for each FaceType, in enum order. getForEdit starts every item at power 0,
 * while getForTake loads each saved item through FaceBeautyPrefs.
 */
package com.linecorp.sodacam.android.beauty;

import com.linecorp.sodacam.android.beauty.face.FaceItem;
import com.linecorp.sodacam.android.beauty.face.FaceType;

import java.util.ArrayList;
import java.util.List;

import unnamed.FaceBeautyPrefs;

public class BeautyListItemLoader {

    public static List<FaceItem> getForEdit() {
        List<FaceItem> list = new ArrayList<>();
        for (FaceType faceType : FaceType.values()) {
            FaceItem beautyItem = new FaceItem(faceType);
            beautyItem.setPower(0);
            list.add(beautyItem);
        }
        return list;
    }

    public static List<FaceItem> getForTake() {
        List<FaceItem> list = new ArrayList<>();
        for (FaceType faceType : FaceType.values()) {
            FaceItem beautyItem = FaceBeautyPrefs.getInstance().loadItem(faceType);
            list.add(beautyItem);
        }
        return list;
    }

}
