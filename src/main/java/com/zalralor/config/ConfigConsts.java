/*
 * Gives readable names to Android string resource ids: top-level keys for single settings, plus
 * nested groups for theme colours, per-screen background images, array-valued data rows and server
 * addresses. Every field is an int from R.string, so it holds a resource id, not text. The text
 * has to be fetched through Android resources, as ConfigHelper does with App.get().getString for
 * app_id. As interface fields they are implicitly public, static and final, so any class
 * implementing ConfigConsts can use them without a prefix.
 */
package com.zalralor.config;

import com.zalralor.app_804.R;

/**
 * Declares only constants and no methods, so a class that implements it takes on nothing but these
 * names. The nested interfaces are implicitly static and are reached as ConfigConsts.ThemeColors
 * and so on.
 */
public interface ConfigConsts {
	
	/**
	 * Each top-level key stands for one setting. Many resources are the field name with a K_
	 * prefix, but several are not, so trace a field by the R.string name on its right rather than
	 * deriving it from the field.
	 */
	public static final int TERM = R.string.K_TERM;
	public static final int TIER = R.string.K_TIER;
	
	public static final int COPYRIGHT = R.string.K_COPYRIGHT;
	public static final int PRODUCT = R.string.K_PRODUCT;
	public static final int PROVIDER = R.string.K_PROVIDER;
	/**
	 * APP_NAME reads the K_ARTIST_NAME resource, not one named after the field, so editing the
	 * text behind this key means editing K_ARTIST_NAME.
	 */
	public static final int APP_NAME = R.string.K_ARTIST_NAME;
	public static final int ACTIVE_SINCE = R.string.K_ACTIVE_SINCE;
	
	/**
	 * The field and its resource are spelled differently (K_PROVIDER_SIDE_IDENTIFIER), which
	 * matters when searching the resources for this key.
	 */
	public static final int PROVIDER_SITE_ID = R.string.K_PROVIDER_SIDE_IDENTIFIER;
	
	/**
	 * A single key for background images as a whole. The per-screen keys are separate resources in
	 * BackgroundImages further down, so defining this one does not define them.
	 */
	public static final int BACKGROUND_IMAGES = R.string.K_BACKGROUND_IMAGES;
	
	public static final int DESCRIPTION = R.string.K_DESCRIPTION;
	public static final int BIO_IMAGE = R.string.K_BIO_IMG;
	public static final int BIO = R.string.K_BIO;
	/**
	 * The resource name K_HEADERIMAGE has no underscore between its words, unlike K_HEADER_LOGO on
	 * the next line.
	 */
	public static final int HEADER_IMAGE_URL = R.string.K_HEADERIMAGE;
	public static final int HEADER_LOGO_URL = R.string.K_HEADER_LOGO;
	
	/**
	 * These three header keys use resources without the K_ prefix. So do COLUMNS, ROWS, ICON_TEXT,
	 * CATEGORY_ID, FONT, PLAYER_ENABLED, SEARCH_ENABLED, the BUTTON_, ICON_ and INSET_ keys, most
	 * TAB_ keys and the _RGBA keys. A search limited to K_ names misses all of them.
	 */
	public static final int HEADER_IMAGE_LARGE = R.string.HEADER_IMAGE_LARGE;
	public static final int HEADER_IMAGE_SMALL = R.string.HEADER_IMAGE_SMALL;
	public static final int HEADER_URL_LINK = R.string.HEADER_URL_LINK;
	
	/**
	 * HAS_GENRE maps to K_HAS_GENRE_LIST; the field drops the last word of the resource name.
	 */
	public static final int HAS_GENRE = R.string.K_HAS_GENRE_LIST;
	
	public static final int CERT_TYPE = R.string.K_CERT_TYPE;
	public static final int PRICE = R.string.K_PRICE;
	public static final int COLUMNS = R.string.COLUMNS;
	public static final int ROWS = R.string.ROWS;
	public static final int ANDROID_UPDATE_CHECK = R.string.K_ANDROID_UPDATE_CHECK;
	public static final int HOME_VIEW_STYLE	= R.string.K_HOME_VIEW_STYLE;
	public static final int HOME_GALLERY_STYLE	= R.string.K_HOME_GALLERY_STYLE;
	public static final int SHOWS_CELL_STYLE = R.string.K_SHOWS_CELL_STYLE;
	public static final int RANDOMIZE = R.string.K_RANDOMIZE;
	
