/*
 * Description tab for a video. Its description and buy URL come from the fragment's extras, which
 * are the arguments built in the detail screen's createTabs. The buy URL feeds a list adapter
 * holding at most one buy row. The description is shown as HTML in a WebView added as the list
 * footer, and that WebView is destroyed along with the fragment's view.
 */
package com.zalralor.app_804.videos;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.zalralor.constants.IntentExtras;
import com.zalralor.framework.AbstractListFragment;
import com.zalralor.helpers.MoroWebViewClient;
import com.zalralor.helpers.Utils;
import com.zalralor.helpers.Versions;
import com.zalralor.helpers.ViewBuilder;
import com.zalralor.helpers.WebHelper;

public class VideosDetailDescription extends AbstractListFragment {
	public static final String TAG = VideosDetailDescription.class.getName();
	
	private VideosDetailDescriptionListAdapter listAdapter;
	private WebView webView;
    
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The adapter is built here, before onActivityCreated attaches it to the list.
		listAdapter = new VideosDetailDescriptionListAdapter(getActivity());
		listAdapter.setListHasBackground(hasBackgroundImage());
		listAdapter.setBuyUrl(extras.getString(IntentExtras.get("buyUrl")));
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		String description = extras.getString(IntentExtras.get("description"));
		
		webView = new WebView(getActivity());
		webView.setWebViewClient(new MoroWebViewClient());
		
		// The software layer is only set on Honeycomb and later, where the setLayerType call
		// exists.
		if (Versions.minHoneycomb())
			webView.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
		
		if (!Utils.isEmpty(description)) {
			webView.setBackgroundColor(Color.TRANSPARENT);
			
			String formattedContent = WebHelper.constructWebDetail(description);
			if (!Utils.isEmpty(formattedContent))
				WebHelper.loadWebPage(webView, formattedContent);
			
		} else {
			// An empty description still adds the footer, but it is hidden.
			webView.setVisibility(View.GONE);
		}
		
		lv = getListView();
		lv.addFooterView(webView, null, true);
		
		ViewBuilder.listView(lv, listAdapter, null, hasBackgroundImage());
	}
	
	@Override
	public boolean hasBackgroundImage() {
		// Assumes the host activity is a VideosDetail; any other host makes this cast throw.
		return ((VideosDetail) getActivity()).hasBackgroundImage();
	}
	
	@Override
	public void onDestroyView() {
		destroyWebview();
		super.onDestroyView();
	}
	
	private void destroyWebview() {
		if (webView != null) {
			webView.destroy();
			// Nulling the field makes a second call do nothing.
			webView = null;
		}
	}
}
