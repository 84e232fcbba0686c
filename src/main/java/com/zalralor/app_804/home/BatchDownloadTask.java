/*
 * Decides at home start-up whether to run or offer the offline batch download. It then reports to
 * the target handler with message 3, or with 4 if the prompt dialog cannot be shown. Three
 * preference flags drive it: whether the user was prompted, whether they accepted, and whether the
 * download finished. Either prompt answer writes both the prompted and accepted flags, so the user
 * is asked once. After that, an acceptance starts the download directly and a refusal skips it.
 */
package com.zalralor.app_804.home;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;

import com.zalralor.app_804.R;
import com.zalralor.batchdownload.BatchDownloadManager;
import com.zalralor.framework.AbstractActivityII;
import com.zalralor.helpers.Utils;

class BatchDownloadTask extends HomeTaskAbstract {

	BatchDownloadTask(AbstractActivityII activity, Handler target) {
		super(activity, target);
	}

	@Override
	public void execute() {
		// Batch is in use whenever the offline-mode setting is anything other than "none", which
		// is also its default.
		boolean clientUsesBatch = !confMan.getValue(R.string.K_OFFLINE_MODE, "none").equals("none");
		boolean userAcceptedBatch = prefMan.getBoolean("userAcceptedBatch");
		boolean finishedBatch = prefMan.getBoolean("batchDownloadFinished", false);
		boolean userPromptedBatch = prefMan.getBoolean("userPromptedForBatchDownload", false);
	
		// The download is skipped with no network, no offline mode, a finished download, or a
		// stored refusal. For example, prompted=true and accepted=false reach finishTask(3) here
		// without a dialog.
		if (	!Utils.isNetworkUp() ||
				!clientUsesBatch ||
				finishedBatch ||
				(userPromptedBatch && !userAcceptedBatch)
				) {
			finishTask(3);
		} else {
			// A user who already accepted is not asked again; the download runs on while the
			// chain goes on.
			if (userPromptedBatch && userAcceptedBatch) {
				BatchDownloadManager.get().start(activity);
				finishTask(3);
			} else {
				try {
					new BatchPrompt().show(activity.getSupportFragmentManager(), "batch_prompt");
				} catch (Exception e) {
					// If show throws, message 4 is sent instead of 3 and no preference flags are
					// written.
					finishTask(4);
				}
			}
		}
	}
	
	private void finishTask(int message) {
		Message msg = Message.obtain(target, message);
		msg.sendToTarget();
	}
	
	private class BatchPrompt extends DialogFragment {
		
		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			return new AlertDialog.Builder(activity)
					.setIcon(R.drawable.icon)
					.setTitle(R.string.offline_caching)
					.setMessage(R.string.offline_caching_question)
					.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
	                    @Override
						public void onClick(DialogInterface dialog, int whichButton) {
	                    	prefMan.setBoolean("userAcceptedBatch", true);
	                    	prefMan.setBoolean("userPromptedForBatchDownload", true);
	                    	BatchDownloadManager.get().start(activity);
	                    	finishTask(3);
	                    }
					})
	                 .setNegativeButton(R.string.no_thanks, new DialogInterface.OnClickListener() {
	                	 @Override
	                	 public void onClick(DialogInterface dialog, int whichButton) {
	                		 prefMan.setBoolean("userAcceptedBatch", false);
	                    	 prefMan.setBoolean("userPromptedForBatchDownload", true);
	                		 dialog.dismiss();
	                		 finishTask(3);
	                	 }
	                 })
	                 .create();
		}
	}
}
