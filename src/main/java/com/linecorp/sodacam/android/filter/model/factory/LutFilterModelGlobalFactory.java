/*
 * Builds a fixed, ordered list of LutFilterModel presets. Each preset pairs a lookup-table filter
 * type and its default power with optional lip colour and blush (cheek) settings. Six private
 * builders each return one group's models, and make() joins them into one new list. The builders
 * share no state. Most presets go through CommonUtils.applyLutFilter and applyLipCheekFilter,
 * whose return value replaces the local variable. A few presets are set up with the model's
 * chained setters or with a script sticker created from an asset folder.
 */
package com.linecorp.sodacam.android.filter.model.factory;

import com.linecorp.sodacam.android.filter.model.LutFilterModel;
import com.linecorp.sodacam.android.filter.model.LutFilterResType;
import com.linecorp.sodacam.android.kuru.sticker.AssetStickerModel;

import java.util.ArrayList;

import unnamed.CommonUtils;
import unnamed.LipColorResources;

/**
 * The factory keeps no fields, and every builder starts from new LutFilterModel objects, so calls
 * to make() can run in any order.
 */
public class LutFilterModelGlobalFactory {

    // SP
    private ArrayList<LutFilterModel> makeSP() {
        // SP group with four models, FILTER_1019 to FILTER_1022. The first two set lip and blush
        // through applyLipCheekFilter; the last two set only a lip colour and its power.
        ArrayList<LutFilterModel> lutFilterModels = new ArrayList<>();
        //17
        LutFilterModel sodacamLutFilterModel17 = new LutFilterModel();
        // The returned model is assigned back to the variable, so the list holds whatever
        // applyLutFilter hands back. The trailing 0 is the group id, and it is 0 in every
        // applyLutFilter call in this class.
        sodacamLutFilterModel17 = CommonUtils.applyLutFilter(sodacamLutFilterModel17,
                LutFilterResType.FILTER_1019, 1.0f, 0);
        sodacamLutFilterModel17 = CommonUtils.applyLipCheekFilter(sodacamLutFilterModel17, LipColorResources.LC02, 0.24f,
                "asset://makeup/blush/blush_0002.dat", 0.18f);
        // Only the first model of the group is flagged. After make() joins the lists, this model
        // sits at index 24 (6 NA + 5 seasonal + 5 TR + 4 CH + 4 DA).
        sodacamLutFilterModel17.setStartOfGroup(true);
        lutFilterModels.add(sodacamLutFilterModel17);
        //18
        LutFilterModel sodacamLutFilterModel18 = new LutFilterModel();
        sodacamLutFilterModel18 = CommonUtils.applyLutFilter(sodacamLutFilterModel18, LutFilterResType.FILTER_1020, 1.0f, 0);
        sodacamLutFilterModel18 = CommonUtils.applyLipCheekFilter(sodacamLutFilterModel18,
                LipColorResources.LC01, 0.24f,
                "asset://makeup/blush/blush_0003.dat", 0.24f);
        lutFilterModels.add(sodacamLutFilterModel18);
        //19
        LutFilterModel sodacamLutFilterModel19 = new LutFilterModel();
        sodacamLutFilterModel19 = CommonUtils.applyLutFilter(sodacamLutFilterModel19, LutFilterResType.FILTER_1021, 1.0f, 0);
        // Lip only: the chain sets the lip colour and then its power on the same model, and no
        // blush path is set.
        sodacamLutFilterModel19 = sodacamLutFilterModel19.setLipItem(LipColorResources.LC13).setLipLutPower(0.22f);
        lutFilterModels.add(sodacamLutFilterModel19);
        //20
        LutFilterModel sodacamLutFilterModel20 = new LutFilterModel();
        // Filter power here is 0.8, while the first three SP models use 1.0.
        sodacamLutFilterModel20 = CommonUtils.applyLutFilter(sodacamLutFilterModel20, LutFilterResType.FILTER_1022, 0.8f, 0);
        sodacamLutFilterModel20 = sodacamLutFilterModel20.setLipItem(LipColorResources.LC05).setLipLutPower(0.18f);
        lutFilterModels.add(sodacamLutFilterModel20);
        return lutFilterModels;
    }

