/*
 * Checks that MenuView restores the stored slider mode and values, switches between brightness and
 * zoom, and reports changes through its CameraControlListener. Each test builds a menu on a fresh
 * activity, gives it settings and a maximum zoom, then inspects the slider, its label and the
 * toggle button.
 */
package mobi.obvalia.android.cameraeffects.common.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import mobi.obvalia.android.analytics.AnalyticsTracker;
import mobi.obvalia.android.cameraeffects.app.xvc.R;
import mobi.obvalia.android.cameraeffects.common.prefs.SettingsStore;
import mobi.obvalia.android.cameraeffects.common.view.controls.VerticalSeekBar;

@RunWith(RobolectricTestRunner.class)
public class MenuViewTest {
    private Activity activity;
    private MenuView menu;
    /**
     * -1 marks that the listener never reported a value.
     */
    private int brightness = -1;
    private int zoom = -1;

    @Before
    public void menu() {
        activity = Robolectric.setupActivity(Activity.class);
        menu = new MenuView(activity);
        // The menu gets its tracker and then its listener before any test gives it settings, so
        // later changes can reach the listener.
        menu.initialize(new AnalyticsTracker(activity, R.xml.global_tracker));
        menu.setCameraControlListener(new MenuView.CameraControlListener() {
            public void onTakePicture() {
            }

            public void onFlashToggled(boolean on) {
            }

            public void onZoomChanged(int zoomLevel) {
                zoom = zoomLevel;
            }

            public void onBrightnessChanged(int brightnessLevel) {
                brightness = brightnessLevel;
            }
        });
    }

    private VerticalSeekBar slider() {
        return menu.findViewById(R.id.slider_functionality);
    }

    private String label() {
        return ((TextView) menu.findViewById(R.id.lbl_functionality)).getText().toString();
    }

    @Test
    public void storedModeAndValuesComeBackAndTheBrightnessReachesTheEffect() {
        // Values are written through one store, and the menu is given a fresh instance, so what it
        // shows must come from storage.
        SettingsStore settings = new SettingsStore(activity);
        settings.setZoom(4);
        settings.setBrightness(30);
        settings.setFunctionalityModeZoom(false);
        menu.setSettings(new SettingsStore(activity));
        menu.setMaxZoom(10);

        // In brightness mode the slider runs from 0 to 100 and starts at the stored 30.
        assertEquals(100, slider().getMax());
        assertEquals(30, slider().getProgress());
        // Setting up the menu pushes the stored brightness to the listener without any slider
        // touch.
        assertEquals(30, brightness);
        assertEquals(activity.getString(R.string.toggle_functionality_brightness), label());
        assertEquals(View.VISIBLE, menu.findViewById(R.id.btn_toggle_functionality).getVisibility());

        // The toggle switches to zoom mode: the slider maximum becomes the max zoom of 10,
        // progress the stored zoom of 4, and the new mode is saved.
        menu.findViewById(R.id.btn_toggle_functionality).performClick();
        assertEquals(10, slider().getMax());
        assertEquals(4, slider().getProgress());
        assertEquals(activity.getString(R.string.toggle_functionality_zoom), label());
        assertTrue(new SettingsStore(activity).isFunctionalityModeZoom());
    }

    @Test
    public void aStoredZoomAboveTheDefaultMaximumReachesTheCamera() {
        // A stored zoom of 20 must survive until setMaxZoom(30) allows it, and it is then passed
        // on to the listener.
        new SettingsStore(activity).setZoom(20);
        menu.setSettings(new SettingsStore(activity));
        menu.setMaxZoom(30);

        assertEquals(20, slider().getProgress());
        assertEquals(20, zoom);
    }

    @Test
    public void aMaxZoomOfOneOrLessLeavesBrightnessOnly() {
        menu.setSettings(new SettingsStore(activity));
        menu.setMaxZoom(1);

        // With a max zoom of 1 there is nothing to zoom, so the toggle is hidden (INVISIBLE keeps
        // its layout space) and brightness mode is forced and saved.
        assertEquals(View.INVISIBLE, menu.findViewById(R.id.btn_toggle_functionality).getVisibility());
        assertEquals(100, slider().getMax());
        assertEquals(activity.getString(R.string.toggle_functionality_brightness), label());
        assertFalse(new SettingsStore(activity).isFunctionalityModeZoom());
    }
}
