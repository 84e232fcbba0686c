/*
 * Runs the onboarding step that subscribes the user to a mailing list. The form built by
 * MailingListHelper sits in the list header, the adapter reports no rows, and a transparent footer
 * adds blank space below. The helper is set up in onActivityCreated from the configured
 * mailing-list data, so submit only works after that. submit validates through the helper, then
 * SubmitTask shows a modal progress dialog, sends the form on a background thread, and posts a
 * message to the OnBoarding activity's handler.
 */
package com.zalralor.app_804.onboarding;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zalralor.app_804.R;
import com.zalralor.app_804.mailinglist.MailingListHelper;
import com.zalralor.config.ThemeManager;
import com.zalralor.framework.AbstractListAdapter;
import com.zalralor.helpers.MoroToast;
import com.zalralor.helpers.Utils;
import com.zalralor.models.DataRow;
import com.zalralor.views.ProgressDialogFragment;

class OnBoardingMailingList extends OnBoardingAbstractListFragment {
	static final String TAG = OnBoardingMailingList.class.getName();
	
	private OnBoardingMailListAdapter listAdapter;
	private MailingListHelper helper;
	

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The adapter is made here because onActivityCreated needs it ready to pass to
		// setListAdapter.
		listAdapter = new OnBoardingMailListAdapter(getActivity());
		listAdapter.setListHasBackground(hasBackgroundImage());
	}
	
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// Transparent footer that leaves empty space below the list content
		View footer = new View(getActivity());
		footer.setBackgroundDrawable(ThemeManager.FACTORY.newTransparentDrawable());
		// Utils.pix(70) sets how much blank space is left below the form.
		footer.setMinimumHeight(Utils.pix(70));
		lv.setFooterDividersEnabled(false);
		lv.addFooterView(footer);
		
		LinearLayout content = (LinearLayout) LayoutInflater.from(getActivity())
				.inflate(R.layout.mailing_list_content, null);
		// The layout's own instructions are hidden.
		content.findViewById(R.id.instructions).setVisibility(View.GONE);
		
		helper = new MailingListHelper();
		// Binds the form views in content to the mailing-list configuration row; validateInput and
		// submit later read from these views.
		helper.init(getActivity(), confMan.getData(R.string.K_MAILING_LIST), content);
		// Header and footer are added before setListAdapter, as older ListView versions require.
		lv.addHeaderView(content);
		setListAdapter(listAdapter);
	}

	
	@Override
	String getTitleInstructions() {
		return getString(R.string.subscribe) + ".";
	}

	@Override
	String getBodyInstructions() {
		// A non-empty custom message from the configuration replaces the default header text; when
		// there is no config row or the message is empty, the default is used.
		DataRow mailingList = confMan.getData(R.string.K_MAILING_LIST);
		String custom = null;
		if (mailingList != null) {
			custom = mailingList.getValue(R.string.K_CUSTOM_MESSAGE);
			if ( !Utils.isEmpty(custom) ) return custom;
		}
		return getString(R.string.mailing_list_header);
	}

	@Override
	int getHeaderXmlResId() {
		return R.drawable.onboarding_icon;
	}

	void submit() {
		int result = helper.validateInput();
		// This one error ends submit without the toast that the other errors get.
		if ( result == R.string.mailing_list_copa_error_message ) {
			return;
		}
		// Zero means the input is valid; any other value is a string resource id that is shown to
		// the user.
		if ( result != 0 ) {
			// Inform user of the error
			MoroToast.makeText(result, Toast.LENGTH_SHORT, 215132);
			return;
		}
		new SubmitTask().execute();
	}
	
	
	private class SubmitTask extends AsyncTask<Void, Void, String> {
		private ProgressDialogFragment progressDialog;
		
		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialogFragment(getString(R.string.submitting_form));
	        // The dialog cannot be cancelled, so the user waits until the submit returns.
	        progressDialog.setCancelable(false);
	        progressDialog.show(getActivity().getSupportFragmentManager(), ProgressDialogFragment.TAG);
		}
		
		@Override
		protected String doInBackground(Void... params) {
			// Runs on a worker thread; onPostExecute ignores the response string.
			return helper.submit();
		}
		
		@Override
		protected void onPostExecute(String response) {
			progressDialog.dismiss();
			
			// Notify the activity that the form was submitted
			Message msg = Message.obtain(((OnBoarding) getActivity()).getHandler(), 401);
			msg.sendToTarget();
		}
	}

	
	private class OnBoardingMailListAdapter extends AbstractListAdapter {
		private LinearLayout content;

		public OnBoardingMailListAdapter(Activity context) {
			super(context);
		}

		@Override
		public int getCount() {
			// With no rows, getView is never called and the list shows only its header form and
			// footer.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return null;
		}
	}
}
