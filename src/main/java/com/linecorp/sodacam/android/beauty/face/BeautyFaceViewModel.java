package com.linecorp.sodacam.android.beauty.face;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.linecorp.sodacam.android.beauty.BeautyItem;
import com.linecorp.sodacam.android.infra.model.VoidType;
import com.linecorp.sodacam.android.utils.FaceStrengthCalculator;

import java.util.Iterator;
import java.util.List;

import kotlin.Metadata;
import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.FaceBeautyPrefs;

@Metadata(d1 = "\0@\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000b\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\t\n\u0002\u0010 \n\0\n\u0002\u0010\u0002\n\u0002\b\u0002\n\u0002\u0010\u0007\n\0\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002J\u0014\u0010\u0018\u001a\u00020\u00042\f\u0010\u0019\u001a\b\u0012\u0004\u0012\u00020\f0\u001aJ\u0006\u0010\u001b\u001a\u00020\u001cJ\u000e\u0010\u001d\u001a\u00020\u001c2\u0006\u0010\u001e\u001a\u00020\u001fR\u001a\u0010\u0003\u001a\u00020\u0004X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0005\u0010\u0006\"\u0004\b\u0007\u0010\bR%\u0010\t\u001a\u0016\u0012\u0012\u0012\u0010\u0012\u0006\u0012\u0004\u0018\u00010\f\u0012\u0004\u0012\u00020\u00040\u000b0\n\u00a2\u0006\b\n\0\u001a\u0004\b\r\u0010\u000eR\u0017\u0010\u000f\u001a\b\u0012\u0004\u0012\u00020\u00100\n\u00a2\u0006\b\n\0\u001a\u0004\b\u0011\u0010\u000eR(\u0010\u0013\u001a\u0004\u0018\u00010\f2\b\u0010\u0012\u001a\u0004\u0018\u00010\f@FX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0014\u0010\u0015\"\u0004\b\u0016\u0010\u0017\u00a8\u0006 ", d2 = {"Lcom/linecorp/sodacam/android/beauty/face/BeautyFaceViewModel;", "Landroidx/lifecycle/ViewModel;", "()V", "beautyPowerVisibility", "", "getBeautyPowerVisibility", "()Z", "setBeautyPowerVisibility", "(Z)V", "liveSelectedItem", "Landroidx/lifecycle/MutableLiveData;", "Lkotlin/Pair;", "Lcom/linecorp/sodacam/android/beauty/face/FaceItem;", "getLiveSelectedItem", "()Landroidx/lifecycle/MutableLiveData;", "onResetEvent", "Lcom/linecorp/sodacam/android/infra/model/VoidType;", "getOnResetEvent", "value", "selectedItem", "getSelectedItem", "()Lcom/linecorp/sodacam/android/beauty/face/FaceItem;", "setSelectedItem", "(Lcom/linecorp/sodacam/android/beauty/face/FaceItem;)V", "haveAllItemsDefaultValue", "items", "", "resetAll", "", "saveSelectedItemPower", "power", "", "app_chinaArmAllRelease"}, mv = {1, 1, 15})
public final class BeautyFaceViewModel extends ViewModel {
    @NotNull
    private final MutableLiveData<Pair<FaceItem, Boolean>> liveSelectedItem = new MutableLiveData();
    @Nullable
    private FaceItem selectedItem;

    @NotNull
    private final MutableLiveData<VoidType> onResetEvent = new MutableLiveData();
    private boolean beautyPowerVisibility;

    @Nullable
    public final FaceItem getSelectedItem() {
        return this.selectedItem;
    }

    public final void setSelectedItem(@Nullable FaceItem value) {
        this.selectedItem = value;
        this.liveSelectedItem.postValue(new Pair<>(this.selectedItem, false));
    }

    @NotNull
    public final MutableLiveData<Pair<FaceItem, Boolean>> getLiveSelectedItem() {
        return this.liveSelectedItem;
    }

    @NotNull
    public final MutableLiveData<VoidType> getOnResetEvent() {
        return this.onResetEvent;
    }

    public final boolean getBeautyPowerVisibility() {
        return this.beautyPowerVisibility;
    }

    public final void setBeautyPowerVisibility(boolean beautyPowerVisibility) {
        this.beautyPowerVisibility = beautyPowerVisibility;
    }

    public final boolean haveAllItemsDefaultValue(@NotNull List<FaceItem> items) {
        Intrinsics.checkParameterIsNotNull(items, "items");
        if (items.isEmpty()) {
            return true;
        }

        Iterator<FaceItem> iterator = items.iterator();
        while (iterator.hasNext()) {
            BeautyItem item = iterator.next();
            if (!(FaceStrengthCalculator.INSTANCE.getStrength((FaceType) item.getBeautyType()) == item.getPower())) {
                return false;
            }
        }
        return true;
    }

    public final void resetAll() {
        for (FaceType type : FaceType.values()) {
            FaceBeautyPrefs.getInstance().savePower(type, FaceStrengthCalculator.INSTANCE.getStrength(type));
            BeautyItem selected = this.selectedItem;
            FaceType selectedType = selected != null ? (FaceType) selected.getBeautyType() : null;
            if (type == selectedType) {
                FaceItem item = new FaceItem(type, FaceStrengthCalculator.INSTANCE.getStrength(type));
                FaceBeautyPrefs.getInstance().saveItem(item);
                this.setSelectedItem(item);
            }
        }

        this.onResetEvent.postValue(VoidType.INSTANCE);
    }

    public final void saveSelectedItemPower(float power) {
        BeautyItem selected = this.selectedItem;
        if (selected != null) {
            selected.setPower(power);
            // Stored, so the camera starts with it next time; All also sets the types linked to it.
            FaceBeautyPrefs.getInstance().applyToLinked(this.selectedItem);
            FaceBeautyPrefs.getInstance().saveItem(this.selectedItem);
            this.liveSelectedItem.postValue(new Pair<>(this.selectedItem, true));
        }
    }
}
