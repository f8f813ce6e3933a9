/*
 * Tracks the accounts the current user follows through the app and reports unfollows to the
 * server. Each follow is saved as a local record holding the current user's id and a timestamp. A
 * throttled check takes up to 50 records from the last week, asks Instagram for those accounts'
 * relationships, and sends each one shown as neither followed nor private to the server as a
 * punishment request. The reply drives a coin refresh broadcast, a toast and a saved activity
 * message, and the reported records are then removed, on failure as well as on success. init must
 * run first to set the activity and the database.
 */
package com.velsano.atfield.manager;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.velsano.AppConfig;
import com.velsano.atfield.R;
import com.velsano.atfield.bean.FollowRecordBean;
import com.velsano.atfield.bean.GFMessageBean;
import com.velsano.atfield.entity.PunishmentReq;
import com.velsano.atfield.entity.PunishmentRes;
import com.velsano.database.DbManager;
import com.velsano.network.ApiRequest;
import com.velsano.network.ApiUrls;
import com.velsano.network.ResponseCallback;
import com.velsano.request.RequestInitializer;
import com.velsano.utils.Analytics;
import com.velsano.utils.AppDataStore;
import com.velsano.utils.FkLog;
import com.velsano.utils.RequestSigner;
import com.velsano.utils.ToastUtils;
import com.prilanor.entity.relationship.ManyRelationShipFeed;
import com.prilanor.entity.relationship.RelationShipFeed;
import com.prilanor.instagram.InstagramApi;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A single enum constant serves as the singleton. The stored activity is used for the Instagram
 * client, the broadcasts, the string resources and the toasts.
 */
public enum FollowRecordsManager {
    INSTANCE;

    private Activity mActivity;
    private DbManager dbManager;

    public void init(Activity activity) {
        mActivity = activity;
        dbManager = new DbManager();
        dbManager.init(mActivity);
    }

    /**
     * Records that the current user followed userId at the current time. Any exception is logged,
     * and the record is then not saved.
     */
    public void saveRecord(long userId) {
        try {
            FollowRecordBean record = new FollowRecordBean();
            record.setCurrentUserId(InstagramApi.getInstance(mActivity).getCurrentUser().getUserId());
            record.setTimestamp(new Date().getTime());
            record.setInstagramId(userId);

            dbManager.getDatabase().save(record);
        } catch (Exception e) {
            FkLog.error("FollowRecordManager save Record exception.", e);
        }
    }

