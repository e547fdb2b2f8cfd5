/*
 * Runs the camera screen: once camera and storage permissions are granted, it opens the camera
 * through CameraHelper, attaches a Frame that feeds preview frames and the current effect into the
 * EffectView, and saves pictures plus a thumbnail under the external Pictures directory. onResume
 * calls requestPermissions, which leads to resumeCapture; surfaceCreated stores the holder that
 * openCamera later binds to the camera. onPause and surfaceDestroyed clear previewReady, so the
 * next resume does a full reconnect instead of a preview restart. Banner, video and interstitial
 * ads and a rating prompt are fitted between resumes, captures and back presses through tryShowAd,
 * while MenuView callbacks drive zoom, torch, effect level and secondary screens.
 */
package mobi.obvalia.android.cameraeffects;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.appbrain.d_2;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.mediation.admob.AdMobExtras;
import com.vungle.publisher.EventListener;
import com.vungle.publisher.VunglePub;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import mobi.obvalia.android.analytics.AnalyticsTracker;
import mobi.obvalia.android.cameraeffects.app.xvc.R;
import mobi.obvalia.android.cameraeffects.camera.effect.EffectImpl;
import mobi.obvalia.android.cameraeffects.common.view.dialog.AppInfoDialog;
import mobi.obvalia.android.cameraeffects.common.config.AssetProperties;
import mobi.obvalia.android.cameraeffects.common.prefs.SettingsStore;
import mobi.obvalia.android.cameraeffects.common.capture.CameraHelper;
import mobi.obvalia.android.cameraeffects.common.capture.CaptureException;
import mobi.obvalia.android.cameraeffects.common.capture.Frame;
import mobi.obvalia.android.cameraeffects.common.callback.EffectListener;
import mobi.obvalia.android.cameraeffects.common.util.MediaScanHelper;
import mobi.obvalia.android.cameraeffects.common.view.EffectView;
import mobi.obvalia.android.cameraeffects.common.view.MenuView;
import mobi.obvalia.android.rating.AppInfo;
import mobi.obvalia.android.rating.AppRater;

public class EffectActivity extends Activity implements SurfaceHolder.Callback, MenuView.CameraControlListener, MenuView.SubMenuListener {

    /**
     * Turns the capture time into picture file names; the SS field adds milliseconds, padded to at
     * least two digits.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd_HHmmssSS");

    /**
     * hasPermissions needs every entry granted, and the whole array is always requested at once.
     */
    private static final String[] REQUIRED_PERMISSIONS = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    private SurfaceHolder surfaceHolder;
    /**
     * Set only by openCamera and cleared in surfaceDestroyed and onPause; decides between a full
     * camera setup and a plain preview restart in resumeCapture.
     */
    private boolean previewReady = false;
    private SurfaceView cameraView;

    /**
     * Built in onCreate and ends with a separator; thumbFile sits inside it and is overwritten by
     * each capture.
     */
    private String saveDirectory;
    private File saveDir, thumbFile;

    private AppRater appRater;
    private AnalyticsTracker tracker;

    private LinearLayout adContainer;
    private AdView adView;
    private AdRequest adRequest;
    private AdRequest.Builder adRequestBuilder;

    /**
     * Set after an ad attempt so that the next tryShowAd call returns false and clears it again.
     */
    private boolean adSuppressed = false;
    private boolean interstitialShown;
    /**
     * Set once the video has been requested and never reset, so the video is tried once per
     * activity instance.
     */
    private boolean vungleAdPlayed;
    private final VunglePub vungle = VunglePub.getInstance();

    private AssetProperties config;
    private PowerManager powerManager;
    private PowerManager.WakeLock wakeLock;

    private MenuView menuView;
    private EffectView effectView;
    private ImageView thumbnailView;
    private Animation popinAnimation;

    private SettingsStore preferences;
    private CameraHelper camera;
    private Frame frame;
    private EffectListener effect;

