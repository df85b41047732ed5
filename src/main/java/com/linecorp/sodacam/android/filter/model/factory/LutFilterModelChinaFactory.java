/*
 * Builds the fixed filter list for the China flavor as seven groups appended in order. Each
 * group's first model is flagged with setStartOfGroup(true). Each model pairs a LutFilterResType
 * with a default filter power and a lip colour with a power. Many also get a blush asset with its
 * own power through CommonUtils.applyLipCheekFilter, while the rest set only a lip item and lip
 * power with direct setters. The values are fixed literals, so the list is the same on every call
 * apart from being freshly built.
 */
package com.linecorp.sodacam.android.filter.model.factory;

import com.linecorp.sodacam.android.filter.model.LutFilterModel;
import com.linecorp.sodacam.android.filter.model.LutFilterResType;

import java.util.ArrayList;

import unnamed.LipColorResources;
import unnamed.CommonUtils;

public class LutFilterModelChinaFactory {

    /**
     * The first group holds 1002 to 1005, the only dual-LUT types, and only this group passes two
     * values to setDefaultFilterPower (0.8f and 0.6f, then 0.5f and 0.6f).
     */
    private ArrayList<LutFilterModel> makeGroup_1() {
        ArrayList<LutFilterModel> modelList = new ArrayList<>();
        // Pairs lip colour LC01 with 0.2f and blush_0003 with 0.05f, the lowest blush value in
        // this file.
        modelList.add(
                CommonUtils.applyLipCheekFilter(
                        new LutFilterModel()
                                .setLutFilterResType(LutFilterResType.FILTER_1002)
                                .setDefaultFilterPower(0.8f, 0.6f)
                                .setFilterGroupId(0),
                        LipColorResources.LC01, 0.2f,
                        "asset://makeup/blush/blush_0003.dat", 0.05f)
                        .setStartOfGroup(true)
        );

        // FILTER_1003 gets only a lip item at 0.18f and no blush, so it is set with direct calls
        // instead of the lip-and-cheek helper.
        modelList.add(
                new LutFilterModel()
                        .setLutFilterResType(LutFilterResType.FILTER_1003)
                        .setDefaultFilterPower(0.5f, 0.6f)
                        .setFilterGroupId(0)
                        .setLipItem(LipColorResources.LC06)
                        .setLipLutPower(0.18f)
        );

        modelList.add(
                CommonUtils.applyLipCheekFilter(
                        new LutFilterModel()
                                .setLutFilterResType(LutFilterResType.FILTER_1004)
                                .setDefaultFilterPower(0.5f, 0.6f)
                                .setFilterGroupId(0),
                        LipColorResources.LC03, 0.15f,
                        "asset://makeup/blush/blush_0003.dat", 0.3f)
        );

        modelList.add(
                CommonUtils.applyLipCheekFilter(
                        new LutFilterModel()
                                .setLutFilterResType(LutFilterResType.FILTER_1005)
                                .setDefaultFilterPower(0.5f, 0.6f)
                                .setFilterGroupId(0),
                        LipColorResources.LC04, 0.15f,
                        "asset://makeup/blush/blush_0003.dat", 0.42f)
        );


        return modelList;
    }

