package com.zalralor.app_804.user;

import com.dd.plist.NSDictionary;
import com.dd.plist.PropertyListParser;
import com.zalralor.framework.AbstractDataRowModel;
import com.zalralor.helpers.Utils;
import com.zalralor.models.DataRow;

import java.util.ArrayList;
import java.util.List;

/**
 * The friends found on one social service: a property list whose "friends" array gives a row per
 * friend (nickname, facebook_id / twitter_id / renren_id / weibo_id, is_user, invited).
 */
public class FriendsExternalModel extends AbstractDataRowModel {
	private static final long serialVersionUID = 1L;
	public static final String TAG = FriendsExternalModel.class.getName();

	/**
	 * Parses bytes the caller has already fetched. The root must be a property list dictionary.
	 */
	public FriendsExternalModel(byte[] plist) throws Exception {
		parseSimpleList((NSDictionary) PropertyListParser.parse(plist), "friends", null);
	}

	/** Marks every friend as found on the service. */
	public void setService(String service) {
		// Applies only to rows already parsed. With no friends, nothing is marked.
		for (DataRow row : dataRows) {
			row.updateValue("service", service);
		}
	}

	/** The service the friend was found on, "" when not known. */
	public static String getService(DataRow row) {
		String service = row.getValue("service");
		return service == null ? "" : service;
	}

	/**
	 * The friends, leaving out those who already use the app unless withUsers is set, and those
	 * already invited unless withInvited is set.
	 */
	public List<DataRow> getExternalFriendsFiltered(boolean withUsers, boolean withInvited) {
		// A new list on each call, so callers can change it without touching dataRows.
		List<DataRow> friends = new ArrayList<DataRow>();
		for (DataRow row : dataRows) {
			// Both tests must pass. For example, with (false, true) a row where is_user is true is
			// dropped whatever its invited value. With (true, true) every row is kept.
			if ((withUsers || !Utils.isTrue(row.getValue("is_user"))) && (withInvited || !Utils.isTrue(row.getValue("invited")))) {
				friends.add(row);
			}
		}
		return friends;
	}
}
