/*
 * Adapts a loaded SDK native ad (TTNativeAd) to the shared NativeAd contract. The getters read
 * straight from the wrapped object. Registration hands the ad views to the SDK so that its click
 * and show callbacks become notifyAdClick and notifyAdShow. The AdLoader passed in is held only to
 * build the InstallDownloadListener set during registration.
 */
package com.obraren.sceneadsdk.ad.support;

import strings.decode.util.StringDecoder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.obraren.sceneadsdk.adcore.ad.data.result.NativeAd;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.csjcore.R;

import java.util.ArrayList;
import java.util.List;

public class CsjNativeAd extends NativeAd<TTNativeAd> {
    /**
     * Loader passed to InstallDownloadListener each time views are registered.
     */
    private AdLoader adLoader;

    public CsjNativeAd(TTNativeAd nativeAdObj, IAdListener adListener, AdLoader adLoader) {
        super(nativeAdObj, adListener);
        this.adLoader = adLoader;
    }

    @Override
    public String getTitle() {
        return mNativeAdObj.getTitle();
    }

    @Override
    public String getDescription() {
        return mNativeAdObj.getDescription();
    }

    @Override
    public String getIconUrl() {
        // The SDK may return no icon; then null is returned instead of throwing.
        TTImage icon = mNativeAdObj.getIcon();
        String imageUrl = null;
        if (icon != null) {
            imageUrl = icon.getImageUrl();
        }
        return imageUrl;
    }

    @Override
    public List<String> getImageUrlList() {
        // The URL list is built on the first call and cached in mImageUrlList, so later calls
        // return the same list; with no images it stays an empty list rather than null.
        if (mImageUrlList == null) {
            mImageUrlList = new ArrayList<>();
            List<TTImage> imageList = mNativeAdObj.getImageList();

            if (imageList != null) {
                for (TTImage image : imageList) {
                    mImageUrlList.add(image.getImageUrl());
                }
            }
        }
        return mImageUrlList;
    }

    @Override
    public View getAdvancedView() {
        return mNativeAdObj.getAdView();
    }

    @Override
    public boolean isIsApp() {
        // Only interaction type 4 counts as an app ad; every other value returns false.
        return mNativeAdObj.getInteractionType() == 4;
    }

    @Override
    public String getBtnText() {
        String buttonText = mNativeAdObj.getButtonText();
        // Null or empty button text is replaced by a decoded default, so callers always get a
        // non-empty label from this path.
        if (TextUtils.isEmpty(buttonText)) {
            return StringDecoder.decode("");
        }
        return buttonText;
    }

    @Override
    public String getSource() {
        return mNativeAdObj.getSource();
    }

    @Override
    public int getAdTag() {
        // The same drawable from this module's resources is returned for every ad.
        return R.drawable.sceneadsdk_module_csj_ad_tag;
    }

    @Override
    public String getSourceType() {
        return StringDecoder.decode("");
    }

    @Override
    public void doRegister(@NonNull ViewGroup container, @NonNull View clickView) {

        // Reflection checks whether NativeAd itself declares a method with the decoded name taking
        // (ViewGroup, List). When it is found this method does nothing more. When
        // NoSuchMethodException is thrown, the stack trace is printed and the single clickView is
        // wrapped in a one-element list for the protected overload.
        boolean implemented = false;
        try {
            NativeAd.class.getDeclaredMethod(StringDecoder.decode(""), ViewGroup.class, List.class);
            implemented = true;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }

        if (!implemented) {
            LogUtils.logw(null, StringDecoder.decode(""));
            List<View> views = new ArrayList<>();
            views.add(clickView);
            doRegister(container, views);
        }
    }

    @Override
    protected void doRegister(@NonNull ViewGroup adViewGroup, @NonNull List<View> views) {
        // A missing wrapped ad means there is nothing to register, so the call returns quietly.
        if (mNativeAdObj == null) {
            return;
        }

        // With null or empty views nothing is registered and no download listener is set.
        if (views == null || views.size() <= 0) {
            return;
        }
        ViewGroup parent = adViewGroup;
        // If adViewGroup is null anyway, the first view becomes the parent when it is a ViewGroup,
        // otherwise its own parent; if neither applies, parent stays null and is handed to the SDK
        // as is.
        if (parent == null) {
            View view = views.get(0);
            if (view instanceof ViewGroup) {
                parent = (ViewGroup) view;
            } else if (view.getParent() != null) {
                parent = (ViewGroup) view.getParent();
            }
        }
        // The same views serve as both creative and click views; copies are made, so later changes
        // to the caller's list do not alter what was registered.
        List<View> creativeViews = new ArrayList<>(views);
        List<View> clickViews =  new ArrayList<>(views);
        // Download events from this ad are reported through the loader given to the constructor.
        mNativeAdObj.setDownloadListener(new InstallDownloadListener(this.adLoader));
        mNativeAdObj.registerViewForInteraction(parent, clickViews, creativeViews, new TTNativeAd.AdInteractionListener() {
            // Plain clicks and creative clicks both map to notifyAdClick, so listeners cannot tell
            // them apart.
            @Override
            public void onAdClicked(View view, TTNativeAd ad) {
                notifyAdClick();
            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ad) {
                notifyAdClick();
            }

            @Override
            public void onAdShow(TTNativeAd ad) {
                notifyAdShow();
            }
        });


    }

    @Override
    public void unRegisterView() {
        try {
            // Releases the SDK ad; any exception, including one from a null wrapped ad, is
            // swallowed.
            mNativeAdObj.destroy();
        } catch (Exception ignore) {
        }
    }
}
