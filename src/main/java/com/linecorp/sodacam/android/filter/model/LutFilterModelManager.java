/*
 * Holds the single list of LUT filter models built by LutFilterModelFactory, and turns a model
 * into a filter object. make must run first. Until then the list is empty, so fromId and
 * getDefaultFilter return null and getOriginalFilter is null. Lookups scan the list by getId and
 * fall back to a default filter that depends on the app flavor.
 */
package com.linecorp.sodacam.android.filter.model;

import android.content.Context;

import androidx.core.app.b;

import com.linecorp.sodacam.android.filter.engine.oasis.filter.FilterOasisGroup;
import com.linecorp.sodacam.android.filter.engine.oasis.filter.food.FilterOasisBlankFilter;
import com.linecorp.sodacam.android.filter.engine.oasis.filter.food.FilterOasisLUTRaw;
import com.linecorp.sodacam.android.filter.model.factory.LutFilterModelFactory;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;

import unnamed.AppConfig2;
import unnamed.Logger;
import unnamed.LoggerHolder;

public enum LutFilterModelManager {
    INSTANCE;
    private static final Logger LOG = LoggerHolder.DEFAULT;

    private ArrayList<LutFilterModel> lutFilterModelArrayList = new ArrayList<>();
    private LutFilterModel originalFilter;

    public static FilterOasisGroup createFilterForType(Context context, LutFilterModel lutFilterModel, boolean isFront) {
        int ordinal = lutFilterModel.getLutFilterResType().ordinal();
        if (ordinal != 0) {
            try {
                InputStream is = context.getAssets().open(lutFilterModel.getLutPath(isFront).replace("asset://", ""));
                return FilterOasisLUTRaw.class.getConstructor(Context.class, InputStream.class).newInstance(context, is);
            } catch (Exception e) {
                LOG.error(e);
                return null;
            }
        }
        return new FilterOasisBlankFilter();
    }

    /**
     * The first match in list order wins. An unknown id gives the default filter rather than null.
     */
    public LutFilterModel fromId(int id) {
        for (LutFilterModel filter : lutFilterModelArrayList) {
            if (filter.getId() == id) {
                return filter;
            }
        }
        return getDefaultFilter();
    }

    /**
     * The model with this id, or null when the list has none.
     */
    private LutFilterModel find(int id) {
        for (LutFilterModel filter : lutFilterModelArrayList) {
            if (filter.getId() == id) {
                return filter;
            }
        }
        return null;
    }

    public LutFilterModel getDefaultFilter() {
        // Flavor ordinal 0, and any ordinal above 1, use FILTER_1002. Ordinal 1 uses FILTER_1043
        // when b.f() returns true, and FILTER_1044 otherwise.
        int ordinal = AppConfig2.flavor.ordinal();
        if (ordinal != 0) {
            if (ordinal != 1) {
                return INSTANCE.find(LutFilterResType.FILTER_1002.getId());
            }
            if (b.f()) {
                return INSTANCE.find(LutFilterResType.FILTER_1043.getId());
            }
            return INSTANCE.find(LutFilterResType.FILTER_1044.getId());
        }
        return INSTANCE.find(LutFilterResType.FILTER_1002.getId());
    }

    public ArrayList<LutFilterModel> getFilters() {
        // Returns the live list, so changes made by a caller affect every later lookup; make
        // replaces it with a new list.
        return lutFilterModelArrayList;
    }

    public LutFilterModel getOriginalFilter() {
        return originalFilter;
    }

    public void make() {
        lutFilterModelArrayList = LutFilterModelFactory.make();
        originalFilter = LutFilterModelFactory.makeOrFilter();
    }
}
