/*
 * Thin wrappers that play the shake animation resource on a view and show a short toast.
 */
package com.welviro.android.util;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.pickaxe.android.R;

public class ViewUtils {
	
	public static void shakeView(Context context, View viewToShake) {
		// The animation is loaded anew on each call, so every shaken view gets its own instance.
		Animation shake = AnimationUtils.loadAnimation(context, R.anim.shake);
		viewToShake.startAnimation(shake);
	}

	public static void showToast(Context context, CharSequence text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
