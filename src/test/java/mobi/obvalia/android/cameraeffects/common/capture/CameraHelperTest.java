/*
 * Checks how CameraHelper picks a preview size and when verify refuses, plus when a Frame counts
 * as ready. Tests shape the camera's parameters through the camera helper method, then open a
 * CameraHelper that reads them.
 */
package mobi.obvalia.android.cameraeffects.common.capture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.hardware.Camera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import mobi.obvalia.android.cameraeffects.common.view.EffectView;

@RunWith(RobolectricTestRunner.class)
public class CameraHelperTest {

    /** Sets the phone camera's parameters (null removes one) as the helper will find them. */
    private static void camera(String... keysAndValues) {
        Camera camera = Camera.open();
        Camera.Parameters parameters = camera.getParameters();
        // Arguments alternate key and value, so an odd count would fail at the i + 1 lookup.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            if (keysAndValues[i + 1] == null) {
                parameters.remove(keysAndValues[i]);
            } else {
                parameters.set(keysAndValues[i], keysAndValues[i + 1]);
            }
        }
        camera.release();
    }

    /**
     * Opens a helper asking for the given size, reads the preview size it chose, and releases it
     * again.
     */
    private static String previewSize(int width, int height) throws Exception {
        CameraHelper helper = new CameraHelper(width, height);
        helper.open();
        Camera.Size size = helper.getPreviewSize();
        helper.release();
        return size.width + "x" + size.height;
    }

    private static void assertRefused(CameraHelper helper, String message) {
        try {
            helper.verify();
            fail();
        } catch (CaptureException e) {
            // Only the message prefix is checked, so details may follow it.
            assertTrue(e.getMessage(), e.getMessage().startsWith(message));
        }
    }

    @Test
    public void previewSizeIsTheClosestByAreaCappedAt480x320() throws Exception {
        camera("preview-size-values", "176x144,352x288,640x480");
        // The request is 200x150 = 30000 pixels; 176x144 = 25344 is closer than 352x288 = 101376.
        assertEquals("176x144", previewSize(200, 150));
        // 1280x800 is capped at 480x320 = 153600; 352x288 = 101376 is 52224 away, 640x480 = 307200
        // is 153600 away.
        assertEquals("352x288", previewSize(1280, 800));
    }

    @Test
    public void previewSizeFallsBackToTheDefaultAndFailsWithoutOne() throws Exception {
        // With no list of supported sizes, the single default preview-size is used.
        camera("preview-size-values", null, "preview-size", "320x240");
        assertEquals("320x240", previewSize(640, 480));

        // Without a list or a default, the helper has no size to pick and throws CaptureException.
        camera("preview-size", null);
        try {
            previewSize(640, 480);
            fail();
        } catch (CaptureException expected) {
        }
    }

    @Test
    public void verifyRefusesAClosedCameraAndPreviewFormatsOtherThanNv21() throws Exception {
        CameraHelper helper = new CameraHelper(640, 480);
        assertRefused(helper, "camera not initialized");
        helper.open();
        helper.verify();
        // The format changes after open, and verify still refuses it, so verify reads the current
        // parameters each time.
        camera("preview-format", "rgb565");
        assertRefused(helper, "unknown preview format");
    }

    @Test
    public void frameIsReadyForCapturesOnlyWithAPictureSize() {
        Camera camera = Camera.open();
        Frame frame = new Frame(RuntimeEnvironment.getApplication(), camera, new EffectView(RuntimeEnvironment.getApplication()));
        assertFalse(frame.isReady());
        frame.setRgbSize(camera.getParameters().getPictureSize());
        assertTrue(frame.isReady());
        frame.setRgbSize(null);
        assertFalse(frame.isReady());
    }
}