    /**
     * Returns without work when less than AppConfig.mediumIntervalMs has passed since the stored
     * timestamp, or when no records are due. Otherwise it asks Instagram for the relationships of
     * the due accounts in one call.
     */
    public void checkUnfollow() {
        try {
            long lastTimeStamp = AppDataStore.getSavedTimestamp();
            long now = new Date().getTime();

            if (now - lastTimeStamp < AppConfig.mediumIntervalMs) {
                return;
            }

            List<FollowRecordBean> recordList = queryNeedCheckRecords();
            if (recordList == null || recordList.size() == 0) {
                return;
            }

            // Joins the ids with commas and drops the trailing one; for example, records 11, 22
            // and 33 give "11,22,33". The list is non-empty here, so there is always a trailing
            // comma to remove.
            String userIds = "";
            for (FollowRecordBean record : recordList){
                userIds += record.getInstagramId() + ",";
            }
            userIds = userIds.substring(0, userIds.length() - 1);

            InstagramApi.getInstance(mActivity).fetchRelationships(userIds, new com.prilanor.instagram.ResponseCallback<ManyRelationShipFeed>() {
                @Override
                public void onSuccess(ManyRelationShipFeed manyRelationShipFeed) {
                    // Only the status "ok" is processed. The friendships map is keyed by account
                    // id as a string, and those keys are passed on unchanged to punish.
                    if (manyRelationShipFeed.getStatus().equals("ok")) {
                        HashMap<String, RelationShipFeed> map = manyRelationShipFeed.getFriendships();
                        if (map == null || map.size() == 0) {
                            return;
                        }
                        ArrayList<String> unfollowedIds = new ArrayList<String>();
                        for (Map.Entry<String, RelationShipFeed> entry : map.entrySet()) {
                            String key = entry.getKey();
                            RelationShipFeed value = entry.getValue();

                            // An account is counted only when its relationship shows no follow and
                            // it is not private. Private accounts are left out.
                            if (!value.isFollowing() && !value.isPrivate()) {
                                unfollowedIds.add(key);
                            }
                        }

                        // The success event is logged only when at least one unfollow is found; an
                        // "ok" reply with none logs nothing.
                        if (unfollowedIds.size() != 0) {
                            punish(unfollowedIds);

                            Analytics.logEvent(mActivity, "instagram_private_requestgetManyRelationship", "request", "getManyRelationship",
                                    "result", "ok");
                        }

                    } else {
                        FkLog.error("Fetch many relationships failed, response: " + manyRelationShipFeed);

                        Analytics.logEvent(mActivity, "instagram_private_requestgetManyRelationship", "request", "getManyRelationship",
                                "result", manyRelationShipFeed.getStatus());

                    }
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    // A failed fetch is only logged. The records stay in place and are checked
                    // again on the next run after the interval.
                    FkLog.error("Fetch many relationships onSceneFailue failed, content: " + content);
                }
            });
        } catch (Exception e) {
            FkLog.error("FollowRecordsManager checkUnfollow Exception.", e);
        }
    }

    /**
     * Sends the unfollowed ids as a JSON array of strings in a signed POST to the current user's
     * unfollow punishment URL. The request id joins a fixed prefix, the user id and the current
     * millisecond time with no separator; for example, user 42 at time 1000 gives
     * "UnfollowPunishment_421000".
     */
    private void punish(final ArrayList<String> unfollowedIds) {
        try {
            String json = new Gson().toJson(unfollowedIds);

            PunishmentReq req = new PunishmentReq();
            RequestInitializer.fillCommonFields(req);
            long currentUserId = InstagramApi.getInstance(mActivity).getCurrentUser().getUserId();
            req.setRequest_id("UnfollowPunishment_" + currentUserId + String.valueOf(new Date().getTime()));
            req.setUser_ids(json);
            req.setSign(RequestSigner.signPunishment(currentUserId, req));

            String url = ApiUrls.punishmentFullUrl + currentUserId + ApiUrls.unfollowPath;
            ApiRequest<PunishmentReq> apiRequest = new ApiRequest<PunishmentReq>(req, url, "method_post");
            apiRequest.execute(PunishmentRes.class, new ResponseCallback<PunishmentRes>() {
                @Override
                public void onSuccess(PunishmentRes res) {
                    // This figure is sent as a string extra in the refresh broadcast. A value of 0
                    // skips the broadcast, the toast and the success event.
                    int coins = res.getPunishmentInfo().getCoins();
                    if (coins != 0) {
                        LocalBroadcastManager.getInstance(mActivity).
                                sendBroadcast(new Intent("action_refreshcoin").
                                        putExtra("message", String.valueOf(coins)));

                        ToastUtils.showToast(mActivity, mActivity.getString(R.string.punishment_got_toast));

                        Analytics.logEvent(mActivity, "gf_service_requestpunish", "request", "punish",
                                "statusCode", "200", "msg", "ok");
                    }

                    // When non-zero, the nested punishment coins are saved as an activity message
                    // with negative coins that gives how many accounts were reported.
                    int punishmentCoins = res.getPunishmentInfo().getPunishment().getCoins();
                    if (punishmentCoins != 0){
                        savePunishmentActivity(punishmentCoins, unfollowedIds.size());
                    }

                    //Remove compensated users
                    removeCompensatedUsers(unfollowedIds);
                }

                @Override
                public void onFailure(int statusCode, Throwable error, String content) {
                    // Records are removed on failure just as on success, so a failed request does
                    // not send the same ids again at the next check.
                    FkLog.error("Punish user failed. content: " + content);
                    //Remove compensated users
                    removeCompensatedUsers(unfollowedIds);

                    Analytics.logEvent(mActivity, "gf_service_requestpunish", "request", "punish",
                            "statusCode", String.valueOf(statusCode), "msg", content);
                }
            });
        } catch (Exception e) {
            FkLog.error("FollowRecoadManager punish Exception, ", e);
        }
    }

