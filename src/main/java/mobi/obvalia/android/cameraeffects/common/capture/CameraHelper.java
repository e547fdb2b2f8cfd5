/*
 * Wraps the legacy android.hardware.Camera. open() either obtains the device, turning on night
 * scene mode when it is supported, or reconnects to it. It then picks the preview and picture
 * sizes whose pixel areas are nearest to their targets, using one shared search, and writes both
 * sizes in a single setParameters call. The zoom, torch and size or format getters use the camera
 * field without a null check, so open() must come first. verify() checks that the open camera is
 * in a usable preview state.
 */
package mobi.obvalia.android.cameraeffects.common.capture;

import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.List;

import mobi.obvalia.android.cameraeffects.common.util.Logger;

public class CameraHelper {
	/**
	 * Cap on the preview area: any request larger than 480x320 = 153600 pixels is searched against
	 * this size instead.
	 */
	private static int MAX_PREVIEW_WIDTH = 480;
	private static int MAX_PREVIEW_HEIGHT = 320;
	
	private static int PICTURE_WIDTH = 1024;
	private static int PICTURE_HEIGHT = 768;
	
	/**
	 * Size given at construction; only the preview choice uses it.
	 */
	private final int requestedWidth, requestedHeight;
	
	private Camera camera;
	private Camera.Size previewSize;
	private Camera.Size pictureSize;
	/**
	 * Set to true once the camera lists night scene mode and never reset, so switching the torch
	 * off can restore night mode.
	 */
	private boolean nightMode;
	
	public CameraHelper(int width, int height) {
		this.requestedWidth = width;
		this.requestedHeight = height;
	}
	
	private Camera.Size findClosestPreviewSize(int width, int height) {
		List<Camera.Size> ls = camera.getParameters().getSupportedPreviewSizes();
		return findClosestSize(ls, width, height);
	}
	
	/**
	 * Compares areas, not shapes, and keeps the first of equal differences. For target 480x320 =
	 * 153600, candidate 640x480 = 307200 differs by 153600 and candidate 320x240 = 76800 differs
	 * by 76800, so 320x240 wins. A null or empty list gives null.
	 */
	private Camera.Size findClosestSize(List<Camera.Size> ls, int width, int height) {
		if (ls != null && !ls.isEmpty()) {
			int n = ls.size();
			long diff, value = width * height;
			long smallestDiff = Long.MAX_VALUE;
			int best = -1;

			for (int i = 0; i < n; i++) {
				Camera.Size size = ls.get(i);
				diff = Math.abs(value - (size.width * size.height));
				if (diff < smallestDiff) {
					smallestDiff = diff;
					best = i;
				}
			}

			if (best >= 0) {
				return ls.get(best);
			}
		}
		return null;
	}
	
	private Camera.Size findClosestPictureSize(int width, int height) {
		List<Camera.Size> ls = camera.getParameters().getSupportedPictureSizes();
		return findClosestSize(ls, width, height);
	}

	private Camera openCamera() {
		camera = Camera.open();
		Camera.Parameters params = camera.getParameters();
		List<String> modes = params.getSupportedSceneModes();
		if (modes != null && modes.contains(Camera.Parameters.SCENE_MODE_NIGHT)) {
			nightMode = true;
		} 
		
		if (nightMode) {
			params.setSceneMode(Camera.Parameters.SCENE_MODE_NIGHT);
		}
		
		camera.setParameters(params);
		return camera;
	}
	
	/**
	 * For a request of 800x480 = 384000, which is above the cap, the search targets 480x320. If no
	 * supported size matches, the camera's current preview size is used; the method throws only
	 * when that is null too.
	 */
	private void choosePreviewSize() throws CaptureException {
		previewSize = null;
		
		if ((requestedWidth * requestedHeight) > (MAX_PREVIEW_HEIGHT * MAX_PREVIEW_WIDTH)) {
			previewSize = findClosestPreviewSize(MAX_PREVIEW_WIDTH, MAX_PREVIEW_HEIGHT);
		} else {
			previewSize = findClosestPreviewSize(requestedWidth, requestedHeight);
		}
		
		if (previewSize == null) {
			previewSize = camera.getParameters().getPreviewSize();
			if (previewSize != null) {
				Logger.warn("could not find suitable preview size, using default instead: "
					+ previewSize.width + ", " + previewSize.height);
			} else {
				throw new CaptureException("could not find suitable preview size");
			}
		}
	}
	