    /**
     * From here, CommonUtils.applyLutFilter sets the type and a single filter power in one call,
     * and its result is passed straight to the lip-and-cheek helper.
     */
    private ArrayList<LutFilterModel> makeGroup_2() {
        ArrayList<LutFilterModel> modelList = new ArrayList<>();
        // setStartOfGroup is chained onto what applyLipCheekFilter returns, so that helper has to
        // hand back the model it was given.
        modelList.add(
                CommonUtils.applyLipCheekFilter(CommonUtils.applyLutFilter(new LutFilterModel(), LutFilterResType.FILTER_1035, 0.8f, 0),
                        LipColorResources.LC15, 0.28f, "asset://makeup/blush/blush_0004.dat", 0.32f)
                        .setStartOfGroup(true)
        );
        modelList.add(
                CommonUtils.applyLipCheekFilter(CommonUtils.applyLutFilter(new LutFilterModel(), LutFilterResType.FILTER_1023, 0.6f, 0),
                        LipColorResources.LC07, 0.39f, "asset://makeup/blush/blush_0004.dat", 0.26f)
        );

        modelList.add(
                CommonUtils.applyLipCheekFilter(CommonUtils.applyLutFilter(new LutFilterModel(), LutFilterResType.FILTER_1026, 0.6f, 0),
                        LipColorResources.LC15, 0.36f, "asset://makeup/blush/blush_0004.dat", 0.3f)
        );

        modelList.add(
                CommonUtils.applyLipCheekFilter(CommonUtils.applyLutFilter(new LutFilterModel(), LutFilterResType.FILTER_1032, 0.8f, 0),
                        LipColorResources.LC15, 0.36f, "asset://makeup/blush/blush_0004.dat", 0.42f)
        );

        // The only model in this group that uses blush_0006 instead of blush_0004.
        modelList.add(
                CommonUtils.applyLipCheekFilter(CommonUtils.applyLutFilter(new LutFilterModel(), LutFilterResType.FILTER_1028, 0.6f, 0),
                        LipColorResources.LC05, 0.36f, "asset://makeup/blush/blush_0006.dat", 0.3f)
        );

        return modelList;
    }

    private ArrayList<LutFilterModel> makeGroup_3() {
        ArrayList<LutFilterModel> modelList = new ArrayList<>();
        modelList.add(
                CommonUtils.applyLipCheekFilter(CommonUtils.applyLutFilter(new LutFilterModel(), LutFilterResType.FILTER_1011, 0.5f, 0),
                        LipColorResources.LC04, 0.44f, "asset://makeup/blush/blush_0004.dat", 0.62f)
                        .setStartOfGroup(true)
        );
        // FILTER_1009 sets its type directly, then sets filter power 1.0f and group id 0 after the
        // lip-and-cheek step, unlike the others in this group, which set them first through
        // applyLutFilter.
        modelList.add(
                CommonUtils.applyLipCheekFilter(new LutFilterModel().setLutFilterResType(LutFilterResType.FILTER_1009),
                        LipColorResources.LC08, 0.4f, "asset://makeup/blush/blush_0006.dat", 0.4f)
                        .setDefaultFilterPower(1.0f)
                        .setFilterGroupId(0)
        );

        return modelList;
    }

    private ArrayList<LutFilterModel> makeGroup_4() {
        ArrayList<LutFilterModel> modelList = new ArrayList<>();

        // A lip-only model chains setLipItem and setLipLutPower on the applyLutFilter result in
        // place of the lip-and-cheek helper.
        modelList.add(
                CommonUtils.applyLutFilter(new LutFilterModel(), LutFilterResType.FILTER_1006, 0.6f, 0)
                        .setLipItem(LipColorResources.LC03)
                        .setLipLutPower(0.34f)
                        .setStartOfGroup(true)
        );
        modelList.add(
                CommonUtils.applyLipCheekFilter(CommonUtils.applyLutFilter(new LutFilterModel(), LutFilterResType.FILTER_1007, 0.6f, 0),
                        LipColorResources.LC06, 0.25f, "asset://makeup/blush/blush_0003.dat", 0.34f)
        );

        modelList.add(
                CommonUtils.applyLipCheekFilter(CommonUtils.applyLutFilter(new LutFilterModel(), LutFilterResType.FILTER_1008, 0.6f, 0),
                        LipColorResources.LC09, 0.28f, "asset://makeup/blush/blush_0002.dat", 0.3f)
        );

        modelList.add(
                CommonUtils.applyLutFilter(new LutFilterModel(), LutFilterResType.FILTER_1010, 0.6f, 0)
                        .setLipItem(LipColorResources.LC01)
                        .setLipLutPower(0.40f)
        );
        return modelList;

    }

