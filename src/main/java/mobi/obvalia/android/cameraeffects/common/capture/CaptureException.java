package mobi.obvalia.android.cameraeffects.common.capture;

/**
 * Thrown when the camera opens but cannot be set up for capture, such as no usable preview size or
 * format.
 */
public class CaptureException extends Exception {
	public CaptureException(String msg) {
		super(msg);
	}
}
