/*
 * Draws a drawable into a new ARGB bitmap of the given size and wraps the result as a
 * BitmapDrawable, stretching the drawable to fill those bounds.
 */
package com.sytadex.go.touchhelperex.theme.hexagon.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class DrawableScaler {
	/**
	 * Returns a width x height bitmap copy of the drawable.
	 */
	public static BitmapDrawable scale(Context context, Drawable drawable, int width, int height) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// This leaves the drawable's bounds changed for any other user of the same drawable.
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);
		return new BitmapDrawable(context.getResources(), bitmap);
	}
}
