package com.linecorp.sodacam.android.kuru.makeup;

import com.linecorp.kale.android.camera.shooting.sticker.StickerItem.BlendType;
import com.linecorp.kuru.KuruRenderChainWrapper;
import com.linecorp.kuru.KuruRenderChainWrapper.MakeupParam;
import com.linecorp.kuru.KuruRenderChainWrapper.MakeupType;
import com.linecorp.kuru.KuruRenderChainWrapper.RenderParam;
import com.linecorp.sodacam.android.kuru.makeup.jsonmodel.MakeupConverter;
import com.linecorp.sodacam.android.kuru.makeup.jsonmodel.MakeupModel;
import com.linecorp.sodacam.android.kuru.makeup.jsonmodel.MakupElementLayerModel;
import com.linecorp.sodacam.android.kuru.makeup.jsonmodel.MakupElementModel;
import com.linecorp.sodacam.android.kuru.makeup.jsonmodel.MakupToenupModel;

import org.jetbrains.annotations.NotNull;

import unnamed.CommonUtils;
import kotlin.jvm.internal.Intrinsics;
import unnamed.LipColorResources;
import kotlin.Metadata;

@Metadata(d1 = "\0H\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\u0002\n\0\n\u0002\u0010\u000e\n\0\n\u0002\u0010\u0007\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0002\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002J\u0018\u0010\u0015\u001a\u00020\u00162\u0006\u0010\u0017\u001a\u00020\u00182\u0006\u0010\u0019\u001a\u00020\u001aH\u0002J\u0018\u0010\u001b\u001a\u00020\u00162\u0006\u0010\u001c\u001a\u00020\u001d2\u0006\u0010\u0019\u001a\u00020\u001aH\u0002J\u0006\u0010\u001e\u001a\u00020\u0016J\u0016\u0010\u001f\u001a\u00020\u00162\u0006\u0010 \u001a\u00020!2\u0006\u0010\u0019\u001a\u00020\u001aJ\u000e\u0010\"\u001a\u00020\u00162\u0006\u0010 \u001a\u00020!R\u001a\u0010\u0003\u001a\u00020\u0004X\u0086.\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0005\u0010\u0006\"\u0004\b\u0007\u0010\bR\u001a\u0010\t\u001a\u00020\nX\u0086.\u00a2\u0006\u000e\n\0\u001a\u0004\b\u000b\u0010\f\"\u0004\b\r\u0010\u000eR\u001a\u0010\u000f\u001a\u00020\u0010X\u0086.\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0011\u0010\u0012\"\u0004\b\u0013\u0010\u0014\u00a8\u0006#", d2 = {"Lcom/linecorp/sodacam/android/kuru/makeup/KuruRenderChainMakeupManager;", "", "()V", "kuruRenderChainWrapper", "Lcom/linecorp/kuru/KuruRenderChainWrapper;", "getKuruRenderChainWrapper", "()Lcom/linecorp/kuru/KuruRenderChainWrapper;", "setKuruRenderChainWrapper", "(Lcom/linecorp/kuru/KuruRenderChainWrapper;)V", "makeupParam", "Lcom/linecorp/kuru/KuruRenderChainWrapper$MakeupParam;", "getMakeupParam", "()Lcom/linecorp/kuru/KuruRenderChainWrapper$MakeupParam;", "setMakeupParam", "(Lcom/linecorp/kuru/KuruRenderChainWrapper$MakeupParam;)V", "renderParam", "Lcom/linecorp/kuru/KuruRenderChainWrapper$RenderParam;", "getRenderParam", "()Lcom/linecorp/kuru/KuruRenderChainWrapper$RenderParam;", "setRenderParam", "(Lcom/linecorp/kuru/KuruRenderChainWrapper$RenderParam;)V", "applayMakupToneupPower", "", "type", "", "power", "", "applyMakeupPower", "makeupType", "Lcom/linecorp/kuru/KuruRenderChainWrapper$MakeupType;", "clearMakup", "setMakupPower", "makeupModel", "Lcom/linecorp/sodacam/android/kuru/makeup/jsonmodel/MakeupModel;", "setMakupUp", "app_chinaArmAllRelease"}, mv = {1, 1, 15})
public final class KuruRenderChainMakeupManager {
    @NotNull
    public KuruRenderChainWrapper kuruRenderChainWrapper;
    @NotNull
    public MakeupParam makeupParam;
    @NotNull
    public RenderParam renderParam;