    // CH
    private ArrayList<LutFilterModel> makeCH() {
        // CH group, FILTER_1011 to FILTER_1014. Only the first model combines lip and blush, with
        // 0.36 for both powers; the rest are lip-only with filter powers of 0.8 or 0.7.
        ArrayList<LutFilterModel> lutFilterModels = new ArrayList<>();
        //9
        LutFilterModel sodacamLutFilterModel09 = new LutFilterModel();
        sodacamLutFilterModel09 = CommonUtils.applyLutFilter(sodacamLutFilterModel09, LutFilterResType.FILTER_1011, 1.0f, 0);
        sodacamLutFilterModel09 = CommonUtils.applyLipCheekFilter(sodacamLutFilterModel09,
                LipColorResources.LC04, 0.36f,
                "asset://makeup/blush/blush_0004.dat", 0.36f);
        // Group start, which lands at index 16 of make()'s result, after the 6 NA, 5 seasonal and
        // 5 TR models.
        sodacamLutFilterModel09.setStartOfGroup(true);
        lutFilterModels.add(sodacamLutFilterModel09);
        //10
        LutFilterModel sodacamLutFilterModel10 = new LutFilterModel();
        sodacamLutFilterModel10 = CommonUtils.applyLutFilter(sodacamLutFilterModel10, LutFilterResType.FILTER_1012, 0.8f, 0);
        sodacamLutFilterModel10 = sodacamLutFilterModel10.setLipItem(LipColorResources.LC07).setLipLutPower(0.2f);
        lutFilterModels.add(sodacamLutFilterModel10);
        //11
        LutFilterModel sodacamLutFilterModel11 = new LutFilterModel();
        sodacamLutFilterModel11 = CommonUtils.applyLutFilter(sodacamLutFilterModel11, LutFilterResType.FILTER_1013, 0.7f, 0);
        sodacamLutFilterModel11 = sodacamLutFilterModel11.setLipItem(LipColorResources.LC01).setLipLutPower(0.25f);
        lutFilterModels.add(sodacamLutFilterModel11);
        //12
        LutFilterModel sodacamLutFilterModel12 = new LutFilterModel();
        sodacamLutFilterModel12 = CommonUtils.applyLutFilter(sodacamLutFilterModel12, LutFilterResType.FILTER_1014, 0.7f, 0);
        sodacamLutFilterModel12 = sodacamLutFilterModel12.setLipItem(LipColorResources.LC05).setLipLutPower(0.15f);
        lutFilterModels.add(sodacamLutFilterModel12);
        return lutFilterModels;
    }

