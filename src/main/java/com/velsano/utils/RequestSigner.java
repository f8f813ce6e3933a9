/*
 * Computes request signatures for the API client. Each sign method builds a canonical string: the
 * HTTP verb, the base URL, the endpoint path with the user id spliced in where that endpoint has
 * one, and then name=value pairs. Every part is joined by "&", and each method lists its fields in
 * ascending name order. The finished string goes to hmacSha1Base64, which returns its HMAC-SHA1
 * digest encoded in Base64. Changing a field name, the order, a separator or the verb changes the
 * digest. A null field is appended as the text "null" by StringBuilder.
 */
package com.velsano.utils;

import android.util.Base64;

import com.velsano.AppConfig;
import com.velsano.atfield.entity.BaseReq;
import com.velsano.atfield.entity.CheckInReq;
import com.velsano.atfield.entity.FetchFeedReq;
import com.velsano.atfield.entity.FetchMessageListReq;
import com.velsano.atfield.entity.FetchServiceListReq;
import com.velsano.atfield.entity.FollowReq;
import com.velsano.atfield.entity.GetFollowReq;
import com.velsano.atfield.entity.IapBuyGemsReq;
import com.velsano.atfield.entity.OfferWallReq;
import com.velsano.atfield.entity.PunishmentReq;
import com.velsano.atfield.entity.RecallReq;
import com.velsano.atfield.entity.RegisterReq;
import com.velsano.network.ApiUrls;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class RequestSigner {

    /**
     * The key starts as the literal and is replaced by the decrypted AppConfig.encodedDigest; if
     * that decryption throws, the literal stays as the key. Any failure in the HMAC steps is
     * swallowed and yields an empty string.
     */
    private static String hmacSha1Base64(String raw) {
        String encryptedString = "";
        String key = "YOUR_HMAC_KEY";

        try {
            try {
                // The replaced strings are discarded; the real key is decrypted below
                for (int i = 0; i < key.length(); i++) {
                    char mid = key.charAt(i);
                    // A shift on an int uses only the low five bits of its count, so << 105 shifts
                    // by 9, and the cast to char keeps the low 16 bits.
                    int vin = mid << 105;
                    char shifted = (char) vin;
                    String replaced = key.replace(key.charAt(i), shifted);
                }

                key = CryptoUtil.decrypt(AppConfig.encodedDigest);
            } catch (Exception e) {

            }

            // The key and the message are both encoded as UTF-8, so non-ASCII field values change
            // the digest byte for byte.
            byte[] keyBytes = key.getBytes("UTF-8");
            SecretKeySpec signingKey = new SecretKeySpec(keyBytes, "HmacSHA1");
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(signingKey);

            byte[] rawHmac = mac.doFinal(raw.getBytes("UTF-8"));

            // NO_WRAP keeps the Base64 text on a single line with no trailing newline.
            encryptedString = Base64.encodeToString(rawHmac, Base64.NO_WRAP);
        } catch (Exception ex) {

        }

        return encryptedString;
    }

    /**
     * Signs a POST to usersPath + userId + registerPath. With userId 42 the string starts
     * "POST&<baseUrl>&<usersPath>42<registerPath>&app_version=" and continues through zToken.
     */
    public static String signRegister(long userId, RegisterReq request) {
        StringBuilder stringBuilder = new StringBuilder();

        stringBuilder.append("POST");
        stringBuilder.append("&");
        stringBuilder.append(ApiUrls.baseUrl);
        stringBuilder.append("&");
        stringBuilder.append(ApiUrls.usersPath);
        stringBuilder.append(userId);
        stringBuilder.append(ApiUrls.registerPath);
        stringBuilder.append("&");

        // app_version = XXX & channel_id = XXX & device_id = XXX & platform = XXX & timestamp = XXX & user_name = XXX & zToken = XXX
        stringBuilder.append("app_version");
        stringBuilder.append("=").append(request.getApp_version());

        stringBuilder.append("&");
        stringBuilder.append("channel_id");
        stringBuilder.append("=").append(request.getChannel_id());

        stringBuilder.append("&");
        stringBuilder.append("device_id");
        stringBuilder.append("=").append(request.getDevice_id());

        stringBuilder.append("&");
        stringBuilder.append("platform");
        stringBuilder.append("=").append(request.getPlatform());

        stringBuilder.append("&");
        stringBuilder.append("timestamp");
        stringBuilder.append("=").append(request.getTimestamp());

        stringBuilder.append("&");
        stringBuilder.append("user_name");
        stringBuilder.append("=").append(request.getUser_name());

        stringBuilder.append("&");
        stringBuilder.append("zToken");
        stringBuilder.append("=").append(request.getzToken());

        return hmacSha1Base64(stringBuilder.toString());
    }

    /**
     * Signs a GET whose path is usersPath followed directly by the user id, with no suffix, and
     * only the four common fields: app_version, platform, timestamp and zToken.
     */
    public static String signBaseRequest(long userId, BaseReq request) {

        StringBuilder stringBuilder = new StringBuilder();

        stringBuilder.append("GET");
        stringBuilder.append("&");
        stringBuilder.append(ApiUrls.baseUrl);
        stringBuilder.append("&");
        stringBuilder.append(ApiUrls.usersPath);
        stringBuilder.append(userId);
        stringBuilder.append("&");

        // app_version = XXX & platform = XXX & timestamp = XXX & zToken = XXX
        stringBuilder.append("app_version");
        stringBuilder.append("=").append(request.getApp_version());

        stringBuilder.append("&");
        stringBuilder.append("platform");
        stringBuilder.append("=").append(request.getPlatform());

        stringBuilder.append("&");
        stringBuilder.append("timestamp");
        stringBuilder.append("=").append(request.getTimestamp());

        stringBuilder.append("&");
        stringBuilder.append("zToken");
        stringBuilder.append("=").append(request.getzToken());

        return hmacSha1Base64(stringBuilder.toString());
    }

    /**
     * Signs a POST to followPath + userId + followActionPath; target_id falls between platform and
     * timestamp in name order.
     */
    public static String signFollow(long userId, FollowReq request) {
        StringBuilder stringBuilder = new StringBuilder();

        stringBuilder.append("POST");
        stringBuilder.append("&");
        stringBuilder.append(ApiUrls.baseUrl);
        stringBuilder.append("&");
        stringBuilder.append(ApiUrls.followPath);
        stringBuilder.append(userId);

        stringBuilder.append(ApiUrls.followActionPath);
        stringBuilder.append("&");

        // app_version = XXX & platform = XXX & target_id = XXX & timestamp = XXX & zToken = XXX
        stringBuilder.append("app_version");
        stringBuilder.append("=").append(request.getApp_version());

        stringBuilder.append("&");
        stringBuilder.append("platform");
        stringBuilder.append("=").append(request.getPlatform());

        stringBuilder.append("&");
        stringBuilder.append("target_id");
        stringBuilder.append("=").append(request.getTarget_id());

        stringBuilder.append("&");
        stringBuilder.append("timestamp");
        stringBuilder.append("=").append(request.getTimestamp());

        stringBuilder.append("&");
        stringBuilder.append("zToken");
        stringBuilder.append("=").append(request.getzToken());

        return hmacSha1Base64(stringBuilder.toString());

    }

    /**
     * Signs a GET on feedPath + userId with followActionPath appended; the paging cursor sits
     * right after app_version.
     */
    public static String signFetchFeed(long userId, FetchFeedReq request) {
        StringBuilder stringBuilder = new StringBuilder();

        stringBuilder.append("GET");
        stringBuilder.append("&");
        stringBuilder.append(ApiUrls.baseUrl);
        stringBuilder.append("&");
        stringBuilder.append(ApiUrls.feedPath);
        stringBuilder.append(userId);

        stringBuilder.append(ApiUrls.followActionPath);
        stringBuilder.append("&");

        // app_version = XXX & cursor=XXX & platform = XXX & timestamp = XXX & zToken = XXX
        stringBuilder.append("app_version");
        stringBuilder.append("=").append(request.getApp_version());

        stringBuilder.append("&");
        stringBuilder.append("cursor");
        stringBuilder.append("=").append(request.getCursor());

        stringBuilder.append("&");
        stringBuilder.append("platform");
        stringBuilder.append("=").append(request.getPlatform());

        stringBuilder.append("&");

        stringBuilder.append("timestamp");
        stringBuilder.append("=").append(request.getTimestamp());

        stringBuilder.append("&");
        stringBuilder.append("zToken");
        stringBuilder.append("=").append(request.getzToken());

        return hmacSha1Base64(stringBuilder.toString());
    }

    /**
     * Signs a POST to followPath + userId + getFollowPath with eight fields. data and device_id
     * sit between channel_id and follows_expected because of name order.
     */
    public static String signGetFollow(long userId, GetFollowReq request) {

        StringBuilder stringBuilder = new StringBuilder();

        stringBuilder.append("POST");
        stringBuilder.append("&");
        stringBuilder.append(ApiUrls.baseUrl);
        stringBuilder.append("&");
        stringBuilder.append(ApiUrls.followPath);
        stringBuilder.append(userId);

        stringBuilder.append(ApiUrls.getFollowPath);
        stringBuilder.append("&");

        // app_version = XXX & channel_id = XXX & data = XXX & device_id = XXX & follows_expected = XXX & platform = XXX & timestamp = XXX & zToken = XXX
        stringBuilder.append("app_version");
        stringBuilder.append("=").append(request.getApp_version());

        stringBuilder.append("&");
        stringBuilder.append("channel_id");
        stringBuilder.append("=").append(request.getChannel_id());

        stringBuilder.append("&");
        stringBuilder.append("data");
        stringBuilder.append("=").append(request.getData());

        stringBuilder.append("&");
        stringBuilder.append("device_id");
        stringBuilder.append("=").append(request.getDevice_id());

        stringBuilder.append("&");
        stringBuilder.append("follows_expected");
        stringBuilder.append("=").append(request.getFollows_expected());


        stringBuilder.append("&");
        stringBuilder.append("platform");
        stringBuilder.append("=").append(request.getPlatform());

        stringBuilder.append("&");
        stringBuilder.append("timestamp");
        stringBuilder.append("=").append(request.getTimestamp());

        stringBuilder.append("&");
        stringBuilder.append("zToken");
        stringBuilder.append("=").append(request.getzToken());

        return hmacSha1Base64(stringBuilder.toString());
    }

    /**
     * The path carries no user id. The user's id and name are signed as the user_id and user_name
     * fields instead, taken from the request rather than from the userId argument.
     */
    public static String signFetchServiceList(long userId, FetchServiceListReq request) {

        StringBuilder stringBuilder = new StringBuilder();

        stringBuilder.append("GET");
        stringBuilder.append("&");
        stringBuilder.append(ApiUrls.baseUrl);
        stringBuilder.append("&");
        stringBuilder.append(ApiUrls.servicesListPath);

        stringBuilder.append("&");
        stringBuilder.append("app_version");
        stringBuilder.append("=").append(request.getApp_version());

        stringBuilder.append("&");
        stringBuilder.append("platform");
        stringBuilder.append("=").append(request.getPlatform());

        stringBuilder.append("&");
        stringBuilder.append("timestamp");
        stringBuilder.append("=").append(request.getTimestamp());

        stringBuilder.append("&");
        stringBuilder.append("user_id");
        stringBuilder.append("=").append(request.getUserId());

        stringBuilder.append("&");
        stringBuilder.append("user_name");
        stringBuilder.append("=").append(request.getUserName());

        stringBuilder.append("&");
        stringBuilder.append("zToken");
        stringBuilder.append("=").append(request.getzToken());

        return hmacSha1Base64(stringBuilder.toString());
    }

    /**
     * Signs a POST to financePath + userId + recallPath, adding the client's utczone before
     * zToken.
     */
    public static String signRecall(long userId, RecallReq request) {

        StringBuilder stringBuilder = new StringBuilder();

        stringBuilder.append("POST");
        stringBuilder.append("&");
        stringBuilder.append(ApiUrls.baseUrl);
        stringBuilder.append("&");
        stringBuilder.append(ApiUrls.financePath);
        stringBuilder.append(userId);

        stringBuilder.append(ApiUrls.recallPath);
        stringBuilder.append("&");

        stringBuilder.append("app_version");
        stringBuilder.append("=").append(request.getApp_version());

        stringBuilder.append("&");
        stringBuilder.append("platform");
        stringBuilder.append("=").append(request.getPlatform());

        stringBuilder.append("&");
        stringBuilder.append("timestamp");
        stringBuilder.append("=").append(request.getTimestamp());

        stringBuilder.append("&");
        stringBuilder.append("utczone");
        stringBuilder.append("=").append(request.getUtczone());

        stringBuilder.append("&");
        stringBuilder.append("zToken");
        stringBuilder.append("=").append(request.getzToken());

        return hmacSha1Base64(stringBuilder.toString());

    }

    /**
     * Signs a GET on messagesPath + userId with no suffix, followed directly by the four common
     * fields.
     */
    public static String signFetchMessageList(long userId, FetchMessageListReq request) {

        StringBuilder stringBuilder = new StringBuilder();

        stringBuilder.append("GET");
        stringBuilder.append("&");
        stringBuilder.append(ApiUrls.baseUrl);
        stringBuilder.append("&");
        stringBuilder.append(ApiUrls.messagesPath);
        stringBuilder.append(userId);

        stringBuilder.append("&");
        stringBuilder.append("app_version");
        stringBuilder.append("=").append(request.getApp_version());

        stringBuilder.append("&");
        stringBuilder.append("platform");
        stringBuilder.append("=").append(request.getPlatform());

        stringBuilder.append("&");
        stringBuilder.append("timestamp");
        stringBuilder.append("=").append(request.getTimestamp());

        stringBuilder.append("&");
        stringBuilder.append("zToken");
        stringBuilder.append("=").append(request.getzToken());

        return hmacSha1Base64(stringBuilder.toString());
    }

    /**
     * Signs a POST to punishmentPath + userId + unfollowPath. The ids go under the field name
     * "userids", written without an underscore, taken from getUser_ids.
     */
    public static String signPunishment(long userId, PunishmentReq request) {

        StringBuilder stringBuilder = new StringBuilder();

        stringBuilder.append("POST");
        stringBuilder.append("&");
        stringBuilder.append(ApiUrls.baseUrl);
        stringBuilder.append("&");
        stringBuilder.append(ApiUrls.punishmentPath);
        stringBuilder.append(userId);

        stringBuilder.append(ApiUrls.unfollowPath);

        stringBuilder.append("&");
        stringBuilder.append("app_version");
        stringBuilder.append("=").append(request.getApp_version());

        stringBuilder.append("&");
        stringBuilder.append("platform");
        stringBuilder.append("=").append(request.getPlatform());

        stringBuilder.append("&");
        stringBuilder.append("request_id");
        stringBuilder.append("=").append(request.getRequest_id());

        stringBuilder.append("&");
        stringBuilder.append("timestamp");
        stringBuilder.append("=").append(request.getTimestamp());

        stringBuilder.append("&");
        stringBuilder.append("userids");
        stringBuilder.append("=").append(request.getUser_ids());

        stringBuilder.append("&");
        stringBuilder.append("zToken");
        stringBuilder.append("=").append(request.getzToken());

        return hmacSha1Base64(stringBuilder.toString());
    }

    /**
     * Signs a POST to financePath + userId + offerwallCreditsPath, covering coins, the offerwall
     * name and the task uuid, so any change to those values changes the signature.
     */
    public static String signOfferWall(long userId, OfferWallReq request) {

        StringBuilder stringBuilder = new StringBuilder();

        stringBuilder.append("POST");
        stringBuilder.append("&");
        stringBuilder.append(ApiUrls.baseUrl);
        stringBuilder.append("&");
        stringBuilder.append(ApiUrls.financePath);
        stringBuilder.append(userId);

        stringBuilder.append(ApiUrls.offerwallCreditsPath);
        stringBuilder.append("&");

        stringBuilder.append("app_version");
        stringBuilder.append("=").append(request.getApp_version());

        stringBuilder.append("&");
        stringBuilder.append("coins");
        stringBuilder.append("=").append(request.getCoins());

        stringBuilder.append("&");
        stringBuilder.append("offerwall_name");
        stringBuilder.append("=").append(request.getOfferwall_name());

        stringBuilder.append("&");
        stringBuilder.append("platform");
        stringBuilder.append("=").append(request.getPlatform());

        stringBuilder.append("&");
        stringBuilder.append("task_uuid");
        stringBuilder.append("=").append(request.getTask_uuid());

        stringBuilder.append("&");
        stringBuilder.append("timestamp");
        stringBuilder.append("=").append(request.getTimestamp());

        stringBuilder.append("&");
        stringBuilder.append("zToken");
        stringBuilder.append("=").append(request.getzToken());

        return hmacSha1Base64(stringBuilder.toString());
    }

    /**
     * Signs a POST to financePath + userId + iapCreditsPath, covering the package name and the
     * purchase data string as given.
     */
    public static String signIapBuyGems(long userId, IapBuyGemsReq request) {

        StringBuilder stringBuilder = new StringBuilder();


        stringBuilder.append("POST");
        stringBuilder.append("&");
        stringBuilder.append(ApiUrls.baseUrl);
        stringBuilder.append("&");
        stringBuilder.append(ApiUrls.financePath);
        stringBuilder.append(userId);

        stringBuilder.append(ApiUrls.iapCreditsPath);
        stringBuilder.append("&");

        stringBuilder.append("app_version");
        stringBuilder.append("=").append(request.getApp_version());

        stringBuilder.append("&");
        stringBuilder.append("package_name");
        stringBuilder.append("=").append(request.getPackage_name());

        stringBuilder.append("&");
        stringBuilder.append("platform");
        stringBuilder.append("=").append(request.getPlatform());

        stringBuilder.append("&");
        stringBuilder.append("purchase_data");
        stringBuilder.append("=").append(request.getPurchase_data());

        stringBuilder.append("&");
        stringBuilder.append("timestamp");
        stringBuilder.append("=").append(request.getTimestamp());

        stringBuilder.append("&");
        stringBuilder.append("zToken");
        stringBuilder.append("=").append(request.getzToken());

        return hmacSha1Base64(stringBuilder.toString());
    }

    /**
     * Same field set as signRecall but on dailyLoginPath, with the request in a parameter named
     * req.
     */
    public static String signCheckIn(long userId, CheckInReq req) {
        StringBuilder stringBuilder = new StringBuilder();


        stringBuilder.append("POST");
        stringBuilder.append("&");
        stringBuilder.append(ApiUrls.baseUrl);
        stringBuilder.append("&");
        stringBuilder.append(ApiUrls.financePath);
        stringBuilder.append(userId);

        stringBuilder.append(ApiUrls.dailyLoginPath);
        stringBuilder.append("&");

        stringBuilder.append("app_version");
        stringBuilder.append("=").append(req.getApp_version());

        stringBuilder.append("&");
        stringBuilder.append("platform");
        stringBuilder.append("=").append(req.getPlatform());

        stringBuilder.append("&");
        stringBuilder.append("timestamp");
        stringBuilder.append("=").append(req.getTimestamp());

        stringBuilder.append("&");
        stringBuilder.append("utczone");
        stringBuilder.append("=").append(req.getUtczone());

        stringBuilder.append("&");
        stringBuilder.append("zToken");
        stringBuilder.append("=").append(req.getzToken());

        return hmacSha1Base64(stringBuilder.toString());
    }
}
