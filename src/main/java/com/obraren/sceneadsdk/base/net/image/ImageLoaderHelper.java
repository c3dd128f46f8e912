/*
 * Sets up the shared Universal Image Loader instance. Its disk cache lives under the SDK's image
 * cache directory and names files from a hash of the URL plus a suffix, and its downloader turns
 * network I/O failures into a null stream. Callers pass defaultOptions to display calls so that
 * images are cached both in memory and on disk. initImageLoader must run before the loader is
 * used, and it ends by clearing the cache directory.
 */
package com.obraren.sceneadsdk.base.net.image;

import strings.decode.util.StringDecoder;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.obraren.sceneadsdk.base.common.CommonConfig;
import com.obraren.sceneadsdk.base.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class ImageLoaderHelper {

    /**
     * Built once and shared by every caller, with memory and disk caching both switched on.
     */
    private static final DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
            .cacheOnDisk(true).build();

    public static DisplayImageOptions getDefaultOptions(){
        return defaultOptions;
    }

    public static void initImageLoader(Context context) {
        String cachePath = CommonConfig.CacheDirs.IMAGE_CACHE_PATH;
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(context)
                .diskCache(new UnlimitedDiskCache(new File(cachePath), null, new HashCodeFileNameGenerator() {

                    // The name starts with the parent's hash of the full URL and a decoded
                    // separator. When FileUtils.sanitize changes the last path segment, the
                    // sanitized segment is appended after it. A null or empty URL gets the decoded
                    // constant alone, with no hash.
                    @Override
                    public String generate(String url) {
                        if (url == null || TextUtils.isEmpty(url)) {
                            return StringDecoder.decode("") ;
                        }
                        String lastPart = Uri.parse(url).getLastPathSegment();
                        if (lastPart != null) {
                            String saneName = FileUtils.sanitize(lastPart);
                            if (saneName != null && !saneName.equals(lastPart)) {
                                return super.generate(url) + StringDecoder.decode("") + saneName;
                            }
                        }
                        return super.generate(url) + StringDecoder.decode("");
                    }

                }))
                .imageDownloader(new BaseImageDownloader(context){
                    @Override
                    protected InputStream getStreamFromNetwork(String imageUri, Object extra) throws IOException {
                        // Returning null instead of rethrowing hands the loader an absent stream
                        // rather than an IOException.
                        try {
                            return super.getStreamFromNetwork(imageUri, extra);
                        }catch (IOException e){
                            return null;
                        }
                    }
                })
                .build()
        );

        FileUtils.clearDir(cachePath);
    }
}