    @NotNull
    public final MakeupParam getMakeupParam() {
        MakeupParam makeupParam = this.makeupParam;
        if (makeupParam == null) {
            Intrinsics.throwUninitializedPropertyAccessException("makeupParam");
            throw null;
        }
        return makeupParam;
    }

    public final void setMakeupParam(@NotNull MakeupParam makeupParam) {
        Intrinsics.checkParameterIsNotNull(makeupParam, "<set-?>");
        this.makeupParam = makeupParam;
    }

    @NotNull
    public final RenderParam getRenderParam() {
        RenderParam renderParam = this.renderParam;
        if (renderParam == null) {
            Intrinsics.throwUninitializedPropertyAccessException("renderParam");
            throw null;
        }
        return renderParam;
    }

    public final void setRenderParam(@NotNull RenderParam renderParam) {
        Intrinsics.checkParameterIsNotNull(renderParam, "<set-?>");
        this.renderParam = renderParam;
    }

    @NotNull
    public final KuruRenderChainWrapper getKuruRenderChainWrapper() {
        KuruRenderChainWrapper kuruRenderChainWrapper = this.kuruRenderChainWrapper;
        if (kuruRenderChainWrapper != null) {
            return kuruRenderChainWrapper;
        }
        Intrinsics.throwUninitializedPropertyAccessException("kuruRenderChainWrapper");
        throw null;
    }

    public final void setKuruRenderChainWrapper(@NotNull KuruRenderChainWrapper kuruRenderChainWrapper) {
        Intrinsics.checkParameterIsNotNull(kuruRenderChainWrapper, "<set-?>");
        this.kuruRenderChainWrapper = kuruRenderChainWrapper;
    }

    public final void setMakupPower(@NotNull MakeupModel makeupModel, float f) {
        Intrinsics.checkParameterIsNotNull(makeupModel, "makeupModel");
        for (MakupElementModel makupElementModel : makeupModel.getElements()) {
            String component1 = makupElementModel.component1();
            int component3 = makupElementModel.component3();
            int component4 = makupElementModel.component4();
            for (MakupElementLayerModel makupElementLayerModel : makupElementModel.component5()) {
                MakeupType convertType = MakeupConverter.INSTANCE.convertType(component1, makupElementLayerModel.getIndex());
                float min;
                float max;
                if (makupElementLayerModel.hasMinMaxValue()) {
                    RenderParam renderParam2 = this.renderParam;
                    if (renderParam2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("renderParam");
                        throw null;
                    }
                    renderParam2.makeupEyeShadowMultiStrength = true;
                    // the layer's own range (in percent) scales the element's range
                    min = component3 / 100.0f * (makupElementLayerModel.getMin() / 100.0f);
                    max = component4 / 100.0f * (makupElementLayerModel.getMax() / 100.0f);
                } else {
                    RenderParam renderParam2 = this.renderParam;
                    if (renderParam2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("renderParam");
                        throw null;
                    }
                    renderParam2.makeupEyeShadowMultiStrength = false;
                    float percent = 100;
                    min = component3 / percent;
                    max = component4 / percent;
                }
                applyMakeupPower(convertType, CommonUtils.mapValue(max, min, f, min));
            }
        }
        if (makeupModel.getToneUp().size() > 0) {
            for (MakupToenupModel makupToenupModel : makeupModel.getToneUp()) {
                String type = makupToenupModel.component1();
                int component2 = makupToenupModel.component2();
                int component3 = makupToenupModel.component3();
                float percent = 100;
                float min = component2 / percent;
                applayMakupToneupPower(type, (component3 / percent - min) * f + min);
            }
        } else {
            MakeupParam makeupParam2 = this.makeupParam;
            if (makeupParam2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("makeupParam");
                throw null;
            }
            makeupParam2.setDefaultTonup();
        }
        RenderParam renderParam2 = this.renderParam;
        if (renderParam2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("renderParam");
            throw null;
        }
        renderParam2.makeupOn = true;
        KuruRenderChainWrapper kuruRenderChainWrapper4 = this.kuruRenderChainWrapper;
        if (kuruRenderChainWrapper4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("kuruRenderChainWrapper");
            throw null;
        }
        kuruRenderChainWrapper4.setRenderParam(renderParam2);
        KuruRenderChainWrapper kuruRenderChainWrapper5 = this.kuruRenderChainWrapper;
        if (kuruRenderChainWrapper5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("kuruRenderChainWrapper");
            throw null;
        }
        MakeupParam makeupParam2 = this.makeupParam;
        if (makeupParam2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("makeupParam");
            throw null;
        }
        kuruRenderChainWrapper5.setMakeupParam(makeupParam2, false);
    }

