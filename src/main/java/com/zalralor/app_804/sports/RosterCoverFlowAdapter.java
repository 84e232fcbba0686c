/*
 * Builds each coverflow cell as a RelativeLayout holding two ImageViews, a headshot underneath and
 * a frame drawable on top. getView asks the BitmapManager to load the row's headshot URL into the
 * first child; before caching, the bitmap is scaled to fit CoverFlow.DEFAULT_SIZE, and once
 * loading ends the cell and both images are resized around that bitmap's fitted size. The frame
 * drawable is loaded once in the constructor and shared by every cell.
 */
package com.zalralor.app_804.sports;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zalralor.app_804.R;
import com.zalralor.coverflow.AbstractCoverFlowAdapter;
import com.zalralor.coverflow.CoverFlow;
import com.zalralor.dataaccess.BitmapManager;
import com.zalralor.helpers.App;
import com.zalralor.helpers.GraphicsHelper;
import com.zalralor.helpers.UrlUtils;
import com.zalralor.helpers.Utils;

/**
 * The adapter class that defines the Coverflow display of the Roster screen.
 */
public class RosterCoverFlowAdapter extends AbstractCoverFlowAdapter {
	public static final String TAG = RosterCoverFlowAdapter.class.getSimpleName();

	private BitmapDrawable frame;
	
	public RosterCoverFlowAdapter(Activity context) {
		super(context);
		this.initDrawables();
	}
	
	
	
	@Override
	public View getView(int position, View recycledView, ViewGroup parent) {
		RelativeLayout rl = (RelativeLayout) recycledView;
		// A recycled cell is reused as it is; its sizes are reset only when the new bitmap
		// finishes loading.
		if (rl == null) {
			rl = makeView();
		}
		
		final RelativeLayout container = rl;
		
		String url = this.items.get(position).getValue(R.string.K_HEADSHOT);
		final BitmapManager.Parameters params = new BitmapManager.Parameters(url, rl.getChildAt(0));
		params.scaleType = null;
		// Replaces params.bitmap with a copy scaled by sizeProfileImage; it reads the same
		// Parameters object the imageFinished runnable later reads.
		params.preCacheRunnable = new Runnable() {
			
			public void run() {
				sizeProfileImage(params);
			}
		};
		params.imageFinished = new Runnable() {
			public void run() {
				Bitmap bm = params.bitmap;
				if (bm != null) {
					// fitInX and fitInY are inherited bounds; the container adds pix(25) by
					// pix(20) around the fitted image so the frame extends past it, e.g. a fitted
					// 100 by 150 image gives a 100+pix(25) by 150+pix(20) cell.
					Point size = UrlUtils.calculateMaxFit(bm.getWidth(), bm.getHeight(), fitInX, fitInY);

					int containerX = size.x + Utils.pix(25);
					int containerY = size.y + Utils.pix(20);
					container.setLayoutParams(new CoverFlow.LayoutParams(containerX, containerY));

					ImageView iv = (ImageView) container.getChildAt(0);
					RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(size.x, size.y);
					// Centering leaves an even margin around the photo for the frame.
					rp.addRule(RelativeLayout.CENTER_IN_PARENT);
					iv.setLayoutParams(rp);
					
					iv = (ImageView) container.getChildAt(1);
					iv.setImageDrawable(RosterCoverFlowAdapter.this.frame);
					// The frame fills the whole container and is drawn over the headshot because
					// makeView adds it second.
					iv.setLayoutParams(new RelativeLayout.LayoutParams(containerX, containerY));
				}				
			}
		};
		this.bitmapMgr.loadBitmap(params);
		
		return rl;
	}

	
	
	/**
	 * Child order matters: getView treats index 0 as the headshot and index 1 as the frame.
	 */
	private RelativeLayout makeView() {
		RelativeLayout rl = new RelativeLayout(this.activity);

		ImageView iv = new ImageView(this.activity);
		rl.addView(iv);
		iv = new ImageView(this.activity);
		rl.addView(iv);
		
		return rl;
	}
	
	
	
	private void initDrawables() {
		this.frame = (BitmapDrawable) App.get().getResources().getDrawable(R.drawable.roster_frame);
	}
	
	
	
	private void sizeProfileImage(BitmapManager.Parameters params) {
		if (params.bitmap != null) {
			Point size = UrlUtils.calculateMaxFit(params.bitmap.getWidth(), params.bitmap.getHeight(), CoverFlow.DEFAULT_SIZE.x, CoverFlow.DEFAULT_SIZE.y);
			Bitmap bm = GraphicsHelper.getScaledBitmap(params.bitmap, size.x, size.y);

			// The original is recycled only after the scaled copy has been made; from here on
			// params.bitmap refers to the scaled copy.
			params.bitmap.recycle();
			params.bitmap = bm;
		}
	}
}
