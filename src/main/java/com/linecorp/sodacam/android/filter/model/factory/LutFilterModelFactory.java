/*
 * Picks the filter list and the FILTER_TYPE_OR_FILTER model by AppConfig.flavor. make copies the
 * China or Global factory's list into a new list. makeOrFilter gives CHINA and any unlisted flavor
 * a plain LUT model at 0.4f power, while GLOBAL attaches a script sticker loaded from the assets.
 */
package com.linecorp.sodacam.android.filter.model.factory;

import androidx.core.app.b;

import com.linecorp.sodacam.android.filter.model.LutFilterModel;
import com.linecorp.sodacam.android.filter.model.LutFilterResType;
import com.linecorp.sodacam.android.kuru.sticker.AssetStickerModel;

import java.util.ArrayList;

import unnamed.CommonUtils;
import unnamed.AppConfig;

public class LutFilterModelFactory {

    public static ArrayList<LutFilterModel> make() {
        ArrayList<LutFilterModel> list = new ArrayList<>();
        // A flavor that is neither CHINA nor GLOBAL matches no case and gets an empty list.
        switch (AppConfig.flavor) {
            case CHINA:
                list.addAll(new LutFilterModelChinaFactory().make());
                break;
            case GLOBAL:
                list.addAll(new LutFilterModelGlobalFactory().make());
                break;
        }
        return list;
    }

    public static LutFilterModel makeOrFilter() {
        switch (AppConfig.flavor) {
            case CHINA:
                // fall through
            default:
                return CommonUtils.applyLutFilter(new LutFilterModel(), LutFilterResType.FILTER_TYPE_OR_FILTER, 0.4f, 0);
            case GLOBAL:
                // The script folder depends on b.f(): "filter/script/1001_jp" when it returns
                // true, "filter/script/1001" otherwise.
                AssetStickerModel stickerModel = b.f() ?
                        new AssetStickerModel().setFolderPathAndLoadJson("filter/script/1001_jp") :
                        new AssetStickerModel().setFolderPathAndLoadJson("filter/script/1001");
                // The sticker is attached before the two init calls, and group id 0 is set last.
                return
                        new LutFilterModel()
                                .setLutFilterResType(LutFilterResType.FILTER_TYPE_OR_FILTER)
                                .setLocalStickerModel(stickerModel)
                                .initDefaultScriptFilterPower()
                                .initDefaultMakeUpPower()
                                .setFilterGroupId(0);
        }
    }

}
