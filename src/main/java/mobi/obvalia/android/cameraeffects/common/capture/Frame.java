/*
 * Paces camera preview frames one at a time. requestFrame schedules a FrameRequest on a thread
 * pool, which installs this object as a one-shot preview callback. onPreviewFrame passes the bytes
 * to the effect listener, hands the shared shortBuffer to the view and schedules the next request
 * about 50 ms after the frame arrived. takePicture halts this chain, then decodes the JPEG, runs
 * the listener's int-pixel effect and writes the image plus a 64x64 thumbnail. setPreviewSize and
 * setRgbSize allocate the buffers these paths use, so they must come first.
 */
package mobi.obvalia.android.cameraeffects.common.capture;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import mobi.obvalia.android.cameraeffects.common.callback.EffectListener;
import mobi.obvalia.android.cameraeffects.common.view.EffectView;

public class Frame implements Camera.PreviewCallback {
	private final Context context;
	private final Camera camera;
	private final EffectView view;
	
	/**
	 * Direct, native-order buffer of one short per preview pixel. It is passed to the native YUV
	 * effect as output and then to the view, and is reallocated by each setPreviewSize.
	 */
	public ShortBuffer shortBuffer;
	public Camera.Size previewSize;
	public Camera.Size rgbSize;
	/**
	 * Preallocated array of rgbSize pixels; saveJpeg reads into it and writes back from it in
	 * place.
	 */
	public int[] pixels;
	
	private EffectListener effectListener;
	private FrameRequest pendingRequest;
	private ScheduledExecutorService executor;
	private long lastFrameTime;
	private boolean ready = false;
	
	/**
	 * FrameRequest registers the callback only while this is true, so cancelRequest also stops
	 * requests that are already scheduled.
	 */
	private AtomicBoolean frameRequested;
	/**
	 * While set, onPreviewFrame drops frames and schedules nothing, so the chain stops until
	 * requestFrame is called.
	 */
	private AtomicBoolean pictureInProgress;
	
	/**
	 * Pool size is the processor count; it only runs short FrameRequest tasks. Idle threads end
	 * after a second, so the pool of a Frame that openCamera replaced leaves no thread behind.
	 */
	public Frame(Context context, Camera camera, EffectView view) {
		this.lastFrameTime = SystemClock.currentThreadTimeMillis();
		this.frameRequested = new AtomicBoolean(false);
		this.pictureInProgress = new AtomicBoolean(false);
		this.context = context;
		this.camera = camera;
		this.view = view;
		ScheduledThreadPoolExecutor pool = new ScheduledThreadPoolExecutor(Runtime.getRuntime().availableProcessors());
		pool.setKeepAliveTime(1, TimeUnit.SECONDS);
		pool.allowCoreThreadTimeOut(true);
		this.executor = pool;
	}
	