    // DA
    private ArrayList<LutFilterModel> makeDA() {
        // DA group, FILTER_1015 to FILTER_1018. Each model has a lip colour and lip power but no
        // blush.
        ArrayList<LutFilterModel> lutFilterModels = new ArrayList<>();
        //13
        LutFilterModel sodacamLutFilterModel13 = new LutFilterModel();
        sodacamLutFilterModel13 = CommonUtils.applyLutFilter(sodacamLutFilterModel13, LutFilterResType.FILTER_1015, 0.7f, 0);
        sodacamLutFilterModel13 = sodacamLutFilterModel13.setLipItem(LipColorResources.LC03).setLipLutPower(0.24f);
        // Group start at index 20 of the combined list (16 + the 4 CH models).
        sodacamLutFilterModel13.setStartOfGroup(true);
        lutFilterModels.add(sodacamLutFilterModel13);
        //14
        LutFilterModel sodacamLutFilterModel14 = new LutFilterModel();
        sodacamLutFilterModel14 = CommonUtils.applyLutFilter(sodacamLutFilterModel14, LutFilterResType.FILTER_1016, 1.0f, 0);
        sodacamLutFilterModel14 = sodacamLutFilterModel14.setLipItem(LipColorResources.LC04).setLipLutPower(0.15f);
        lutFilterModels.add(sodacamLutFilterModel14);
        //15
        LutFilterModel sodacamLutFilterModel15 = new LutFilterModel();
        sodacamLutFilterModel15 = CommonUtils.applyLutFilter(sodacamLutFilterModel15, LutFilterResType.FILTER_1017, 0.8f, 0);
        sodacamLutFilterModel15 = sodacamLutFilterModel15.setLipItem(LipColorResources.LC02).setLipLutPower(0.15f);
        lutFilterModels.add(sodacamLutFilterModel15);
        //16
        LutFilterModel sodacamLutFilterModel16 = new LutFilterModel();
        sodacamLutFilterModel16 = CommonUtils.applyLutFilter(sodacamLutFilterModel16, LutFilterResType.FILTER_1018, 0.7f, 0);
        sodacamLutFilterModel16 = sodacamLutFilterModel16.setLipItem(LipColorResources.LC01).setLipLutPower(0.28f);
        lutFilterModels.add(sodacamLutFilterModel16);
        return lutFilterModels;
    }

    // TR
    private ArrayList<LutFilterModel> makeTR() {
        // TR group of five models, FILTER_1006 to FILTER_1010. It mixes lip-only, lip-plus-blush
        // and blush-only presets, all with filter power 0.8.
        ArrayList<LutFilterModel> lutFilterModels = new ArrayList<>();
        //4
        LutFilterModel sodacamLutFilterModel04 = new LutFilterModel();
        sodacamLutFilterModel04 = CommonUtils.applyLutFilter(sodacamLutFilterModel04, LutFilterResType.FILTER_1006, 0.8f, 0);
        sodacamLutFilterModel04 = sodacamLutFilterModel04.setLipItem(LipColorResources.LC03).setLipLutPower(0.18f);
        // Group start at index 11 of the combined list (6 NA + 5 seasonal).
        sodacamLutFilterModel04.setStartOfGroup(true);
        lutFilterModels.add(sodacamLutFilterModel04);
        //5
        LutFilterModel sodacamLutFilterModel05 = new LutFilterModel();
        sodacamLutFilterModel05 = CommonUtils.applyLutFilter(sodacamLutFilterModel05, LutFilterResType.FILTER_1007, 0.8f, 0);
        sodacamLutFilterModel05 = CommonUtils.applyLipCheekFilter(sodacamLutFilterModel05,
                LipColorResources.LC02, 0.18f,
                "asset://makeup/blush/blush_0003.dat", 0.24f);
        lutFilterModels.add(sodacamLutFilterModel05);
        //6
        LutFilterModel sodacamLutFilterModel06 = new LutFilterModel()
                .setLutFilterResType(LutFilterResType.FILTER_1008)
                .setDefaultFilterPower(0.8f)
                .setFilterGroupId(0)
                .setCheekLutPath("asset://makeup/blush/blush_0002.dat")
                .setCheekPower(0.18f);
        // Model 06 is built with the model's own setters instead of the CommonUtils helpers. It
        // has a blush path and power but no lip item.
        lutFilterModels.add(sodacamLutFilterModel06);
        //7
        LutFilterModel sodacamLutFilterModel07 = new LutFilterModel();
        sodacamLutFilterModel07 = CommonUtils.applyLutFilter(sodacamLutFilterModel07, LutFilterResType.FILTER_1009, 0.8f, 0);
        sodacamLutFilterModel07 = CommonUtils.applyLipCheekFilter(sodacamLutFilterModel07,
                LipColorResources.LC01, 0.25f,
                "asset://makeup/blush/blush_0003.dat", 0.17f);
        lutFilterModels.add(sodacamLutFilterModel07);
        //8
        LutFilterModel sodacamLutFilterModel08 = new LutFilterModel();
        sodacamLutFilterModel08 = CommonUtils.applyLutFilter(sodacamLutFilterModel08, LutFilterResType.FILTER_1010, 0.8f, 0);
        sodacamLutFilterModel08 = sodacamLutFilterModel08.setLipItem(LipColorResources.LC01).setLipLutPower(0.2f);
        lutFilterModels.add(sodacamLutFilterModel08);
        return lutFilterModels;
    }

