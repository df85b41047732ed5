/*
 * Final options class that keeps Glide's fluent chains typed as GlideRequestOptions. Each method
 * calls the parent and casts the result back, so that settings such as centerCrop, placeholder,
 * override and format can be chained without the caller casting.
 * GlideRequestManager.setRequestOptions relies on apply() to convert plain options into this
 * class. Each cast succeeds only if the parent returns this object or a clone of it, since any
 * other type throws ClassCastException.
 */
package com.linecorp.sodacam.android.infra.config;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.f;
import com.bumptech.glide.load.k;

import unnamed.BaseRequestOptions;
import unnamed.BitmapTransformation;
import unnamed.DownsampleStrategy;
import unnamed.ImageOptions;
import unnamed.Priority;

public final class GlideRequestOptions extends ImageOptions implements Cloneable {

    @Override
    public BaseRequestOptions lock() {
        // Returns this and not the parent's result; once locked, whether further changes are
        // allowed is decided by the parent.
        super.lock();
        return this;
    }

    @Override
    public BaseRequestOptions autoClone() {
        // Calls the parent, which can make later modifications work on a copy; the cast covers
        // both this object and such a copy.
        return (GlideRequestOptions) super.autoClone();
    }

    @Override
    public BaseRequestOptions centerCrop() {
        return (GlideRequestOptions) super.centerCrop();
    }

    @Override
    public BaseRequestOptions fitCenter() {
        return (GlideRequestOptions) super.fitCenter();
    }

    @Override
    public BaseRequestOptions skipMemoryCache(boolean skip) {
        return (GlideRequestOptions) super.skipMemoryCache(skip);
    }

    @Override
    public BaseRequestOptions centerInside() {
        return (GlideRequestOptions) super.centerInside();
    }

    @Override
    public BaseRequestOptions clone() {
        // Declared to return BaseRequestOptions, so callers that need the subclass must cast,
        // unlike copy() below.
        return (GlideRequestOptions) super.clone();
    }

    @Override
    public BaseRequestOptions dontAnimate() {
        return (GlideRequestOptions) super.dontAnimate();
    }

    @Override
    public BaseRequestOptions dontTransform() {
        return (GlideRequestOptions) super.dontTransform();
    }

    @Override
    public BaseRequestOptions sizeMultiplier(float sizeMultiplier) {
        return (GlideRequestOptions) super.sizeMultiplier(sizeMultiplier);
    }

    @Override
    public BaseRequestOptions error(int resourceId) {
        return (GlideRequestOptions) super.error(resourceId);
    }

    @Override
    public GlideRequestOptions copy() {
        // Typed as GlideRequestOptions, so a caller gets an independent, modifiable copy without a
        // cast.
        return (GlideRequestOptions) super.copy();
    }

    @Override
    public BaseRequestOptions downsample(DownsampleStrategy strategy) {
        return (GlideRequestOptions) super.downsample(strategy);
    }

    @Override
    public BaseRequestOptions optionalCenterCrop() {
        // Applies center-crop only when the decoded resource type supports it, so other resource
        // types are left unchanged.
        return (GlideRequestOptions) super.optionalCenterCrop();
    }

    @Override
    public BaseRequestOptions transformBitmap(BitmapTransformation transformation) {
        return (GlideRequestOptions) super.transformBitmap(transformation);
    }

    @Override
    public BaseRequestOptions placeholder(Drawable drawable) {
        return (GlideRequestOptions) super.placeholder(drawable);
    }

    @Override
    public BaseRequestOptions placeholder(int resourceId) {
        return (GlideRequestOptions) super.placeholder(resourceId);
    }

    @Override
    public BaseRequestOptions useAnimation(boolean value) {
        return (GlideRequestOptions) super.useAnimation(value);
    }

    @Override
    public BaseRequestOptions override(int width, int height) {
        // Requests this exact output size in pixels instead of the size of the target view.
        return (GlideRequestOptions) super.override(width, height);
    }

    @Override
    public BaseRequestOptions diskCacheStrategy(f strategy) {
        return (GlideRequestOptions) super.diskCacheStrategy(strategy);
    }

    @Override
    public BaseRequestOptions setOption(Option option, Object value) {
        return (GlideRequestOptions) super.setOption(option, value);
    }

    @Override
    public BaseRequestOptions setDecodeType(Class decodeType) {
        return (GlideRequestOptions) super.setDecodeType(decodeType);
    }

    @Override
    public BaseRequestOptions format(DecodeFormat format) {
        // GlideModuleConfig sets ARGB_8888 as the default format; a format set here on a request
        // replaces that default for the request.
        return (GlideRequestOptions) super.format(format);
    }

    @Override
    public BaseRequestOptions priority(Priority priority) {
        return (GlideRequestOptions) super.priority(priority);
    }

    @Override
    public BaseRequestOptions transform(k transformation) {
        return (GlideRequestOptions) super.transform(transformation);
    }

    @Override
    public GlideRequestOptions apply(BaseRequestOptions<?> requestOptions) {
        // Typed as GlideRequestOptions; GlideRequestManager calls it on a new instance to copy
        // plain options into this class.
        return (GlideRequestOptions) super.apply(requestOptions);
    }

    @Override
    public BaseRequestOptions applyDefaults() {
        // Fills in the parent's default settings; the cast expects the same object or a copy of it
        // back.
        return (GlideRequestOptions) super.applyDefaults();
    }
}
