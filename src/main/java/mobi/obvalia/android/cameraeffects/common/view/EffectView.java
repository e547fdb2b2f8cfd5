/*
 * Custom view that shows frames as an RGB_565 bitmap stretched over the whole view.
 * setSourceDimensions must be called first to create the bitmap. updateFrame then copies a frame
 * of 16-bit pixels into it and requests a redraw, and onDraw scales the source rectangle into a
 * destination rectangle that onSizeChanged sets to the view's full size.
 */
package mobi.obvalia.android.cameraeffects.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import java.nio.ShortBuffer;

public class EffectView extends View {

	private Rect sourceRect;
	private Rect destRect;
	private Paint paint;
	private Bitmap bitmap;

	public EffectView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		paint = new Paint();
	}

	public EffectView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint = new Paint();
	}

	public EffectView(Context context) {
		super(context);
		paint = new Paint();
	}

	/**
	 * Ignores the measure mode and returns the offered size, so the view fills whatever space its
	 * parent offers.
	 */
	public int resolveDimension(int mode, int size) {
		return size;
	}

	public void updateFrame(ShortBuffer buffer, int width, int height) {
		// Frames that arrive before setSourceDimensions are dropped.
		if (null != this.bitmap) {
			// copyPixelsFromBuffer reads from the buffer's current position, so rewinding lets a
			// buffer that was just filled be copied from its start.
			buffer.rewind();
			bitmap.copyPixelsFromBuffer(buffer);
			this.invalidate();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// A local copy keeps one bitmap reference for the whole draw.
		final Bitmap currentBitmap = this.bitmap;
		if (null != currentBitmap) {
			canvas.drawBitmap(currentBitmap, this.sourceRect, this.destRect, paint);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final int wmode = MeasureSpec.getMode(widthMeasureSpec);
		final int wsize = MeasureSpec.getSize(widthMeasureSpec);

		final int hmode = MeasureSpec.getMode(heightMeasureSpec);
		final int hsize = MeasureSpec.getSize(heightMeasureSpec);

		this.setMeasuredDimension(resolveDimension(wmode, wsize), resolveDimension(hmode, hsize));
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		this.destRect = new Rect(0, 0, w, h);
	}

	public void setSourceDimensions(Rect dimension) {
		this.sourceRect = dimension;
		try {
			// Sized by right and bottom, so Rect(0, 0, 640, 480) gives 640x480, which takes 307200
			// shorts per frame.
			this.bitmap = Bitmap.createBitmap(this.sourceRect.right, this.sourceRect.bottom, Bitmap.Config.RGB_565);
		} catch (OutOfMemoryError e) {
			System.gc();
			// Retries once after requesting garbage collection; a second failure propagates.
			this.bitmap = Bitmap.createBitmap(this.sourceRect.right, this.sourceRect.bottom, Bitmap.Config.RGB_565);
		}
	}

}
