/*
 * Checked exception carrying a message and the cause of a camera failure.
 */
package mobi.obvalia.android.cameraeffects.common.capture;

public class CameraException extends Exception {
	public CameraException(String msg, Throwable t) {
		super(msg, t);
	}
}
