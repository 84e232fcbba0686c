/*
 * Shows a modal built from one data row: a framed image loaded off the main thread, title and
 * detail text, a close button and an action button. init(row) must follow construction to lay out
 * the views; with a null row only the layout and dimming are applied. Both buttons end in
 * logAndClose, which marks the row's id viewed on a worker thread and then posts close. close
 * dismisses the dialog, sends a tracking hit and, two seconds later, recycles the bitmaps and
 * drops references. The action button first waits 100 ms and opens the row's action URL if there
 * is one.
 */
package com.zalralor.app_804.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalralor.app_804.R;
import com.zalralor.config.ConfigManager;
import com.zalralor.config.ThemeManager;
import com.zalralor.dataaccess.ImageAccess;
import com.zalralor.helpers.ContentManager;
import com.zalralor.helpers.HttpClient;
import com.zalralor.helpers.LaunchActionHelper;
import com.zalralor.helpers.Strings;
import com.zalralor.helpers.ThreadFactory;
import com.zalralor.helpers.Utils;
import com.zalralor.helpers.ViewBuilder;
import com.zalralor.models.DataRow;
import com.zalralor.views.MoroButton;

/**
 * Modal dialog to display important information to the user.
 */
class ActionModalDialog extends Dialog {
	
	static final String TAG = ActionModalDialog.class.getName();
	private ContentManager contentMan = ContentManager.newInstance();
	private Handler handler = new Handler();
	private Bitmap bitmap;
	private DataRow data;
	private String id;
	private ImageView image;
	private LayerDrawable frameDrawable;
	private Button closeButton;
	private MoroButton actionButton;
	private Activity activity;

	ActionModalDialog(Context context, int theme) {
		super(context, theme);
		// The context must be an Activity or this cast throws; it is kept so that execute can
		// launch the action URL.
		this.activity = (Activity) context;
	}
	
	void init(DataRow row) {
		setContentView(R.layout.action_modal);
		ViewBuilder.dialogDimBehind(this);
		
		if(row != null) {
			data = row;
			id = data.getValue(R.string.K_ID);
			createFrameAndImage();
			createTextViews();
			createButtons();
			findViewById(R.id.divider).setBackgroundDrawable(ThemeManager.FACTORY.newWhiteHighlightLine());
			setCanceledOnTouchOutside(false);
			//Pull the modal a bit higher than center
			getWindow().getAttributes().y = -20;
		}
	}
	
	private void createFrameAndImage() {
		ImageView frame = (ImageView)findViewById(R.id.avatar_frame);
		frameDrawable = ThemeManager.FACTORY.newPictureFrame();
		frame.setBackgroundDrawable(frameDrawable);
		image = (ImageView)findViewById(R.id.avatar);
		final String url = data.getValue(R.string.K_ONE_X);
		
		// The image is fetched on a new thread, and imageReady is posted to the handler so the
		// view is only touched there. The bitmap field carries the result between the two threads.
		ThreadFactory.newThread(
				new Runnable() {
					@Override public void run() {
						bitmap = ImageAccess.get().getImage(url);
						handler.post(imageReady);
					}
				}, Strings.build(TAG, "createFrameAndImage()")).start();
	}
	
	private Runnable imageReady = new Runnable() {
		@Override
		public void run() {
			// A failed load leaves bitmap null, and the image view keeps its layout default.
			if (bitmap != null) {
				image.setImageBitmap(bitmap);
			}
		}
	};
	
	private void createTextViews() {
		TextView title = (TextView)findViewById(R.id.title_text);
		ViewBuilder.titleText(title, data.getValue(R.string.K_TITLE));
		title.setTextColor(ThemeManager.get().getColor(R.string.K_ALT_TEXT_COLOR));
		TextView detail = (TextView)findViewById(R.id.detail_text);
		ViewBuilder.infoText(detail, data.getValue(R.string.K_DETAIL_TEXT), true);
		detail.setTextColor(ThemeManager.get().getColor(R.string.K_GLOBAL_TEXT_COLOR));
	}
	
	private void createButtons() {
		closeButton = (Button)findViewById(R.id.close_button);
		closeButton.setBackgroundDrawable(ThemeManager.BUTTON.newCloseButtonStates());
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				logAndClose();
			}
		});
		actionButton = (MoroButton) findViewById(R.id.action_button);
		ViewBuilder.button(actionButton, data.getValue(R.string.K_ACTION_TITLE), 
				new Runnable() {
					@Override
					public void run() {
						// The 100 ms delay puts execute on the handler's queue instead of running
						// it inside the click callback.
						handler.postDelayed(execute, 100);
					}
				}
			);
	}

	private Runnable close = new Runnable() {
		@Override
		public void run() {
			trackAction("Popup-Dismissed");
			dismiss();
			//Dereference in a moment
			handler.postDelayed(recycle, 2000);
		}
	};
	
	private Runnable execute = new Runnable() {
		@Override
		public void run() {
			//If there's a destination url execute it.
			//Then log and dismiss modal as normal.
			String actionUrl = data.getValue(R.string.K_ACTION_URL);
			if (!Utils.isEmpty(actionUrl)) {
				new LaunchActionHelper(activity, actionUrl, "Home").run();
			}
			// A tap sends both hits: Popup-Tapped here and Popup-Dismissed from close. Each starts
			// its own thread, so they can reach the network in either order.
			logAndClose();
			trackAction("Popup-Tapped");
		}
	};
	
	private void trackAction(final String src) {
		ThreadFactory.newThread(
			new Runnable() {
				@SuppressWarnings("static-access") //Singleton instance
				@Override
				public void run() {
					// The URL is built from the action name and the row id captured in init; the
					// response string is ignored.
					String url = ConfigManager.get().getTrackingUrl(src, id);
					HttpClient httpClient = HttpClient.get();
					httpClient.makeHttpGetRequestGetString(url);
				}
			}, Strings.build(TAG, "->", "trackAction()")).start();
	}
	
	private Runnable recycle = new Runnable() {
		@Override
		public void run() {
			try {
				// Each cast assumes bitmap drawables. Any exception, such as a missing drawable,
				// jumps to the catch below and leaves the remaining references set.
				BitmapDrawable imgDrawable = (BitmapDrawable) image.getDrawable();
				imgDrawable.getBitmap().recycle();
				int layers = frameDrawable.getNumberOfLayers();
				for (int i=0;i<layers;i++) {
					Drawable drawable = frameDrawable.getDrawable(i);
					((BitmapDrawable)drawable).getBitmap().recycle();
				}
				frameDrawable = null;
				closeButton.setBackgroundDrawable(null);
				closeButton = null;
				actionButton = null;
				data = null;
				Log.i(TAG, "ActionModalDialog recycle() complete");
			} catch (Exception e) {
				Log.e(TAG, "Exception on ActionModalDialog recycle()", e);
			}
		}
	};
	
	private void logAndClose() {
		ThreadFactory.newThread(
			new Runnable() {
				@Override public void run() {
					contentMan.markViewed(id);
					handler.post(close);
				}
			}, Strings.build(TAG, "->logViewing()")).start();
	}
}
