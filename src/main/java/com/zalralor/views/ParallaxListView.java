package com.zalralor.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.zalralor.helpers.Utils;

/**
 * A list over an image: the image shows through the top of the list and moves up at half the
 * speed of the list as it scrolls. The list carries android.R.id.list, so a ListFragment finds it.
 */
public class ParallaxListView extends FrameLayout implements ViewTreeObserver.OnScrollChangedListener {
	public static final String TAG = ParallaxListView.class.getName();

	private final ThreadedImageView image;
	private final ListView list;
	private int viewOffset;
	private int imageOffset;

	public ParallaxListView(Context context) {
		this(context, null);
	}

	public ParallaxListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		image = new ThreadedImageView(context);
		addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// The list's background goes under the image, so the image shows through the list's top.
		list = new ListView(context) {
			@Override
			public void setBackgroundDrawable(Drawable background) {
				// super is never called, so the list itself stays transparent and the image behind
				// it shows.
				ParallaxListView.this.setBackgroundDrawable(background);
			}
		};
		list.setId(android.R.id.list);
		// Rows scroll up through the top padding rather than being cut off at it.
		list.setClipToPadding(false);
		list.setCacheColorHint(Color.TRANSPARENT);
		addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// Scrolls anywhere in the view tree call onScrollChanged, not only scrolls of this list.
		list.getViewTreeObserver().addOnScrollChangedListener(this);
		image.addOnLayoutChangeListener(new OnLayoutChangeListener() {
			public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
				// Only a change in the image's height moves where the list starts.
				if (b - t != ob - ot) {
					layoutOffsets();
				}
			}
		});
	}

	public ThreadedImageView getParallaxImage() {
		return image;
	}

	public ListView getListView() {
		return list;
	}

	/** How far (dp) the list's first row reaches up over the bottom of the image. */
	public void setViewOffset(int dp) {
		// Stored in pixels because layoutOffsets works in pixels.
		viewOffset = Utils.pix(dp);
		layoutOffsets();
	}

	/** How far (pixels) the image is moved up, cutting off its top. */
	public void setParallaxImageOffset(int px) {
		imageOffset = px;
		layoutOffsets();
	}

	/** Darkens the image: 0 not at all, 255 black. */
	public void setTint(int alpha) {
		// SRC_ATOP darkens only the image's own pixels and leaves its transparent parts clear.
		image.getImageView().setColorFilter(Color.argb(alpha, 0, 0, 0), PorterDuff.Mode.SRC_ATOP);
	}

	/** The list starts where the visible part of the image ends, less the view offset. */
	private void layoutOffsets() {
		// An image of 300 px with an image offset of 50 and a view offset of 40 gives a top
		// padding of 210. The padding is never negative.
		int top = Math.max(0, image.getHeight() - imageOffset - viewOffset);
		list.setPadding(list.getPaddingLeft(), top, list.getPaddingRight(), list.getPaddingBottom());
		// Re-places the image to match the new padding.
		onScrollChanged();
	}

	public void onScrollChanged() {
		View first = list.getChildAt(0);
		// With the first row scrolled out of view, the full view height counts as scrolled, which
		// keeps the image pushed well up.
		int scrolled = first == null || list.getFirstVisiblePosition() > 0 ? getHeight()
				: list.getPaddingTop() - first.getTop();
		// Half speed: scrolling 100 px moves the image up 50 px, on top of the fixed offset.
		image.setTranslationY(-imageOffset - scrolled / 2);
	}
}
