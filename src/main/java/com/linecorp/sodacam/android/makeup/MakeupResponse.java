/*
 * Gson-mapped server response carrying a CDN prefix string and the list of makeup entries it
 * describes.
 */
package com.linecorp.sodacam.android.makeup;

import com.google.gson.annotations.SerializedName;
import com.linecorp.sodacam.android.infra.model.AbstractModel;

import java.util.ArrayList;

public class MakeupResponse extends AbstractModel {

    @SerializedName("cdnPrefix")
    public String cdnPrefix;

    @SerializedName("makeups")
    public ArrayList<MakeupResponseItem> makeups;
}
