/*
 * Collects activity messages from two sources into a local database and serves them back in pages.
 * A refresh, throttled by a stored sync time, first asks the app's server for its message list and
 * saves it. Only when that server replies with a parsed response does it query the Parse
 * "Activities" class for rows newer than the latest Parse message already stored. A static flag
 * records whether any message came in during the refresh; if it is set when the Parse query
 * finishes, a local broadcast asks the screens to reload. init must run before any other call,
 * since it sets the context and the database.
 */
package com.velsano.atfield.manager;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.velsano.AppConfig;
import com.velsano.atfield.bean.GFMessageBean;
import com.velsano.atfield.entity.FetchMessageListReq;
import com.velsano.atfield.entity.FetchMessageListRes;
import com.velsano.database.DbManager;
import com.velsano.network.ApiRequest;
import com.velsano.network.ApiUrls;
import com.velsano.network.ResponseCallback;
import com.velsano.request.RequestInitializer;
import com.velsano.utils.Analytics;
import com.velsano.utils.AppDataStore;
import com.velsano.utils.FkLog;
import com.velsano.utils.RequestSigner;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.prilanor.instagram.InstagramApi;

import java.util.Date;
import java.util.List;

/**
 * A single enum constant serves as the process-wide singleton, so the context and database set by
 * init are shared by every caller.
 */
public enum ActivitiesManager {
    INSTANCE;

    private Context mContext;
    /**
     * Reset at the start of each refresh and set by either save method for each listed item. It is
     * read only when the Parse query completes.
     */
    private static boolean msHasNewMessage = false;
    private DbManager dbManager;

    public void init(Context context) {
        mContext = context;
        dbManager = new DbManager();
        dbManager.init(mContext);
    }

    /**
     * Unless ignoreInterval is true, this returns early when less than AppConfig.shortIntervalMs
     * has passed since the last saved sync time. The sync time is saved right after the request is
     * started, not when it finishes, so a failed fetch still counts as a sync for the throttle.
     */
    public void refreshMessage(boolean ignoreInterval) {
        if (!ignoreInterval) {
            long lastTimestamp = AppDataStore.getLastSyncTime();
            long now = new Date().getTime();

            if (now - lastTimestamp < AppConfig.shortIntervalMs){
                return;
            }
        }

        msHasNewMessage = false;
        fetchGFMessage();
        AppDataStore.saveLastSyncTime();
    }

    /**
     * Builds a signed GET request for the current user's messages, with the user id appended to
     * the messages URL. Any reply that parses goes on to the Parse query: a 200 with data is saved
     * first, and other codes are only logged. A transport failure is logged and stops there, so
     * Parse is not queried and no broadcast is sent.
     */
    private void fetchGFMessage() {
        try {
            final FetchMessageListReq req = new FetchMessageListReq();
            RequestInitializer.fillCommonFields(req);
            final long currentUserId = InstagramApi.getInstance(mContext).getCurrentUser().getUserId();
            String sign = RequestSigner.signFetchMessageList(currentUserId, req);
            req.setSign(sign);

            String url = ApiUrls.messagesFullUrl + currentUserId;

            ApiRequest<FetchMessageListReq> apiRequest = new ApiRequest<FetchMessageListReq>(req, url, "method_get");
            apiRequest.execute(FetchMessageListRes.class, new ResponseCallback<FetchMessageListRes>() {
                @Override
                public void onSuccess(FetchMessageListRes res) {
                    int statusCode = res.getMeta().getCode();
                    if (statusCode == 200 && res.getData() != null){
                        saveGFMessageList(res.getData());

                        Analytics.logEvent(mContext, "gf_service_requestmessage", "request", "message",
                                "statusCode", "200", "msg", "ok");
                    } else {
                        FkLog.error("Fetch GFMessage failed, statusCode: " + statusCode + " content: " + res);
                        Analytics.logEvent(mContext, "gf_service_requestmessage", "request", "message",
                                "statusCode", String.valueOf(statusCode), "msg", res.getMeta().getError_type());

                    }

                    fetchParseMessage();
                }

                @Override
                public void onFailure(int statusCode, Throwable error, String content) {
                    FkLog.error("Fetch GFMessage failed, statusCode: " + statusCode + " content: " + content);
                    Analytics.logEvent(mContext, "gf_service_requestmessage", "request", "message",
                            "statusCode", String.valueOf(statusCode), "msg", content);

                }
            });
        } catch (Exception e){
            // Any exception while building or starting the request is only logged. The caller
            // still saves the sync time.
            FkLog.error("Fetch GFMessage EXCEPTION,", e);
        }

    }

