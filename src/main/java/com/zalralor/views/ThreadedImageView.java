package com.zalralor.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.zalralor.dataaccess.BitmapManager;

/**
 * An image loaded from a URL through a BitmapManager, with a spinner while it loads and an
 * optional icon (such as a play or lock icon) centred over it. init or initFillHorizontal builds
 * the views; the settings made before (scale type, icon) carry into them.
 */
public class ThreadedImageView extends RelativeLayout {
	public static final String TAG = ThreadedImageView.class.getName();

	/** Serves the views that are given no BitmapManager of their own. */
	private static BitmapManager sharedMgr;

	private ImageView image;
	private ProgressBar progressBar;
	private ImageView childImage;
	private BitmapManager bitmapMgr;
	private Runnable imageFinished;
	private boolean showProgress = true;
	private ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_CROP;
	private int childResId;
	private int childWidth = LayoutParams.WRAP_CONTENT;
	private int childHeight = LayoutParams.WRAP_CONTENT;

	public ThreadedImageView(Context context) {
		this(context, null);
	}

	/**
	 * Builds the views at once, full size with the shared manager, so setImageUrl and the setters
	 * work even if init is never called.
	 */
	public ThreadedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(null, null, null, null, true);
	}

	public void init(BitmapManager bitmapMgr, Runnable imageFinished, Integer width, Integer height) {
		init(bitmapMgr, imageFinished, width, height, true);
	}

	/**
	 * Builds the views with an image of the given size (null: the whole view).
	 * @param bitmapMgr		loads the image; null uses a shared one
	 * @param imageFinished	runs on the main thread after each load; may be null
	 * @param showProgress	whether the spinner shows while the image loads
	 */
	public void init(BitmapManager bitmapMgr, Runnable imageFinished, Integer width, Integer height, boolean showProgress) {
		this.bitmapMgr = bitmapMgr;
		this.imageFinished = imageFinished;
		this.showProgress = showProgress;
		// A null size means MATCH_PARENT. For example, initFillHorizontal(m, r, 200) gives
		// MATCH_PARENT x 200.
		build(width == null ? LayoutParams.MATCH_PARENT : width, height == null ? LayoutParams.MATCH_PARENT : height);
	}

	/** Builds the views with an image as wide as this view and the given height in pixels. */
	public void initFillHorizontal(BitmapManager bitmapMgr, Runnable imageFinished, int height) {
		init(bitmapMgr, imageFinished, null, height, true);
	}

	private void build(int width, int height) {
		// Each init replaces the views built before. Scale type and icon are taken from the
		// fields, so settings made before carry over.
		removeAllViews();
		Context c = getContext();
		image = new ImageView(c);
		image.setScaleType(scaleType);
		addView(image, centred(width, height));
		progressBar = new ProgressBar(c);
		progressBar.setVisibility(showProgress ? VISIBLE : INVISIBLE);
		addView(progressBar, centred(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		// Added last so the icon draws above both the image and the spinner.
		childImage = new ImageView(c);
		addView(childImage, centred(childWidth, childHeight));
		setChildImage(childResId);
	}

	private static LayoutParams centred(int width, int height) {
		LayoutParams lp = new LayoutParams(width, height);
		lp.addRule(CENTER_IN_PARENT);
		return lp;
	}

	/** Shows the spinner (unless turned off) and loads the image at url. */
	public void setImageUrl(String url) {
		setProgressVisibility(showProgress ? VISIBLE : INVISIBLE);
		// Taken now, so an init during a load does not change which callback that load runs.
		final Runnable finished = imageFinished;
		BitmapManager.Parameters params = new BitmapManager.Parameters(url, image);
		params.scaleType = scaleType;
		// Ends every load: spinner off, image shown, then the caller's callback, if any.
		params.imageFinished = new Runnable() {
			public void run() {
				setProgressVisibility(INVISIBLE);
				setImageVisible(VISIBLE);
				if (finished != null) {
					finished.run();
				}
			}
		};
		manager().loadBitmap(params);
	}

	private BitmapManager manager() {
		if (bitmapMgr != null) {
			return bitmapMgr;
		}
		// Created on first use and then kept, static, for every view that has no manager of its
		// own.
		if (sharedMgr == null) {
			sharedMgr = new BitmapManager(TAG);
		}
		return sharedMgr;
	}

	public ImageView getImageView() {
		return image;
	}

	public void setImageVisible(int visibility) {
		image.setVisibility(visibility);
	}

	public void setProgressVisibility(int visibility) {
		progressBar.setVisibility(visibility);
	}

	public void setScaleType(ImageView.ScaleType scaleType) {
		this.scaleType = scaleType;
		if (image != null) {
			image.setScaleType(scaleType);
		}
	}

	/** The size of the centred icon, in pixels. */
	public void setChildImageSize(int width, int height) {
		childWidth = width;
		childHeight = height;
		if (childImage != null) {
			childImage.setLayoutParams(centred(width, height));
		}
	}

	/** Shows the icon resource over the image; 0 shows none. */
	public void setChildImage(int resId) {
		childResId = resId;
		if (childImage != null) {
			childImage.setImageResource(resId);
		}
	}
}
