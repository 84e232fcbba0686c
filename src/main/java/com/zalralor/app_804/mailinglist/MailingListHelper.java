package com.zalralor.app_804.mailinglist;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zalralor.app_804.R;
import com.zalralor.config.ConfigManager;
import com.zalralor.helpers.HttpClient;
import com.zalralor.helpers.Utils;
import com.zalralor.helpers.Validator;
import com.zalralor.models.DataRow;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The mailing list form, built from the config's mailing_list row: an email field, a birth date
 * field when the row's "copa" flag asks for the age check, and a field named by its
 * custom_field_name when it has one.
 */
public class MailingListHelper {
	public static final String TAG = MailingListHelper.class.getName();

	/** Subscribers must be at least this old (COPPA). */
	public static final int MIN_AGE = 13;

	private Activity activity;
	private EditText email;
	private EditText birthDate;
	private EditText custom;
	/** The form as validateInput last passed it. */
	private final List<NameValuePair> form = new ArrayList<NameValuePair>();

	/** Adds the form's fields to content. */
	public void init(Activity activity, DataRow mailingList, LinearLayout content) {
		this.activity = activity;
		email = field(content, activity.getString(R.string.your_email_address),
				InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		// Without a mailing_list row, only the email field is shown.
		if (mailingList == null) {
			return;
		}
		if (Utils.isTrue(mailingList.getValue("copa"))) {
			birthDate = field(content, activity.getString(R.string.birth_date), InputType.TYPE_CLASS_DATETIME);
		}
		String customName = mailingList.getValue(R.string.K_CUSTOM_FIELD_NAME);
		if (!Utils.isEmpty(customName)) {
			custom = field(content, customName, InputType.TYPE_CLASS_TEXT);
		}
	}

	private EditText field(LinearLayout content, String hint, int inputType) {
		EditText field = new EditText(activity);
		field.setHint(hint);
		field.setInputType(inputType);
		content.addView(field);
		return field;
	}

	/**
	 * 0 when the form may be sent, else the string id of its first fault. An under-age birth date
	 * shows its own notice and gives mailing_list_copa_error_message.
	 */
	public int validateInput() {
		String mail = email.getText().toString().trim();
		// Checks run in this order, and the first fault is the one returned.
		if (mail.length() == 0) {
			return R.string.mailing_list_email_required;
		}
		if (!Validator.validateEmailAddress(mail)) {
			return R.string.error_invalid_email;
		}
		// form is rebuilt only once the email passes. submit sends form as it stands, so call it
		// only after validateInput returns 0.
		form.clear();
		form.add(new BasicNameValuePair("email", mail));
		if (birthDate != null) {
			String text = birthDate.getText().toString().trim();
			// Strict yyyy-MM-dd with US digits. Non-lenient, so a day such as the 30th of February
			// fails instead of rolling into March.
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
			format.setLenient(false);
			Date born;
			try {
				born = format.parse(text);
			} catch (Exception e) {
				return R.string.mailing_list_birth_date_error;
			}
			// The latest birth date allowed is now minus 13 years. A birthday exactly 13 years
			// back passes, because it is parsed as midnight while the limit keeps the current time
			// of day.
			Calendar limit = Calendar.getInstance();
			limit.add(Calendar.YEAR, -MIN_AGE);
			if (born.after(limit.getTime())) {
				// The dialog is shown here, and the caller still gets the same id back.
				new AlertDialog.Builder(activity).setMessage(R.string.mailing_list_copa_error_message)
						.setPositiveButton(R.string.ok, null).show();
				return R.string.mailing_list_copa_error_message;
			}
			form.add(new BasicNameValuePair("birth_date", text));
		}
		if (custom != null) {
			// Sent even when the field is empty.
			form.add(new BasicNameValuePair("custom_field", custom.getText().toString().trim()));
		}
		return 0;
	}

	/** Posts the form that validateInput passed to the mailing list address; the server's answer, null on failure. */
	public String submit() {
		String url = ConfigManager.get().getMailingListPostUrl();
		return HttpClient.get().postRequest(url, form);
	}
}