    /**
     * Deletes the current user's follow records for each id. Ids that do not parse as longs are
     * skipped, and the where clause is built from the parsed number rather than the raw string.
     */
    private void removeCompensatedUsers(ArrayList<String> unfollowedIds) {
        try {
            long currentUserId = InstagramApi.getInstance(mActivity).getCurrentUser().getUserId();
            for (String userId : unfollowedIds) {
                long instagramId;
                try {
                    instagramId = Long.parseLong(userId);
                } catch (NumberFormatException e) {
                    continue;
                }
                dbManager.getDatabase().delete(FollowRecordBean.class, "instagramId=" + instagramId + " and currentUserId=" + currentUserId);
            }
        } catch (Exception e) {
            FkLog.error("removeCompensatedUsers Exception, ", e);
        }
    }

    /**
     * Saves an activity message whose coins are the negated amount, so 30 becomes -30, and whose
     * text fills the string resource template with the account count and the coin amount. It then
     * broadcasts a message refresh.
     */
    private void savePunishmentActivity(int punishmentCoins, int userSize) {
        try {
            GFMessageBean gfActivity = new GFMessageBean();
            gfActivity.setType("UnfollowPunishement");
            gfActivity.setCoins(punishmentCoins * -1);
            gfActivity.setTimestamp(new Date().getTime());
            gfActivity.setTitle("Unfollow Punishment");

            String content = String.format(mActivity.getApplicationContext().getString(R.string.punishment_activity_template), userSize, punishmentCoins);
            gfActivity.setContent(content);

            dbManager.getDatabase().save(gfActivity);

            Intent intent = new Intent("action_refreshmessage");
            LocalBroadcastManager.getInstance(mActivity).sendBroadcast(intent);
        } catch (Exception e) {
            FkLog.error("savePunishmentActivity", e);
        }
    }

    /**
     * Returns up to 50 of the current user's records whose timestamp falls within the last
     * AppConfig.weekIntervalMs, or null on failure. Older records are never checked.
     */
    private List<FollowRecordBean> queryNeedCheckRecords() {
        List<FollowRecordBean> recordList = null;

        try {
            long currentUserId = InstagramApi.getInstance(mActivity).getCurrentUser().getUserId();
            long end = new Date().getTime();
            long start = end - AppConfig.weekIntervalMs;
            recordList = dbManager.getDatabase().queryList(FollowRecordBean.class, "timestamp > " + start + " and currentUserId=" + currentUserId + " limit 50");
        } catch (Exception e) {
            FkLog.error("FollowRecordManager queryNeedCheckRecords exception.", e);
        }

        return recordList;
    }

    /**
     * True when any record links the current user to userId, whatever its age. False when there is
     * none or the query throws.
     */
    public boolean hasFollowedUser(long userId) {
        try {
            long currentUserId = InstagramApi.getInstance(mActivity).getCurrentUser().getUserId();
            List<FollowRecordBean> records = dbManager.getDatabase().queryList(FollowRecordBean.class, "instagramId=" + userId + " and currentUserId=" + currentUserId);
            if (records != null && records.size() != 0) {
                return true;
            }
        } catch (Exception e) {
            FkLog.error("FollowRecordManager getFollowRecordByUserId failed.", e);
        }

        return false;
    }
}
