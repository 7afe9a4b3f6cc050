/*
 * Working replacement of gesture-imageview (com.polites.android, not served by any registry): an
 * ImageView that shows its image fitted and centred, zooms it with a pinch (up to 4 times) or a
 * double tap (double tap again to fit), and pans the zoomed image with a drag, always keeping the
 * image over the view. A single tap is a click.
 */
package com.polites.android;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

public class GestureImageView extends ImageView {
	private static final float MAX_ZOOM = 4f;

	// Set in init(): ImageView's constructor may already call setImageDrawable before that.
	private Matrix matrix;
	private float zoom = 1f;
	private ScaleGestureDetector scaleDetector;
	private GestureDetector gestureDetector;

	public GestureImageView(Context context) {
		super(context);
		init(context);
	}

	public GestureImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public GestureImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		matrix = new Matrix();
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context,
				new ScaleGestureDetector.SimpleOnScaleGestureListener() {
					@Override
					public boolean onScale(ScaleGestureDetector detector) {
						zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
						return true;
					}
				});
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				matrix.postTranslate(-distanceX, -distanceY);
				keepInside();
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				if (zoom > 1f) {
					fit();
				} else {
					zoomBy(2f, e.getX(), e.getY());
				}
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				return performClick();
			}
		});
		fit();
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		fit();
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		fit();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fit();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		if (!scaleDetector.isInProgress()) {
			gestureDetector.onTouchEvent(event);
		}
		return true;
	}

	private int innerWidth() {
		return getWidth() - getPaddingLeft() - getPaddingRight();
	}

	private int innerHeight() {
		return getHeight() - getPaddingTop() - getPaddingBottom();
	}

	/** Shows the whole image, as large as fits, centred; the zoom goes back to 1. */
	private void fit() {
		if (matrix == null) {
			return;
		}
		zoom = 1f;
		matrix.reset();
		Drawable d = getDrawable();
		int vw = innerWidth();
		int vh = innerHeight();
		if (d != null && vw > 0 && vh > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
			float dw = d.getIntrinsicWidth();
			float dh = d.getIntrinsicHeight();
			float scale = Math.min(vw / dw, vh / dh);
			matrix.setScale(scale, scale);
			matrix.postTranslate((vw - dw * scale) / 2f, (vh - dh * scale) / 2f);
		}
		setImageMatrix(matrix);
	}

	/** Zooms by factor around the touch point (view coordinates), between 1 and MAX_ZOOM. */
	private void zoomBy(float factor, float focusX, float focusY) {
		float newZoom = Math.max(1f, Math.min(MAX_ZOOM, zoom * factor));
		float step = newZoom / zoom;
		zoom = newZoom;
		matrix.postScale(step, step, focusX - getPaddingLeft(), focusY - getPaddingTop());
		keepInside();
	}

	/** Centres the image along a side where it is smaller than the view; elsewhere leaves no gap. */
	private void keepInside() {
		Drawable d = getDrawable();
		if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
			return;
		}
		RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		matrix.mapRect(rect);
		matrix.postTranslate(shift(rect.left, rect.right, innerWidth()),
				shift(rect.top, rect.bottom, innerHeight()));
		setImageMatrix(matrix);
	}

	private static float shift(float start, float end, int size) {
		if (end - start <= size) {
			return (size - (end - start)) / 2f - start;
		}
		if (start > 0) {
			return -start;
		}
		if (end < size) {
			return size - end;
		}
		return 0;
	}
}
