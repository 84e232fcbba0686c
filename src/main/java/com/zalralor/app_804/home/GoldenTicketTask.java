package com.zalralor.app_804.home;

import android.os.Handler;

import com.zalralor.app_804.goldenticket.GoldenTicketHelper;
import com.zalralor.framework.AbstractActivityII;
import com.zalralor.helpers.Utils;

/**
 * Encapsulate all steps required for the Golden ticket feature from start
 * to finish.
 */
class GoldenTicketTask extends HomeTaskAbstract {
	
	final static String TAG = GoldenTicketTask.class.getName();
	
	private String goldenTicketId = "";

	GoldenTicketTask(AbstractActivityII activity, Handler target) {
		super(activity, target);
	}

	@Override
	public void execute() {
		// The stored id is read on every execute; an empty value skips the feature.
		goldenTicketId = prefMan.getString("golden_ticket");
		if (!Utils.isEmpty(goldenTicketId)) {
			processGoldenTicket(goldenTicketId);
		}
	}

	@Override
	public void destroy() {
		//NO-OP
	}
	
	/**When a unique id for a golden ticket is submitted to the app, run this method
	 * to return data to be displayed onscreen. A Runnable is posted to the main
	 * thread's message queue to run the golden ticket helper.*/
	private void processGoldenTicket(final String goldenTicketId) {
		// The helper is created on the handler's thread, not the caller's.
		handler.post(new Runnable() {
			@Override
			public void run() {
				new GoldenTicketHelper(activity).execute(goldenTicketId);
			}
		});
	}
}