	public static final int CUSTOM_TERMS = R.string.K_CUSTOM_TERMS;
	public static final int HOME_ACTION_TYPE = R.string.K_HOME_ACTION_TYPE;
	public static final int ICON_TEXT = R.string.ICON_TEXT;
	
	public static final int BUTTON_HEIGHT = R.string.BUTTON_HEIGHT;
	public static final int BUTTON_MARGIN_X = R.string.BUTTON_MARGIN_X;
	public static final int BUTTON_MARGIN_Y = R.string.BUTTON_MARGIN_Y;
	public static final int BUTTON_WIDTH = R.string.BUTTON_WIDTH;
	
	public static final int ICON_WIDTH = R.string.ICON_WIDTH;
	public static final int ICON_HEIGHT = R.string.ICON_HEIGHT;
	
	public static final int INSET_TOP = R.string.INSET_TOP;
	public static final int INSET_BOTTOM = R.string.INSET_BOTTOM;
	
	public static final int TRANSITION_DURATION	= R.string.K_TRANSITION_DURATION;
	
	/**
	 * HAS_ONBOARDING reads K_ONBOARDING, without the HAS_ part of the field name; likewise
	 * HAS_RADIO below reads K_HAS_RADIO_INPUT.
	 */
	public static final int HAS_ONBOARDING = R.string.K_ONBOARDING;
	public static final int HAS_MOZES = R.string.K_HAS_MOZES;
	
	public static final int TAB_ICON_TEXT = R.string.TAB_ICON_TEXT;
	public static final int TAB_BUTTON_OVERLAY_RGBA = R.string.TAB_BUTTON_OVERLAY_RGBA;
	public static final int HAS_RADIO = R.string.K_HAS_RADIO_INPUT;
	
	public static final int MAX_COMMENT_POINTS = R.string.K_MAX_COMMENT_POINTS;
	
	public static final int CUSTOM_MESSAGE = R.string.K_CUSTOM_MESSAGE;
	public static final int NEWS_LIST_TYPE = R.string.K_NEWS_LIST_TYPE;
	public static final int FANWALL_AUTO_REFRESH = R.string.K_FANWALL_AUTO_REFRESH;
	/**
	 * IMAGE_EVENT_TABLE_VIEW_CELL and EVENT_TABLE_VIEW_CELL further down are distinct keys with
	 * distinct resources; only this one has the IMAGE_ prefix.
	 */
	public static final int IMAGE_EVENT_TABLE_VIEW_CELL = R.string.K_IMAGE_EVENT_TABLE_VIEW_CELL;
	public static final int LOCATION_VIEW_DEFAULT = R.string.K_LOCATION_VIEW_DEFAULT;
	
	public static final int TRANSITION_STYLE = R.string.K_TRANSITION_STYLE;
	public static final int MOVIE_PREVIEW_ENHANCED = R.string.K_MOVIE_PREVIEW_ENHANCED;
	public static final int MOVIE_PREVIEW_STYLE = R.string.K_MOVIE_PREVIEW_STYLE;
	public static final int FANWALL_STYLE = R.string.K_FANWALL_STYLE;
	public static final int EVENT_TABLE_VIEW_CELL = R.string.K_EVENT_TABLE_VIEW_CELL;
	public static final int ITEM_VIEW_DEFAULT = R.string.K_ITEM_VIEW_DEFAULT;
	public static final int OFFLINE_MODE = R.string.K_OFFLINE_MODE;
	public static final int URL = R.string.K_URL;
	public static final int HEIGHT = R.string.K_HEIGHT;
	public static final int WIDTH = R.string.K_WIDTH;
	public static final int CATEGORY_ID = R.string.CATEGORY_ID;
	
	public static final int TAB_CORNER_RADIUS = R.string.TAB_CORNER_RADIUS;
	public static final int TAB_ICON_IMAGE_URL = R.string.TAB_ICON_IMAGE_URL;
	public static final int TAB_BUTTON_IMAGE_URL = R.string.TAB_BUTTON_IMAGE_URL;
	
