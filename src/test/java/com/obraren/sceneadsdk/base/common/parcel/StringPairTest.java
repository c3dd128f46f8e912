/*
 * Checks that StringPair survives a parcel round trip and that TaggedStringPair copies a pair and
 * fills a null value with the default. It also checks that R resources resolve under Robolectric.
 */
package com.obraren.sceneadsdk.base.common.parcel;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import com.obraren.sceneadsdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StringPairTest {

    @Test
    public void pairSurvivesParcel() {
        StringPair pair = new StringPair("csj", "887001");
        Parcel parcel = Parcel.obtain();
        pair.writeToParcel(parcel, 0);
        // Rewinds the parcel, so createFromParcel reads from the start rather than after the
        // written data.
        parcel.setDataPosition(0);

        StringPair read = StringPair.CREATOR.createFromParcel(parcel);

        assertEquals("csj", read.getName());
        assertEquals("887001", read.getValue());
        // The parcel is returned to the pool only after its values have been read.
        parcel.recycle();
    }

    @Test
    public void taggedPairCopiesAndFillsDefaults() {
        // The wrapped pair has a null value. The tagged copy must keep the name and replace the
        // null with StringPair.DEFAULT_VALUE.
        TaggedStringPair tagged = new TaggedStringPair("10", new StringPair("gdt", null));

        assertEquals("10", tagged.getLabel());
        assertEquals("gdt", tagged.getName());
        assertEquals(StringPair.DEFAULT_VALUE, tagged.getValue());
    }

    @Test
    public void resourcesComeFromTheBuiltApk() {
        // Resolving the style id back to its entry name shows that R ids map to real resources in
        // the test build.
        assertEquals("SceneSdkCustomDialog", RuntimeEnvironment.getApplication()
                .getResources().getResourceEntryName(R.style.SceneSdkCustomDialog));
    }
}
