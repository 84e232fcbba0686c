/*
 * Signs in to Twitter by giving AbstractLoginDialogFragment the key "twitter", the display-name
 * string and the verify address resource.
 */
package com.zalralor.app_804.user;

import com.zalralor.app_804.R;
import com.zalralor.framework.AbstractLoginDialogFragment;

/**
 * Signs a Twitter account in (see AbstractLoginDialogFragment).
 */
public class TwitterLoginFragment extends AbstractLoginDialogFragment {
	public static final String TAG = TwitterLoginFragment.class.getName();

	public TwitterLoginFragment() {
		super("twitter", R.string.twitter, R.string.twitter_verify_url);
	}
}