    /**
     * NA group, placed first by make(), so its six models take indices 0 to 5. None of them calls
     * setStartOfGroup, while the first model of every other builder does.
     */
    private ArrayList<LutFilterModel> makeNA() {
        ArrayList<LutFilterModel> lutFilterModels = new ArrayList<>();

        // The folder number matches the filter type (1044 with FILTER_1044). The sticker is
        // created and its folder set each time this builder runs.
        AssetStickerModel sticker1 =
                new AssetStickerModel().setFolderPathAndLoadJson("filter/script/1044");

        // Script presets get their filter and makeup powers from initDefaultScriptFilterPower and
        // initDefaultMakeUpPower rather than explicit numbers. They set no group id.
        LutFilterModel NA1 = new LutFilterModel()
                .setLutFilterResType(LutFilterResType.FILTER_1044)
                .setLocalStickerModel(sticker1)
                .initDefaultScriptFilterPower()
                .initDefaultMakeUpPower();
        lutFilterModels.add(NA1);

        // Here setDefaultFilterPower takes two values (0.5, 0.6), whereas the other groups pass a
        // single power through applyLutFilter.
        LutFilterModel NA2 = new LutFilterModel()
                .setLutFilterResType(LutFilterResType.FILTER_1002)
                .setDefaultFilterPower(0.5f, 0.6f)
                .setFilterGroupId(0);
        // Arguments are lip colour, lip power, blush asset path and blush power, in that order.
        // For example, this call gives LC01 at 0.24 with blush_0003 at 0.12.
        NA2 = CommonUtils.applyLipCheekFilter(NA2,
                LipColorResources.LC01, 0.24f,
                "asset://makeup/blush/blush_0003.dat", 0.12f
        );
        lutFilterModels.add(NA2);

        LutFilterModel NA3 = new LutFilterModel()
                .setLutFilterResType(LutFilterResType.FILTER_1003)
                .setDefaultFilterPower(0.8f, 0.6f)
                .setFilterGroupId(0)
                .setLipItem(LipColorResources.LC06).setLipLutPower(0.18f);
        lutFilterModels.add(NA3);

        // Second script preset, built the same way as the first from folder 1043. It is added
        // fourth, between FILTER_1003 and FILTER_1004.
        AssetStickerModel sticker2 =
                new AssetStickerModel().setFolderPathAndLoadJson("filter/script/1043");

        LutFilterModel NA4 = new LutFilterModel()
                .setLutFilterResType(LutFilterResType.FILTER_1043)
                .setLocalStickerModel(sticker2)
                .initDefaultScriptFilterPower()
                .initDefaultMakeUpPower();
        lutFilterModels.add(NA4);

        LutFilterModel NA5 = new LutFilterModel()
                .setLutFilterResType(LutFilterResType.FILTER_1004)
                .setDefaultFilterPower(0.8f, 0.6f)
                .setFilterGroupId(0);
        NA5 = CommonUtils.applyLipCheekFilter(NA5,
                LipColorResources.LC03, 0.15f,
                "asset://makeup/blush/blush_0003.dat", 0.17f
        );
        lutFilterModels.add(NA5);

        LutFilterModel NA6 = new LutFilterModel()
                .setLutFilterResType(LutFilterResType.FILTER_1005)
                .setDefaultFilterPower(0.8f, 0.6f)
                .setFilterGroupId(0)
                .setLipItem(LipColorResources.LC04).setLipLutPower(0.15f);
        lutFilterModels.add(NA6);

        return lutFilterModels;
    }