    /**
     * Matched in onRequestPermissionsResult to recognise the answer to this activity's own
     * request.
     */
    private final int permissionRequestCode = 20001;
    /**
     * Set when permissions are requested again after the rationale toast; the next refusal then
     * finishes the activity.
     */
    private boolean permissionDenied = false;

    /**
     * finish() does not end the calling method, so every caller returns right after this.
     */
    private void exitWithError( String message ) {
        tracker.sendException(message, true);
        Log.e( EffectActivity.class.getCanonicalName(), message );
        finish();
    }

    /**
     * Only the message is logged; the throwable's own message goes to the tracker alone.
     */
    private void exitWithException( String message, Throwable t ) {
        tracker.sendException(message + ": " + t.getMessage(), true);
        Log.e( EffectActivity.class.getCanonicalName(), message );
        finish();
    }

    /**
     * The request builder is only prepared here; the first resumeCapture builds the request and
     * loads the banner. The device country is passed as the "gl" network extra.
     */
    private void setupAds() {
        adView = new AdView( this );
        adView.setAdUnitId( config.getProperty( "admob.id" ) );
        adView.setAdSize( AdSize.BANNER );
        adContainer.addView( adView );

        adRequestBuilder = new AdRequest.Builder();
        Bundle extras = new Bundle();
        extras.putString( "gl", Locale.getDefault().getCountry() );
        adRequestBuilder.addNetworkExtras(new AdMobExtras( extras ));
    }

    /**
     * Does nothing until all permissions are held. The steps run in a fixed order: ads resume,
     * wake lock, camera open, then either full setup or preview restart, and finally an ad or
     * rating attempt.
     */
    private void resumeCapture() {
        if (!hasPermissions()) {
            return;
        }

        vungle.onResume();

        menuView.initPlusOneButton();

        // The first resume builds and loads the banner; later resumes only resume the existing
        // one.
        if( adRequest == null ) {
            adRequest = adRequestBuilder.build();
            adView.loadAd( adRequest );
        } else {
            adView.resume();
        }

        // The lock is released in onPause, so it is taken again here unless onCreate's acquire is
        // still held.
        if( wakeLock != null && !wakeLock.isHeld() ) {
            wakeLock.acquire();
        }

        // If the camera cannot be opened, the user sees a toast and the activity finishes before
        // any preview work.
        try {
            camera.open();
        } catch (Exception e) {
            Toast.makeText( this, getString(R.string.error_camera_unavailable), Toast.LENGTH_LONG ).show();
            exitWithException( e.getMessage(), e );
            return;
        }

        // After a pause or a lost surface the camera needs a full reconnect; otherwise restarting
        // the preview is enough.
        if( !isPreviewReady() ) {
            openCamera();
        } else {
            resumePreview();
        }

        // The rating prompt only gets a chance on resumes where no ad was attempted.
        if( !tryShowAd() ) {
            appRater.appLaunched( 2, 1 );
        }
    }

    // Tries the Vungle ad first, then the interstitial; the call after a shown ad is skipped
    private boolean tryShowAd() {
        // Worked sequence: the first call plays the video and sets adSuppressed, returning true;
        // the second call only clears adSuppressed and returns false; the third tries the
        // interstitial. It returns true whenever an interstitial attempt is made, whatever its
        // result.
        if (adSuppressed) {
            adSuppressed = false;
            return false;
        } else if (!vungleAdPlayed) {
            tracker.sendEvent("ad_event", "vungle", "ad_try_show");
            vungle.playAd();
            vungleAdPlayed = true;
            adSuppressed = true;
            return true;
        } else if (!interstitialShown) {
            tracker.sendEvent("ad_event", "admob_interstitial", "ad_try_show");
            // The result is stored, so a false result lets a later call try the interstitial again
            // and leaves the next call unsuppressed.
            interstitialShown = d_2.a().b(this);
            adSuppressed = interstitialShown;
            return true;
        }
        return false;
    }

