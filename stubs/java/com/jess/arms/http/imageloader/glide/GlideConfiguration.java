/* Stand-in for MVPArms (com.jess.arms), not served by Maven Central: the members this app calls. */
package com.jess.arms.http.imageloader.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;
import com.bumptech.glide.module.AppGlideModule;
import com.jess.arms.utils.DataHelper;

import java.io.File;

/**
 * The app's Glide module; Glide's annotation processor generates from it the GlideArms /
 * GlideRequests / GlideRequest API in this package. Images are cached on disk (100 MB) in the
 * "Glide" folder of the app's cache directory.
 */
@GlideModule(glideName = "GlideArms")
public class GlideConfiguration extends AppGlideModule {
    public static final int IMAGE_DISK_CACHE_MAX_SIZE = 100 * 1024 * 1024;

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        File cacheDirectory = new File(DataHelper.getCacheFile(context), "Glide");
        builder.setDiskCache(() -> DiskLruCacheWrapper.create(cacheDirectory, IMAGE_DISK_CACHE_MAX_SIZE));
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