	public static final int CUSTOM_FIELD_NAME = R.string.K_CUSTOM_FIELD_NAME;
	
	public static final int TAB_ICON_TEXT_RGBA = R.string.TAB_ICON_TEXT_RGBA;
	public static final int TAB_ICON_SHADOW_RGBA = R.string.TAB_ICON_SHADOW_RGBA;
	public static final int FOOTER_RGBA = R.string.FOOTER_RGBA;
	/**
	 * TOP_USER_TEXT is a plain key. The TOP_USER background key lives in BackgroundImages and
	 * topUsersUrl in Urls, each with its own resource.
	 */
	public static final int TOP_USER_TEXT = R.string.K_TOP_USER_TEXT;
	
	public static final int ROADIE_LINK = R.string.K_ROADIE_LINK;
	
	public static final int FONT = R.string.FONT;
	
	public static final int PLAYER_ENABLED = R.string.PLAYER_ENABLED;
	public static final int SEARCH_ENABLED = R.string.SEARCH_ENABLED;
	public static final int GRID_BACK_RGBA = R.string.GRID_BACK_RGBA;
	
	/**
	 * Three related session-log keys (a flag, a frequency and a maximum record count), each stored
	 * as its own resource.
	 */
	public static final int SESSION_LOG_FLAG = R.string.K_SESSION_LOG_FLAG;
	public static final int SESSION_LOG_FREQUENCY = R.string.K_SESSION_LOG_FREQUENCY;
	public static final int SESSION_LOG_MAX_RECORDS = R.string.K_SESSION_LOG_MAX_RECORDS;
	
	public static final int IDLE_DURATION = R.string.K_IDLE_DURATION;
	
	public static final int QR_INFO_TEXT = R.string.K_QR_INFO_TEXT;
	
	public static final int HAS_BADGES = R.string.K_HAS_BADGES;
	
	/**
	 * SONIC_NOTIFY and SONIC_NOTIFY_APP_ID are separate keys; the second has its own resource and
	 * is not derived from the first.
	 */
	public static final int SONIC_NOTIFY = R.string.K_SONIC_NOTIFY;
	public static final int SONIC_NOTIFY_APP_ID = R.string.K_SONIC_NOTIFY_APP_ID;
	
	/**
	 * These three TAB_ keys use K_ prefixed resources, unlike the earlier TAB_ keys.
	 */
	public static final int TAB_DEFAULT_NAME = R.string.K_TAB_DEFAULT_NAME;
	public static final int TAB_DISPLAY_NAME = R.string.K_TAB_DISPLAY_NAME;
	public static final int TAB_CONTROLLER = R.string.K_TAB_CONTROLLER;
	
	/**
	 * Theme colour keys, kept apart from the top-level keys and referred to as ThemeColors.NAME.
	 * Their field names are shorter than the resources they point to.
	 */
	public static interface ThemeColors {
		
		public static final int LIGHT_BACKGROUND = R.string.K_LIGHT_BACKGROUND;
		public static final int NAVIGATION_TEXT = R.string.K_NAVIGATION_ITEM_TITLE_COLOR;
		
		/**
		 * WINDOW reads K_TABLE_BACKGROUND_COLOR, so the resource name, not the field, tells where
		 * its text is defined.
		 */
		public static final int WINDOW = R.string.K_TABLE_BACKGROUND_COLOR;
		
		public static final int GLOBAL = R.string.K_GLOBAL_TEXT_COLOR;
		public static final int NAVIGATION = R.string.K_NAVIGATION_BAR_COLOR;
		public static final int TAB_BACKGROUND = R.string.K_TAB_BACKGROUND_COLOR;
		public static final int ALT = R.string.K_ALT_TEXT_COLOR;
		public static final int LINK = R.string.K_LINK_COLOR;
		/**
		 * ODD, EVEN and SEPARATOR read the K_MUSIC_TABLE_ resources, even though the field names
		 * carry no MUSIC part.
		 */
		public static final int ODD = R.string.K_MUSIC_TABLE_ODD_COLOR;
		public static final int EVEN = R.string.K_MUSIC_TABLE_EVEN_COLOR;
		public static final int SEPARATOR = R.string.K_MUSIC_TABLE_SEPARATOR_COLOR;
		