    private boolean isPreviewReady() {
        return previewReady;
    }

    /**
     * Needs both a recorded last picture path and an existing thumb.jpg; otherwise the view is
     * left as it was.
     */
    private void refreshThumbnail() {
        if( preferences.getLastPicturePath() != null && thumbFile.exists() ) {
            thumbnailView.setVisibility(View.GONE);
            // Clearing with a null bitmap drops the stored URI, so setImageURI with the same
            // thumbnail URI loads the newly written file instead of being ignored.
            thumbnailView.setImageBitmap(null);
            thumbnailView.setVisibility(View.VISIBLE);
            thumbnailView.setImageURI(Uri.fromFile(thumbFile));
            thumbnailView.startAnimation(popinAnimation);
        }
    }

    /**
     * Needs frame to exist, which means openCamera has run at least once.
     */
    private void resumePreview() {
        camera.startPreview();
        frame.requestFrame();
    }

    /**
     * Called from surfaceChanged and from resumeCapture when previewReady is false, and it relies
     * on surfaceHolder already being set by surfaceCreated. Each call wraps the current camera in
     * a new Frame, sizes the effect view and frame from the camera, binds the preview display and
     * wires the menu.
     */
    private void openCamera() {
        try {
            camera.verify();
        } catch (CaptureException e) {
            exitWithException(e.getMessage(), e);
            return;
        }

        frame = new Frame(this, camera.getCamera(), effectView);

        Camera.Size previewSize = camera.getPreviewSize();
        // The effect view's source rectangle matches the preview in pixels; a 640x480 preview
        // gives Rect(0, 0, 640, 480).
        effectView.setSourceDimensions(new Rect(0, 0, previewSize.width, previewSize.height));
        frame.setPreviewSize(previewSize);
        frame.setRgbSize(camera.getPictureSize());
        frame.setDisplayOrientation(camera.getOrientation());

        // Frame and onBrightnessChanged share the same effect object, so level changes reach
        // frames in progress.
        frame.setEffectListener(effect);

        try {
            camera.setPreviewDisplay(surfaceHolder);

            menuView.setCameraControlListener(this);
            menuView.setSubMenuListener(this);
            menuView.setSettings(preferences);
            menuView.setMaxZoom(camera.getMaxZoom());
        } catch (IOException e) {
            exitWithError("couldn't set the preview display. Maybe the screen is turned off.");
            return;
        }

        // Set only after every step has succeeded, so an early exit leaves the next resume
        // attempting a full setup again.
        previewReady = true;
        resumePreview();
    }

