/*
 * Checks the app's resources: the six upload-pause titles must all differ, and the two plural
 * strings must put the count into their text.
 */
package com.ralvetix;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    @Test
    public void uploadPauseTitlesAreDistinctAndPluralsTakeTheCount() {
        Resources resources = RuntimeEnvironment.getApplication().getResources();
        // BackgroundUploadService turns a paused notification's title back into its reason.
        Set<String> titles = new HashSet<>();
        for (int id : new int[]{R.string.upload_pause, R.string.upload_battery, R.string.upload_internet,
                R.string.upload_wifi, R.string.upload_15MB, R.string.upload_roaming}) {
            titles.add(resources.getString(id));
        }
        // If any two titles were equal, the set would hold fewer than 6 entries and two pause
        // reasons could not be told apart.
        assertEquals(6, titles.size());
        assertEquals("3 items remaining", resources.getQuantityString(R.plurals.item_remain, 3, 3));
        assertEquals("1 item in queue", resources.getQuantityString(R.plurals.item_queue, 1, 1));
    }
}
