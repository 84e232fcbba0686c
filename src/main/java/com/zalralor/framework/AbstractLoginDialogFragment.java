package com.zalralor.framework;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zalralor.app_804.R;
import com.zalralor.config.ConfigManager;
import com.zalralor.events.ILoginDialogListener;
import com.zalralor.events.LoginEvent;
import com.zalralor.helpers.App;
import com.zalralor.helpers.HttpClient;
import com.zalralor.helpers.MoroToast;
import com.zalralor.helpers.PreferenceManager;
import com.zalralor.helpers.Utils;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

/**
 * Signs an account of a social service in. The services' own sign-in is not part of the app: the
 * dialog takes the account's name and password, the app's server checks them at the service's
 * login address (it answers "true"), and they are stored as the rest of the app reads them.
 */
public abstract class AbstractLoginDialogFragment extends DialogFragment {
	public static final String TAG = AbstractLoginDialogFragment.class.getName();

	/** How long a renren or weibo sign-in lasts, in milliseconds. */
	public static final long TOKEN_LIFETIME = 30L * 24 * 60 * 60 * 1000;

	private final String service;
	private final int nameResId;
	private final int loginUrlResId;
	private ILoginDialogListener listener;
	private boolean showsConfirmation = true;
	private EditText user;
	private EditText password;

	/**
	 * @param service		the service's name, e.g. "facebook"
	 * @param nameResId		the service's name to show
	 * @param loginUrlResId	the path of the server address that checks the credentials
	 */
	protected AbstractLoginDialogFragment(String service, int nameResId, int loginUrlResId) {
		this.service = service;
		this.nameResId = nameResId;
		this.loginUrlResId = loginUrlResId;
	}

	public void setLoginDialogListener(ILoginDialogListener listener) {
		this.listener = listener;
	}

	/** Whether a toast confirms the sign-in. */
	public void setShowsConfirmation(boolean showsConfirmation) {
		this.showsConfirmation = showsConfirmation;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Context c = getActivity();
		LinearLayout form = new LinearLayout(c);
		form.setOrientation(LinearLayout.VERTICAL);
		int pad = Utils.pix(10);
		form.setPadding(pad, pad, pad, pad);
		user = new EditText(c);
		user.setHint(R.string.username);
		user.setSingleLine();
		form.addView(user);
		password = new EditText(c);
		password.setHint(R.string.password);
		password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		form.addView(password);
		// The positive button gets no listener here so that onStart can set its own; AlertDialog's
		// own handling would dismiss the dialog on every tap.
		return new AlertDialog.Builder(c).setTitle(nameResId).setView(form)
				.setPositiveButton(R.string.sign_in, null).setNegativeButton(R.string.cancel, null).create();
	}

	/** The sign-in button checks the credentials and keeps the dialog open until they pass. */
	@Override
	public void onStart() {
		super.onStart();
		((AlertDialog) getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The name is trimmed, while the password is taken as typed.
				String name = user.getText().toString().trim();
				String pass = password.getText().toString();
				// Empty fields never reach the server.
				if (Utils.isEmpty(name) || Utils.isEmpty(pass)) {
					MoroToast.makeText(R.string.onboard_login_explain, Toast.LENGTH_SHORT);
				} else {
					new LoginTask().execute(name, pass);
				}
			}
		});
	}

	private class LoginTask extends AsyncTask<String, Void, Boolean> {
		private String name, pass;

		@Override
		protected Boolean doInBackground(String... credentials) {
			// Kept in fields so onPostExecute can store them.
			name = credentials[0];
			pass = credentials[1];
			// Runs off the main thread. The sign-in succeeds only when Utils.isTrue accepts the
			// server's reply.
			return Utils.isTrue(HttpClient.get().postRequest(ConfigManager.get().url(loginUrlResId), credentials(name, pass)));
		}

		@Override
		protected void onPostExecute(Boolean ok) {
			// The dialog may have closed while the request ran; then nothing is stored and no
			// listener is told.
			if (!isAdded()) { // cancelled meanwhile
				return;
			}
			if (!ok) {
				MoroToast.makeText(R.string.error_try_again, Toast.LENGTH_SHORT);
				return;
			}
			// Stored before the listener is told, so the listener already finds the account in the
			// preferences.
			store(service, name, pass);
			if (showsConfirmation) {
				MoroToast.makeText(App.get().getString(R.string.connected_as, App.get().getString(nameResId), name), Toast.LENGTH_SHORT);
			}
			// Dismissed only on success; a failure leaves the dialog open for another try.
			dismiss();
			if (listener != null) {
				listener.loginDialogFinished(new LoginEvent(LoginEvent.LOGGED_IN, service));
			}
		}
	}

	/** The form that names an account to the app's server. */
	public static List<NameValuePair> credentials(String name, String pass) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("username", name));
		params.add(new BasicNameValuePair("password", pass));
		return params;
	}

	/**
	 * The preferences that hold a service's account: its name, its password or token, then its
	 * signed-in flag (renren and weibo: the token's expiry instead).
	 */
	public static String[] getStoredKeys(String service) {
		// facebook, twitter and foursquare have fixed key names. Any other service gets keys built
		// from its name, e.g. "weibo" gives weibo_username, weibo_token and weibo_exp.
		if ("facebook".equals(service)) {
			return new String[] {"fbuid", "fbsession", "isLoggedInFacebook"};
		}
		if ("twitter".equals(service)) {
			return new String[] {"twitter_username", "twitter_pass", "isLoggedInTwitter"};
		}
		if ("foursquare".equals(service)) {
			return new String[] {"foursquare_username", "foursquare_pass", "isLoggedInFoursquare"};
		}
		return new String[] {service + "_username", service + "_token", service + "_exp"};
	}

	private static void store(String service, String name, String pass) {
		PreferenceManager prefMan = PreferenceManager.get();
		String[] keys = getStoredKeys(service);
		prefMan.setString(keys[0], name);
		prefMan.setString(keys[1], pass);
		// The "_exp" ending marks the keys built from the service name. These take an expiry time
		// instead of a flag: stored at time t, the expiry is t + 2,592,000,000 ms.
		if (keys[2].endsWith("_exp")) {
			prefMan.setString(keys[2], String.valueOf(System.currentTimeMillis() + TOKEN_LIFETIME));
		} else {
			prefMan.setBoolean(keys[2], true);
		}
	}
}
