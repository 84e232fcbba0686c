package com.zalralor.app_804.gcm;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static com.zalralor.ContentServerRule.dict;
import static com.zalralor.ContentServerRule.list;

import android.app.*;
import android.content.*;
import android.os.Looper;
import com.google.android.gcm.GCMRegistrar;
import com.zalralor.*;
import com.zalralor.app_804.*;
import com.zalralor.helpers.PreferenceManager;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ScratchTmpTest {
	@Rule public ContentServerRule content = new ContentServerRule(8804);
	Application app = RuntimeEnvironment.getApplication();
	private void runService() {
		shadowOf(Looper.getMainLooper()).idle();
		Intent intent = shadowOf(app).getNextStartedService();
		Robolectric.buildIntentService(GCMIntentService.class, intent).create().handleIntent();
		shadowOf(Looper.getMainLooper()).idle();
	}
	@Test public void all() throws Exception {
		TestContent.loadConfig(content, dict("offline_mode", "none", "tab_data", list()));
		app.sendBroadcast(new Intent(GCMRegistrar.ACTION_REGISTRATION).setPackage(app.getPackageName()).putExtra("error", "BAD"));
		runService();
		System.out.println("TOAST " + ShadowToast.getTextOfLatestToast());
		app.sendBroadcast(new Intent(GCMRegistrar.ACTION_RECEIVE).setPackage(app.getPackageName()));
		runService();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		System.out.println("NOTES " + shadowOf(nm).size());
		app.sendBroadcast(new Intent(GCMRegistrar.ACTION_RECEIVE).setPackage(app.getPackageName()).putExtra("message","m"));
		runService();
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		System.out.println("NOTE " + n.tickerText + " / " + n.extras);
		// No on prompt
		Home home = Robolectric.buildActivity(Home.class).setup().get();
		android.support.v4.app.DialogFragment f = (android.support.v4.app.DialogFragment) home.getSupportFragmentManager().findFragmentByTag("push_prompt");
		((AlertDialog) f.getDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Home home2 = Robolectric.buildActivity(Home.class).setup().get();
		System.out.println("DECLINED " + PreferenceManager.get().getBoolean("declined_push") + " prompt again " + home2.getSupportFragmentManager().findFragmentByTag("push_prompt"));
		// popup with no config
		com.zalralor.config.ConfigManager.nullify(); com.zalralor.config.ConfigHelper.nullify();
		content.remove("dynamic_config");
		new java.io.File(app.getFilesDir(), "dynamic_config").delete();
		ActivityController<NotificationServicePopup> c = Robolectric.buildActivity(NotificationServicePopup.class, new Intent(app, NotificationServicePopup.class)).setup();
		TestContent.waitFor(() -> c.get().isFinishing());
		System.out.println("FINISHING " + c.get().isFinishing());
	}
}