    private final void applayMakupToneupPower(String str, float f) {
        switch (str) {
            case "WHITE_TEETH":
                MakeupParam makeupParam = this.makeupParam;
                if (makeupParam != null) {
                    makeupParam.whiteTeeth = f;
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("makeupParam");
                    throw null;
                }
            case "EYE_PLIM":
                MakeupParam makeupParam2 = this.makeupParam;
                if (makeupParam2 != null) {
                    makeupParam2.eyePlim = f;
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("makeupParam");
                    throw null;
                }
            case "LAUGH_LINE":
                MakeupParam makeupParam3 = this.makeupParam;
                if (makeupParam3 != null) {
                    makeupParam3.laughLine = f;
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("makeupParam");
                    throw null;
                }
            case "DARK_CIRCLE":
                MakeupParam makeupParam4 = this.makeupParam;
                if (makeupParam4 != null) {
                    makeupParam4.darkCircle = f;
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("makeupParam");
                    throw null;
                }
            case "EYE_SHARPNESS":
                MakeupParam makeupParam5 = this.makeupParam;
                if (makeupParam5 != null) {
                    makeupParam5.eyeLut = f;
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("makeupParam");
                    throw null;
                }
            default:
                return;
        }
    }

    private final void applyMakeupPower(MakeupType makeupType, float f) {
        switch (makeupType) {
            case LIP_COLOR:
                MakeupParam makeupParam2 = this.makeupParam;
                if (makeupParam2 != null) {
                    makeupParam2.lip = f;
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("makeupParam");
                    throw null;
                }
            case EYELINER:
                MakeupParam makeupParam3 = this.makeupParam;
                if (makeupParam3 != null) {
                    makeupParam3.eyeLiner = f;
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("makeupParam");
                    throw null;
                }
            case EYELASHES:
                MakeupParam makeupParam4 = this.makeupParam;
                if (makeupParam4 != null) {
                    makeupParam4.eyeLashes = f;
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("makeupParam");
                    throw null;
                }
            case EYESHADOW_LAYER0:
                MakeupParam makeupParam5 = this.makeupParam;
                if (makeupParam5 != null) {
                    makeupParam5.eyeShadowLayer0 = f;
                    MakeupParam makeupParam6 = this.makeupParam;
                    if (makeupParam6 != null) {
                        makeupParam6.eyeShadow = f;
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("makeupParam");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("makeupParam");
                    throw null;
                }
            case EYESHADOW_LAYER1:
                MakeupParam makeupParam7 = this.makeupParam;
                if (makeupParam7 != null) {
                    makeupParam7.eyeShadowLayer1 = f;
                    MakeupParam makeupParam8 = this.makeupParam;
                    if (makeupParam8 != null) {
                        makeupParam8.eyeShadow = f;
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("makeupParam");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("makeupParam");
                    throw null;
                }
            case EYESHADOW_LAYER2:
                MakeupParam makeupParam9 = this.makeupParam;
                if (makeupParam9 != null) {
                    makeupParam9.eyeShadowLayer2 = f;
                    MakeupParam makeupParam10 = this.makeupParam;
                    if (makeupParam10 != null) {
                        makeupParam10.eyeShadow = f;
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("makeupParam");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("makeupParam");
                    throw null;
                }
            case CONTOUR:
                MakeupParam makeupParam11 = this.makeupParam;
                if (makeupParam11 != null) {
                    makeupParam11.faceContour = f;
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("makeupParam");
                    throw null;
                }
            case BLUSH:
                MakeupParam makeupParam12 = this.makeupParam;
                if (makeupParam12 != null) {
                    makeupParam12.cheek = f;
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("makeupParam");
                    throw null;
                }
            case EYEBROWS:
                MakeupParam makeupParam13 = this.makeupParam;
                if (makeupParam13 != null) {
                    makeupParam13.eyeBrow = f;
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("makeupParam");
                    throw null;
                }
            case EYE_COLOR:
                MakeupParam makeupParam14 = this.makeupParam;
                if (makeupParam14 != null) {
                    makeupParam14.colorLens = f;
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("makeupParam");
                    throw null;
                }
            default:
                return;
        }
    }

    public final void setMakupUp(@NotNull MakeupModel makeupModel) {
        Intrinsics.checkParameterIsNotNull(makeupModel, "makeupModel");
        for (MakupElementModel makupElementModel : makeupModel.getElements()) {
            String component1 = makupElementModel.component1();
            int component2 = makupElementModel.component2();
            for (MakupElementLayerModel makupElementLayerModel : makupElementModel.component5()) {
                int layerIndex = makupElementLayerModel.component1();
                String component22 = makupElementLayerModel.component2();
                MakeupType convertType = MakeupConverter.INSTANCE.convertType(component1, layerIndex);
                if (convertType == MakeupType.LIP_COLOR) {
                    LipColorResources find = LipColorResources.registry.find(component2);
                    if (find != null) {
                        KuruRenderChainWrapper kuruRenderChainWrapper = this.kuruRenderChainWrapper;
                        if (kuruRenderChainWrapper == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("kuruRenderChainWrapper");
                            throw null;
                        }
                        kuruRenderChainWrapper.setPathAndBlendModeById(convertType, component2, MakeupConverter.INSTANCE.convertBlendType(component22));
                        KuruRenderChainWrapper kuruRenderChainWrapper2 = this.kuruRenderChainWrapper;
                        if (kuruRenderChainWrapper2 != null) {
                            kuruRenderChainWrapper2.setLipLutMaskPath(find.getMaskResource().getPath());
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("kuruRenderChainWrapper");
                            throw null;
                        }
                    }
                } else {
                    KuruRenderChainWrapper kuruRenderChainWrapper3 = this.kuruRenderChainWrapper;
                    if (kuruRenderChainWrapper3 != null) {
                        kuruRenderChainWrapper3.setPathAndBlendModeById(convertType, component2, MakeupConverter.INSTANCE.convertBlendType(component22));
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("kuruRenderChainWrapper");
                        throw null;
                    }
                }
            }
        }
        RenderParam renderParam2 = this.renderParam;
        if (renderParam2 != null) {
            renderParam2.makeupOn = true;
            KuruRenderChainWrapper kuruRenderChainWrapper4 = this.kuruRenderChainWrapper;
            if (kuruRenderChainWrapper4 != null) {
                if (renderParam2 != null) {
                    kuruRenderChainWrapper4.setRenderParam(renderParam2);
                    KuruRenderChainWrapper kuruRenderChainWrapper5 = this.kuruRenderChainWrapper;
                    if (kuruRenderChainWrapper5 != null) {
                        MakeupParam makeupParam2 = this.makeupParam;
                        if (makeupParam2 != null) {
                            kuruRenderChainWrapper5.setMakeupParam(makeupParam2, false);
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("makeupParam");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("kuruRenderChainWrapper");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("renderParam");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("kuruRenderChainWrapper");
                throw null;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("renderParam");
            throw null;
        }
    }

    public final void clearMakup() {
        for (MakeupType makeupType : MakeupType.values()) {
            KuruRenderChainWrapper kuruRenderChainWrapper = this.kuruRenderChainWrapper;
            if (kuruRenderChainWrapper != null) {
                kuruRenderChainWrapper.setPathAndBlendModeById(makeupType, 0, BlendType.NORMAL);
                if (makeupType == MakeupType.LIP_COLOR) {
                    KuruRenderChainWrapper kuruRenderChainWrapper2 = this.kuruRenderChainWrapper;
                    if (kuruRenderChainWrapper2 != null) {
                        kuruRenderChainWrapper2.setLipLutMaskPath("");
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("kuruRenderChainWrapper");
                        throw null;
                    }
                }
                applyMakeupPower(makeupType, 0.0f);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("kuruRenderChainWrapper");
                throw null;
            }
        }
    }
}
