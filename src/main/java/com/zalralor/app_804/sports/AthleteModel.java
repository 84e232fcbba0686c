/*
 * Downloads a binary property list over HTTP in the constructor and hands its "players" entry to
 * the inherited row parser, so a finished instance already holds the roster rows that Roster later
 * reads through getData.
 */
package com.zalralor.app_804.sports;

import com.zalralor.app_804.R;
import com.zalralor.framework.AbstractDataRowModel;
import com.zalralor.helpers.HttpClient;
import com.dd.plist.NSDictionary;
import com.dd.plist.PropertyListParser;

import java.util.Arrays;
import java.util.List;

public class AthleteModel extends AbstractDataRowModel {
	public static final String TAG = AthleteModel.class.getName();
	public static final int PLAYER_ID = R.string.K_PLAYER_ID;
	public static final int FIRST_NAME = R.string.K_FIRST_NAME; 
	public static final int LAST_NAME = R.string.K_LAST_NAME; 
	public static final int NUMBER = R.string.K_NUMBER; 
	public static final int HEADSHOT = R.string.K_HEADSHOT;
	
	private static final long serialVersionUID = 1L;
	/**
	 * Passed to parseSimpleList together with the "players" key; Arrays.asList gives a fixed-size
	 * list backed by an array.
	 */
	private List<String> omittedKeys = Arrays.asList("position", "height", "weight", "age");

	
	
	public AthleteModel(String url) throws Exception {
		HttpClient client = HttpClient.get();
		byte[] binaryData = client.getBinary(url);
		// The cast requires the plist root to be a dictionary; any other root throws
		// ClassCastException, which, like network or parse errors, escapes the constructor to the
		// caller.
		NSDictionary rootDict = (NSDictionary) PropertyListParser.parse(binaryData);
		
		parseSimpleList(rootDict, "players", omittedKeys);
	}

	
}
