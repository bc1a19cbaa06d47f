/*
 * Builds the show and hide animations of an ad as paired scale and fade sets. Both come from
 * create, which feeds the same from and to values to both parts so that size and opacity change
 * together.
 */
package com.telreto.util;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

/**
 * Pop-up ad animations: grow and fade in from the centre, shrink and fade out.
 */
public class AnimCreator {

	private static final int DURATION = 300;

	public static Animation getStartAnim() {
		return create(0f, 1f);
	}

	public static Animation getCloseAnim(AnimationListener listener) {
		Animation anim = create(1f, 0f);
		// Keeps the last frame, so the view stays at zero scale and fully transparent after the
		// animation instead of snapping back.
		anim.setFillAfter(true);
		anim.setAnimationListener(listener);
		return anim;
	}

	private static Animation create(float from, float to) {
		AnimationSet set = new AnimationSet(true);
		// The pivot is at half the view's width and height, so it scales around its centre.
		set.addAnimation(new ScaleAnimation(from, to, from, to, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f));
		set.addAnimation(new AlphaAnimation(from, to));
		// Set on the AnimationSet, the 300 ms duration applies to both child animations.
		set.setDuration(DURATION);
		return set;
	}
}
