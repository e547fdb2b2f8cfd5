/*
 * Checks that SettingsStore writes each value through to storage and supplies defaults for values
 * never set.
 */
package mobi.obvalia.android.cameraeffects.common.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsStoreTest {

    @Test
    public void valuesSurviveANewInstanceAndDefaultsFillTheRest() {
        Context context = RuntimeEnvironment.getApplication();
        SettingsStore first = new SettingsStore(context);
        // Before anything is stored, zoom mode is on and there is no last picture path.
        assertTrue(first.isFunctionalityModeZoom());
        assertNull(first.getLastPicturePath());
        first.setZoom(3);
        first.setBrightness(40);
        first.setFunctionalityModeZoom(false);
        first.setLastPictureFilepath("/pictures/a.jpg");

        // A second instance on the same context reads what the first wrote, so the setters persist
        // rather than only caching in memory.
        SettingsStore second = new SettingsStore(context);
        assertEquals(3, second.getZoom());
        assertEquals(40, second.getBrightness());
        assertFalse(second.isFunctionalityModeZoom());
        assertEquals("/pictures/a.jpg", second.getLastPicturePath());
    }
}