	/**
	 * Searches for the size nearest 1024x768 and otherwise keeps the camera's current picture
	 * size, with a log warning in either fallback.
	 */
	private void choosePictureSize() {
		pictureSize = findClosestPictureSize(PICTURE_WIDTH, PICTURE_HEIGHT);
		if (pictureSize == null) {
			pictureSize = camera.getParameters().getPictureSize();
			if (pictureSize == null) {
				Logger.warn("could not find suitable preview size");
			} else {
				Logger.warn("could not find suitable picture size, using default instead: "
					+ pictureSize.width + ", " + pictureSize.height);
			}
		}
	}
	
	/**
	 * The first call opens the camera. Later calls reconnect while the camera is still held, and
	 * open it again after release() has cleared the field. Size choices and their CaptureException
	 * happen after the camera is obtained.
	 */
	public void open() throws CaptureException, CameraException {
		if (camera == null) {
			try {
				camera = openCamera();
			} catch (Exception e) {
				// Camera.open may have succeeded before the failure; that instance would hold the
				// camera against the retry.
				release();
				try {
					// retry once before giving up
					camera = openCamera();
				} catch (Exception ex) {
					throw new CameraException("could not obtain camera", ex);
				}
			}
		} else {
			try {
				camera.reconnect();
			} catch (Exception e) {
				throw new CameraException("could not reconnect to camera", e);
			}
		}

		choosePreviewSize();
		choosePictureSize();
		
		Camera.Parameters params = camera.getParameters();
		params.setPreviewSize(previewSize.width, previewSize.height);
		params.setPictureSize(pictureSize.width, pictureSize.height);
		camera.setParameters(params);
	}
	
	public void setZoom(int zoom) {
		Camera.Parameters params = camera.getParameters();
		params.setZoom(zoom);
		camera.setParameters(params);
	}
	
	public void setPreviewDisplay(SurfaceHolder surface) throws IOException {
		if (camera != null) {
			camera.setPreviewDisplay(surface);
		}
	}

	/**
	 * Turning the torch on also sets the scene mode to auto. Turning it off switches off the flash
	 * and brings back night scene when nightMode is set; otherwise the scene stays auto.
	 */
	public void setTorchEnabled(boolean enabled) {
		Camera.Parameters params = camera.getParameters();
		if (enabled) {
			params.setSceneMode(Camera.Parameters.SCENE_MODE_AUTO);
			params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
		} else {
			params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
			if (nightMode) {
				params.setSceneMode(Camera.Parameters.SCENE_MODE_NIGHT);
			}
		}
		camera.setParameters(params);
	}
	
	/**
	 * Stops the preview and clears the one-shot callback before releasing. Setting the field to
	 * null makes isOpen() false and makes the next open() obtain a fresh camera.
	 */
	public void release() {
		if (camera != null) {
			camera.stopPreview();
			camera.setOneShotPreviewCallback(null);
			camera.release();
			camera = null;
		}
	}
	
	public Camera getCamera() {
		return this.camera;
	}
	
	public boolean isOpen() {
		return this.camera != null;
	}
	
	public int getMaxZoom() {
		return camera.getParameters().getMaxZoom();
	}
	
	public Camera.Size getPictureSize() {
		return camera.getParameters().getPictureSize();
	}
	
	public Camera.Size getPreviewSize() {
		return camera.getParameters().getPreviewSize();
	}
	
	/**
	 * Orientation of the camera that Camera.open() opens: the first back-facing one.
	 */
	public int getOrientation() {
		Camera.CameraInfo info = new Camera.CameraInfo();
		// Returns 0 when no camera faces back.
		for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
			Camera.getCameraInfo(i, info);
			if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
				return info.orientation;
			}
		}
		return 0;
	}
	
	public int getPreviewFormat() {
		return camera.getParameters().getPreviewFormat();
	}
	
	/**
	 * Checks in order: the camera is open, it has a preview size, and the preview format is
	 * YCbCr_420_SP, the layout that the byte-frame path passes to applyEffectOnYUV420SP.
	 */
	public void verify() throws CaptureException {
		if (!isOpen()) {
			throw new CaptureException("camera not initialized");
		}
		
		if (getPreviewSize() == null) {
			throw new CaptureException("couldn't find a preview size. maybe the screen" +
				" is turned off.");
		}
		
		int format = getPreviewFormat();
		if (format != PixelFormat.YCbCr_420_SP) {
			throw new CaptureException("unknown preview format: " + format);
		}
	}

	public void startPreview() {
		if (camera != null) {
			camera.startPreview();
		}
	}

	public void stopPreview() {
		if (camera != null) {
			camera.stopPreview();
		}
	}
}
