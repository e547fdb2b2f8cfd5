/*
 * Checks that the how-to screen finishes and records in shared preferences that it was shown,
 * whether the user taps the main view or the close button. The helper builds a fresh activity,
 * wipes the preferences file, taps the given view and reports both effects as one boolean.
 */
package mobi.obvalia.android.cameraeffects;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import mobi.obvalia.android.cameraeffects.app.xvc.R;

@RunWith(RobolectricTestRunner.class)
public class HowToActivityTest {

    private static boolean closesAndStoresShown(int tappedId) {
        HowToActivity activity = Robolectric.setupActivity(HowToActivity.class);
        // Clearing first means a true howToShown can only come from this tap, not from an earlier
        // call of the helper in the same test.
        activity.getSharedPreferences("mobi.obvalia.android.cameraeffects.common.prefs.SettingsStore", 0).edit().clear().commit();
        assertFalse(activity.isFinishing());
        activity.findViewById(tappedId).performClick();
        return activity.isFinishing()
                && activity.getSharedPreferences("mobi.obvalia.android.cameraeffects.common.prefs.SettingsStore", 0).getBoolean("howToShown", false);
    }

    @Test
    public void aTapAnywhereOrCloseEndsTheScreenAndStoresThatItWasShown() {
        assertTrue(closesAndStoresShown(R.id.howto_main_view));
        assertTrue(closesAndStoresShown(R.id.btn_close));
    }
}
