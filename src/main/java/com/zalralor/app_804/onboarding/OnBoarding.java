package com.zalralor.app_804.onboarding;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.zalralor.app_804.Home;
import com.zalralor.app_804.R;
import com.zalralor.events.LoginEvent;
import com.zalralor.framework.AbstractActivityII;
import com.zalralor.helpers.PreferenceManager;
import com.zalralor.helpers.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * The first-run walk-through: Connect accounts, Invite friends (when an account that can invite
 * is connected), the Mailing list (when the config has one), then Points. Its handler's messages
 * move it on; at the end it stores that it is done and opens Home.
 */
public class OnBoarding extends AbstractActivityII {
	public static final String TAG = OnBoarding.class.getName();

	/** Preference set once the walk-through is done. */
	public static final String PREF_DONE = "onBoardingDone";

	/**
	 * Kinds of step. steps lists them in order, and step is an index into steps.
	 */
	private static final int CONNECT = 0, INVITE = 1, MAILING_LIST = 2, POINTS = 3;
	/**
	 * Each item's id is also its order in the menu, so Select all and Send come before Next.
	 */
	private static final int MENU_SELECT_ALL = 1, MENU_SEND = 2, MENU_SUBSCRIBE = 3, MENU_NEXT = 4;

	private final List<Integer> steps = new ArrayList<Integer>();
	private int step;
	/** Set once an account is connected: Connect then offers Next instead of Skip. */
	private boolean connected;
	private boolean selectAll;

	private final Handler stepHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 403: // Connect shows a connected account
			case 109: // Connect shows a connected foursquare account
				// Only the first connect redraws the menu, which changes Skip to Next.
				if (!connected) {
					connected = true;
					supportInvalidateOptionsMenu();
				}
				break;
			case LoginEvent.LOGGED_IN: // an account was signed in on Connect
			case 400: // invitations sent
			case 401: // mailing list form sent
				// Each of these events ends the current step.
				next();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		configActionBar(confMan.getAppName());
		steps.add(CONNECT);
		steps.add(INVITE);
		// Mailing list appears only when the config has one. Invite is always listed, and next()
		// skips it when needed.
		if (confMan.getData(R.string.K_MAILING_LIST) != null) {
			steps.add(MAILING_LIST);
		}
		steps.add(POINTS);
		// On recreation the fragment manager brings back the shown step, so only the index and the
		// flag are read back.
		if (savedInstanceState == null) {
			show(0);
		} else {
			// steps is rebuilt the same way above, so the saved index points at the same kind of
			// step as long as the config has not changed.
			step = savedInstanceState.getInt("step");
			connected = savedInstanceState.getBoolean("connected");
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("step", step);
		outState.putBoolean("connected", connected);
	}

	public Handler getHandler() {
		return stepHandler;
	}

	private void show(int index) {
		step = index;
		Fragment fragment;
		switch (steps.get(index)) {
		case CONNECT:
			fragment = new OnBoardingConnect();
			break;
		case INVITE:
			fragment = new OnBoardingInvite();
			break;
		case MAILING_LIST:
			fragment = new OnBoardingMailingList();
			break;
		default:
			fragment = new OnBoardingPoints();
		}
		getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
		// Runs the replace now, so the fragment is attached before the menu is rebuilt and before
		// getFriends.
		getSupportFragmentManager().executePendingTransactions();
		supportInvalidateOptionsMenu();
		if (fragment instanceof OnBoardingInvite) {
			((OnBoardingInvite) fragment).getFriends();
		}
	}

	/** The next step, skipping Invite while no account that can invite is connected; after the last, Home. */
	void next() {
		int i = step + 1;
		// Only Invite is ever skipped. It is never the last step, since Points always follows it.
		if (i < steps.size() && steps.get(i) == INVITE && !canInvite()) {
			i++;
		}
		if (i < steps.size()) {
			show(i);
			return;
		}
		// Marked done before Home opens, so that Home's start() doesn't send the user back here.
		PreferenceManager.get().setBoolean(PREF_DONE, true);
		startActivity(new Intent(this, Home.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		finish();
	}

	private static boolean canInvite() {
		PreferenceManager prefMan = PreferenceManager.get();
		return prefMan.getBoolean("isLoggedInFacebook") || prefMan.getBoolean("isLoggedInTwitter")
				|| Utils.isLoggedIn("renren_token", "renren_exp") || Utils.isLoggedIn("weibo_token", "weibo_exp");
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Runs again after every step change, through supportInvalidateOptionsMenu.
		int current = steps.get(step);
		if (current == INVITE) {
			add(menu, MENU_SELECT_ALL, R.string.select_all);
			add(menu, MENU_SEND, R.string.send);
		} else if (current == MAILING_LIST) {
			add(menu, MENU_SUBSCRIBE, R.string.subscribe);
		}
		// Every step ends with this item: Done on Points, Next on Connect once an account is
		// connected, and Skip otherwise.
		add(menu, MENU_NEXT, current == POINTS ? R.string.done : current == CONNECT && connected ? R.string.next : R.string.skip);
		return true;
	}

	private static void add(Menu menu, int id, int titleResId) {
		menu.add(Menu.NONE, id, id, titleResId).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The fragment of the shown step. The casts hold because each item is only added on its
		// own step.
		Fragment fragment = getSupportFragmentManager().findFragmentById(android.R.id.content);
		switch (item.getItemId()) {
		case MENU_SELECT_ALL:
			// A toggle: the first tap selects everyone, the next one clears them all.
			selectAll = !selectAll;
			((OnBoardingInvite) fragment).selectAll(selectAll);
			return true;
		case MENU_SEND:
			((OnBoardingInvite) fragment).sendInvitations();
			return true;
		case MENU_SUBSCRIBE:
			((OnBoardingMailingList) fragment).submit();
			return true;
		case MENU_NEXT:
			next();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
