package com.zalralor.config;

import com.dd.plist.NSArray;
import com.dd.plist.NSDictionary;
import com.dd.plist.NSObject;
import com.zalralor.app_804.R;
import com.zalralor.helpers.App;
import com.zalralor.helpers.FileSystemAccessor;
import com.zalralor.helpers.Keys;
import com.zalralor.helpers.NSUtils;
import com.zalralor.helpers.Strings;
import com.zalralor.helpers.Utils;
import com.zalralor.models.DataRow;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Answers the cached dynamic config (see ConfigHelper.initConfigModel) and builds the service
 * URLs. get() is null while no config is cached.
 */
public class ConfigManager {
	public static final String TAG = ConfigManager.class.getName();

	/**
	 * The tab controllers the app has a section for, and the section each opens; a missing
	 * controller (null) has none.
	 */
	private static final Hashtable<String, String> CONTROLLER_TO_SECTION = new Hashtable<String, String>() {
		// Hashtable.get(null) throws NullPointerException. This override answers null instead, so
		// callers may pass a missing controller.
		@Override
		public synchronized String get(Object controller) {
			return controller == null ? null : super.get(controller);
		}
	};
	static {
		// Alternating controller and section names. The loop steps by two, so the array must keep
		// an even length.
		String[] pairs = {
				"MRLinksViewController", "Links",
				"MRMoreViewController", "More",
				"MRSRosterViewController", "Roster",
				"MRSScheduleViewController", "SportsSchedule",
				"MRSStandingsViewController", "SportsStandings",
				"MRVideosViewController", "Videos",
				"VideoDetailViewController", "VideosDetail",
				"MRLocationsViewController", "Locations",
				"MRFeaturesViewController", "Features",
				"MRPhotosViewController", "Photos"};
		for (int i = 0; i < pairs.length; i += 2) {
			CONTROLLER_TO_SECTION.put(pairs[i], pairs[i + 1]);
		}
	}

	private static ConfigManager instance;

	private final NSDictionary root;
	private final DataRow config;
	private final List<DataRow> tabs;

	/**
	 * root must be set before getRows, which reads it. tab_data is parsed once here, so getTabData
	 * returns the same list until nullify.
	 */
	private ConfigManager(ConfigModel model) {
		root = model.getRoot();
		config = NSUtils.parseDictComplete(root, null);
		tabs = getRows(R.string.K_TAB_DATA);
	}

	/** The manager over the cached config, or null when none is cached. */
	public static ConfigManager get() {
		// Reads the "dynamic_config" file only while no manager exists. If the file holds no
		// ConfigModel, instance stays null and the next call reads again.
		if (instance == null) {
			Object cached = FileSystemAccessor.get().getReadFileToObject("dynamic_config");
			if (cached instanceof ConfigModel) {
				instance = new ConfigManager((ConfigModel) cached);
			}
		}
		return instance;
	}

	/** Drops the manager, so the next get() reads the cache again. */
	public static void nullify() {
		instance = null;
	}

	/** The text value under the key that resId names, "" when missing. */
	public String getValue(int resId) {
		return getValue(resId, "");
	}

	/** The text value under the key that resId names, defValue when missing or empty. */
	public String getValue(int resId, String defValue) {
		// An empty value counts as missing, so getAppName falls back to the app's name when the
		// artist name is empty.
		String value = config.getValue(resId);
		return Utils.isEmpty(value) ? defValue : value;
	}

	/** The dictionary under the key that resId names, or null. */
	public DataRow getData(int resId) {
		return config.getChild(Keys.get(resId));
	}

	/** The dictionaries of the config's array under the key that resId names, a row each. */
	public List<DataRow> getRows(int resId) {
		return NSUtils.parseList(root, Keys.get(resId), null);
	}

	/** The rows of tab_data, one per tab, in order. */
	public List<DataRow> getTabData() {
		return tabs;
	}

	/** The config's artist name, else the app's name. */
	public String getAppName() {
		return getValue(R.string.K_ARTIST_NAME, App.get().getString(R.string.app_name));
	}

	/** True when the config's "core" flag is on: core apps show the bottom navigation bar. */
	public boolean isCore() {
		return Utils.isTrue(config.getValue("core"));
	}

	/**
	 * Returns the shared map itself, so a put by one caller changes it for every caller.
	 */
	public Hashtable<String, String> getControllerToSectionMap() {
		return CONTROLLER_TO_SECTION;
	}

	/** The drawable "section_" + section name in lower case for the controller, or -1. */
	public int getSectionIconResId(String controller) {
		// "MRLinksViewController" gives section "Links" and the drawable "section_links". An
		// unknown or null controller gives -1.
		String section = CONTROLLER_TO_SECTION.get(controller);
		return section == null ? -1 : resId("section_" + section.toLowerCase(), "drawable");
	}

