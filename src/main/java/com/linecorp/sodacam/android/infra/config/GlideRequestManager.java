/*
 * Request manager that hands out GlideRequestBuilder instances and stores its default options as
 * GlideRequestOptions. as() creates every typed builder; asBitmap, asDrawable and the load
 * shortcuts cast whatever builder the parent produces. The load shortcuts go through asDrawable,
 * so their results transcode to Drawable.
 */
package com.linecorp.sodacam.android.infra.config;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import unnamed.ComponentRegistry;
import unnamed.ImageLoader;
import unnamed.ImageOptions;
import unnamed.Lifecycle;
import unnamed.RequestBuilder;
import unnamed.RequestManagerTreeNode;

public class GlideRequestManager extends ImageLoader {
    public GlideRequestManager(ComponentRegistry glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public RequestBuilder asBitmap() {
        return (GlideRequestBuilder) super.asBitmap();
    }

    @Override
    public RequestBuilder asDrawable() {
        return (GlideRequestBuilder) super.asDrawable();
    }

    @Override
    public <ResourceType> GlideRequestBuilder<ResourceType> as(Class<ResourceType> resourceClass) {
        // Builds the typed builder with this manager and its registry, so requests are tracked
        // against this manager's lifecycle.
        return new GlideRequestBuilder<>(this.glide, this, resourceClass, context);
    }

    @Override
    public RequestBuilder load(Drawable drawable) {
        return (GlideRequestBuilder) super.load(drawable);
    }

    @Override
    protected void setRequestOptions(ImageOptions requestOptions) {
        // Options already of the subclass are stored as they are; any other options are copied
        // into a new GlideRequestOptions through apply, so this override always stores the
        // subclass.
        if (requestOptions instanceof GlideRequestOptions) {
            super.setRequestOptions(requestOptions);
        } else {
            super.setRequestOptions((new GlideRequestOptions()).apply(requestOptions));
        }
    }

    @Override
    public RequestBuilder load(String out) {
        // Same as asDrawable().load(out): a URL or path string is decoded and transcoded to a
        // Drawable.
        return (GlideRequestBuilder) asDrawable().load(out);
    }

    @Override
    public RequestBuilder load(Uri model) {
        return (GlideRequestBuilder) asDrawable().load(model);
    }

    @Override
    public RequestBuilder load(Integer resourceId) {
        return (GlideRequestBuilder) asDrawable().load(resourceId);
    }
}