		/**
		 * Each MP_ field reads the K_MUSIC_PLAYER_ resource with the same ending; for example,
		 * MP_TIME reads K_MUSIC_PLAYER_TIME.
		 */
		public static final int MP_PROGRESS = R.string.K_MUSIC_PLAYER_PROGRESS;
		public static final int MP_PROGRESS_BACKGROUND = R.string.K_MUSIC_PLAYER_PROGRESS_BACKGROUND;
		public static final int MP_LABEL = R.string.K_MUSIC_PLAYER_LABEL;
		public static final int MP_TIME = R.string.K_MUSIC_PLAYER_TIME;
		
	}
	
	/**
	 * One key per screen background, and every resource name here ends in _BG. TOP_USER reads
	 * K_TOPUSER_BG, with no underscore inside TOPUSER.
	 */
	public static interface BackgroundImages {
		
		public static final int ABOUT = R.string.K_ABOUT_BG;
		public static final int FAVORITES = R.string.K_FAVORITES_BG;
		public static final int GRID = R.string.K_GRID_BG;
		public static final int EVENTS = R.string.K_EVENTS_BG;
		public static final int WALL = R.string.K_WALL_BG;
		public static final int VIDEOS = R.string.K_VIDEOS_BG;
		public static final int MUSIC = R.string.K_MUSIC_BG;
		public static final int NEWS = R.string.K_NEWS_BG;
		public static final int LOCATIONS = R.string.K_LOCATIONS_BG;
		public static final int CATEGORIES = R.string.K_CATEGORIES_BG;
		public static final int MENUS = R.string.K_MENUS_BG;
		public static final int TIPCALC = R.string.K_TIPCALC_BG;
		public static final int MAILING_LIST = R.string.K_MAILING_LIST_BG;
		public static final int COMMENTS = R.string.K_COMMENTS_BG;
		public static final int MORE = R.string.K_MORE_BG;
		public static final int USER_PROFILE = R.string.K_USER_PROFILE_BG;
		public static final int TOP_USER = R.string.K_TOPUSER_BG;
        public static final int LAUNCHER = R.string.K_LAUNCHER_BG;
        public static final int POLLS = R.string.K_POLLS_BG;
	}
	
	/* keys of the config's array data rows */ 
	public static interface DataRows {
		
		/**
		 * THEME, TABS, LAUNCHER and AD read resources ending in _DATA, while MAILING_LIST and
		 * SLIDESHOW do not, so the field name alone does not give the resource.
		 */
		public static final int THEME = R.string.K_THEME_DATA;
		public static final int MAILING_LIST = R.string.K_MAILING_LIST;
		public static final int TABS = R.string.K_TAB_DATA;
		public static final int LAUNCHER = R.string.K_LAUNCHER_DATA;
		public static final int AD = R.string.K_AD_DATA;
		public static final int SLIDESHOW = R.string.K_SLIDESHOW;
		/**
		 * IA_PURCHASE reads K_IA_PURCHASE_ANDROID, the only resource in this group with that
		 * ending.
		 */
		public static final int IA_PURCHASE = R.string.K_IA_PURCHASE_ANDROID;
		public static final int PHOTO_GRID_SIZE = R.string.K_PHOTO_GRID_SIZE;

	}
	
	/*
	 * all the url types
	 */
	public static interface Urls {
		
		/**
		 * ConfigHelper builds the config address from R.string.base_url and
		 * R.string.dynamic_config_url directly, not through these fields. Renaming the fields
		 * leaves that address unchanged, but editing those resources changes it.
		 */
		public static final int dynamicConfigUrl = R.string.dynamic_config_url;

		/**
		 * baseUrl and baseSSLUrl are separate resources. The other address fields are separate
		 * resources too, and this interface does not join any of them to a base.
		 */
		public static final int baseUrl = R.string.base_url;
		public static final int baseSSLUrl = R.string.base_ssl_url;
				
