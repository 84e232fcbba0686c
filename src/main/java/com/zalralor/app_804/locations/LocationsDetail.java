/*
 * Shows one location's details as linkified text in a scroll view. onCreate builds the view and
 * requests the detail feed for the guid extra. onDataReady keeps the feed's first row and posts
 * detailsReady. That runnable sets the title to the row's name and writes the remaining fields as
 * text. onDataError posts the shared error runnable instead.
 */
package com.zalralor.app_804.locations;

import static com.zalralor.app_804.locations.LocationsModel.ADDRESS;
import static com.zalralor.app_804.locations.LocationsModel.CITY;
import static com.zalralor.app_804.locations.LocationsModel.COUNTRY;
import static com.zalralor.app_804.locations.LocationsModel.DESCRIPTION;
import static com.zalralor.app_804.locations.LocationsModel.NAME;
import static com.zalralor.app_804.locations.LocationsModel.PHONE;
import static com.zalralor.app_804.locations.LocationsModel.POSTAL_CODE;
import static com.zalralor.app_804.locations.LocationsModel.STATE;
import static com.zalralor.app_804.locations.LocationsModel.STORE_HOURS;

import android.os.Bundle;
import android.text.util.Linkify;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zalralor.constants.IntentExtras;
import com.zalralor.dataaccess.DataAccess;
import com.zalralor.events.OnDataReadyListener;
import com.zalralor.framework.AbstractActivityII;
import com.zalralor.helpers.Utils;
import com.zalralor.models.DataRow;

/**
 * Detail of the location named by the guid extra, from the locations detail URL: its name as the
 * title over its address, phone, hours and description, one a line.
 */
public class LocationsDetail extends AbstractActivityII implements OnDataReadyListener {
	public static final String TAG = LocationsDetail.class.getName();

	private TextView text;
	private DataRow location;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		text = new TextView(this);
		// Linkify.ALL makes web links, emails, phone numbers and map addresses in the text
		// tappable, so the phone and address lines can be acted on.
		text.setAutoLinkMask(Linkify.ALL);
		text.setPadding(Utils.pix(10), Utils.pix(10), Utils.pix(10), Utils.pix(10));
		ScrollView scroll = new ScrollView(this);
		scroll.addView(text);
		setContentView(scroll);
		configActionBar();

		String guid = extras.getString(IntentExtras.get("guid"));
		serviceUrl = confMan.getLocationsDetailUrl(guid);
		DataAccess.newInstance().getData(serviceUrl, LocationsModel.class.getName(), this);
	}

	public void onDataReady(Object data) {
		// Kept in a field so the posted runnable, which runs later on the handler's thread, can
		// read it.
		location = ((LocationsModel) data).getFirst();
		handler.post(detailsReady);
	}

	public void onDataError(Exception e) {
		handler.post(error);
	}

	private Runnable detailsReady = new Runnable() {
		public void run() {
			configActionBar(location.getValue(NAME));
			StringBuilder sb = new StringBuilder();
			// Empty fields are skipped, so no blank lines appear. With only an address and a phone
			// set, the text is just those two lines, in this order.
			for (int key : new int[] { ADDRESS, CITY, STATE, POSTAL_CODE, COUNTRY, PHONE, STORE_HOURS, DESCRIPTION }) {
				String value = location.getValue(key);
				if (!Utils.isEmpty(value)) {
					sb.append(value).append('\n');
				}
			}
			// trim removes the newline left after the last value.
			text.setText(sb.toString().trim());
		}
	};
}
