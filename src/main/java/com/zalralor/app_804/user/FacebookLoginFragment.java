/*
 * Signs in to Facebook by giving AbstractLoginDialogFragment the key "facebook", the display-name
 * string and the login address resource.
 */
package com.zalralor.app_804.user;

import com.zalralor.app_804.R;
import com.zalralor.framework.AbstractLoginDialogFragment;

/**
 * Signs a Facebook account in (see AbstractLoginDialogFragment).
 */
public class FacebookLoginFragment extends AbstractLoginDialogFragment {
	public static final String TAG = FacebookLoginFragment.class.getName();

	public FacebookLoginFragment() {
		super("facebook", R.string.facebook, R.string.facebook_login_url);
	}
}
