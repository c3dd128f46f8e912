/*
 * Checks the disk cache naming that AdConfig.init sets up for ImageLoader. For a URL, the cached
 * file name ends with the last path segment, with : and * replaced by underscores: "a:b*c.png"
 * becomes "a_b_c.png".
 */
package com.obraren.sceneadsdk.base.net.image;

import static org.junit.Assert.assertTrue;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obraren.sceneadsdk.SdkTestSupport;
import com.obraren.sceneadsdk.adcore.core.AdConfig;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderHelperTest {

    @Test
    public void cachedImageFileNamesCarryTheSanitisedLastSegment() throws Exception {
        SdkTestSupport.forgetStart();
        // ImageLoader is a singleton; destroying it lets AdConfig.init configure it afresh instead
        // of reusing an earlier test's setup.
        ImageLoader.getInstance().destroy();
        AdConfig.init(RuntimeEnvironment.getApplication(), SceneAdParams.builder().build());

        // Asking the disk cache for a file does not need the image to exist; only the name derived
        // from the URL is checked.
        String name = ImageLoader.getInstance().getDiskCache().get("https://cdn.example.org/ads/a:b*c.png").getName();

        assertTrue(name, name.endsWith("a_b_c.png"));
    }
}
