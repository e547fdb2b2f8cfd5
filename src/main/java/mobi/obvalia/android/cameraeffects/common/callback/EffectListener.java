/*
 * Callback interface for receiving preview size changes, frame pixel data as ints or bytes, and
 * effect changes.
 */
package mobi.obvalia.android.cameraeffects.common.callback;

import mobi.obvalia.android.cameraeffects.common.capture.Frame;

public interface EffectListener {
	public void onPreviewSizeChanged(int width, int height);

	public void onFrameInts(Frame frame, int[] ints);

	public void onFrameBytes(Frame frame, byte[] bytes);

	public void onEffectChanged(int newEffect);
}