    /**
     * Queries Parse for rows updated after the newest stored Parse message's timestamp, newest
     * first. With nothing stored the cut-off is 0, the epoch, so every row is fetched. The query
     * runs in the background; its callback saves the rows, broadcasts a refresh if the flag is
     * set, and logs success.
     */
    private void fetchParseMessage() {
        try {
            Date date = new Date();
            date.setTime(getMaxParseUpdateTime());

            ParseQuery<ParseObject> query = ParseQuery.getQuery("Activities");
            query.orderByDescending("updatedAt");
            query.whereGreaterThan("updatedAt", date);
            query.findInBackground(new FindCallback<ParseObject>() {
                @Override
                public void done(List<ParseObject> parseObjects, ParseException e) {
                    // A failed query is logged and counted as one, and nothing is saved.
                    if (e != null) {
                        reportParseMessageFailure(e);
                        return;
                    }
                    saveParseMessageLst(parseObjects);

                    // The flag may also have been set by the server messages saved before this
                    // query, so this single broadcast covers both sources.
                    if (msHasNewMessage) {
                        Intent intent = new Intent("action_refreshmessage");
                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                    }

                    Analytics.logEvent(mContext, "parse_network_requestmessage", "request", "message",
                            "statusCode", "200", "msg", "ok");
                }
            });
        } catch (Exception e) {
            reportParseMessageFailure(e);
        }
    }

    /**
     * Used by both the callback's error path and the synchronous catch. It logs the event with
     * status code 0 and the exception's message.
     */
    private void reportParseMessageFailure(Exception e) {
        FkLog.error("FetchParseMessage Exception.", e);
        Analytics.logEvent(mContext, "parse_network_requestmessage", "request", "message",
                "statusCode", "0", "msg", e.getLocalizedMessage());
    }

    /**
     * Saves each bean as it came from the server. The flag is set before each save, so a non-empty
     * list marks new messages even if a save throws. An exception ends the loop, and items saved
     * before it stay saved.
     */
    private void saveGFMessageList(List<GFMessageBean> beanList) {
        try {
            for (GFMessageBean bean : beanList) {
                msHasNewMessage = true;
                dbManager.getDatabase().save(bean);
            }
        } catch (Exception e) {
            FkLog.error("Activities Manager save GFMessage Failed.", e);
        }
    }

    private void saveParseMessageLst(List<ParseObject> list) {
        try {
            // The flag is set before the title check, so rows skipped for an empty title still
            // mark the refresh as having new messages.
            for (ParseObject parsemessage: list) {
                msHasNewMessage = true;

                GFMessageBean gfMessage = new GFMessageBean();

                String title = parsemessage.getString("title");
                String content = parsemessage.getString("content");
                // The Parse updatedAt time becomes the stored timestamp. getMaxParseUpdateTime
                // later uses it as the cut-off for the next query.
                long timestamp = parsemessage.getUpdatedAt().getTime();

                if (title == null || title.equals("")) {
                    continue;
                }

                gfMessage.setTitle(title);
                gfMessage.setCoins(0);
                gfMessage.setContent(content);
                gfMessage.setTimestamp(timestamp);
                // getMaxParseUpdateTime filters on this type value. If it changed, the next query
                // would start again from 0 and refetch every row.
                gfMessage.setType("ParseMessage");

                dbManager.getDatabase().save(gfMessage);
            }
        } catch (Exception e) {
            FkLog.error("Activities Manager save ParseMessage Failed.", e);
        }
    }

    /**
     * Returns one page ordered newest first, or null if the query throws. The text is passed on as
     * the order clause; for example, offset 20 and limit 10 give "timestamp desc limit 10 offset
     * 20", which is rows 21 to 30.
     */
    public List<GFMessageBean> getMessageList(int offset, int limit) {
        List<GFMessageBean> gfMessageList = null;

        try {
            String orderClause = "timestamp desc limit " + limit + " offset " + offset;
            gfMessageList = dbManager.getDatabase().queryAll(GFMessageBean.class, orderClause);

        } catch (Exception e) {
            FkLog.error("Activites Manager getMessageList Failed.", e);
        }

        return gfMessageList;
    }

    /**
     * Reads the single newest stored Parse message and returns its timestamp in milliseconds. It
     * returns 0 when there is no such message or the query gives null.
     */
    private long getMaxParseUpdateTime() {
        List<GFMessageBean> beanList =
                dbManager.getDatabase().queryList(GFMessageBean.class, "type='ParseMessage'", "timestamp desc limit 1");

        if (beanList != null && beanList.size() > 0) {
            return beanList.get(0).getTimestamp();
        }

        return 0;
    }
}
