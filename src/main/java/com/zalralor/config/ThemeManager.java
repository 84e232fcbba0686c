package com.zalralor.config;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;

import com.zalralor.app_804.R;
import com.zalralor.helpers.GraphicsHelper;
import com.zalralor.helpers.Keys;
import com.zalralor.helpers.Utils;
import com.zalralor.models.DataRow;

/**
 * The config's theme: colours from theme_data (text "r,g,b,a", 0-255 each) and background image
 * URLs from background_images; FACTORY and BUTTON make drawables in those colours.
 */
public class ThemeManager {
	public static final String TAG = ThemeManager.class.getName();
	public static final Factory FACTORY = new Factory();
	public static final Buttons BUTTON = new Buttons();

	private final DataRow theme;
	private final DataRow backgrounds;

	private ThemeManager(ConfigManager confMan) {
		// Without a config, theme and backgrounds stay null and every lookup gives its default.
		theme = confMan == null ? null : confMan.getData(R.string.K_THEME_DATA);
		backgrounds = confMan == null ? null : confMan.getData(R.string.K_BACKGROUND_IMAGES);
	}

	/**
	 * Builds a new manager on every call, reading ConfigManager.get() each time; nothing is kept
	 * between calls.
	 */
	public static ThemeManager get() {
		return new ThemeManager(ConfigManager.get());
	}

	/** The colour under the key resId names; black when missing or not "r,g,b,a". */
	public int getColor(int resId) {
		String value = theme == null ? null : theme.getValue(resId);
		try {
			// "255,128,0,200" gives argb(200, 255, 128, 0), since alpha is the fourth number. A
			// null value, fewer than four parts or a non-number all end in the catch.
			String[] p = value.split(",");
			return Color.argb(Integer.parseInt(p[3].trim()), Integer.parseInt(p[0].trim()),
					Integer.parseInt(p[1].trim()), Integer.parseInt(p[2].trim()));
		} catch (Exception e) {
			return Color.BLACK;
		}
	}

	/** The background image URL under the key resId names, or null. */
	public String getBackgroundUrl(int resId) {
		return backgrounds == null ? null : backgrounds.getValue(Keys.get(resId));
	}

	private static GradientDrawable shape(int color, float radius, int strokeColor) {
		GradientDrawable d = new GradientDrawable();
		d.setColor(color);
		d.setCornerRadius(radius);
		// TRANSPARENT means no edge, so no stroke is set.
		if (strokeColor != Color.TRANSPARENT) {
			d.setStroke(Utils.pix(1), strokeColor);
		}
		return d;
	}

	private static StateListDrawable states(Drawable pressed, Drawable normal) {
		StateListDrawable states = new StateListDrawable();
		// StateListDrawable uses the first state set that matches. The empty set matches every
		// state, so it must be added last. Selected looks the same as pressed.
		states.addState(new int[] {android.R.attr.state_pressed}, pressed);
		states.addState(new int[] {android.R.attr.state_selected}, pressed);
		states.addState(new int[0], normal);
		return states;
	}

	private static int navigationColor() {
		return get().getColor(R.string.K_NAVIGATION_BAR_COLOR);
	}

	/** Backgrounds and frames. */
	public static class Factory {
		public Drawable newTransparentDrawable() {
			return new ColorDrawable(Color.TRANSPARENT);
		}

		/** A light rounded box with a grey edge, e.g. behind a text field. */
		public Drawable newBeveledMediaBox() {
			return shape(Color.WHITE, Utils.pix(6), Color.GRAY);
		}

		/** Dark see-through band behind a title over an image. */
		public Drawable newMediaTitleBackground() {
			return new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
					new int[] {Color.argb(96, 0, 0, 0), Color.argb(192, 0, 0, 0)});
		}

		/** One-pixel white line at half opacity. */
		public Drawable newWhiteHighlightLine() {
			GradientDrawable line = shape(Color.argb(128, 255, 255, 255), 0, Color.TRANSPARENT);
			// Gives the shape an intrinsic 1x1 size so it can serve as a one-pixel line.
			line.setSize(1, 1);
			return line;
		}

		/** A white frame with a grey edge, layered over a shadow. */
		public LayerDrawable newPictureFrame() {
			LayerDrawable frame = new LayerDrawable(new Drawable[] {
					shape(Color.argb(64, 0, 0, 0), Utils.pix(4), Color.TRANSPARENT),
					shape(Color.WHITE, Utils.pix(3), Color.LTGRAY)});
			// The white layer is inset 2 px on the right and bottom, so the shadow shows past it
			// on those sides.
			frame.setLayerInset(1, 0, 0, Utils.pix(2), Utils.pix(2));
			return frame;
		}

		/**
		 * A button in the navigation colour at the given alpha (0-255), darker when pressed;
		 * rounded when rounded is set.
		 */
		public Drawable newNavigationButtonStates(int alpha, boolean rounded) {
			int color = navigationColor();
			// The colour's own alpha is replaced by the given one; alpha 128 gives a half
			// see-through button.
			int normal = Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
			float radius = rounded ? Utils.pix(8) : 0;
			return states(shape(GraphicsHelper.getHsvChange(normal, -0.2f), radius, Color.TRANSPARENT),
					shape(normal, radius, Color.TRANSPARENT));
		}
	}

	/** Button backgrounds. */
	public static class Buttons {
		/** A round close button in the navigation colour with a white edge. */
		public Drawable newCloseButtonStates() {
			int color = navigationColor();
			// Both states keep the white edge; only the fill darkens when pressed.
			GradientDrawable pressed = shape(GraphicsHelper.getHsvChange(color, -0.2f), 0, Color.WHITE);
			GradientDrawable normal = shape(color, 0, Color.WHITE);
			pressed.setShape(GradientDrawable.OVAL);
			normal.setShape(GradientDrawable.OVAL);
			return states(pressed, normal);
		}

		/** A close button without edge: clear, a light shade when pressed. */
		public Drawable newFlatCloseButtonStates() {
			// The pressed shade is white at 64 of 255 alpha.
			return states(new ColorDrawable(Color.argb(64, 255, 255, 255)), new ColorDrawable(Color.TRANSPARENT));
		}
	}
}
