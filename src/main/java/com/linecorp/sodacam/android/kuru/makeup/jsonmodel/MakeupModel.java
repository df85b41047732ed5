package com.linecorp.sodacam.android.kuru.makeup.jsonmodel;

import com.linecorp.sodacam.android.kuru.sticker.StickerModel;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * A makeup as its JSON describes it: the parts it paints (elements, each with a power range in
 * percent), the tone-up values it sets, and the slider's default value in percent.
 */
public final class MakeupModel {
    /**
     * The id of the original makeup, which paints nothing.
     */
    public static final long ORIGINAL_ID = 3000;

    private long id;
    private long value;
    private List<MakupElementModel> elements = new ArrayList<>();
    private List<MakupToenupModel> toneUp = new ArrayList<>();
    private transient StickerModel localStickerModel;

    public MakeupModel(long id, long value, @NotNull List<MakupElementModel> elements, @NotNull List<MakupToenupModel> toneUp) {
        this.id = id;
        this.value = value;
        this.elements = elements;
        this.toneUp = toneUp;
    }

    public long getId() {
        return id;
    }

    /**
     * The slider's default, in percent.
     */
    public long getValue() {
        return value;
    }

    /**
     * Never null: a JSON without elements gives an empty list.
     */
    @NotNull
    public List<MakupElementModel> getElements() {
        return elements != null ? elements : new ArrayList<MakupElementModel>();
    }

    @NotNull
    public List<MakupToenupModel> getToneUp() {
        return toneUp != null ? toneUp : new ArrayList<MakupToenupModel>();
    }

    public boolean isOriginal() {
        return id == ORIGINAL_ID;
    }

    /**
     * The sticker a bundled makeup brings with it; bundled makeups are painted from their elements,
     * so this is null for them.
     */
    public StickerModel getLocalStickerModel() {
        return localStickerModel;
    }
}