    private ArrayList<LutFilterModel> makeSeasonal(){
        // Seasonal group of five models. The numbered comments run 24, 21, 25, 22, 26 and the
        // filter types 1026, 1023, 1032, 1028, 1035, but the list keeps code order. Every model
        // combines lip and blush.
        ArrayList<LutFilterModel> lutFilterModels = new ArrayList<>();
        //24
        LutFilterModel sodacamLutFilterModel24 = new LutFilterModel();
        sodacamLutFilterModel24 = CommonUtils.applyLutFilter(sodacamLutFilterModel24, LutFilterResType.FILTER_1026, 0.8f, 0);
        sodacamLutFilterModel24 = CommonUtils.applyLipCheekFilter(sodacamLutFilterModel24,
                LipColorResources.LC15,0.3f,
                "asset://makeup/blush/blush_0004.dat",0.1f);
        // Group start at index 6 of the combined list, right after the six NA models.
        sodacamLutFilterModel24.setStartOfGroup(true);
        lutFilterModels.add(sodacamLutFilterModel24);
        //21
        LutFilterModel sodacamLutFilterModel21 = new LutFilterModel();
        sodacamLutFilterModel21 = CommonUtils.applyLutFilter(sodacamLutFilterModel21, LutFilterResType.FILTER_1023, 0.7f, 0);
        sodacamLutFilterModel21 = CommonUtils.applyLipCheekFilter(sodacamLutFilterModel21,
                LipColorResources.LC07,0.2f,
                "asset://makeup/blush/blush_0004.dat",0.1f);
        lutFilterModels.add(sodacamLutFilterModel21);
        //25
        LutFilterModel sodacamLutFilterModel25 = new LutFilterModel();
        sodacamLutFilterModel25 = CommonUtils.applyLutFilter(sodacamLutFilterModel25, LutFilterResType.FILTER_1032, 0.8f, 0);
        sodacamLutFilterModel25 = CommonUtils.applyLipCheekFilter(sodacamLutFilterModel25,
                LipColorResources.LC15,0.2f,
                "asset://makeup/blush/blush_0004.dat",0.15f);
        lutFilterModels.add(sodacamLutFilterModel25);
        //22
        LutFilterModel sodacamLutFilterModel22 = new LutFilterModel();
        sodacamLutFilterModel22 = CommonUtils.applyLutFilter(sodacamLutFilterModel22, LutFilterResType.FILTER_1028, 0.8f, 0);
        sodacamLutFilterModel22 = CommonUtils.applyLipCheekFilter(sodacamLutFilterModel22,
                LipColorResources.LC05,0.2f,
                "asset://makeup/blush/blush_0006.dat",0.1f);
        lutFilterModels.add(sodacamLutFilterModel22);
        //26
        LutFilterModel sodacamLutFilterModel26 = new LutFilterModel();
        sodacamLutFilterModel26 = CommonUtils.applyLutFilter(sodacamLutFilterModel26, LutFilterResType.FILTER_1035, 0.8f, 0);
        sodacamLutFilterModel26 = CommonUtils.applyLipCheekFilter(sodacamLutFilterModel26,
                LipColorResources.LC15,0.18f,
                "asset://makeup/blush/blush_0004.dat",0.27f);

        lutFilterModels.add(sodacamLutFilterModel26);

        return lutFilterModels;
    }

    /**
     * Joins the groups in the order NA, seasonal, TR, CH, DA, SP, giving 28 models. Reordering
     * these calls shifts every group-start index noted in the builders.
     */
    public ArrayList<LutFilterModel> make(){
        ArrayList<LutFilterModel> lutFilterModels = new ArrayList<>();

        lutFilterModels.addAll(makeNA());
        lutFilterModels.addAll(makeSeasonal());
        lutFilterModels.addAll(makeTR());
        lutFilterModels.addAll(makeCH());
        lutFilterModels.addAll(makeDA());
        lutFilterModels.addAll(makeSP());

        return lutFilterModels;
    }
}
