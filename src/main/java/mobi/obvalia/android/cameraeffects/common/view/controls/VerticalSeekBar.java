/*
 * Shows a SeekBar upright by swapping width and height wherever the base class measures or sizes
 * itself, rotating the canvas before drawing, and reading progress from the touch's vertical
 * position in its own onTouchEvent. A ProgressListener gets progress changes through a wrapping
 * base-class listener, and drag start and end from onTouchEvent. The tracking flag is true during
 * a drag and marks the changes made then as coming from the user.
 */
package mobi.obvalia.android.cameraeffects.common.view.controls;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * A seek bar turned upright: drawn rotated by -90 degrees and dragged along its height, the
 * maximum at the top.
 */
public class VerticalSeekBar extends SeekBar {

    public interface ProgressListener {
        void onStartTrackingTouch(VerticalSeekBar seekBar);
        void onStopTrackingTouch(VerticalSeekBar seekBar);
        void onProgressChanged(VerticalSeekBar seekBar, int progress, boolean fromUser);
    }

    private ProgressListener listener;
    private boolean tracking = false;

    public VerticalSeekBar(Context context) {
        super(context);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The wrapper's start and stop callbacks stay empty because onTouchEvent reports those itself.
     */
    public void setOnSeekBarChangeListener(ProgressListener l) {
        this.listener = l;
        super.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                listener.onProgressChanged(VerticalSeekBar.this, progress, fromUser || tracking);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        // The thumb is placed for the unrotated size; this places it again along the height.
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The base class gets the swapped size, so it lays its track along the height.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        // Swaps the measured result back so the view takes the tall shape.
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // With the translate, a point x along the track lands at height minus x, so progress
        // starts at the bottom.
        canvas.rotate(-90);
        canvas.translate(-getHeight(), 0);
        super.onDraw(canvas);
    }

    /**
     * The progress at the touch point: the maximum at the top, 0 at the bottom.
     */
    private int progressAt(MotionEvent event) {
        // Example: max 100, height 200, touch at y 50 gives 100 - 25 = 75; SeekBar's setProgress
        // clamps values from touches outside the view.
        return getMax() - (int) (getMax() * event.getY() / getHeight());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                tracking = true;
                if (listener != null) {
                    listener.onStartTrackingTouch(this);
                }
                // fall through: the touch point sets the progress too
            case MotionEvent.ACTION_MOVE:
                setProgress(progressAt(event));
                break;
            // The release point sets the final progress before the drag is reported as ended.
            case MotionEvent.ACTION_UP:
                setProgress(progressAt(event));
                // fall through: the drag ends either way
            case MotionEvent.ACTION_CANCEL:
                tracking = false;
                if (listener != null) {
                    listener.onStopTrackingTouch(this);
                }
                break;
        }
        // Events are consumed while the bar is enabled, and the base class never sees them.
        return true;
    }
}
