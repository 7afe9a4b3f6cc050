/*
 * Draws a one-line progress bar: a reached bar from the left padding up to the progress fraction,
 * then the percentage text, then an unreached bar out to the right padding. setMax and setProgress
 * store the state and call invalidate. onMeasure asks for the height of the text or the thicker
 * bar, plus padding. onDraw lays out the three pieces from the current width.
 */
package com.belvaro.utopgd.numberprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 带数字的水平进度条：已完成的一段、百分比文字、未完成的一段依次画在一行上，
 * e.g. progress 40 of max 100 shows "40%" with the reached bar on its left.
 */
public class NumberProgressBar extends View {

	private static final int REACHED_COLOR = 0xFF3498DB;
	private static final int UNREACHED_COLOR = 0xFFCCCCCC;

	private int max = 100;
	private int progress = 0;

	private final Paint reachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint unreachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private final float reachedBarHeight;
	private final float unreachedBarHeight;
	private final float textOffset;

	public NumberProgressBar(Context context) {
		this(context, null);
	}

	public NumberProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public NumberProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Bar heights and the gap scale with density, but the text size uses scaledDensity so it
		// follows the user's font size setting.
		float density = getResources().getDisplayMetrics().density;
		float scaledDensity = getResources().getDisplayMetrics().scaledDensity;
		reachedBarHeight = 1.5f * density;
		unreachedBarHeight = 1.0f * density;
		textOffset = 3.0f * density;
		reachedPaint.setColor(REACHED_COLOR);
		unreachedPaint.setColor(UNREACHED_COLOR);
		textPaint.setColor(REACHED_COLOR);
		textPaint.setTextSize(10 * scaledDensity);
	}

	public void setMax(int max) {
		if (max > 0) {
			this.max = max;
			invalidate();
		}
	}

	/**
	 * Values outside 0..max are ignored.
	 */
	public void setProgress(int progress) {
		// A progress above the current max is rejected, so set max first when raising both.
		if (progress >= 0 && progress <= max) {
			this.progress = progress;
			invalidate();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int wanted = (int) Math.max(textPaint.descent() - textPaint.ascent(),
				Math.max(reachedBarHeight, unreachedBarHeight)) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(wanted, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float left = getPaddingLeft();
		float right = getWidth() - getPaddingRight();
		float width = right - left;
		if (width <= 0) {
			return;
		}
		float centerY = getHeight() / 2f;
		// Integer division rounds down: progress 2 of max 3 gives 200 / 3 = 66, shown as "66%".
		String text = (progress * 100 / max) + "%";
		float textWidth = textPaint.measureText(text);

		// The bar stops textOffset short of the progress point; e.g. width 300 with progress 40 of
		// 100 ends at left + 120 - textOffset.
		float reachedEnd = left + width * progress / max - textOffset;
		// At zero no reached bar is drawn and the text starts right at the left edge.
		if (progress == 0) {
			reachedEnd = left;
		}
		if (reachedEnd > left) {
			canvas.drawRect(left, centerY - reachedBarHeight / 2, reachedEnd, centerY + reachedBarHeight / 2, reachedPaint);
		}
		float textStart = progress == 0 ? left : reachedEnd + textOffset;
		// Near 100% the text would run past the right edge, so it is pinned against it.
		if (textStart + textWidth > right) {
			textStart = right - textWidth;
		}
		// Ascent is negative, so subtracting half of descent plus ascent centres the glyphs on
		// centerY.
		canvas.drawText(text, textStart, centerY - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
		float unreachedStart = textStart + textWidth + textOffset;
		// The unreached bar is drawn only if room remains after the text and the gap.
		if (unreachedStart < right) {
			canvas.drawRect(unreachedStart, centerY - unreachedBarHeight / 2, right, centerY + unreachedBarHeight / 2, unreachedPaint);
		}
	}
}
