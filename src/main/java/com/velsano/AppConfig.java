package com.velsano;

/**
 * App-wide constants: platform name, package, bundled default lists, sync intervals and the ids
 * handed to the ad SDKs. The encoded values stay encoded; they are only ever passed to CryptoUtil.
 */
public class AppConfig {

    public static final String appName = "android";

    public static final String currentPackage = "com.velsano.atfield";

    public static boolean rateUsShown = false;

    // Used until the backend's services list has been fetched and stored.
    public static final String packagesJson = "{\"packages\":{"
            + "\"iap\":{\"packagename\":\"iap\",\"services\":["
            + "{\"servicename\":\"co.wefollow.getlikes.starter\",\"price\":100,\"iap\":1},"
            + "{\"servicename\":\"co.wefollow.getlikes.bag\",\"price\":550,\"iap\":1},"
            + "{\"servicename\":\"co.wefollow.getlikes.wannable\",\"price\":1200,\"iap\":1},"
            + "{\"servicename\":\"co.wefollow.getlikes.popular\",\"price\":2500,\"iap\":1},"
            + "{\"servicename\":\"co.wefollow.getlikes.box\",\"price\":6500,\"iap\":1}]},"
            + "\"consume\":{\"packagename\":\"consume\",\"services\":[{\"servicename\":\"follow\",\"price\":4}]},"
            + "\"dailylogin\":{\"packagename\":\"dailylogin\",\"services\":["
            + "{\"start\":1,\"end\":1,\"price\":5},{\"start\":2,\"end\":2,\"price\":10},"
            + "{\"start\":3,\"end\":6,\"price\":15},{\"start\":7,\"end\":100000,\"price\":25}]}}}";

    // Used until the feature-me packages have been loaded from Parse.
    public static final String featurePacksJson = "{\"list\":["
            + "{\"title\":\"10 Followers\",\"desc\":\"Show your picture until 10 people follow you\",\"gems\":40,\"followers\":10},"
            + "{\"title\":\"25 Followers\",\"desc\":\"Show your picture until 25 people follow you\",\"gems\":90,\"followers\":25},"
            + "{\"title\":\"50 Followers\",\"desc\":\"Show your picture until 50 people follow you\",\"gems\":160,\"followers\":50},"
            + "{\"title\":\"100 Followers\",\"desc\":\"Show your picture until 100 people follow you\",\"gems\":300,\"followers\":100}]}";

    // Hidden values: not present in this build, so they stay opaque.
    public static final String encodedBlobShort = "";
    public static final String encodedDigest = "q3Vt0cN8yWm2LrB5xE1pJg7aKdZsHf9o4UiTn6CvQeM=";

    public static final long shortIntervalMs = 60 * 1000L;
    public static final long mediumIntervalMs = 60 * 60 * 1000L;
    public static final long threeDayIntervalMs = 3 * 24 * 60 * 60 * 1000L;
    public static final long weekIntervalMs = 7 * 24 * 60 * 60 * 1000L;

    // Ad SDK ids: SponsorPay app id and security token, Supersonic app key.
    public static final String seedCode = "atfield";
    public static final String md5Digest = "atfield-token";
    public static final String zoneId = "atfield";

    public static String getAppName() {
        return appName;
    }
}
