/*
 * Modal dialog presenting a reward row: a title, a body, an optional image and an email field
 * prefilled from Utils.getPrimaryEmail. The image is fetched and scaled on a worker thread, and
 * all view work from background threads goes through a handler on the main looper. The collect
 * button validates the email, posts it, launches the reward URL and closes. The close button sends
 * a tracking request and closes once it returns. Closing dismisses the dialog and then releases
 * the bitmap and the view references.
 */
package com.zalralor.app_804.goldenticket;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalralor.app_804.R;
import com.zalralor.config.ConfigManager;
import com.zalralor.config.ThemeManager;
import com.zalralor.dataaccess.ImageAccess;
import com.zalralor.helpers.HttpClient;
import com.zalralor.helpers.LaunchActionHelper;
import com.zalralor.helpers.MoroToast;
import com.zalralor.helpers.Strings;
import com.zalralor.helpers.ThreadFactory;
import com.zalralor.helpers.Utils;
import com.zalralor.helpers.Validator;
import com.zalralor.helpers.ViewBuilder;
import com.zalralor.models.DataRow;
import com.zalralor.views.MoroButton;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

class GoldenTicketDialog extends Dialog {
    static final String TAG = GoldenTicketDialog.class.getName();
    static final int DIALOG_WIDTH = 250;
    static final int DIALOG_HEIGHT = 370;
    private Activity activity;
    private RelativeLayout windowContainer;
    private DataRow dataRow;
    private ImageView image;
    private MoroButton actionButton;
    private Button closeButton;
    private EditText email;
    private String id;

    private Bitmap bitmap;
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The context must be an Activity; it is cast here and later used for strings and to launch
     * the reward.
     */
    GoldenTicketDialog(Context context, int theme) {
        super(context, theme);
        activity = (Activity) context;
    }

    /**
     * With a null row, only the layout and dim are applied and no views are wired, so neither
     * button has a handler.
     */
    void init(DataRow dataRow) {
        setContentView(R.layout.golden_ticket);
        ViewBuilder.dialogDimBehind(this);
        if (dataRow != null) {
            windowContainer = (RelativeLayout) findViewById(R.id.window_container);
            closeButton = (Button) findViewById(R.id.close_button);
            this.dataRow = dataRow;
            // The row id is needed later by both the tracking URL and the post URL.
            id = this.dataRow.getValue(R.string.K_ID);

            // windowContainer and closeButton must be found before these steps, because they all
            // use them.
            createBackgroundAndImage();
            createTextViews();
            setTouchDelegate();
            createButtons();
            setCanceledOnTouchOutside(false);

            //fix for getting view to appear higher up on the screen
            getWindow().getAttributes().y = -20;
        }
    }

    private void setTouchDelegate() {
        //This will ensure the close button responds to touches in it's area.
        windowContainer.post(new Runnable() {
            @Override
            public void run() {
                // Posted so it runs after layout, when the close button's hit rect is known. The
                // rect grows by Utils.pix(200) on every side and is installed on the button's
                // parent, which receives touches in that area.
                Rect delegateArea = new Rect();
                closeButton.getHitRect(delegateArea);
                int padding = Utils.pix(200);
                delegateArea.top -= padding;
                delegateArea.bottom += padding;
                delegateArea.left -= padding;
                delegateArea.right += padding;

                TouchDelegate expandedArea = new TouchDelegate(
                        delegateArea,
                        closeButton);

                // setTouchDelegate exists only on View, so a parent that is not a View gets no
                // delegate.
                if (View.class.isInstance(closeButton.getParent())) {
                    ((View) closeButton.getParent()).setTouchDelegate(expandedArea);
                }
            }
        });
    }

    private void createBackgroundAndImage() {
        ViewGroup.LayoutParams lp = windowContainer.getLayoutParams();
        // The 250 by 370 base size goes through device conversion and pixel scaling, and only the
        // resulting width is applied.
        Point convertedPoint = Utils.deviceSizeConversion(new Point(DIALOG_WIDTH, DIALOG_HEIGHT));
        final int windowContainerWidth = Utils.pix(convertedPoint.x);
        lp.width = windowContainerWidth;
        
        windowContainer.setBackgroundDrawable(GoldenTicketHelper.newGoldenTicketBackground());

        //Get the image url
        final String url = dataRow.getValue(R.string.K_IMAGE_URL);
        if (!Utils.isEmpty(url)) {
            image = (ImageView) findViewById(R.id.reward_image);
            image.setVisibility(View.VISIBLE);
            Runnable createImage = new Runnable() {
                public void run() {
                    // Runs on the worker thread started below; the result reaches the view only
                    // through imageReady, which is posted to the main looper.
                    bitmap = ImageAccess.get().getImage(url);
                    int maxWidth = windowContainerWidth - Utils.pix(40);
                    int bitmapWidth = bitmap.getWidth();
                    // Wide images are scaled down with their aspect kept. Example: 600x400 with
                    // maxWidth 300 becomes 300 by 300*400/600 = 200 in integer math.
                    if (bitmapWidth > maxWidth) {
                        int bitmapHeight = bitmap.getHeight();
                        int maxHeight = maxWidth * bitmapHeight / bitmapWidth;
                        bitmap = Bitmap.createScaledBitmap(bitmap, maxWidth, maxHeight, true);
                    }
                    handler.post(imageReady);
                }
            };
            ThreadFactory.newThread(createImage, Strings.build(TAG, "createFrameAndImage()")).start();
        }
    }

