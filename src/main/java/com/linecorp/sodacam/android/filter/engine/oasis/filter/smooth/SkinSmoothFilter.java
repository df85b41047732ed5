/*
 * Smooths an image in two GL passes: a bilateral blur drawn at half size into its own frame
 * buffer, then a full-size pass that blends that blur with the untouched source texture. onInit
 * must run before onOutputSizeChanged or onDraw, because it creates halfFrameBuffer. onDestroy
 * frees both filters, that buffer and the subscriptions. The two static subjects hold blur
 * parameters shared by every instance, and each instance forwards their changes into its bilateral
 * filter.
 */
package com.linecorp.sodacam.android.filter.engine.oasis.filter.smooth;

import android.opengl.GLES20;

import com.linecorp.sodacam.android.filter.engine.oasis.GroupFrameBuffer;
import com.linecorp.sodacam.android.filter.engine.oasis.filter.FilterOasisBilateralFilter;
import com.linecorp.sodacam.android.filter.engine.oasis.utils.FilterChain;

import java.nio.FloatBuffer;

import rx.functions.Action1;
import rx.subjects.BehaviorSubject;

public class SkinSmoothFilter extends FilterChain {

    /**
     * BehaviorSubject keeps the latest value and replays it to each new subscriber, so every
     * instance sees the current setting.
     */
    public static BehaviorSubject<Float> bilateralTexelSpacing = BehaviorSubject.create(2.35f);
    public static BehaviorSubject<Float> bilateralDistanceNormalize = BehaviorSubject.create(4.44f);

    private GroupFrameBuffer halfFrameBuffer;
    HandySubscription subscription = new HandySubscription();
    /**
     * Built with the values the subjects hold when this instance is constructed; later changes
     * arrive through updateFilter.
     */
    private FilterOasisBilateralFilter bilateralFilter = new FilterOasisBilateralFilter(bilateralTexelSpacing.getValue(), bilateralDistanceNormalize.getValue());
    private SkinSmoothProcessFilter processFilter = new SkinSmoothProcessFilter();

    private void updateFilter() {
        bilateralFilter.updateParameter(bilateralTexelSpacing.getValue(), bilateralDistanceNormalize.getValue());
    }

    @Override
    public void onDestroy() {
        bilateralFilter.onDestroy();
        processFilter.onDestroy();
        halfFrameBuffer.destroyFrameBuffers();
        subscription.release();
    }

    @Override
    public int onDraw(final int texId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        // The bilateral blur runs at half resolution
        GLES20.glViewport(0, 0, outputWidth / 2, outputHeight / 2);
        // The bilateral filter draws into halfFrameBuffer and returns the texture id that holds
        // the blurred image.
        int bilateralTexID = bilateralFilter.onDraw(texId, cubeBuffer, textureBuffer);

        GLES20.glViewport(0, 0, outputWidth, outputHeight);
        groupFrameBuffer.bind();
        // The process filter samples the blur as its second texture while texId stays the first.
        processFilter.filterSourceTexture2 = bilateralTexID;
        processFilter.onDraw(texId, cubeBuffer, textureBuffer);
        // unbind yields the texture id of this chain's full-size result, which becomes this
        // filter's output.
        return groupFrameBuffer.unbind();
    }

    @Override
    public void onInit() {
        super.onInit();

        halfFrameBuffer = new GroupFrameBuffer(2);
        bilateralFilter.setGroupFrameBuffer(halfFrameBuffer);
        bilateralFilter.init();
        processFilter.init();

        // Because the subject replays its current value on subscribe, updateFilter also runs once
        // right here.
        subscription.add(bilateralTexelSpacing.subscribe(new Action1<Float>() {
            @Override
            public void call(Float value) {
                SkinSmoothFilter.this.updateFilter();
            }
        }));
        subscription.add(bilateralDistanceNormalize.subscribe(new Action1<Float>() {
            @Override
            public void call(Float value) {
                SkinSmoothFilter.this.updateFilter();
            }
        }));
    }

    @Override
    public void onOutputSizeChanged(final int width, final int height) {
        super.onOutputSizeChanged(width, height);
        // Integer halving, so 1080x1920 gives 540x960 and an odd width of 1081 gives 540.
        halfFrameBuffer.onOutputSizeChanged(width / 2, height / 2);
        bilateralFilter.onOutputSizeChanged(width / 2, height / 2);
        processFilter.onOutputSizeChanged(width, height);
    }
}
