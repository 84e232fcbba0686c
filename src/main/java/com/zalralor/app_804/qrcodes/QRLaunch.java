package com.zalralor.app_804.qrcodes;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.zalralor.app_804.R;
import com.zalralor.helpers.App;
import com.zalralor.helpers.LaunchActionHelper;
import com.zalralor.helpers.MoroToast;
import com.zalralor.helpers.UrlUtils;

/**
 * Asks a barcode scanner app for a QR code and opens the scanned moro URL with the "unlock"
 * initiator, so the item it names is unlocked. Without a scanner it says the feature is not
 * supported.
 */
public class QRLaunch extends Activity {
	public static final String TAG = QRLaunch.class.getName();
	public static final String SCAN_ACTION = "com.google.zxing.client.android.SCAN";
	private static final int REQUEST_SCAN = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.set(this);
		Intent scan = new Intent(SCAN_ACTION);
		scan.putExtra("SCAN_MODE", "QR_CODE_MODE");
		// Checked first, because starting an intent that no app handles throws
		// ActivityNotFoundException.
		if (getPackageManager().resolveActivity(scan, 0) == null) {
			MoroToast.makeText(R.string.feature_not_supported, Toast.LENGTH_SHORT);
			finish();
		} else if (savedInstanceState == null) {
			startActivityForResult(scan, REQUEST_SCAN);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_SCAN && resultCode == RESULT_OK && data != null) {
			String code = data.getStringExtra("SCAN_RESULT");
			// Only moro URLs are opened. Any other scanned text shows the dead-link toast.
			if (UrlUtils.isMoroUrl(code)) {
				new LaunchActionHelper(this, code, "unlock").run();
			} else {
				MoroToast.makeText(R.string.link_dead, Toast.LENGTH_SHORT);
			}
		}
		// Finishes after every result, including a cancel or another request code, so this screen
		// never stays open.
		finish();
	}
}
