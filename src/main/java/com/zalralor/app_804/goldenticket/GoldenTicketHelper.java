/*
 * Fetches a golden ticket's details by id and shows them in a GoldenTicketDialog. execute starts a
 * fresh data request. The listener takes the first row of the returned GoldenTicketModel and posts
 * dialog creation to the handler, which belongs to the thread that constructed the helper. A data
 * error is only logged, and no dialog appears.
 */
package com.zalralor.app_804.goldenticket;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Handler;
import android.util.Log;

import com.zalralor.app_804.R;
import com.zalralor.config.ConfigManager;
import com.zalralor.config.ThemeManager;
import com.zalralor.dataaccess.DataAccess;
import com.zalralor.events.OnDataReadyAdapter;
import com.zalralor.helpers.App;
import com.zalralor.models.DataRow;

public class GoldenTicketHelper {

    public static final String TAG = GoldenTicketHelper.class.getName();

    private DataRow goldenTicket;
    private Activity activity;
    /**
     * Bound to the looper of the constructing thread, so the helper must be built on a thread that
     * has a looper.
     */
    private Handler handler = new Handler();

    public GoldenTicketHelper(Activity activity) {
        this.activity = activity;
    }

    public void execute(String goldenTicketId) {
        DataAccess.newInstance().getFreshData(
                ConfigManager.get().getGoldenTicketDetailUrl(goldenTicketId),
                GoldenTicketDialog.class.getSimpleName(),
                new OnGoldenTicketDataReadyListener());
    }

    private void createGoldenTicketDialog() {
        GoldenTicketDialog dialog = new GoldenTicketDialog(activity, R.style.MoroActionModalDialogStyle);
        dialog.init(goldenTicket);
        dialog.show();
    }

    static LayerDrawable newGoldenTicketBackground() {
        Resources rez = App.get().getResources();

        // Base layer: a rounded rectangle in the navigation bar color with a 4 px transparent
        // stroke.
        GradientDrawable color = new GradientDrawable();
        color.setColor(ThemeManager.get().getColor(R.string.K_NAVIGATION_BAR_COLOR));
        color.setShape(GradientDrawable.RECTANGLE);
        color.setCornerRadius(15);
        color.setStroke(4, Color.TRANSPARENT);

        NinePatchDrawable effect = (NinePatchDrawable) rez.getDrawable(R.drawable.golden_ticket_dialog_effect);

        // Layers draw in array order, so the nine-patch effect is painted over the color.
        return new LayerDrawable(new Drawable[]{color, effect});
    }

    private class OnGoldenTicketDataReadyListener extends OnDataReadyAdapter {
        @Override
        public void onDataReady(Object data) {
            GoldenTicketModel dataModel = (GoldenTicketModel) data;
            // Only the first row is used; the stored row is read when the posted runnable builds
            // the dialog.
            goldenTicket = dataModel.getFirst();

            handler.post(new Runnable() {
                public void run() {
                    createGoldenTicketDialog();
                }
            });
        }

        @Override
        public void onDataError(Exception e) {
            Log.e(TAG, "", e);
        }
    }
}
