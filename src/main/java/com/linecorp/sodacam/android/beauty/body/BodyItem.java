package com.linecorp.sodacam.android.beauty.body;

import com.linecorp.sodacam.android.beauty.BeautyItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.Metadata;

@Metadata(d1 = "\0\u0018\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\u0007\n\u0002\b\u0003\u0018\0 \n2\b\u0012\u0004\u0012\u00020\u00020\u0001:\u0001\nB\u000f\b\u0016\u0012\u0006\u0010\u0003\u001a\u00020\u0002\u00a2\u0006\u0002\u0010\u0004B\u000f\b\u0016\u0012\u0006\u0010\u0005\u001a\u00020\0\u00a2\u0006\u0002\u0010\u0006B\u0015\u0012\u0006\u0010\u0003\u001a\u00020\u0002\u0012\u0006\u0010\u0007\u001a\u00020\b\u00a2\u0006\u0002\u0010\t\u00a8\u0006\u000b", d2 = {"Lcom/linecorp/sodacam/android/beauty/body/BodyItem;",
        "Lcom/linecorp/sodacam/android/beauty/BeautyItem;", "Lcom/linecorp/sodacam/android/beauty/body/BodyType;",
        "bodyType", "(Lcom/linecorp/sodacam/android/beauty/body/BodyType;)V", "bodyItem",
        "(Lcom/linecorp/sodacam/android/beauty/body/BodyItem;)V", "power", "",
        "(Lcom/linecorp/sodacam/android/beauty/body/BodyType;F)V", "Companion", "app_chinaArmAllRelease"}, mv = {1, 1,
        15})
public final class BodyItem extends BeautyItem<BodyType> {
    public static final Companion Companion = new Companion(null);
    @NotNull
    private static final List<BodyItem> list;

    static {
        BodyType[] types = BodyType.values();
        Collection collection = new ArrayList<>(types.length);
        for (BodyType type : types) {
            collection.add(new BodyItem(type));
        }
        list = CollectionsKt.toList(collection);
    }

    @NotNull
    public static final List<BodyItem> getList() {
        return list;
    }

    @Metadata(d1 = "\0\u0018\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010 \n\u0002\u0018\u0002\n\u0002\b\u0004\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002R\"\u0010\u0003\u001a\b\u0012\u0004\u0012\u00020\u00050\u00048\u0006X\u0087\u0004\u00a2\u0006\u000e\n\0\u0012\u0004\b\u0006\u0010\u0002\u001a\u0004\b\u0007\u0010\b\u00a8\u0006\t", d2 = {"Lcom/linecorp/sodacam/android/beauty/body/BodyItem$Companion;",
            "", "()V", "list", "", "Lcom/linecorp/sodacam/android/beauty/body/BodyItem;", "list$annotations", "getList",
            "()Ljava/util/List;", "app_chinaArmAllRelease"}, mv = {1, 1, 15})
    public static final class Companion {
        private Companion() {
        }

        @NotNull
        public final List<BodyItem> getList() {
            return BodyItem.list;
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public BodyItem(@NotNull BodyType bodyType, float power) {
        super(bodyType, power);
    }

    public BodyItem(@NotNull BodyType bodyType) {
        this(bodyType, 0.0f);
    }

    public BodyItem(@NotNull BodyItem bodyItem) {
        this(bodyItem.getBeautyType(), bodyItem.getPower());
    }
}
