/*
 * Drives EffectActivity under Robolectric with the PhoneCamera shadow. Before every test, phone()
 * resets the shadow's static state, mounts storage and adds one back camera. start() grants the
 * permissions, builds the activity, and creates and sizes its preview surface. Tests then act
 * through views, lifecycle calls and fed camera frames, and check the shown pixels, saved files,
 * toasts, started intents, camera parameters and logs. Google Analytics hits are read back from
 * the GAv4 log, and hits() waits for a marker hit.
 */
package mobi.obvalia.android.cameraeffects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.LockSupport;

import mobi.obvalia.android.cameraeffects.app.xvc.R;
import mobi.obvalia.android.cameraeffects.common.prefs.SettingsStore;
import mobi.obvalia.android.cameraeffects.common.view.controls.VerticalSeekBar;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PhoneCamera.class)
public class EffectActivityTest {
    /**
     * Order matters: answerPermissions pairs each name with a result by index, and the first test
     * compares the requested list with this array.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private ActivityController<EffectActivity> controller;
    private EffectActivity activity;

    @Before
    public void phone() {
        // These shadow fields are static, so each test starts with a free camera and no opened
        // one.
        PhoneCamera.busy = false;
        PhoneCamera.opened = null;
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        info.orientation = 90;
        PhoneCamera.addCameraInfo(0, info);
        // Lets Log.isLoggable report DEBUG for the GAv4 tag, whose log lines hits() reads.
        ShadowLog.setLoggable("GAv4", Log.DEBUG);
    }

    /** Starts the activity with every permission held and its preview surface created and sized. */
    private void start() {
        // Granted before setup, so the activity's permission checks find every permission held.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        controller = Robolectric.buildActivity(EffectActivity.class).setup();
        activity = controller.get();
        for (SurfaceHolder.Callback callback : callbacks()) {
            callback.surfaceCreated(holder());
            // The surface callbacks are run by hand with a reported size of 640x480.
            callback.surfaceChanged(holder(), 0, 640, 480);
        }
        idle();
    }

    private SurfaceHolder holder() {
        return ((SurfaceView) activity.findViewById(R.id.camera_view)).getHolder();
    }

    private Iterable<SurfaceHolder.Callback> callbacks() {
        return shadowOf((SurfaceView) activity.findViewById(R.id.camera_view)).getFakeSurfaceHolder().getCallbacks();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Parameters of the phone's camera, as the app will find them when it opens it. */
    private static Camera.Parameters cameraParameters(String... keysAndValues) {
        Camera camera = Camera.open();
        Camera.Parameters parameters = camera.getParameters();
        // Arguments are read as key and value pairs, so their count must be even.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            parameters.set(keysAndValues[i], keysAndValues[i + 1]);
        }
        // Released so the app can open the camera itself; opened points at this camera until the
        // app's own open replaces it.
        camera.release();
        return parameters;
    }

