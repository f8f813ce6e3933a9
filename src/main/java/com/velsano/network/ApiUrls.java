/*
 * Holds the backend endpoints as public static strings. There is a base URL, read from the
 * backend.url system property with a built-in default, plus path fragments and full URLs made by
 * joining the base to a fragment.
 */
package com.velsano.network;

/**
 * Each full URL is joined when the class loads, and again by resetBaseUrl. Assigning a new baseUrl
 * directly does not change them.
 */
public class ApiUrls {
	/**
	 * Read once, when the class loads.
	 */
	public static String baseUrl = System.getProperty("backend.url", "https://api.backend.example");
	
	/**
	 * Static fields initialise in textual order, and Java rejects a simple-name forward reference
	 * in a static initializer, so baseUrl must stay declared above every field built from it.
	 */
	public static String ccUrl = baseUrl + "/v2/cc";
	
	public static String usersPath = "/api/v1/users/";
	public static String feedPath = "/api/v1/feed/";
	public static String followPath = "/api/v1/follow/";
	public static String financePath = "/api/v1/finance/";
	public static String servicesListPath = "/api/v1/services/list";
	public static String messagesPath = "/api/v1/messages/";
	public static String punishmentPath = "/api/v1/punishment/";
	
	/**
	 * Each full URL is the base plus its path: with a base of B, usersFullUrl is B/api/v1/users/.
	 * A path is read only when its URL is joined, so changing usersPath later leaves usersFullUrl
	 * as it was until resetBaseUrl runs.
	 */
	public static String usersFullUrl = baseUrl + usersPath;
	public static String feedFullUrl = baseUrl + feedPath;
	public static String followFullUrl = baseUrl + followPath;
	public static String financeFullUrl = baseUrl + financePath;
	public static String servicesListFullUrl = baseUrl + servicesListPath;
	public static String messagesFullUrl = baseUrl + messagesPath;
	public static String punishmentFullUrl = baseUrl + punishmentPath;
	
	public static String promoteUrl = baseUrl + "/v2/promote";
	public static String buyUrl = baseUrl + "/v2/buy";
	public static String popmeUrl = baseUrl + "/v2/popme";
	public static String likeUrl = baseUrl + "/v2/like";
	public static String userUrl = baseUrl + "/v2/user";
	public static String syncCreditsUrl = baseUrl + "/v2/sync_credits";
	public static String adsAppsUrl = baseUrl + "/v2/ads/apps";
	
	/**
	 * These suffixes are not joined to any URL inside this class.
	 */
	public static String registerPath = "/register";
	public static String followActionPath = "/follow";
	public static String getFollowPath = "/getfollow";
	public static String recallPath = "/recall";
	public static String offerwallCreditsPath = "/offerwall/credits";
	public static String dailyLoginPath = "/daily_login";
	public static String unfollowPath = "/unfollow";
	public static String iapCreditsPath = "/iap/credits";
	
	/**
	 * Points the app at another backend: sets baseUrl and joins every full URL again.
	 */
	public static void resetBaseUrl(String newBaseUrl) {
		// ccUrl and the /v2 endpoints are joined from inline literals, not path fields, so their
		// suffixes can change only here and in the declarations above.
		baseUrl = newBaseUrl;
		ccUrl = baseUrl + "/v2/cc";
		usersFullUrl = baseUrl + usersPath;
		feedFullUrl = baseUrl + feedPath;
		followFullUrl = baseUrl + followPath;
		financeFullUrl = baseUrl + financePath;
		servicesListFullUrl = baseUrl + servicesListPath;
		messagesFullUrl = baseUrl + messagesPath;
		punishmentFullUrl = baseUrl + punishmentPath;
		promoteUrl = baseUrl + "/v2/promote";
		buyUrl = baseUrl + "/v2/buy";
		popmeUrl = baseUrl + "/v2/popme";
		likeUrl = baseUrl + "/v2/like";
		userUrl = baseUrl + "/v2/user";
		syncCreditsUrl = baseUrl + "/v2/sync_credits";
		adsAppsUrl = baseUrl + "/v2/ads/apps";
	}
}