		public static final int userProfileUrl = R.string.profile_url;
		public static final int userProfileUpdateUrl = R.string.profile_update_url;
	
		public static final int topUsersUrl = R.string.top_users_url;	
		
		public static final int userAccountUrl = R.string.account_url;
		
		public static final int updatesUrl = R.string.updates_url;
		public static final int trackUrl = R.string.track_url;
		public static final int shareUrl = R.string.share_url;
		public static final int featuresUrl = R.string.features_url;
		public static final int featuresDetailUrl = R.string.features_detail_url;
		public static final int rosterUrl = R.string.roster_url;
		public static final int athleteDetailUrl = R.string.athlete_detail_url;
		public static final int recentActivityUrl = R.string.recent_activity_url;
		public static final int friendsUnblockUrl = R.string.friends_unblock_url;
		public static final int submitEmailUrl = R.string.submit_email_url;
		/**
		 * checkinUrl reads checkin_checkin_url, while checkinLocationsUrl further down reads
		 * checkin_locations_url.
		 */
		public static final int checkinUrl = R.string.checkin_checkin_url;
		public static final int homePicturesUrl = R.string.home_pictures_url;
		public static final int statusPostUrl = R.string.status_post_url;

		public static final int newsUrl = R.string.news_page_url;
		public static final int newsDetailUrl = R.string.news_detail_url;
		public static final int videosUrl = R.string.videos_url;
		public static final int videosDetailUrl = R.string.videos_detail_url;
		/**
		 * videoPlaysUrl reads videos_play_url; the field and resource are spelled differently.
		 */
		public static final int videoPlaysUrl = R.string.videos_play_url;
		public static final int musicUrl = R.string.music_url;
		public static final int discographyUrl = R.string.discography_url;
		public static final int discographyDetailUrl = R.string.discography_detail_url;
		public static final int musicDetailUrl = R.string.music_detail_url;
		public static final int musicAutoplayUrl = R.string.music_autoplay_url;
		public static final int toursDetailUrl = R.string.tours_detail_url;
		public static final int toursGoingUsersUrl = R.string.tours_going_users_url;
		public static final int toursUrl = R.string.tours_url;
		public static final int myToursUrl = R.string.my_tours_url;
		public static final int locationsUrl = R.string.locations_url;
		public static final int locationsDetailUrl = R.string.locations_detail_url;
		public static final int categoriesUrl = R.string.categories_url;
		public static final int itemsUrl = R.string.items_url;
		public static final int itemsDetailUrl = R.string.items_detail_url;
		public static final int menusUrl = R.string.menus_url;
		public static final int commerceUrl = R.string.commerce_url;
		public static final int storeUrl = R.string.store_url;
		public static final int inAppPurchaseUrl = R.string.inapppurchase_url;
		public static final int mailingListPostUrl = R.string.mailing_list_post_url;
		public static final int myCommentsUrl = R.string.my_comments_url;	
		public static final int commentsUrl = R.string.comments_url;
		public static final int commentsPostUrl = R.string.comments_post_url;
		public static final int commentsDeleteUrl = R.string.comments_delete_url;
		public static final int likesUrl = R.string.likes_url;
		public static final int flagCommentUrl = R.string.flag_comment_url;
		public static final int searchUrl = R.string.search_url;
		public static final int ustreamUrl = R.string.ustream_url;
		public static final int twitterNewsUrl = R.string.twitter_news_url;
		public static final int pollsUrl = R.string.polls_url;
		public static final int pollsDetailUrl = R.string.polls_detail_url;
		public static final int pollsPostUrl = R.string.polls_post_url;
		
		public static final int extrasUrl = R.string.extras_url;
		public static final int photocardsUrl = R.string.photocards_url;
		public static final int photocardsGalleryUrl = R.string.photocards_gallery_url;
		public static final int goldenTicketPostUrl = R.string.goldenticket_post_url;
		public static final int goldenTicketDetailUrl = R.string.goldenticket_detail_url;
		public static final int attendeesUrl = R.string.attendees_url;
		public static final int postGoingUrl = R.string.post_going_url;
		
		public static final int interactiveMapUrl = R.string.interactive_map_url;
		public static final int favoritesUrl = R.string.favorites_url;
		
