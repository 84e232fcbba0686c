/*
 * Signs in to Foursquare by giving AbstractLoginDialogFragment the key "foursquare", the
 * display-name string and the login address resource.
 */
package com.zalralor.app_804.user;

import com.zalralor.app_804.R;
import com.zalralor.framework.AbstractLoginDialogFragment;

/**
 * Signs a Foursquare account in (see AbstractLoginDialogFragment).
 */
public class FoursquareLoginFragment extends AbstractLoginDialogFragment {
	public static final String TAG = FoursquareLoginFragment.class.getName();

	public FoursquareLoginFragment() {
		super("foursquare", R.string.foursquare, R.string.foursquare_login_url);
	}
}
