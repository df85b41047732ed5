/*
 * Configures the app's Glide image loader and supplies size limits for images. applyOptions sizes
 * the bitmap pool and the memory cache at three screens each, gives the disk cache 50 MiB, and
 * makes every request decode to ARGB_8888 without animation. registerComponents routes URL loading
 * through OkHttp. The static getters compute screen-based dimensions the first time they are
 * called and keep them in static fields, with 0 meaning "not computed yet".
 */
package com.linecorp.sodacam.android.infra.config;

import android.content.Context;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;

import java.io.InputStream;

import unnamed.DensityUtils;
import unnamed.DeviceUtils;
import unnamed.ScreenSize;

public class GlideModuleConfig extends AppGlideModule {

    /**
     * Cached dimensions in pixels; 0 means not yet computed, so a computed result of 0 is
     * recomputed on every call.
     */
    private static int maxWidth = 0;
    private static int maxHeight = 0;
    private static int thumbnailSize = 0;

    /**
     * Derives a 3:4 width-to-height limit from getMaxWidth, e.g. width 1080 gives 1080 * 4 / 3 =
     * 1440, and width 1440 gives 1920.
     */
    public static int getMaxHeight() {
        if (maxHeight == 0) {
            maxHeight = getMaxWidth() * 4 / 3;
        }
        return maxHeight;
    }

    /**
     * Screen width capped at 1440 px: a 1080 px screen gives 1080, and a 1600 px screen gives
     * 1440.
     */
    public static int getMaxWidth() {
        if (maxWidth == 0) {
            maxWidth = Math.min(ScreenSize.getScreenWidth(), 1440);
        }
        return maxWidth;
    }

    /**
     * A third of the screen width, capped at the pixel size of 160 dp; e.g. a 1080 px screen gives
     * 360, unless 160 dp comes to fewer pixels than that.
     */
    public static int getThumbnailSize() {
        if (thumbnailSize == 0) {
            thumbnailSize = ScreenSize.getScreenWidth() / 3;
            thumbnailSize = Math.min(thumbnailSize, DensityUtils.dpToPx(160.0F));
        }
        return thumbnailSize;
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // Each calculator is built with a single screen-count setting, and only the matching size
        // is read from it, so the pool and the cache each use their own builder.
        MemorySizeCalculator.Builder calculatorBuilder = new MemorySizeCalculator.Builder(context);
        calculatorBuilder.setBitmapPoolScreens(3);
        MemorySizeCalculator calculator = calculatorBuilder.build();
        builder.setBitmapPool(new LruBitmapPool(calculator.getBitmapPoolSize()));

        calculatorBuilder = new MemorySizeCalculator.Builder(context);
        calculatorBuilder.setMemoryCacheScreens(3);
        calculator = calculatorBuilder.build();
        builder.setMemoryCache(new LruResourceCache(calculator.getMemoryCacheSize()));

        // 50 * 1024 * 1024 = 52,428,800 bytes, stored in a "glide" folder under the app's internal
        // cache directory.
        builder.setDiskCache(new InternalCacheDiskCacheFactory(context, "glide", 50 * 1024 * 1024));

        RequestOptions imageOptions = new RequestOptions().format(DecodeFormat.PREFER_ARGB_8888);
        // The cast keeps the variable typed as RequestOptions, so it can be passed to
        // setDefaultRequestOptions.
        imageOptions = (RequestOptions) imageOptions.dontAnimate();
        builder.setDefaultRequestOptions(imageOptions);

        // Glide's verbose logging follows the flag as it stands when the module is applied; later
        // changes to the flag do not affect it.
        if (FeatureFlag.getEnabled()) {
            builder.setLogLevel(Log.DEBUG);
        }
    }

    @Override
    public void registerComponents(Context context, Glide registry, Registry requestRegistry) {
        // Replaces the default loader from GlideUrl to InputStream, so network image fetches go
        // through OkHttp.
        requestRegistry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory());
    }

    @Override
    public boolean isManifestParsingEnabled() {
        // Stops Glide from looking for modules declared in the manifest, so this annotated module
        // is the only configuration source.
        return false;
    }
}
