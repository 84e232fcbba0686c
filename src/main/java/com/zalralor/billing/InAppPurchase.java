package com.zalralor.billing;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.zalralor.app_804.InAppPurchasePreview;
import com.zalralor.app_804.R;
import com.zalralor.constants.IntentExtras;
import com.zalralor.framework.AbstractActivity;
import com.zalralor.helpers.MoroToast;
import com.zalralor.models.DataRow;

/**
 * The screen a locked section opens with its moro url and title: finds that url's product in the
 * config's ia_purchase_android dictionary and opens InAppPurchasePreview on the product's preview
 * page, then finishes.
 */
public class InAppPurchase extends AbstractActivity {
	public static final String TAG = InAppPurchase.class.getName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Each lookup gives null when a step before it is missing. A non-null productId therefore
		// means extras and confMan were present, which the else branch relies on.
		String url = extras == null ? null : extras.getString(IntentExtras.get("url"));
		DataRow products = confMan == null ? null : confMan.getData(R.string.K_IA_PURCHASE_ANDROID);
		DataRow row = products == null || url == null ? null : products.getChild(url);
		String productId = row == null ? null : row.getValue(R.string.K_PRODUCT);
		if (productId == null) {
			MoroToast.makeText(R.string.link_dead, Toast.LENGTH_SHORT);
		} else {
			String previewUrl = confMan.getInAppPurchaseUrl(productId);
			// The preview gets the product's page as its url and the moro url it came with as
			// purchaseUrl.
			startActivity(new Intent(this, InAppPurchasePreview.class)
					.putExtra(IntentExtras.get("url"), previewUrl)
					.putExtra(IntentExtras.get("title"), extras.getString(IntentExtras.get("title")))
					.putExtra(IntentExtras.get("purchaseUrl"), url)
					.putExtra(IntentExtras.get("productId"), productId));
		}
		// Finishes in both branches, so this screen only routes and does not stay open.
		finish();
	}
}
