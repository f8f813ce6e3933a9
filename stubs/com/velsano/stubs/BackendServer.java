// Stand-in for the app's own backend (com.velsano.network.ApiUrls, default https://api.backend.example):
// the /api/v1 endpoints the app calls, answered in the shapes of the entity/*Res classes
// ({"meta":{"code":200},"data":...}; an error answers HTTP 4xx with {"meta":{"code":<service
// code>,"error_type":...}} as GfServiceErrorHandler reads it; only the user-info read answers an
// unknown user in-band, HTTP 200 with meta code 20001, which the app takes as "not registered"). Users, coins, featured pictures,
// follows, orders and messages start from stubs/seed/backend.json and are kept in memory; every
// answer is computed from the requests. Request signatures cannot be checked here (the app's key
// is hidden), so only their presence is required. Pictures of the seeded featured entries and of
// the self offers in stubs/seed/umeng.json are one-colour PNGs served by this server under /img/.
package com.velsano.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class BackendServer {

    private static final int FEED_PAGE_SIZE = 4;
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd");
    private static final Pattern USER_PATH = Pattern.compile("/api/v1/(users|feed|follow|finance|messages|punishment)/([^/]+)(/.*)?");
    private static final Pattern PICTURE = Pattern.compile("/img/([A-Za-z0-9_]+)_(\\d+)\\.png");
    private static final Pattern UTC_ZONE = Pattern.compile("([+-])(\\d{2}):?(\\d{2})");

    private static final class User {
        long id;
        String userName;
        String deviceId;
        String channelId;
        int coins;
        int loginDays;
        String lastLoggedDate = "";
        int iapBuyTimes;
        final Set<String> boughtPackages = new LinkedHashSet<>();
        final Set<String> votedMedia = new HashSet<>();
        final List<Follow> follows = new ArrayList<>();
        final Deque<JsonObject> messages = new ArrayDeque<>();
    }

    /** A picture that its owner paid to have shown to voters. */
    private static final class Feature {
        int seq;
        long owner;
        JsonObject media;
        int expected;
        int remaining;
    }

    /** One vote that earned coins; a later unfollow of the owner takes them back. */
    private static final class Follow {
        Feature feature;
        int price;
        boolean punished;
    }

    /** Thrown by a handler to answer a service error. */
    private static final class ServiceError extends Exception {
        final int status;
        final int code;
        final String type;

        ServiceError(int status, int code, String type) {
            super(type);
            this.status = status;
            this.code = code;
            this.type = type;
        }
    }

    private final HttpServer server;
    private final JsonObject services;
    private final int newUserCoins;
    private final Map<Integer, Integer> featurePackages = new LinkedHashMap<>();
    private final List<JsonObject> welcomeMessages = new ArrayList<>();
    private final Map<Long, User> users = new LinkedHashMap<>();
    private final List<Feature> features = new ArrayList<>();
    private final Set<String> pictures = new HashSet<>();
    private final Set<String> iapOrders = new HashSet<>();
    private final Set<String> offerTasks = new HashSet<>();
    private final Set<String> punishmentRequests = new HashSet<>();
    private final Map<String, byte[]> pngCache = new HashMap<>();
    private int nextSeq = 1;

    private BackendServer(int port) throws IOException {
        server = StubHttp.bind(port);
        JsonObject seed = StubHttp.seed("backend.json");
        services = seed.getAsJsonObject("services");
        newUserCoins = seed.get("new_user_coins").getAsInt();
        for (JsonElement e : seed.getAsJsonArray("feature_packages")) {
            featurePackages.put(e.getAsJsonObject().get("followers").getAsInt(), e.getAsJsonObject().get("gems").getAsInt());
        }
        for (JsonElement e : seed.getAsJsonArray("welcome_messages")) {
            welcomeMessages.add(e.getAsJsonObject());
        }
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            User user = newUser(o.get("id").getAsLong(), o.get("user_name").getAsString());
            user.coins = o.get("coins").getAsInt();
        }
        for (JsonElement e : seed.getAsJsonArray("features")) {
            JsonObject o = e.getAsJsonObject();
            addFeature(o.get("owner").getAsLong(), seedMedia(o), o.get("followers").getAsInt());
        }
        // the pictures of the self offers in Umeng's online configuration
        for (JsonElement e : StubHttp.seed("umeng.json").getAsJsonObject("SelfOfferwallDataUmeng").getAsJsonArray("data")) {
            Matcher m = PICTURE.matcher(e.getAsJsonObject().get("image_url").getAsString().replace("{backend}", ""));
            if (m.matches()) {
                pictures.add(m.group(1));
            }
        }
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the server on 127.0.0.1; port 0 takes a free port. */
    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("backend stand-in cannot listen on port " + port, e);
        }
    }

    /** The base URL, the value for the system property "backend.url". */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Test hook: the user's coins, or -1 when the user is not registered. */
    public synchronized int coins(long userId) {
        User user = users.get(userId);
        return user == null ? -1 : user.coins;
    }

    /** Test hook: the push channel id that the user registered with, or null when not registered. */
    public synchronized String channelId(long userId) {
        User user = users.get(userId);
        return user == null ? null : user.channelId;
    }

    /** Test hook: sets a registered user's coins. */
    public synchronized void setCoins(long userId, int coins) {
        User user = users.get(userId);
        if (user == null) {
            throw new IllegalArgumentException("user " + userId + " is not registered");
        }
        user.coins = coins;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String method = exchange.getRequestMethod();
        try {
            Matcher picture = PICTURE.matcher(path);
            if (picture.matches() && "GET".equals(method) && pictures.contains(picture.group(1))) {
                int size = Math.min(Integer.parseInt(picture.group(2)), 1080);
                String name = picture.group(1);
                StubHttp.send(exchange, 200, "image/png",
                        pngCache.computeIfAbsent(name + "_" + size, k -> StubHttp.png(size, size, StubHttp.colorOf(name))));
                return;
            }
            Map<String, String> params = StubHttp.params(exchange);
            if (path.equals("/api/v1/services/list") && "GET".equals(method)) {
                requireSigned(params);
                ok(exchange, services);
                return;
            }
            Matcher m = USER_PATH.matcher(path);
            if (!m.matches()) {
                throw new ServiceError(404, 404, "not_found");
            }
            String area = m.group(1);
            String action = m.group(3) == null ? "" : m.group(3);
            long userId = parseUserId(m.group(2));
            requireSigned(params);
            String route = method + " " + area + action;
            if (route.equals("POST users/register")) {
                ok(exchange, register(userId, params));
                return;
            }
            User user = users.get(userId);
            if (user == null) {
                throw new ServiceError(route.equals("GET users") ? 200 : 404, 20001, "user_not_found");
            }
            switch (route) {
                case "GET users":
                    ok(exchange, userInfo(user, true));
                    break;
                case "GET feed/follow":
                    feed(exchange, user, intParam(params, "cursor", 0));
                    break;
                case "POST follow/follow":
                    ok(exchange, follow(user, params));
                    break;
                case "POST follow/getfollow":
                    ok(exchange, getFollow(user, params));
                    break;
                case "POST finance/daily_login":
                    ok(exchange, dailyLogin(user, params));
                    break;
                case "POST finance/iap/credits":
                    ok(exchange, iapCredits(user, params));
                    break;
                case "POST finance/offerwall/credits":
                    ok(exchange, offerwallCredits(user, params));
                    break;
                case "GET messages":
                    ok(exchange, messages(user));
                    break;
                case "POST punishment/unfollow":
                    ok(exchange, punish(user, params));
                    break;
                default:
                    throw new ServiceError(404, 404, "not_found");
            }
        } catch (ServiceError e) {
            JsonObject meta = new JsonObject();
            meta.addProperty("code", e.code);
            meta.addProperty("error_type", e.type);
            JsonObject body = new JsonObject();
            body.add("meta", meta);
            StubHttp.json(exchange, e.status, body);
        } catch (RuntimeException e) {
            JsonObject meta = new JsonObject();
            meta.addProperty("code", 500);
            meta.addProperty("error_type", String.valueOf(e));
            JsonObject body = new JsonObject();
            body.add("meta", meta);
            StubHttp.json(exchange, 500, body);
        }
    }

    // ---- endpoints ----

    private JsonObject register(long userId, Map<String, String> params) {
        User user = users.get(userId);
        boolean existed = user != null;
        if (!existed) {
            user = newUser(userId, params.get("user_name"));
            user.coins = newUserCoins;
        } else if (params.get("user_name") != null) {
            user.userName = params.get("user_name");
        }
        if (params.get("device_id") != null) {
            user.deviceId = params.get("device_id");
        }
        if (params.get("channel_id") != null) {
            user.channelId = params.get("channel_id");
        }
        return userInfo(user, existed);
    }

    private JsonObject userInfo(User user, boolean existed) {
        JsonObject data = new JsonObject();
        data.addProperty("user_id", String.valueOf(user.id));
        data.addProperty("coins", user.coins);
        data.addProperty("user_existed", existed);
        JsonArray bought = new JsonArray();
        for (String name : user.boughtPackages) {
            bought.add(name);
        }
        data.add("services", bought);
        data.addProperty("iap_buy_times", user.iapBuyTimes);
        data.addProperty("continuous_login_days", user.loginDays);
        data.addProperty("last_logged_date", user.lastLoggedDate);
        data.addProperty("invite_code", Long.toString(user.id * 31L + 7L, 36).toUpperCase());
        return data;
    }

    /** Active pictures of other owners that the user has not voted for, after the cursor. */
    private void feed(HttpExchange exchange, User user, int cursor) throws IOException {
        JsonArray data = new JsonArray();
        int next = 0;
        for (Feature f : features) {
            if (data.size() == FEED_PAGE_SIZE) {
                break;
            }
            if (f.seq <= cursor || f.remaining <= 0 || f.owner == user.id
                    || user.votedMedia.contains(mediaId(f))) {
                continue;
            }
            JsonObject item = f.media.deepCopy();
            item.addProperty("quota", String.valueOf(f.remaining));
            item.addProperty("likes_expected", String.valueOf(f.expected));
            item.addProperty("undelivered", String.valueOf(f.remaining));
            data.add(item);
            next = f.seq;
        }
        JsonObject pagination = new JsonObject();
        pagination.addProperty("next_cursor", next);
        JsonObject body = okBody(data);
        body.add("pagination", pagination);
        StubHttp.json(exchange, 200, body);
    }

    private JsonObject follow(User user, Map<String, String> params) throws ServiceError {
        String target = required(params, "target_id");
        if (user.votedMedia.contains(target)) {
            throw new ServiceError(400, 22001, "user_already_follow");
        }
        Feature feature = null;
        for (Feature f : features) {
            if (mediaId(f).equals(target) && f.remaining > 0) {
                feature = f;
            }
        }
        if (feature == null) {
            throw new ServiceError(400, 22002, "feature_not_found");
        }
        if (feature.owner == user.id) {
            throw new ServiceError(400, 22003, "follow_self");
        }
        int price = followPrice();
        feature.remaining--;
        user.votedMedia.add(target);
        Follow record = new Follow();
        record.feature = feature;
        record.price = price;
        user.follows.add(record);
        user.coins += price;
        if (feature.remaining == 0) {
            User owner = users.get(feature.owner);
            if (owner != null) {
                owner.messages.add(message("Feature finished",
                        "Your picture got all " + feature.expected + " followers you asked for.", 0, "FeatureFinished"));
            }
        }
        return coinsData(user);
    }

    private JsonObject getFollow(User user, Map<String, String> params) throws ServiceError {
        int followers = intParam(params, "follows_expected", 0);
        Integer gems = featurePackages.get(followers);
        if (gems == null) {
            throw new ServiceError(400, 10001, "unknown_package");
        }
        JsonObject media;
        try {
            media = JsonParser.parseString(required(params, "data")).getAsJsonObject();
        } catch (JsonParseException | IllegalStateException e) {
            throw new ServiceError(400, 10001, "invalid_data");
        }
        if (!media.has("id") || media.get("id").isJsonNull()) {
            throw new ServiceError(400, 10001, "invalid_data");
        }
        if (user.coins < gems) {
            throw new ServiceError(400, 23001, "lack_of_coins");
        }
        user.coins -= gems;
        media.addProperty("user_id", String.valueOf(user.id));
        addFeature(user.id, media, followers);
        return coinsData(user);
    }

    private JsonObject dailyLogin(User user, Map<String, String> params) throws ServiceError {
        Matcher zone = UTC_ZONE.matcher(required(params, "utczone"));
        if (!zone.matches()) {
            throw new ServiceError(400, 25001, "invalid_utczone");
        }
        int sign = zone.group(1).equals("-") ? -1 : 1;
        LocalDate today = LocalDate.now(ZoneOffset.ofHoursMinutes(
                sign * Integer.parseInt(zone.group(2)), sign * Integer.parseInt(zone.group(3))));
        String todayText = today.format(DAY);
        if (todayText.equals(user.lastLoggedDate)) {
            throw new ServiceError(400, 25002, "daily_login_already_bonus");
        }
        user.loginDays = today.minusDays(1).format(DAY).equals(user.lastLoggedDate) ? user.loginDays + 1 : 1;
        user.lastLoggedDate = todayText;
        int bonus = 0;
        for (JsonElement e : serviceList("dailylogin")) {
            JsonObject s = e.getAsJsonObject();
            if (user.loginDays >= s.get("start").getAsInt() && user.loginDays <= s.get("end").getAsInt()) {
                bonus = s.get("price").getAsInt();
                break;
            }
        }
        user.coins += bonus;
        JsonObject data = new JsonObject();
        data.addProperty("user_id", String.valueOf(user.id));
        data.addProperty("coins", user.coins);
        data.addProperty("coins_to_add", bonus);
        data.addProperty("continuous_login_days", user.loginDays);
        data.addProperty("last_logged_date", todayText);
        data.addProperty("request_id", UUID.randomUUID().toString());
        return data;
    }

    /** purchase_data is the purchase's token, as the app sends it; each token is credited once. */
    private JsonObject iapCredits(User user, Map<String, String> params) throws ServiceError {
        String packageName = required(params, "package_name");
        String token = required(params, "purchase_data");
        int gems = -1;
        for (JsonElement e : serviceList("iap")) {
            if (e.getAsJsonObject().get("servicename").getAsString().equals(packageName)) {
                gems = e.getAsJsonObject().get("price").getAsInt();
            }
        }
        if (gems < 0) {
            throw new ServiceError(400, 24002, "iap_purchase_cheat");
        }
        if (!iapOrders.add(token)) {
            throw new ServiceError(400, 24001, "iap_purchase_order_duplicated");
        }
        user.coins += gems;
        user.iapBuyTimes++;
        user.boughtPackages.add(packageName);
        return coinsData(user);
    }

    private JsonObject offerwallCredits(User user, Map<String, String> params) throws ServiceError {
        String task = required(params, "task_uuid");
        required(params, "offerwall_name");
        int coins = intParam(params, "coins", 0);
        if (coins <= 0) {
            throw new ServiceError(400, 10001, "invalid_coins");
        }
        if (!offerTasks.add(task)) {
            throw new ServiceError(400, 10004, "duplicated_request");
        }
        user.coins += coins;
        return coinsData(user);
    }

    /** Hands over the messages not yet fetched, oldest first. */
    private JsonArray messages(User user) {
        JsonArray data = new JsonArray();
        while (!user.messages.isEmpty()) {
            data.add(user.messages.poll());
        }
        return data;
    }

    /** Takes back the coins earned by following the reported owners. */
    private JsonObject punish(User user, Map<String, String> params) throws ServiceError {
        String requestId = required(params, "request_id");
        Set<Long> owners = new HashSet<>();
        try {
            for (JsonElement e : JsonParser.parseString(required(params, "userids")).getAsJsonArray()) {
                owners.add(Long.parseLong(e.getAsString()));
            }
        } catch (RuntimeException e) {
            throw new ServiceError(400, 10001, "invalid_userids");
        }
        if (!punishmentRequests.add(requestId)) {
            throw new ServiceError(400, 10004, "duplicated_request");
        }
        int taken = 0;
        for (Follow f : user.follows) {
            if (!f.punished && owners.contains(f.feature.owner)) {
                f.punished = true;
                f.feature.remaining++;
                taken += f.price;
            }
        }
        user.coins -= taken;
        JsonObject punishment = new JsonObject();
        punishment.addProperty("coins", taken);
        JsonObject data = coinsData(user);
        data.add("punishment", punishment);
        return data;
    }

    // ---- helpers ----

    private User newUser(long id, String userName) {
        User user = new User();
        user.id = id;
        user.userName = userName;
        for (JsonObject m : welcomeMessages) {
            user.messages.add(message(m.get("title").getAsString(), m.get("content").getAsString(),
                    m.get("coins").getAsInt(), m.get("type").getAsString()));
        }
        users.put(id, user);
        return user;
    }

    private void addFeature(long owner, JsonObject media, int followers) {
        for (Feature f : features) {
            if (f.owner == owner && f.remaining > 0 && mediaId(f).equals(media.get("id").getAsString())) {
                f.expected += followers;
                f.remaining += followers;
                return;
            }
        }
        Feature f = new Feature();
        f.seq = nextSeq++;
        f.owner = owner;
        f.media = media;
        f.expected = followers;
        f.remaining = followers;
        features.add(f);
    }

    /** Builds the feed record of a seeded picture; its pictures are served by this server. */
    private JsonObject seedMedia(JsonObject o) {
        String mediaId = o.get("media_id").getAsString();
        long owner = o.get("owner").getAsLong();
        pictures.add(mediaId);
        pictures.add("u" + owner);
        JsonObject images = new JsonObject();
        images.add("low_resolution", image(mediaId, 320));
        images.add("standard_resolution", image(mediaId, 640));
        images.add("thumbnail", image(mediaId, 150));
        JsonObject likes = new JsonObject();
        likes.addProperty("count", o.get("likes").getAsInt());
        JsonObject fuser = new JsonObject();
        fuser.addProperty("id", String.valueOf(owner));
        fuser.addProperty("full_name", o.get("full_name").getAsString());
        fuser.addProperty("user_name", o.get("user_name").getAsString());
        fuser.addProperty("profile_picture_url", url() + "/img/u" + owner + "_150.png");
        JsonObject media = new JsonObject();
        media.addProperty("id", mediaId);
        media.add("images", images);
        media.add("likes", likes);
        media.addProperty("type", "image");
        media.add("user", fuser);
        media.addProperty("user_id", String.valueOf(owner));
        media.addProperty("user_name", o.get("user_name").getAsString());
        media.addProperty("timestamp", System.currentTimeMillis());
        return media;
    }

    private JsonObject image(String mediaId, int size) {
        JsonObject image = new JsonObject();
        image.addProperty("url", url() + "/img/" + mediaId + "_" + size + ".png");
        image.addProperty("width", size);
        image.addProperty("height", size);
        return image;
    }

    private static String mediaId(Feature f) {
        return f.media.get("id").getAsString();
    }

    private JsonArray serviceList(String kind) {
        return services.getAsJsonObject("packages").getAsJsonObject(kind).getAsJsonArray("services");
    }

    private int followPrice() {
        for (JsonElement e : serviceList("consume")) {
            if (e.getAsJsonObject().get("servicename").getAsString().equals("follow")) {
                return e.getAsJsonObject().get("price").getAsInt();
            }
        }
        return 0;
    }

    private static JsonObject message(String title, String content, int coins, String type) {
        JsonObject m = new JsonObject();
        m.addProperty("title", title);
        m.addProperty("content", content);
        m.addProperty("coins", coins);
        m.addProperty("timestamp", System.currentTimeMillis());
        m.addProperty("type", type);
        return m;
    }

    private static JsonObject coinsData(User user) {
        JsonObject data = new JsonObject();
        data.addProperty("user_id", String.valueOf(user.id));
        data.addProperty("coins", user.coins);
        return data;
    }

    private static JsonObject okBody(JsonElement data) {
        JsonObject meta = new JsonObject();
        meta.addProperty("code", 200);
        JsonObject body = new JsonObject();
        body.add("meta", meta);
        body.add("data", data);
        return body;
    }

    private static void ok(HttpExchange exchange, JsonElement data) throws IOException {
        StubHttp.json(exchange, 200, okBody(data));
    }

    /** Every request carries a timestamp and a signature. */
    private static void requireSigned(Map<String, String> params) throws ServiceError {
        required(params, "timestamp");
        required(params, "sign");
    }

    private static String required(Map<String, String> params, String key) throws ServiceError {
        String value = params.get(key);
        if (value == null || value.isEmpty()) {
            throw new ServiceError(400, 10001, "missing_" + key);
        }
        return value;
    }

    private static int intParam(Map<String, String> params, String key, int fallback) throws ServiceError {
        String value = params.get(key);
        if (value == null || value.isEmpty()) {
            return fallback;
        }
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            throw new ServiceError(400, 10001, "invalid_" + key);
        }
    }

    private static long parseUserId(String text) throws ServiceError {
        try {
            return Long.parseLong(text);
        } catch (NumberFormatException e) {
            throw new ServiceError(400, 10001, "invalid_user_id");
        }
    }
}