    private void shareApp() {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_subject));
        share.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_body));
        startActivity(Intent.createChooser(share, getString(R.string.share_dialog_title)));
    }

    /**
     * Marks the guide as shown before it opens, so it counts as seen even if it is left without
     * pressing close.
     */
    private void openHowTo() {
        preferences.setHowToShown( true );
        startActivity( new Intent( this, HowToActivity.class ) );
    }

    private void openDeveloperPage() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData( Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer"));
        startActivity(intent);
    }

    private boolean hasPermissions() {
        for (String permission : REQUIRED_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * If everything is granted, capture resumes directly. If no permission needs a rationale, the
     * request is made silently; otherwise a toast explains the need, the request is repeated and
     * permissionDenied is set so that another refusal ends the activity.
     */
    private void requestPermissions() {
        if (hasPermissions()) {
            resumeCapture();
        } else {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)
                    && !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                    && !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                ActivityCompat.requestPermissions(this, REQUIRED_PERMISSIONS, permissionRequestCode);
            } else {
                Toast.makeText(this, "This app won't work without some permissions. Please allow camera and storage " +
                                "access or quit the app.", Toast.LENGTH_LONG).show();
                ActivityCompat.requestPermissions(this, REQUIRED_PERMISSIONS, permissionRequestCode);
                permissionDenied = true;
            }
        }
    }

    /**
     * Two preconditions, mounted external storage and a ready frame, are checked first; each
     * failure shows a toast and restarts the preview instead of capturing.
     */
    @Override
    public void onTakePicture() {
        if( !Environment.MEDIA_MOUNTED.equals( Environment.getExternalStorageState() ) ) {
            Toast.makeText( this, R.string.error_external_storage_mounted, Toast.LENGTH_LONG ).show();
            resumePreview();
            return;
        }

        if( !frame.isReady() ) {
            Toast.makeText(this, R.string.error_cant_take_picture_general, Toast.LENGTH_LONG).show();
            resumePreview();
            return;
        }

        // The menu is hidden during capture and shown again in onStart or onFailed.
        menuView.setVisibility(View.INVISIBLE);

        // The picture goes to saveDirectory as a timestamped .jpg, and the shared thumb.jpg is
        // rewritten alongside it.
        frame.takePicture( this, new File(saveDirectory, dateFormat.format(new Date()) + ".jpg"), thumbFile, new Frame.SaveListener() {

            @Override
            public void onStart() {
                // Shows the menu again and may try an ad as soon as saving starts, before onSaved
                // reports the result.
                menuView.setVisibility(View.VISIBLE);
                Toast.makeText(EffectActivity.this, R.string.notification_picture_taken, Toast.LENGTH_LONG).show();
                tryShowAd();
            }

            @Override
            public void onSaved( File targetFile ) {
                // Stays hidden until refreshThumbnail shows it with the new image; if thumb.jpg is
                // missing it stays hidden.
                thumbnailView.setVisibility(View.GONE);

                // Registers the image with the media store and scanner. A failure here is
                // swallowed, and the path is still recorded and the preview restarted.
                try {
                    MediaStore.Images.Media.insertImage(getContentResolver(), targetFile.getAbsolutePath(), targetFile.getName(), targetFile.getName());
                    MediaScanHelper.scanFile(EffectActivity.this, targetFile);
                } catch (Exception e) {
                    System.gc();
                }

                preferences.setLastPictureFilepath( targetFile.getAbsolutePath() );
                refreshThumbnail();

                resumePreview();
            }

            @Override
            public void onFailed() {
                Toast.makeText(EffectActivity.this, R.string.error_cant_take_picture_general, Toast.LENGTH_LONG).show();
                menuView.setVisibility(View.VISIBLE);
                resumePreview();
            }

        });
    }

    /**
     * Only ids 1, 2, 4, 5 and 6 do anything; other ids are ignored. Id 5 shows managed dialog 1,
     * which onCreateDialog builds through the deprecated dialog API.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void onSubMenuItemSelected( int menuItemId ) {
        switch( menuItemId ) {

            case 4:
                openHowTo();
                break;

            case 1:
                tracker.sendEvent("menu", "selected", "share");
                shareApp();
                break;

            case 2:
                tracker.sendEvent("menu", "selected", "more_apps");
                openDeveloperPage();
                break;

            case 5:
                showDialog( 1 );
                break;

            case 6:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://sites.google.com/view/example-privacy-policy/home")));
                break;
        }
    }

    @Override
    public void onFlashToggled(boolean on) {
        // Passes the menu's torch switch straight to the camera; it has an effect only once
        // resumeCapture has opened the camera.
        camera.setTorchEnabled(on);
    }

    @Override
    public void onZoomChanged(int index) {
        // The index comes from the menu, whose range is set from camera.getMaxZoom() in
        // openCamera.
        camera.setZoom(index);
    }

    @Override
    public void onBrightnessChanged(int brightness) {
        // Passes the menu's level to the shared effect, which Frame reads on its next frame.
        effect.onEffectChanged( brightness );
    }

    /**
     * isFinishing() is true only when the default back handling has closed the activity; then an
     * ad is tried, and if none was attempted, the boolean result of the d_2 call is logged as 1 or
     * 0.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if( isFinishing() ) {
            if( !tryShowAd() ) {
                tracker.sendEventWithValue( "ad_event", "appbrain", "show_interstitial", d_2.a().b( this )?1L:0L );
            }
        }
    }

    /**
     * Setup order matters: preferences and thumbFile must exist before refreshThumbnail, config
     * before setupAds, and the surface callback is registered only after the camera helper, menu
     * and views are ready.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_effect);

        // Clear any configured proxy settings
        String httpHost = System.getProperty("http.proxyHost");
        String httpPort = System.getProperty("http.proxyPort");
        // Runs only when an http proxy host or port is set, and then resets the https values as
        // well.
        if (httpHost != null || httpPort != null) {
            System.setProperty("https.proxyHost", "");
            System.setProperty("https.proxyPort", "443");
            System.setProperty("http.proxyHost", "");
            System.setProperty("http.proxyPort", "80");
        }

        interstitialShown = false;
        config = new AssetProperties( this );
        d_2.a( this );
        vungle.init( this, getString(R.string.vungle_app_id) );
        vungle.setEventListeners( new EventListener() {
            @Override
            public void onAdEnd( boolean wasSuccessfulView, boolean wasCallToActionClicked ) {
                tracker.sendEvent( "ad_event", "vungle", "ad_end" );
            }

            @Override
            public void onAdPlayableChanged( boolean isAdPlayable ) {
                tracker.sendEventWithValue( "ad_event", "vungle", "ad_playable", isAdPlayable?1L:0L );

                // A newly playable video triggers tryShowAd, posted to the UI thread.
                if( isAdPlayable ) {
                    runOnUiThread( new Runnable() {
                        @Override
                        public void run() {
                            tryShowAd();
                        }
                    } );
                }
            }

            @Override
            public void onAdStart() {
                tracker.sendEvent("ad_event", "vungle", "ad_start");
            }

            @Override
            public void onAdUnavailable( String reason ) {
                tracker.sendEvent( "ad_event", "vungle", "ad_unavailable" );
            }

            @Override
            public void onVideoView( boolean success, int orientation, int timeStops ) {
                tracker.sendEvent( "ad_event", "vungle", "video_view" );
            }
        } );

        getWindow().addFlags( WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON );

        powerManager = (PowerManager) getSystemService( POWER_SERVICE );
        // A screen-dim lock that also wakes the device is taken at creation; resumeCapture skips
        // acquiring it while it is held.
        wakeLock = powerManager.newWakeLock( PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "CameraEffect");
        if( wakeLock != null ) {
            wakeLock.acquire();
        }

        // Resolves to the external storage root followed by Pictures and the configured
        // storage.directory name, ending with a separator.
        saveDirectory = Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator + "Pictures" + File.separator + config.getProperty( "storage.directory" )
                + File.separator;
        saveDir = new File( saveDirectory );
        thumbFile = new File( saveDirectory, "thumb.jpg" );
        // The result of mkdirs is not checked; a missing directory only shows up when a capture is
        // saved.
        if( !saveDir.exists() ) {
            saveDir.mkdirs();
        }

        tracker = new AnalyticsTracker(this, R.xml.global_tracker);

        adContainer = findViewById(R.id.ad_container);
        menuView = findViewById(R.id.menu_view);
        menuView.initialize( tracker );
        effectView = findViewById(R.id.effect_view);
        thumbnailView = findViewById(R.id.thumbnail_view);

        effect = new EffectImpl();
        // The helper is given the display width and height in pixels.
        camera = new CameraHelper(
                getWindow().getWindowManager().getDefaultDisplay().getWidth(),
                getWindow().getWindowManager().getDefaultDisplay().getHeight()
        );

        cameraView = findViewById(R.id.camera_view);
        cameraView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        popinAnimation = AnimationUtils.loadAnimation( this, R.anim.anim_thumbnail_popin );

        preferences = new SettingsStore(this);
        refreshThumbnail();
        // Opens the last saved picture in a viewer, with the MIME type taken from the file
        // extension; for example, "jpg" maps to image/jpeg.
        thumbnailView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick( View v ) {
                Uri targetUri = Uri.fromFile(new File(preferences.getLastPicturePath()));
                String mime = MimeTypeMap.getFileExtensionFromUrl( targetUri.toString() );
                Intent viewer = new Intent( Intent.ACTION_VIEW );
                viewer.setDataAndType( targetUri, MimeTypeMap.getSingleton().getMimeTypeFromExtension(mime));
                startActivity( viewer );
            }

        });

        // The rate action points to this package's store page, and each user choice is reported to
        // the tracker.
        appRater = new AppRater(this, R.drawable.ic_launcher, String.format("https://play.google.com/store/apps/details?id=%s", getPackageName()), getString(R.string.apprater_title), getString(R.string.apprater_content), getString(R.string.apprater_button_rate), getString(R.string.apprater_button_later), getString(R.string.apprater_button_no));
        appRater.addListener(new AppRater.Listener() {
            @Override
            public void onAction(AppRater.Action action) {
                tracker.sendEvent("dialog", "rate", action.name());
            }
        });

        cameraView.getHolder().addCallback( this );
        setupAds();
    }

    /**
     * Only id 1, requested from the submenu, is handled here, as an info dialog showing the app's
     * version name.
     */
    @Override
    protected Dialog onCreateDialog( int id ) {
        if( 1 == id ) {
            return AppInfoDialog.create(this, new AppInfo(this).getVersionName() );
        }
        return super.onCreateDialog( id );
    }

    @Override
    protected void onDestroy() {
        if( adView != null ) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown( int keyCode, KeyEvent event ) {
        // API < 5 - mimic a real onBackPressed() call
        if ( Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR
                && keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0 ) {
            onBackPressed();
        }
        return super.onKeyDown( keyCode, event);
    }

    /**
     * Pauses the video and banner ads (ignoring banner errors), releases the wake lock and camera,
     * clears previewReady and cancels any pending frame request, so the next resume reconnects
     * from scratch.
     */
    @Override
    protected void onPause() {
        super.onPause();
        vungle.onPause();

        if( adView != null ) {
            try {
                adView.pause();
            } catch (Exception e) {
            }
        }

        if( wakeLock != null && wakeLock.isHeld() ) {
            wakeLock.release();
        }

        // The camera is released on every pause so other apps can use it. resumeCapture opens it
        // again, and the Frame of the released camera is replaced by openCamera.
        if( camera != null ) {
            camera.release();
        }
        previewReady = false;

        if( frame != null ) {
            frame.cancelRequest();
        }
    }

    /**
     * Only the first result is checked, which is CAMERA given the array order. A grant returns at
     * once. A refusal finishes the activity if the user was already warned; otherwise it runs
     * requestPermissions again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == permissionRequestCode) { // User interaction result
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                return;
            }

            if (permissionDenied) {
                finish();
            } else {
                requestPermissions();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume passes through the permission check before resumeCapture can run.
        requestPermissions();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reports a screen view each time the activity becomes visible.
        tracker.sendScreenView("default", "Effect Screen");
    }

    /**
     * Every surface change with permissions granted runs a full openCamera, which builds a new
     * Frame.
     */
    @Override
    public void surfaceChanged( SurfaceHolder holder, int format, int width, int height ) {
        if (hasPermissions()) {
            openCamera();
        }
    }

    @Override
    public void surfaceCreated( SurfaceHolder holder ) {
        surfaceHolder = holder;
    }

    /**
     * Clearing the flag makes the next resumeCapture rebind a new surface instead of only
     * restarting the preview.
     */
    @Override
    public void surfaceDestroyed( SurfaceHolder holder ) {
        if( camera != null ) {
            camera.stopPreview();
        }
        previewReady = false;
    }

}