    /**
     * Every model in this group is lip-only, and the first two are set with direct setters instead
     * of applyLutFilter.
     */
    private ArrayList<LutFilterModel> makeGroup_5() {
        ArrayList<LutFilterModel> modelList = new ArrayList<>();
        modelList.add(
                new LutFilterModel().setLutFilterResType(LutFilterResType.FILTER_1012)
                        .setLipItem(LipColorResources.LC07)
                        .setLipLutPower(0.40f)
                        .setDefaultFilterPower(0.6f)
                        .setFilterGroupId(0)
                        .setStartOfGroup(true)
        );

        modelList.add(
                new LutFilterModel().setLutFilterResType(LutFilterResType.FILTER_1013)
                        .setLipItem(LipColorResources.LC01)
                        .setLipLutPower(0.52f)
                        .setDefaultFilterPower(0.5f)
                        .setFilterGroupId(0)

        );

        modelList.add(
                CommonUtils.applyLutFilter(new LutFilterModel(), LutFilterResType.FILTER_1014, 0.6f, 0)
                        .setLipItem(LipColorResources.LC13)
                        .setLipLutPower(0.39f)
        );
        return modelList;
    }

    private ArrayList<LutFilterModel> makeGroup_6() {
        ArrayList<LutFilterModel> modelList = new ArrayList<>();
        modelList.add(
                CommonUtils.applyLipCheekFilter(CommonUtils.applyLutFilter(new LutFilterModel(), LutFilterResType.FILTER_1015, 0.7f, 0),
                        LipColorResources.LC13, 0.51f, "asset://makeup/blush/blush_0004.dat", 0.45f)
                        .setStartOfGroup(true)
        );
        // FILTER_1016 takes filter power 1.0f, the highest set through applyLutFilter in this
        // file.
        modelList.add(
                CommonUtils.applyLutFilter(new LutFilterModel(), LutFilterResType.FILTER_1016, 1.0f, 0)
                        .setLipItem(LipColorResources.LC04)
                        .setLipLutPower(0.33f)
        );
        modelList.add(
                CommonUtils.applyLutFilter(new LutFilterModel(), LutFilterResType.FILTER_1017, 0.8f, 0)
                        .setLipItem(LipColorResources.LC13)
                        .setLipLutPower(0.28f)
        );

        return modelList;
    }

    private ArrayList<LutFilterModel> makeGroup_7() {
        ArrayList<LutFilterModel> modelList = new ArrayList<>();
        modelList.add(
                CommonUtils.applyLipCheekFilter(CommonUtils.applyLutFilter(new LutFilterModel(), LutFilterResType.FILTER_1019, 0.6f, 0),
                        LipColorResources.LC05, 0.38f, "asset://makeup/blush/blush_0002.dat", 0.32f)
                        .setStartOfGroup(true)
        );

        modelList.add(
                CommonUtils.applyLipCheekFilter(CommonUtils.applyLutFilter(new LutFilterModel(), LutFilterResType.FILTER_1021, 0.5f, 0),
                        LipColorResources.LC13, 0.42f, "asset://makeup/blush/blush_0004.dat", 0.44f)
        );

        modelList.add(
                CommonUtils.applyLutFilter(new LutFilterModel(), LutFilterResType.FILTER_1022, 0.8f, 0)
                        .setLipItem(LipColorResources.LC05)
                        .setLipLutPower(0.48f)
        );
        return modelList;
    }

    /**
     * Each call builds new model objects, so callers can change the result without affecting other
     * callers. The seven groups give 4 + 5 + 2 + 4 + 3 + 3 + 3 = 24 models, starting with
     * FILTER_1002. Types 1001, 1018, 1020, 1043 and 1044 never appear here; 1001 is built on its
     * own by LutFilterModelFactory.makeOrFilter.
     */
    public ArrayList<LutFilterModel> make() {
        ArrayList<LutFilterModel> list = new ArrayList<>();

        list.addAll(makeGroup_1());
        list.addAll(makeGroup_2());
        list.addAll(makeGroup_3());
        list.addAll(makeGroup_4());
        list.addAll(makeGroup_5());
        list.addAll(makeGroup_6());
        list.addAll(makeGroup_7());

        return list;
    }

}