		/**
		 * Social-account addresses come in one set per service, each with verify, login and logout
		 * resources. The twitter set is the exception, with a plain, a reset and a verify address.
		 */
		public static final int socialAccountUrl = R.string.social_account_url;
		public static final int twitterUrl = R.string.twitter_url;
		public static final int twitterResetUrl = R.string.twitter_reset_url;
		public static final int twitterVerifyUrl = R.string.twitter_verify_url;
		public static final int facebookVerifyUrl = R.string.facebook_verify_url;
		public static final int facebookLoginUrl = R.string.facebook_login_url;
		public static final int facebookLogoutUrl = R.string.facebook_logout_url;
		public static final int foursquareVerifyUrl = R.string.foursquare_verify_url;
		public static final int foursquareLoginUrl = R.string.foursquare_login_url;
		public static final int foursquareLogoutUrl = R.string.foursquare_logout_url;
		public static final int renrenVerifyUrl = R.string.renren_verify_url;
		public static final int renrenLoginUrl = R.string.renren_login_url;
		public static final int renrenLogoutUrl = R.string.renren_logout_url;
		public static final int weiboVerifyUrl = R.string.weibo_verify_url;
		public static final int weiboLoginUrl = R.string.weibo_login_url;
		public static final int weiboLogoutUrl = R.string.weibo_logout_url;
		
		/**
		 * Each friend action has its own address resource. The followers, following and blocked
		 * list fields read resources without the list part of the field name.
		 */
		public static final int friendsAddUrl = R.string.friends_add_url;
		public static final int friendsFollowersListUrl = R.string.friends_followers_url;
		public static final int friendsFollowingListUrl = R.string.friends_following_url;
		public static final int friendsDeleteUrl = R.string.friends_delete_url;
		public static final int friendsBlockUrl = R.string.friends_block_url;
		public static final int friendsBlockedListUrl = R.string.friends_blocked_url;
		public static final int friendsFindUrl = R.string.friends_find_url;
		public static final int friendsInviteUrl = R.string.friends_invite_url;
		
		public static final int messagesDeleteUrl = R.string.messages_delete_url;
		public static final int messagesGetUrl = R.string.messages_get_url;
		public static final int messagesPostUrl = R.string.messages_post_url;
		/**
		 * postShowPhotoUrl reads post_show_photos_url, a plural the field name lacks;
		 * showPhotosUrl on the next line reads show_photos_url.
		 */
		public static final int postShowPhotoUrl = R.string.post_show_photos_url;
		public static final int showPhotosUrl = R.string.show_photos_url;
		public static final int photosDetailUrl = R.string.photos_detail_url;
		public static final int photosUrl = R.string.photos_url;			
		public static final int linksUrl = R.string.links_url;
		
		public static final int applicationImageUrl = R.string.application_image_url;
		public static final int sharePictureUrl = R.string.share_picture_url;
		
		public static final int pushServiceSaveUrl = R.string.push_service_save_url;
		public static final int pushServiceDeleteUrl = R.string.push_service_delete_url;	
		public static final int locationLoggerUrl = R.string.location_logger_url;	
		public static final int sessionTrackingUrl = R.string.session_tracking_url;
		public static final int checkinLocationsUrl = R.string.checkin_locations_url;
		public static final int badgesUrl = R.string.badges_url;
		/**
		 * badgesPreviewUrl reads badges_detail_url, so the field name does not match the resource
		 * name.
		 */
		public static final int badgesPreviewUrl = R.string.badges_detail_url;
		
		public static final int geoFencingUrl = R.string.geofencing_url;
		
		public static final int bandUrl = R.string.band_url;
		
		public static final int playlistUrl = R.string.playlist_url;
		public static final int sportsGameDetailUrl = R.string.sports_game_detail_url;
		public static final int sportsScheduleUrl = R.string.sports_schedule_url;
		public static final int sportsStandingsUrl = R.string.sports_standings_url;
		
		/**
		 * Like every field here it holds a resource id; the address text is in the string resource
		 * livestream_channel_url.
		 */
		public static final int livestreamChannelUrl = R.string.livestream_channel_url;
		
	}


}
