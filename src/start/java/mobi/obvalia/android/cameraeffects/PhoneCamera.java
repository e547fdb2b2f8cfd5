package mobi.obvalia.android.cameraeffects;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;

import java.io.ByteArrayOutputStream;

/**
 * The phone's camera: Robolectric's camera that also tells which camera the app opened, and whose
 * pictures are real JPEGs of the picture size, one grey of GREY's value. While busy is set, another
 * app holds the camera and it can't be opened.
 */
@Implements(Camera.class)
public class PhoneCamera extends ShadowCamera {
    public static final int GREY = 128;
    public static Camera opened;
    public static boolean busy;

    @Implementation
    protected static Camera open() {
        if (busy) {
            throw new RuntimeException("Fail to connect to camera service");
        }
        opened = ShadowCamera.open();
        return opened;
    }

    @Implementation
    protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
        Camera.Size size = getParameters().getPictureSize();
        Bitmap picture = Bitmap.createBitmap(size.width, size.height, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.rgb(GREY, GREY, GREY));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.JPEG, 100, out);
        jpeg.onPictureTaken(out.toByteArray(), opened);
    }
}