	/**
	 * The app's own string for a tab title, found by the title's name in lower case without
	 * spaces ("More" gives R.string.more), or -1.
	 */
	public int getDefaultSectionTitleResId(String title) {
		// An empty title gives -1 without a lookup. Words are joined, so "Sports Schedule" looks
		// for "sportsschedule".
		return Utils.isEmpty(title) ? -1 : resId(Strings.removeSpaces(title).toLowerCase(), "string");
	}

	/** The names of the config's "onboarding_services" array, e.g. "facebook". */
	public List<String> getOnBoardingServices() {
		List<String> services = new ArrayList<String>();
		// A missing key, or a value that is not an array, gives an empty list, never null.
		NSObject list = root.objectForKey("onboarding_services");
		if (list instanceof NSArray) {
			for (NSObject item : ((NSArray) list).getArray()) {
				services.add(item.toString());
			}
		}
		return services;
	}

	public String getAppId() {
		return ConfigHelper.get().getAppId();
	}

	public String getDeviceId() {
		return ConfigHelper.get().getDeviceId();
	}

	public String getApplicationImageUrl(int width, int height) {
		return url(R.string.application_image_url, width, height);
	}

	public String getCommentsUrl(String type, String id) {
		return url(R.string.comments_url, type, id);
	}

	public String getFeaturesUrl(String categoryId) {
		return url(R.string.features_url, categoryId);
	}

	public String getInAppPurchaseUrl(String productId) {
		return url(R.string.inapppurchase_url, productId);
	}

	public String getLikesUrl() {
		return url(R.string.likes_url);
	}

	public String getLocationsUrl() {
		return url(R.string.locations_url);
	}

	public String getLocationsDetailUrl(String guid) {
		return url(R.string.locations_detail_url, guid);
	}

	public String getMailingListPostUrl() {
		return url(R.string.mailing_list_post_url);
	}

	public String getPhotosUrl(String categoryId) {
		return url(R.string.photos_url, categoryId);
	}

	public String getSessionTrackingUrl() {
		return url(R.string.session_tracking_url);
	}

	public String getVideosUrl(String categoryId, String groupId) {
		return url(R.string.videos_url, categoryId, groupId);
	}

	public String getAthleteProfileUrl(String id) {
		return url(R.string.athlete_detail_url, id);
	}

	public String getFriendsFindUrl(String service) {
		return url(R.string.friends_find_url, service);
	}

	public String getFriendsInviteUrl(String service) {
		return url(R.string.friends_invite_url, service);
	}

	public String getGeoFencingUrl() {
		return url(R.string.geofencing_url);
	}

	public String getGoldenTicketDetailUrl(String id) {
		return url(R.string.goldenticket_detail_url, id);
	}

	public String getGoldenTicketPostUrl(String id) {
		return url(R.string.goldenticket_post_url, id);
	}

	public String getLinksUrl(String categoryId) {
		return url(R.string.links_url, categoryId);
	}

	public String getPushServiceSaveUrl() {
		return url(R.string.push_service_save_url);
	}

	public String getPushServiceDeleteUrl() {
		return url(R.string.push_service_delete_url);
	}

	public String getRosterUrl(String categoryId) {
		return url(R.string.roster_url, categoryId);
	}

	public String getSportsGameDetailUrl(String id) {
		return url(R.string.sports_game_detail_url, id);
	}

	public String getSportsScheduleUrl() {
		return url(R.string.sports_schedule_url);
	}

	public String getSportsStandingsUrl() {
		return url(R.string.sports_standings_url);
	}

	public String getTrackingUrl(String source, String id) {
		return url(R.string.track_url, source, id);
	}

	public String getVideosDetailUrl(String id) {
		return url(R.string.videos_detail_url, id);
	}

	public String getVideosPlayCountUrl(String guid) {
		return url(R.string.videos_play_url, guid);
	}

	/** base_url + path + "/" + app id, then "/" + each argument that is not empty. */
	public String url(int pathResId, Object... args) {
		// Null or empty arguments are skipped rather than left as empty segments, so later ones
		// move up. getVideosUrl("12", null) ends in "/12". getCommentsUrl("", "7") ends in "/7",
		// the same URL as a type of "7" with no id.
		StringBuilder sb = new StringBuilder(Strings.build(R.string.base_url, pathResId, "/", getAppId()));
		for (Object arg : args) {
			if (arg != null && !Utils.isEmpty(arg.toString())) {
				sb.append('/').append(arg);
			}
		}
		return sb.toString();
	}

	private static int resId(String name, String type) {
		// getIdentifier answers 0 when no resource has that name; callers get -1 as "none".
		int id = App.get().getResources().getIdentifier(name, type, App.get().getPackageName());
		return id == 0 ? -1 : id;
	}
}
