/*
 * Typed request builder that GlideRequestManager.as() creates for each load. Every option method
 * forwards to the parent RequestBuilder. Most of them cast the parent's result back to
 * GlideRequestBuilder; a few ignore that result and return this instance instead. A caller can
 * therefore chain calls such as load, placeholder and override on one object. Each cast assumes
 * the parent returns an instance of this class, either the same object or a clone of it; any other
 * result would throw ClassCastException at the cast.
 */
package com.linecorp.sodacam.android.infra.config;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.f;
import com.bumptech.glide.load.k;

import unnamed.BaseRequestOptions;
import unnamed.BitmapTransformation;
import unnamed.ComponentRegistry;
import unnamed.DownsampleStrategy;
import unnamed.ImageLoader;
import unnamed.Priority;
import unnamed.RequestBuilder;
import unnamed.RequestListener;

public class GlideRequestBuilder<TranscodeType> extends RequestBuilder implements Cloneable {

    /**
     * Package-private, so builders are obtained through GlideRequestManager.as() rather than
     * constructed by callers outside this package.
     */
    GlideRequestBuilder(ComponentRegistry glide, ImageLoader requestManager,
                        Class transcodeClass, Context context) {

        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public BaseRequestOptions autoClone() {
        // autoClone marks the options to be cloned before later changes, so the cast applies to
        // whichever instance the parent returns.
        return (GlideRequestBuilder) super.autoClone();
    }

    @Override
    public BaseRequestOptions centerCrop() {
        return (GlideRequestBuilder) super.centerCrop();
    }

    @Override
    public BaseRequestOptions fitCenter() {
        return (GlideRequestBuilder) super.fitCenter();
    }

    @Override
    public BaseRequestOptions sizeMultiplier(float sizeMultiplier) {
        return (GlideRequestBuilder) super.sizeMultiplier(sizeMultiplier);
    }

    @Override
    public BaseRequestOptions skipMemoryCache(boolean skip) {
        return (GlideRequestBuilder) super.skipMemoryCache(skip);
    }

    @Override
    public BaseRequestOptions downsample(DownsampleStrategy strategy) {
        return (GlideRequestBuilder) super.downsample(strategy);
    }

    @Override
    public BaseRequestOptions error(int resourceId) {
        return (GlideRequestBuilder) super.error(resourceId);
    }

    @Override
    public BaseRequestOptions transformBitmap(BitmapTransformation transformation) {
        return (GlideRequestBuilder) super.transformBitmap(transformation);
    }

    @Override
    public RequestBuilder addListener(RequestListener requestListener) {
        return (GlideRequestBuilder) super.addListener(requestListener);
    }

    /**
     * Returns this rather than the parent's result, so the chain continues on the same builder
     * whatever the parent returns.
     */
    @Override
    public RequestBuilder thumbnail(float sizeMultiplier) {
        super.thumbnail(sizeMultiplier);
        return this;
    }

    @Override
    public GlideRequestBuilder<TranscodeType> clone() {
        // Narrows the return type so a copied builder can be configured further without a cast at
        // the call site.
        return (GlideRequestBuilder<TranscodeType>) super.clone();
    }
    @Override
    public BaseRequestOptions placeholder(int resourceId) {
        return (GlideRequestBuilder<TranscodeType>) super.placeholder(resourceId);
    }

    @Override
    public RequestBuilder error(Drawable drawable) {
        return (GlideRequestBuilder<TranscodeType>) super.error(drawable);
    }

    @Override
    public BaseRequestOptions placeholder(Drawable drawable) {
        return (GlideRequestBuilder<TranscodeType>) super.placeholder(drawable);
    }

    @Override
    public BaseRequestOptions useAnimation(boolean value) {
        return (GlideRequestBuilder<TranscodeType>) super.useAnimation(value);
    }

    /**
     * Fixes the decoded size, for instance to GlideModuleConfig.getMaxWidth() and getMaxHeight(),
     * instead of the size of the target view.
     */
    @Override
    public BaseRequestOptions override(int width, int height) {
        return (GlideRequestBuilder) super.override(width, height);
    }

    @Override
    public BaseRequestOptions diskCacheStrategy(f strategy) {
        return (GlideRequestBuilder) super.diskCacheStrategy(strategy);
    }

    /**
     * Stores an arbitrary typed decode option; the value's type is not checked here.
     */
    @Override
    public BaseRequestOptions setOption(Option option, Object value) {
        return (GlideRequestBuilder<TranscodeType>) super.setOption(option, value);
    }

    @Override
    public BaseRequestOptions setDecodeType(Class resourceClass) {
        return (GlideRequestBuilder) super.setDecodeType(resourceClass);
    }

    @Override
    public BaseRequestOptions priority(Priority priority) {
        return (GlideRequestBuilder) super.priority(priority);
    }

    @Override
    public BaseRequestOptions transform(k transformation) {
        return (GlideRequestBuilder) super.transform(transformation);
    }

    /**
     * Merges another options object into this builder; how conflicting settings are resolved is
     * left to the parent.
     */
    @Override
    public RequestBuilder applyBaseOptions(BaseRequestOptions requestOptions) {
        return (GlideRequestBuilder<TranscodeType>) super.applyBaseOptions(requestOptions);
    }

    @Override
    public BaseRequestOptions apply(BaseRequestOptions requestOptions) {
        return (GlideRequestBuilder) super.applyBaseOptions(requestOptions);
    }

    @Override
    public RequestBuilder listener(RequestListener requestListener) {
        // Unlike addListener, this calls the parent's listener method and ignores what it returns,
        // so the result is always this builder.
        super.listener(requestListener);
        return this;
    }

    @Override
    public RequestBuilder thumbnail(RequestBuilder thumbnailRequest) {
        // Sets a separate request to load first as a preview; this builder is returned so the
        // chain stays on the main request.
        super.thumbnail(thumbnailRequest);
        return this;
    }

    @Override
    public RequestBuilder load(Object model) {
        // The model can be any type that Glide has a loader for; the String, Uri and Integer
        // overloads below select more specific loaders.
        super.load(model);
        return this;
    }

    @Override
    public RequestBuilder load(String string) {
        // For URL strings, the OkHttp loader registered in GlideModuleConfig handles the network
        // fetch.
        super.load(string);
        return this;
    }

    @Override
    public RequestBuilder load(Uri uri) {
        super.load(uri);
        return this;
    }

    @Override
    public RequestBuilder load(Integer resourceId) {
        // Loads an Android resource id and, unlike the other load overloads, returns the cast
        // result of the parent call.
        return (GlideRequestBuilder) super.load(resourceId);
    }
}
