/*
 * Working replacement of the SwitchLayout library (com.tandong.swichlayout, not served by any
 * registry): plays an enter or exit animation on an activity's content with android view
 * animations. When isCloseActivity is true the activity is finished once the animation ends.
 * A null interpolator keeps the animation's default.
 */
package com.tandong.swichlayout;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

public class SwitchLayout {
	private static final long ANIM_DURATION = 600;

	/** Slides the content in from the bottom of the screen. */
	public static void getSlideFromBottom(Activity activity, boolean isCloseActivity,
			Interpolator interpolator) {
		Animation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f,
				Animation.RELATIVE_TO_SELF, 0f);
		start(activity, anim, isCloseActivity, interpolator);
	}

	/** Grows the content from nothing out of the bottom-right corner. */
	public static void ScaleBigRightBottom(Activity activity, boolean isCloseActivity,
			Interpolator interpolator) {
		Animation anim = new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 1f,
				Animation.RELATIVE_TO_SELF, 1f);
		start(activity, anim, isCloseActivity, interpolator);
	}

	/** Shrinks the content to nothing into the bottom-right corner. */
	public static void ScaleSmallRightBottom(Activity activity, boolean isCloseActivity,
			Interpolator interpolator) {
		Animation anim = new ScaleAnimation(1f, 0f, 1f, 0f, Animation.RELATIVE_TO_SELF, 1f,
				Animation.RELATIVE_TO_SELF, 1f);
		start(activity, anim, isCloseActivity, interpolator);
	}

	private static void start(final Activity activity, Animation anim, boolean isCloseActivity,
			Interpolator interpolator) {
		anim.setDuration(ANIM_DURATION);
		if (interpolator != null) {
			anim.setInterpolator(interpolator);
		}
		if (isCloseActivity) {
			// Kept at its end state so the content does not show again before the activity goes.
			anim.setFillAfter(true);
			anim.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					activity.finish();
				}
			});
		}
		View content = activity.findViewById(android.R.id.content);
		content.startAnimation(anim);
	}
}
