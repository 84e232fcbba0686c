/*
 * Signs in to Renren by giving AbstractLoginDialogFragment the key "renren", the display-name
 * string and the login address resource.
 */
package com.zalralor.app_804.user;

import com.zalralor.app_804.R;
import com.zalralor.framework.AbstractLoginDialogFragment;

/**
 * Signs a Renren account in (see AbstractLoginDialogFragment).
 */
public class RenrenLoginFragment extends AbstractLoginDialogFragment {
	public static final String TAG = RenrenLoginFragment.class.getName();

	public RenrenLoginFragment() {
		super("renren", R.string.renren, R.string.renren_login_url);
	}
}
