// Stand-in for Umeng's analytics agent, com.umeng.analytics.MobclickAgent: page and session
// tracking, which it only logs, and the online configuration parameters. An update loads them
// from stubs/seed/umeng.json, as Umeng's server would hand them out; a test's put(key, value)
// sets one over them.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.velsano.network.ApiUrls;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MobclickAgent {

    private static final String TAG = "MobclickAgent";

    private static final Map<String, String> onlineConfig = new ConcurrentHashMap<String, String>();
    private static final Map<String, String> testConfig = new ConcurrentHashMap<String, String>();
    private static boolean debugMode = false;

    /** Sets an online configuration parameter over the loaded one; a null value takes it back. */
    public static void put(String key, String value) {
        if (value == null)
            testConfig.remove(key);
        else
            testConfig.put(key, value);
    }

    /** Debug mode: log what the agent records. */
    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    /**
     * Update of the online configuration: loads the parameters of the seed, an object value as its
     * JSON text, with {backend} standing for the backend's address (ApiUrls.baseUrl).
     */
    public static void updateOnlineConfig(Context context) {
        try (Reader in = new InputStreamReader(MobclickAgent.class.getResourceAsStream("/seed/umeng.json"), StandardCharsets.UTF_8)) {
            for (Map.Entry<String, JsonElement> entry : JsonParser.parseReader(in).getAsJsonObject().entrySet()) {
                JsonElement value = entry.getValue();
                if (!entry.getKey().startsWith("_"))
                    onlineConfig.put(entry.getKey(), (value.isJsonPrimitive() ? value.getAsString() : value.toString())
                            .replace("{backend}", ApiUrls.baseUrl));
            }
        } catch (IOException e) {
            Log.w(TAG, "online config not updated", e);
        }
        log("online config of " + context.getPackageName() + ": " + onlineConfig.keySet());
    }

    /** Online configuration parameter for the key, or null when it is not set. */
    public static String getConfigParams(Context context, String key) {
        if (key == null)
            return null;
        return testConfig.containsKey(key) ? testConfig.get(key) : onlineConfig.get(key);
    }

    public static void onPageStart(String page) {
        log("page start: " + page);
    }

    public static void onPageEnd(String page) {
        log("page end: " + page);
    }

    public static void onResume(Context context) {
        log("resume: " + context.getClass().getName());
    }

    public static void onPause(Context context) {
        log("pause: " + context.getClass().getName());
    }

    private static void log(String message) {
        if (debugMode)
            Log.d(TAG, message);
    }
}
