/*
 * Feeds camera frames to a native library loaded as "effect". It stores the latest intensity level
 * and the preview size, and tells native code to reset its back buffer when that size changes. YUV
 * preview bytes and RGB pixel ints go to the matching native filter with the current intensity.
 */
package mobi.obvalia.android.cameraeffects.camera.effect;

import java.nio.Buffer;

import mobi.obvalia.android.cameraeffects.common.callback.EffectListener;
import mobi.obvalia.android.cameraeffects.common.capture.Frame;

public class EffectImpl implements EffectListener {
	private int intensity = 0;

	private int bufferWidth = -1;
	private int bufferHeight = -1;

	static {
		System.loadLibrary("effect");
	}
	
	private static native void setBackBuffer(Buffer buf, int bufw, int bufh);
	public static native void applyEffectOnYUV420SP(byte[] data, Buffer out, int width, int height, int intensity);
	public static native void applyEffectOnRGB8888(int[] data, int width, int height, int intensity);
	
	@Override
	public void onEffectChanged(int level) {
		this.intensity = level;
	}

	@Override
	public void onPreviewSizeChanged(int width, int height) {
		// Only a real change reaches native code: going from 480x320 to 640x480 calls
		// setBackBuffer, while a repeated 480x320 does nothing.
		if (bufferWidth != width || bufferHeight != height) {
			bufferWidth = width;
			bufferHeight = height;
			setBackBuffer(null, width, height);
		}
	}
	
	@Override
	public void onFrameBytes(Frame frame, byte[] data) {
		applyEffectOnYUV420SP(data, frame.shortBuffer, frame.previewSize.width, frame.previewSize.height, this.intensity);
	}
	
	@Override
	public void onFrameInts(Frame frame, int[] data) {
		applyEffectOnRGB8888(data, frame.rgbSize.width, frame.rgbSize.height, this.intensity);
	}
}
