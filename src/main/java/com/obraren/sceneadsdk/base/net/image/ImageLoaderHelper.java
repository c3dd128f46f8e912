package com.obraren.sceneadsdk.base.net.image;

import strings.decode.util.StringDecoder;
import a.h.a.a.a.b.b_2;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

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

    private static final DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder().v(true)
            .u(true).t();

    public static DisplayImageOptions getDefaultOptions(){
        return defaultOptions;
    }

    public static void initImageLoader(Context context) {
        String cachePath = CommonConfig.CacheDirs.IMAGE_CACHE_PATH;
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(context)
                .u(new b_2(new File(cachePath), null, new a.h.a.a.a.c.b_2() {

                    @Override
                    public String generate(String url) {
                        if (url == null || TextUtils.isEmpty(url)) {
                            return StringDecoder.decode("") ;
                        }
                        String lastPart = Uri.parse(url).getLastPathSegment();
                        if (lastPart != null) {
                            String saneName = FileUtils.sanitize(lastPart);
                            if (saneName != null && !saneName.equals(lastPart)) {
                                return super.generate(url) + StringDecoder.decode("") + lastPart;
                            }
                        }
                        return super.generate(url) + StringDecoder.decode("");
                    }

                }))
                .imageDownloader(new BaseImageDownloader(context){
                    @Override
                    protected InputStream f(String imageUri, Object extra) throws IOException {
                        try {
                            return super.f(imageUri, extra);
                        }catch (IOException e){
                            return null;
                        }
                    }
                })
                .t()
        );

        FileUtils.clearDir(cachePath);
    }
}