	public void takePicture(final Activity activity, final File file, 
			final File thumb, final SaveListener listener) {
		// Clearing both callbacks keeps preview frames from reaching this object during the shot.
		pictureInProgress.set(true);
		camera.setPreviewCallback(null);
		camera.setOneShotPreviewCallback(null);
		camera.takePicture(null, null, new Camera.PictureCallback() {
			public void onPictureTaken(final byte[] data, Camera camera) {
				new AsyncTask<Void, Void, File>() {
					@Override
					protected File doInBackground(Void... voids) {
						// Runs on a background thread. Calling cancelRequest here leaves the frame
						// chain stopped after the picture, so requestFrame must be called to
						// resume it.
						pictureInProgress.set(false);
						cancelRequest();
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								listener.onStart();
							}
						});
						try {
							return saveJpeg(file, thumb, data);
						} catch (Exception e) {
							Log.e("CAM", e.getMessage(), e);
						}
						return null;
					}
					
					@Override
					protected void onPostExecute(File result) {
						if (result != null) {
							listener.onSaved(result);
						} else {
							listener.onFailed();
						}
					}
				}.execute();
			}
		});
	}
	
	public void setDisplayOrientation(int degrees) {
		camera.setDisplayOrientation(degrees);
	}
	
	/**
	 * Allocates 2 bytes per pixel: 480x320 gives 307200 bytes, which is 153600 shorts.
	 */
	public void setPreviewSize(Camera.Size size) {
		previewSize = size;
		if (previewSize != null) {
			shortBuffer = ByteBuffer.allocateDirect(2 * 
				size.width * size.height) 
				.order(ByteOrder.nativeOrder())
				.asShortBuffer();
		}
		
		if (effectListener != null) {
			effectListener.onPreviewSizeChanged(size.width, size.height);
		}
	}
	
	/**
	 * Writes JPEG at quality 80 and retries once after System.gc() on OutOfMemoryError. Any other
	 * exception gives null, and the stream is flushed and closed in every case.
	 */
	private static File saveBitmap(Context context, File file, Bitmap bmp) {
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
			boolean written;
			try {
				written = bmp.compress(Bitmap.CompressFormat.JPEG, 80, fos);
			} catch (OutOfMemoryError e) {
				System.gc();
				written = bmp.compress(Bitmap.CompressFormat.JPEG, 80, fos);
			}
			// compress answers false when the JPEG could not be written, e.g. on a full storage.
			return written ? file : null;
		} catch (Exception e) {
		} finally {
			if (fos != null) {
				try {
					fos.flush();
					fos.close();
				} catch (Exception e) {
				}
			}
		}
		return null;
	}
	
	public interface SaveListener {
		public void onStart();
		public void onSaved(File path);
		public void onFailed();
	}
	
	/**
	 * Reports the current preview size at once, so a listener set after setPreviewSize still
	 * learns it.
	 */
	public void setEffectListener(EffectListener l) {
		this.effectListener = l;
		if (previewSize != null) {
			effectListener.onPreviewSizeChanged(previewSize.width, previewSize.height);
		}
	}

	public boolean isReady() {
		return this.ready;
	}
	
	public void requestFrame() {
		frameRequested.set(true);
		scheduleRequest(1);
	}
	
	/**
	 * Each call replaces pendingRequest, so cancelRequest can mark only the latest one; older
	 * requests are stopped through frameRequested instead.
	 */
	private void scheduleRequest(long delay) {
		pendingRequest = new FrameRequest();
		executor.schedule(pendingRequest, delay, TimeUnit.MILLISECONDS);
	}

	/**
	 * One scheduled attempt: it only registers the one-shot callback, and the camera then delivers
	 * the frame to onPreviewFrame.
	 */
	private class FrameRequest implements Runnable {
		private AtomicBoolean cancelled;
		
		public FrameRequest() {
			cancelled = new AtomicBoolean();
			cancelled.set(false);
		}
		
		public void cancel() {
			cancelled.set(true);
		}
		
		public void run() {
			if (!cancelled.get() && frameRequested.get()) {
				camera.setOneShotPreviewCallback(Frame.this);
			}
		}
	}
	
	public void cancelRequest() {
		if (pendingRequest != null) {
			pendingRequest.cancel();
		}
		frameRequested.set(false);
	}
	
	/**
	 * ready ends up true only when the pixels array is allocated. A null size or an
	 * OutOfMemoryError during allocation leaves it false.
	 */
	public void setRgbSize(Camera.Size size) {
		rgbSize = size;
		ready = true;
		if (size != null) {
			try {
				pixels = new int[size.width * size.height];
				ready = true;
			} catch (Exception | OutOfMemoryError e) {
				ready = false;
				System.gc();
			}
		} else {
			ready = false;
		}
	}

	public File saveJpeg(File file, File thumbFile, byte[] data) {
		Bitmap bitmap;
		try {
			// Copies the decoded image into a mutable RGB_565 bitmap so that setPixels can write
			// the effect back. An OutOfMemoryError gets one retry after gc.
			bitmap = BitmapFactory.decodeByteArray(data, 0, data.length).copy(Bitmap.Config.RGB_565, true);
		} catch (OutOfMemoryError e) {
			System.gc();
			bitmap = BitmapFactory.decodeByteArray(data, 0, data.length).copy(Bitmap.Config.RGB_565, true);
		}

		// Reads rgbSize.width by rgbSize.height pixels, so rgbSize must fit inside the decoded
		// picture and match the size of pixels.
		bitmap.getPixels(pixels, 0, rgbSize.width, 0, 0, rgbSize.width, rgbSize.height);
		
		if (this.effectListener != null) {
			this.effectListener.onFrameInts(Frame.this, pixels);
		}
		
		bitmap.setPixels(pixels, 0, rgbSize.width, 0, 0, rgbSize.width, rgbSize.height);
		
		File result = saveBitmap(context, file, bitmap); 
		if (result != null && thumbFile != null) {
			// The thumbnail is written only when the main file was saved.
			Bitmap thumb = ThumbnailUtils.extractThumbnail(bitmap, 64, 64);
			saveBitmap(context, thumbFile, thumb);
			thumb.recycle();
		}
		bitmap.recycle();
		return result;
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		if (pictureInProgress.get()) {
			return;
		}
		
		lastFrameTime = SystemClock.elapsedRealtime();
		
		if (effectListener != null) {
			effectListener.onFrameBytes(Frame.this, data);
		}
		
		view.updateFrame(shortBuffer, previewSize.width, previewSize.height);
		
		// request the next frame no sooner than 50 ms after this one started
		long delay = lastFrameTime - SystemClock.elapsedRealtime() + 50;
		// If handling took 20 ms, the delay is 30 ms; if it took 70 ms, the value is -20, which
		// clamps to 0, so the next request runs at once.
		if (delay < 0) {
			delay = 0;
		}

		scheduleRequest(delay);
	}
}