    private Runnable imageReady = new Runnable() {
        public void run() {
            // Does nothing when no image view was set up or no bitmap was produced.
            if (image != null && bitmap != null) {
                image.setImageBitmap(bitmap);
            }
        }
    };

    private void createTextViews() {
        TextView title = (TextView) findViewById(R.id.reward_title);
        ViewBuilder.titleTextLarge(title, dataRow.getValue(R.string.K_REWARD_TITLE));
        title.setTextColor(ThemeManager.get().getColor(R.string.K_ALT_TEXT_COLOR));

        TextView detail = (TextView) findViewById(R.id.reward_body);
        ViewBuilder.bodyText(detail, dataRow.getValue(R.string.K_REWARD_BODY));
        detail.setLineSpacing(5,1);

        TextView label = (TextView) findViewById(R.id.email_label);
        ViewBuilder.titleText(label, activity.getString(R.string.your_email_address));
        detail.setTextColor(ThemeManager.get().getColor(R.string.K_GLOBAL_TEXT_COLOR));
        email = (EditText) findViewById(R.id.email);
        ViewBuilder.bodyText(email, Utils.getPrimaryEmail());
        email.setBackgroundDrawable(ThemeManager.FACTORY.newBeveledMediaBox());

    }

    private void createButtons() {
        closeButton.setBackgroundDrawable(ThemeManager.BUTTON.newFlatCloseButtonStates());
        // Dismissal waits for the tracking request to return before closing.
        closeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                //on dismiss track the action.
                trackActionAndClose("GoldenTicket-Dismissed");
            }
        });

        actionButton = (MoroButton) findViewById(R.id.collect_reward_button);
        String caption = dataRow.getValue(R.string.K_CAPTION);
        // An empty caption falls back to the localized collect string.
        if (Utils.isEmpty(caption)) {
          caption = activity.getString(R.string.collect);
        }
        
        ViewBuilder.button(actionButton, caption, new Runnable() {
            public void run() {
                // Validation is posted to the main looper, where the email field is read.
                handler.post(execute);

            }
        });
    }

    private Runnable close = new Runnable() {
        public void run() {
            // Recycling is posted after dismissal, so it runs in a later message, once the dialog
            // is gone.
            dismiss();
            handler.post(recycle);
        }
    };

    private Runnable execute = new Runnable() {
        public void run() {
            String emailVal = email.getText().toString().trim();
            // An invalid address only shows a toast, and the dialog stays open for correction.
            if (Validator.validateEmailAddress(emailVal)) {
                submitAndLaunch(emailVal);
            } else {
                handler.post(error);
            }
        }
    };

    private Runnable error = new Runnable() {
        public void run() {
            MoroToast.makeText(R.string.error_invalid_email, android.widget.Toast.LENGTH_SHORT);
        }
    };

    private Runnable recycle = new Runnable() {
        public void run() {
            // Any exception here, such as a drawable of another type, is logged, and the
            // references after the failing step stay set.
            try {
                if (image != null) {
                    ((BitmapDrawable)image.getDrawable()).getBitmap().recycle();
                }
                windowContainer.setBackgroundDrawable(null);
                windowContainer = null;
                closeButton = null;
                actionButton = null;
                dataRow = null;
                Log.i(TAG, "GoldenTicketDialog recycle() complete");
            } catch (Exception e) {
                Log.e(TAG, "Exception on GoldenTicketDialog recycle()", e);
            }
        }
    };

    private void trackActionAndClose(final String src) {
        new AsyncTask<Void,Void,String>() {
            // Runs in the background, and the response string is not used.
            protected String doInBackground(Void... params) {
                String url = ConfigManager.get().getTrackingUrl(src, id);

                HttpClient httpClient = HttpClient.get();
                return httpClient.makeHttpGetRequestGetString(url);
            }

            protected void onPostExecute(String results) {
                // Runs on the main thread whatever string the tracking request returned.
                close.run();
            }
        }.execute();
    }

    private void submitAndLaunch(final String emailVal) {
        // The post, reward launch and close happen in order on a background thread; close is
        // posted back to the main thread. The reward is read first: a close may recycle the row.
        final String rewardUrl = dataRow.getValue(R.string.K_REWARD_URL);
        Runnable trackAction = new Runnable() {
            public void run() {
                // Submit the post
                String url = ConfigManager.get().getGoldenTicketPostUrl(id);

                HttpClient httpClient = HttpClient.get();
                ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
                // The address is sent as a single form field named email.
                params.add(new BasicNameValuePair("email", emailVal));
                httpClient.postRequest(url, params);

                // An empty reward URL skips the launch but still closes.
                if (!Utils.isEmpty(rewardUrl)) {
                    new LaunchActionHelper(activity, rewardUrl, null).run();
                }
                handler.post(close);
            }
        };
        ThreadFactory.newThread(trackAction, Strings.build(TAG, "->", "trackAction()")).start();
    }
}
