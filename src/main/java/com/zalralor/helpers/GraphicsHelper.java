package com.zalralor.helpers;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

/**
 * Colour and bitmap helpers.
 */
public final class GraphicsHelper {
	private GraphicsHelper() {}

	/** The colour with its HSV value (brightness) shifted by change, kept within 0..1. */
	public static int getHsvChange(int color, float change) {
		float[] hsv = new float[3];
		Color.colorToHSV(color, hsv);
		// For example, a value of 0.9 with change 0.2 clamps to 1. A negative change darkens the
		// colour.
		hsv[2] = Math.max(0f, Math.min(1f, hsv[2] + change));
		// Alpha is passed back separately because colorToHSV drops it.
		return Color.HSVToColor(Color.alpha(color), hsv);
	}

	public static Bitmap getScaledBitmap(Bitmap bitmap, int width, int height) {
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	/** The drawable resource, tinted with color. */
	public static Drawable tintDrawableResource(int resId, int color) {
		// mutate keeps the tint off other drawables loaded from the same resource.
		Drawable drawable = App.get().getResources().getDrawable(resId).mutate();
		drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
		return drawable;
	}
}