    private int shownGrey() {
        View view = activity.findViewById(R.id.effect_view);
        Bitmap shown = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shown));
        // Samples the red channel a quarter of the way across and halfway down; for the grey
        // frames the tests feed, this is read as the grey level.
        return Color.red(shown.getPixel(view.getWidth() / 4, view.getHeight() / 2));
    }

    /** The camera hands over grey preview frames until the effect view shows a change. */
    private int showFrame(int grey) throws InterruptedException {
        Camera.Size size = PhoneCamera.opened.getParameters().getPreviewSize();
        // NV21 holds width*height luma bytes, then half as many interleaved chroma bytes: a
        // 640x480 frame is 307200 + 153600 = 460800 bytes.
        byte[] nv21 = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(nv21, 0, size.width * size.height, (byte) grey);
        // Chroma 128 is neutral, so the frame decodes to a pure grey at the given luma.
        Arrays.fill(nv21, size.width * size.height, nv21.length, (byte) 128);
        int before = shownGrey();
        // Stops as soon as the sample differs from before, so a frame showing the same grey as
        // before ends only after all 100 tries, about two seconds.
        for (int i = 0; i < 100 && shownGrey() == before; i++) {
            Thread.sleep(20);
            shadowOf(PhoneCamera.opened).invokePreviewCallback(nv21);
        }
        return shownGrey();
    }

    private String lastPicturePath() {
        return new SettingsStore(activity).getLastPicturePath();
    }

    /** Taps the capture button and lets the picture be saved. */
    private void capture() throws InterruptedException {
        // The loop ends when a path is stored, when two toasts beyond this baseline have appeared,
        // or after 200 tries 25 ms apart, about five seconds.
        int toasts = ShadowToast.shownToastCount();
        activity.findViewById(R.id.btn_take_picture).performClick();
        for (int i = 0; i < 200 && lastPicturePath() == null && ShadowToast.shownToastCount() < toasts + 2; i++) {
            Thread.sleep(25);
            idle();
        }
    }

    /**
     * Shared by all tests, so marker names stay unique over the whole run.
     */
    private static int marks;

    /**
     * The hits that Google Analytics was asked to deliver. Its one worker thread takes hits in
     * order, so a marker hit that has come through means every hit sent before it has too.
     */
    private static List<String> hits() {
        // Each call uses a fresh marker, so a marker from an earlier call cannot end this wait.
        String mark = "mark" + ++marks;
        GoogleAnalytics.getInstance(RuntimeEnvironment.getApplication()).newTracker("UA-MARK")
                .send(new HitBuilders.EventBuilder().setCategory(mark).setAction(mark).build());
        List<String> hits = new ArrayList<>();
        // Re-reads the whole log every 10 ms, up to 500 times, until the marker's category
        // appears; the trailing comma keeps mark1 from matching inside mark10.
        for (int i = 0; i < 500 && hits.stream().noneMatch(h -> h.contains("ec=" + mark + ",")); i++) {
            LockSupport.parkNanos(10_000_000);
            hits.clear();
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GAv4")) {
                if (item.msg.startsWith("Hit delivery requested")) {
                    hits.add(item.msg);
                }
            }
        }
        return hits;
    }

    private static boolean hit(String... fields) {
        for (String hit : hits()) {
            boolean all = true;
            for (String field : fields) {
                // True only when a single hit contains every field; fields spread over different
                // hits do not count.
                all &= hit.contains(field);
            }
            if (all) {
                return true;
            }
        }
        return false;
    }

    /** The system answers the pending permission request, as it does when the user taps. */
    private void answerPermissions(int result) {
        // All three permissions get the same result, under the extras a permission answer carries.
        Intent answer = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", PERMISSIONS)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result, result, result});
        // Uses the request code of the last permission request, so the answer is matched to that
        // request.
        shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:",
                shadowOf(activity).getLastRequestedPermission().requestCode, Activity.RESULT_OK, answer);
    }

    private Intent selectSubMenuItem(int position) {
        ListView list = activity.findViewById(R.id.submenuItemList);
        // The row view comes from the adapter, so the click carries a real row; the position is
        // also used as the id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        // Null when the item started no activity, as the test expects for position 3.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void asksForPermissionsAndEndsAfterASecondRefusal() {
        // Built without granting any permissions, so the test expects a request for all three at
        // start.
        controller = Robolectric.buildActivity(EffectActivity.class).setup();
        activity = controller.get();
        assertEquals(Arrays.asList(PERMISSIONS), Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions));
        answerPermissions(PackageManager.PERMISSION_DENIED);
        assertFalse(activity.isFinishing());
        assertNull(ShadowToast.getLatestToast());

        // With the rationale flag set for CAMERA, the second refusal is expected to show a toast
        // and keep the activity; the third ends it without the camera ever being opened.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        answerPermissions(PackageManager.PERMISSION_DENIED);
        assertFalse(activity.isFinishing());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("won't work without some permissions"));

        answerPermissions(PackageManager.PERMISSION_DENIED);
        assertTrue(activity.isFinishing());
        assertNull(PhoneCamera.opened);
    }

    @Test
    public void previewShowsTheCameraFrameBrighterAsTheSliderMovesUp() throws InterruptedException {
        start();
        // A luma-100 grey frame should show as about 100, within 4, and the display should be
        // turned by 90, the orientation phone() gave the back camera.
        assertEquals(100, showFrame(100), 4);
        assertEquals(90, shadowOf(PhoneCamera.opened).getDisplayOrientation());

        ((VerticalSeekBar) activity.findViewById(R.id.slider_functionality)).setProgress(60);
        // 100 + 60 = 160: the test expects the slider's progress to be added to the frame's grey
        // level, within 6.
        assertEquals(160, showFrame(100), 6);
    }

    @Test
    public void capturedPictureIsSavedWithTheEffectAndShownAsThumbnail() throws InterruptedException {
        start();
        ((VerticalSeekBar) activity.findViewById(R.id.slider_functionality)).setProgress(50);
        capture();

        File picture = new File(lastPicturePath());
        File folder = new File(Environment.getExternalStorageDirectory(), "Pictures/CameraEffects");
        assertEquals(folder.getPath(), picture.getParent());
        // The expected name is a four-digit year, month and day, an underscore, eight or nine
        // digits, then .jpg.
        assertTrue(picture.getName().matches("\\d{4}-\\d\\d-\\d\\d_\\d{8,9}\\.jpg"));
        Bitmap saved = BitmapFactory.decodeFile(picture.getPath());
        assertEquals(800, saved.getWidth());
        // PhoneCamera's pictures are grey 128, so with progress 50 the saved green value is
        // expected near 178, within 6.
        assertEquals(PhoneCamera.GREY + 50, Color.green(saved.getPixel(400, 300)), 6);
        assertTrue(new File(folder, "thumb.jpg").exists());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.thumbnail_view).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.menu_view).getVisibility());
        assertEquals(activity.getString(R.string.notification_picture_taken), ShadowToast.getTextOfLatestToast());
        // A non-empty list of insert statements means the picture was also recorded through the
        // content resolver.
        assertFalse(shadowOf(activity.getContentResolver()).getInsertStatements().isEmpty());
    }

    @Test
    public void thumbnailOpensTheLastPictureInAViewer() throws InterruptedException {
        start();
        capture();
        activity.findViewById(R.id.thumbnail_view).performClick();

        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals(lastPicturePath(), viewer.getData().getPath());
        assertEquals("image/jpeg", viewer.getType());
    }

    @Test
    public void captureIsRefusedWhileStorageIsNotMounted() throws InterruptedException {
        start();
        // Unmounted after start, so only the capture finds the storage missing.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        capture();

        assertEquals(activity.getString(R.string.error_external_storage_mounted), ShadowToast.getTextOfLatestToast());
        assertNull(lastPicturePath());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.menu_view).getVisibility());
    }

    @Test
    public void captureThatCannotBeSavedToastsAndShowsTheMenuAgain() throws Exception {
        start();
        File folder = new File(Environment.getExternalStorageDirectory(), "Pictures/CameraEffects");
        // Replaces the folder with a plain file of the same name so the picture cannot be saved
        // into it; delete only succeeds while the folder is empty.
        assertTrue(folder.delete() && folder.createNewFile());
        capture();

        assertEquals(activity.getString(R.string.error_cant_take_picture_general), ShadowToast.getTextOfLatestToast());
        assertNull(lastPicturePath());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.menu_view).getVisibility());
    }

    @Test
    public void zoomSliderZoomsTheCameraAndTheToggleSwitchesToBrightness() {
        // Set before start, so the app's camera reports zoom support with a maximum of 10.
        Camera.Parameters parameters = cameraParameters("zoom-supported", "true", "max-zoom", "10");
        start();
        VerticalSeekBar slider = activity.findViewById(R.id.slider_functionality);
        assertEquals(10, slider.getMax());
        long now = SystemClock.uptimeMillis();
        // Example: a touch at 70% of the height gives 10 - 7 = 3. The down event zooms the camera
        // at once, but the stored zoom stays 0 until the up event.
        slider.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, slider.getHeight() * 0.7f, 0));
        assertEquals(3, parameters.getZoom());
        assertEquals(0, new SettingsStore(activity).getZoom());
        slider.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, slider.getHeight() * 0.7f, 0));
        assertEquals(3, new SettingsStore(activity).getZoom());

        View toggle = activity.findViewById(R.id.btn_toggle_functionality);
        toggle.performClick();
        assertFalse(new SettingsStore(activity).isFunctionalityModeZoom());
        assertEquals(100, slider.getMax());
        assertEquals(activity.getString(R.string.toggle_functionality_brightness),
                ((TextView) activity.findViewById(R.id.lbl_functionality)).getText().toString());
        toggle.performClick();
        assertTrue(new SettingsStore(activity).isFunctionalityModeZoom());
        // Switching back to zoom restores the range of 10 and the stored zoom of 3 as the
        // progress.
        assertEquals(3, slider.getProgress());
    }

    @Test
    public void flashToggleTurnsTheTorchOnAndOffAndRestoresNightMode() {
        // With night among the scene modes, night is expected at start; the torch switches the
        // scene to auto, and turning the torch off brings night back.
        Camera.Parameters parameters = cameraParameters("scene-mode-values", "auto,night");
        start();
        assertEquals("night", parameters.getSceneMode());
        View flash = activity.findViewById(R.id.btn_toggle_flash);

        flash.performClick();
        assertEquals("torch", parameters.getFlashMode());
        assertEquals("auto", parameters.getSceneMode());
        flash.performClick();
        assertEquals("off", parameters.getFlashMode());
        assertEquals("night", parameters.getSceneMode());
    }

    @Test
    public void subMenuSlidesInAndOut() {
        start();
        View subMenu = activity.findViewById(R.id.sub_menu_container);
        assertEquals(View.INVISIBLE, subMenu.getVisibility());

        activity.findViewById(R.id.btn_show_submenu).performClick();
        // Moves the main looper 500 ms ahead so the slide animation finishes before visibility is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.VISIBLE, subMenu.getVisibility());
        // Five rows, matching the positions 0 to 4 used in the next test.
        assertEquals(5, ((ListView) activity.findViewById(R.id.submenuItemList)).getAdapter().getCount());
        assertTrue(hit("t=event", "ea=show", "ec=menu"));

        activity.findViewById(R.id.btn_hide_submenu).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.INVISIBLE, subMenu.getVisibility());
    }

    @Test
    public void subMenuItemsShareOpenPagesHelpAndAbout() {
        start();
        Intent share = selectSubMenuItem(0);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent sent = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(activity.getString(R.string.share_body), sent.getStringExtra(Intent.EXTRA_TEXT));

        assertTrue(selectSubMenuItem(1).getDataString().contains("store/apps/developer"));

        assertEquals(HowToActivity.class.getName(), selectSubMenuItem(2).getComponent().getClassName());
        // The how-to item is expected to record that the how-to was shown, in the preferences file
        // named after SettingsStore.
        assertTrue(activity.getSharedPreferences(SettingsStore.class.getCanonicalName(), 0).getBoolean("howToShown", false));

        assertNull(selectSubMenuItem(3));
        Dialog about = ShadowDialog.getLatestDialog();
        assertTrue(about.isShowing());
        assertEquals("Version 1.0", shadowOf((AlertDialog) about).getMessage().toString());

        assertTrue(selectSubMenuItem(4).getDataString().contains("privacy-policy"));
    }

    @Test
    public void ratePromptComesOnAResumeWithoutAnAdAndRateOpensTheStore() {
        // Prepares the rating prompt's preferences: five launches, the last one two days ago, that
        // is 2 * 86400000 ms.
        RuntimeEnvironment.getApplication().getSharedPreferences("appraterPreferences", 0).edit()
                .putLong("launchCount", 5).putLong("dateLastLaunch", System.currentTimeMillis() - 2 * 86400000L).commit();
        start();
        // No prompt appears on the first resume, only after a pause and a resume.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        controller.pause().resume();
        AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.apprater_title), shadowOf(rate).getTitle().toString());
        rate.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().endsWith("details?id=" + activity.getPackageName()));
        assertTrue(hit("ea=rate", "ec=dialog", "el=Rate"));
    }

    @Test
    public void adsLoadOnStartAndTheBackButtonTriesAnInterstitial() {
        start();
        assertTrue(hit("cd=Effect Screen", "t=screenview"));
        // The banner's first logged call is expected to load its ad unit.
        assertTrue(ShadowLog.getLogsForTag("AdView").get(0).msg.startsWith("loadAd camera-effects-banner"));
        assertTrue(hit("ea=vungle", "el=ad_try_show"));
        assertTrue(hit("ea=vungle", "el=ad_unavailable"));

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertTrue(hit("ea=appbrain", "el=show_interstitial", "ev=0"));
        // After teardown, destroy must be the banner's last logged call.
        controller.pause().stop().destroy();
        assertEquals("destroy", ShadowLog.getLogsForTag("AdView").get(ShadowLog.getLogsForTag("AdView").size() - 1).msg);
    }

    private static long count(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().filter(l -> l.msg.contains(text)).count();
    }

    /**
     * Each call sends a new marker and waits for it, so the count includes every hit sent earlier.
     */
    private static long hitCount(String text) {
        return hits().stream().filter(h -> h.contains(text)).count();
    }

    @Test
    public void laterResumesResumeTheBannerAndSkipOneAdTryAfterAShownAd() {
        start();
        controller.pause().resume();
        // After the first pause and resume the banner has loaded once and resumed once, and no
        // interstitial hit has been sent; each of the next two resumes adds one.
        assertEquals(1, count("AdView", "loadAd"));
        assertEquals(1, count("AdView", "resume"));
        assertEquals(0, hitCount("ea=admob_interstitial"));

        controller.pause().resume();
        assertEquals(1, hitCount("ea=admob_interstitial"));
        controller.pause().resume();
        assertEquals(2, hitCount("ea=admob_interstitial"));
        // Matched as one substring, so this depends on the field order and spacing in the logged
        // hit.
        assertEquals(1, hitCount("ea=vungle, ec=ad_event, el=ad_try_show"));
    }

    @Test
    public void plusOneButtonShowsALocalButton() {
        start();
        ViewGroup plusOne = activity.findViewById(R.id.plus_one_button);
        // The container's first child is expected to be a TextView that reads +1.
        assertEquals("+1", ((TextView) plusOne.getChildAt(0)).getText().toString());
    }

    @Test
    public void pauseReleasesTheCameraAndResumeOpensItAgain() throws InterruptedException {
        start();
        Camera first = PhoneCamera.opened;
        // A wake lock is held while the activity is resumed and is released with the camera on
        // pause.
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        controller.pause();
        assertTrue(shadowOf(first).isReleased());
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());

        controller.resume();
        // Resume opens a new camera, and frames from it still reach the effect view.
        assertNotEquals(first, PhoneCamera.opened);
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        assertEquals(90, showFrame(90), 4);
    }

    @Test
    public void lostSurfaceIsReconnectedOnTheNextResume() {
        start();
        // Destroying the surface stops the preview; the next resume must set the same holder as
        // the preview display and start the preview again.
        for (SurfaceHolder.Callback callback : callbacks()) {
            callback.surfaceDestroyed(holder());
        }
        assertFalse(shadowOf(PhoneCamera.opened).isPreviewing());
        controller.pause().resume();

        assertEquals(holder(), shadowOf(PhoneCamera.opened).getPreviewDisplay());
        assertTrue(shadowOf(PhoneCamera.opened).isPreviewing());
    }

    @Test
    public void unavailableCameraEndsTheActivityAndIsReported() {
        // Busy makes PhoneCamera.open throw, as when another app holds the camera.
        PhoneCamera.busy = true;
        start();
        assertEquals(activity.getString(R.string.error_camera_unavailable), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        // The failure is expected to be reported as an exception hit with this description.
        assertTrue(hit("exd=could not obtain camera", "exf=1", "t=exception"));
        // The layout stays inflated even though the activity is finishing.
        assertNotNull(activity.findViewById(R.id.menu_view));
    }
}
