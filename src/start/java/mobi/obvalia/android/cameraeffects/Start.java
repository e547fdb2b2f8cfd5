package mobi.obvalia.android.cameraeffects;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.FileOutputStream;
import java.io.OutputStream;

import mobi.obvalia.android.cameraeffects.app.xvc.R;

/**
 * The start: plays the phone's part around EffectActivity and nothing more. It runs the activity's
 * lifecycle, taps Allow on the permission request, mounts external storage, offers a back camera,
 * creates and sizes the preview surface, feeds preview frames made from the image named by
 * -Dphoto, and draws the window to the PNG named by -Dpng.
 * Run with: mvn -q test -Dtest=Start -Dphoto=photo.jpg -Dpng=screen.png
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land", shadows = PhoneCamera.class)
public class Start {

    @Test
    public void start() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        info.orientation = 90;
        PhoneCamera.addCameraInfo(0, info);

        ActivityController<EffectActivity> controller = Robolectric.buildActivity(EffectActivity.class).setup();
        EffectActivity activity = controller.get();

        // The window shows the preview surface.
        SurfaceView surfaceView = activity.findViewById(R.id.camera_view);
        SurfaceHolder holder = surfaceView.getHolder();
        for (SurfaceHolder.Callback callback : shadowOf(surfaceView).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
            callback.surfaceChanged(holder, 0, surfaceView.getWidth(), surfaceView.getHeight());
        }

        // The user taps Allow on the system's permission dialog, which paused the activity.
        String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
        int granted = PackageManager.PERMISSION_GRANTED;
        Intent answer = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", permissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{granted, granted, granted});
        controller.pause();
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(permissions);
        shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:",
                shadowOf(activity).getLastRequestedPermission().requestCode, Activity.RESULT_OK, answer);
        controller.resume();
        shadowOf(Looper.getMainLooper()).idle();

        // The camera delivers frames of the photo at its preview size.
        Camera camera = PhoneCamera.opened;
        Camera.Size size = camera.getParameters().getPreviewSize();
        byte[] frame = toNv21(Bitmap.createScaledBitmap(BitmapFactory.decodeFile(System.getProperty("photo")),
                size.width, size.height, true));
        for (int i = 0; i < 3; i++) {
            Thread.sleep(100);
            shadowOf(camera).invokePreviewCallback(frame);
            shadowOf(Looper.getMainLooper()).idle();
        }

        View decor = activity.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(screen));
        try (OutputStream out = new FileOutputStream(System.getProperty("png"))) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Wrote the screen to " + System.getProperty("png"));
    }

    /**
     * What the camera's sensor hands over: the picture as NV21 (Y plane, then V,U pairs).
     */
    private static byte[] toNv21(Bitmap bitmap) {
        int width = bitmap.getWidth(), height = bitmap.getHeight();
        byte[] nv21 = new byte[width * height * 3 / 2];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int c = bitmap.getPixel(x, y);
                int r = Color.red(c), g = Color.green(c), b = Color.blue(c);
                nv21[y * width + x] = (byte) Math.round(0.299 * r + 0.587 * g + 0.114 * b);
                if (y % 2 == 0 && x % 2 == 0) {
                    int vu = width * height + (y / 2) * width + x;
                    nv21[vu] = (byte) Math.max(0, Math.min(255, Math.round(0.5 * r - 0.418688 * g - 0.081312 * b + 128)));
                    nv21[vu + 1] = (byte) Math.max(0, Math.min(255, Math.round(-0.168736 * r - 0.331264 * g + 0.5 * b + 128)));
                }
            }
        }
        return nv21;
    }
}
