/*
 * Signs in to Weibo by giving AbstractLoginDialogFragment the key "weibo", the display-name string
 * and the login address resource.
 */
package com.zalralor.app_804.user;

import com.zalralor.app_804.R;
import com.zalralor.framework.AbstractLoginDialogFragment;

/**
 * Signs a Weibo account in (see AbstractLoginDialogFragment).
 */
public class WeiboLoginFragment extends AbstractLoginDialogFragment {
	public static final String TAG = WeiboLoginFragment.class.getName();

	public WeiboLoginFragment() {
		super("weibo", R.string.weibo, R.string.weibo_login_url);
	}
}
