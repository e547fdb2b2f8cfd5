/*
 * Asks the media scanner to index one image file. The helper connects, requests a scan once
 * connected, and disconnects when the scan completes.
 */
package mobi.obvalia.android.cameraeffects.common.util;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import java.io.File;

public class MediaScanHelper implements MediaScannerConnection.MediaScannerConnectionClient {

	private final File file;
	private MediaScannerConnection connection;

	public MediaScanHelper(Context context, File file) {
		this.file = file;
		this.connection = new MediaScannerConnection(context, this);
	}

	/**
	 * Builds a new, single-use helper for each file and starts the connect step.
	 */
	public static void scanFile(Context ctx, File file) {
		new MediaScanHelper(ctx, file).connect();
	}

	public void connect() {
		this.connection.connect();
	}

	@Override
	public void onMediaScannerConnected() {
		// This callback runs only after connect succeeds, so the scan request waits for the
		// connection.
		this.connection.scanFile(file.getAbsolutePath(), "image/*");
	}

	@Override
	public void onScanCompleted(String path, Uri uri) {
		// Disconnecting here closes the connection after its single scan.
		this.connection.disconnect();
	}

}
