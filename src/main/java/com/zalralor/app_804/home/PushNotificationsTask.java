/*
 * Decides whether to register this device for GCM push messages, and on every path reports to
 * target with message 3. Users who declined earlier and MoroConnect builds are skipped. A stored
 * push_updated_33 flag triggers registration at once and is then cleared. Otherwise, if
 * registered_gcm isn't set, a dialog asks the user; its buttons store the answer in declined_push,
 * register on yes, and send message 3 again.
 */
package com.zalralor.app_804.home;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gcm.GCMRegistrar;
import com.zalralor.app_804.R;
import com.zalralor.app_804.gcm.Config;
import com.zalralor.app_804.gcm.ServerUtilities;
import com.zalralor.framework.AbstractActivityII;
import com.zalralor.helpers.App;
import com.zalralor.helpers.MoroToast;
import com.zalralor.helpers.Utils;

class PushNotificationsTask extends HomeTaskAbstract {

    static final String TAG = PushNotificationsTask.class.getName();
    PushNotificationsTask(AbstractActivityII activity, Handler target) {
        super(activity, target);
    }

    @Override
    public void execute() {
        boolean declinedPush = prefMan.getBoolean("declined_push", false);
        if (declinedPush == false && !isMoroConnect) {

            if (prefMan.getBoolean("push_updated_33")) {
                registerGCMUser();
                prefMan.remove("push_updated_33");
                // Message 3 is sent here, and the send at the end is skipped.
                finishTask(3);
                return;

            } else if (!prefMan.getBoolean("registered_gcm")) {
                PushNotificationsPrompt prompt = new PushNotificationsPrompt();
                prompt.show(activity.getSupportFragmentManager(), "push_prompt");
            }
        }

        // Reached also while the prompt is still open, so target gets message 3 now and once more
        // when the user taps a button.
        finishTask(3);
    }

    private class PushNotificationsPrompt extends DialogFragment {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {

            return new AlertDialog.Builder(activity)
                    .setIcon(R.drawable.icon)
                    .setTitle(R.string.push_settings)
                    .setMessage(String.format(getString(R.string.push_message), confMan.getAppName()))
                    .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                            prefMan.setBoolean("declined_push", false);
                            registerGCMUser();
                            finishTask(3);
                        }
                    })
                    .setNegativeButton(R.string.no_thanks, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // Storing true makes later execute calls skip both registration and
                            // the prompt.
                            prefMan.setBoolean("declined_push", true);
                            dismiss();
                            finishTask(3);
                        }
                    })
                    .create();
        }

    }

    private void finishTask(int message) {
        // Message.obtain sets target as the handler, so sendToTarget delivers this message code on
        // that handler's thread.
        Message msg = Message.obtain(target, message);
        msg.sendToTarget();
    }

    private void registerGCMUser() {

		 try {
		 // checkDevice throws on devices without GCM support; the user then sees a not-supported
		 // toast and nothing is registered.
		 GCMRegistrar.checkDevice( activity );
		 } catch( Exception e ) {
		 Log.e( TAG, "Exception checking for GCM", e );
		 MoroToast.makeText( R.string.feature_not_supported, Toast.LENGTH_LONG );
		 return;
		 }
		 
        String registrationId = GCMRegistrar.getRegistrationId(App.get());
        // With no stored registration id, a new registration starts with the sender id; with one
        // already stored but not marked as known to the server, it is sent to the server.
        if (Utils.isEmpty(registrationId)) {
            GCMRegistrar.register(activity, Config.SENDER_ID);
        }
        else if (!GCMRegistrar.isRegisteredOnServer(activity)) {
            ServerUtilities.register(activity, registrationId);
        }
    }

}
