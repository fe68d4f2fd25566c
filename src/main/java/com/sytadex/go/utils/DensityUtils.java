package com.sytadex.go.utils;

import android.content.Context;

/**
 * Converts dip to pixels with the display density kept by init.
 */
public class DensityUtils {
	private static float density = 1.0f;

	public static void init(Context context) {
		density = context.getResources().getDisplayMetrics().density;
	}

	public static int dipToPx(float dip) {
		return (int) (dip * density + 0.5f);
	}

	public static float dipToPxFloat(float dip) {
		return dip * density;
	}
}
