// Stand-in for Instagram's private API as com.prilanor.instagram.InstagramApi calls it (login,
// user info, a user's pictures with paging, like, friendship statuses), with the accounts,
// pictures, likes and follow relations of stubs/seed/instagram.json kept in memory. Errors answer
// HTTP 400 with Instagram's JSON error body; pictures and profile pictures are one-colour PNGs
// that this server serves itself under /img/.
package com.velsano.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.ArrayList;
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

public final class InstagramServer {

    private static final int PAGE_SIZE = 6;
    private static final int[] SIZES = {640, 320, 150};
    private static final Pattern USER_INFO = Pattern.compile("/api/v1/users/(\\d+)/info/");
    private static final Pattern USER_FEED = Pattern.compile("/api/v1/feed/user/(\\d+)/");
    private static final Pattern LIKE = Pattern.compile("/api/v1/media/([^/]+)/like/");
    private static final Pattern PICTURE = Pattern.compile("/img/([A-Za-z0-9_]+)_(\\d+)\\.png");

    private static final class Account {
        long pk;
        String username;
        String password;
        String fullName;
        String biography;
        boolean isPrivate;
    }

    private static final class Media {
        String id;
        String code;
        long owner;
        final Set<Long> likers = new LinkedHashSet<>();
    }

    private final HttpServer server;
    private final Map<Long, Account> accounts = new LinkedHashMap<>();
    /** Oldest first, as in the seed. */
    private final List<Media> media = new ArrayList<>();
    /** "follower>followee" pairs. */
    private final Set<String> follows = new HashSet<>();
    private final Map<String, Long> sessions = new HashMap<>();
    private final Map<String, byte[]> pngCache = new HashMap<>();
    private int feedRequests;

    private InstagramServer(int port) throws IOException {
        JsonObject seed = StubHttp.seed("instagram.json");
        for (JsonElement e : seed.getAsJsonArray("accounts")) {
            JsonObject o = e.getAsJsonObject();
            Account a = new Account();
            a.pk = o.get("pk").getAsLong();
            a.username = o.get("username").getAsString();
            a.password = o.get("password").getAsString();
            a.fullName = o.get("full_name").getAsString();
            a.biography = o.has("biography") ? o.get("biography").getAsString() : "";
            a.isPrivate = o.has("is_private") && o.get("is_private").getAsBoolean();
            accounts.put(a.pk, a);
        }
        for (JsonElement e : seed.getAsJsonArray("media")) {
            JsonObject o = e.getAsJsonObject();
            Media m = new Media();
            long pk = o.get("pk").getAsLong();
            m.owner = o.get("owner").getAsLong();
            m.id = pk + "_" + m.owner;
            m.code = "p" + Long.toString(pk * 7919L, 36);
            if (o.has("likers")) {
                for (JsonElement liker : o.getAsJsonArray("likers")) {
                    m.likers.add(liker.getAsLong());
                }
            }
            media.add(m);
        }
        for (JsonElement e : seed.getAsJsonArray("follows")) {
            JsonArray pair = e.getAsJsonArray();
            follows.add(pair.get(0).getAsLong() + ">" + pair.get(1).getAsLong());
        }
        server = StubHttp.bind(port);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the server on 127.0.0.1; port 0 takes a free port. */
    public static InstagramServer start(int port) {
        try {
            return new InstagramServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("Instagram stand-in cannot listen on port " + port, e);
        }
    }

    /** The API base, the value for the system property "instagram.api.url". */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/v1/";
    }

    public void stop() {
        server.stop(0);
    }

    /** Test hook: makes follower follow (or stop following) followee. */
    public synchronized void setFollowing(long follower, long followee, boolean following) {
        if (following) {
            follows.add(follower + ">" + followee);
        } else {
            follows.remove(follower + ">" + followee);
        }
    }

    /** Test hook: how many times a user's pictures have been asked for. */
    public synchronized int feedRequests() {
        return feedRequests;
    }

    /** Test hook: how many users like the picture, -1 for an unknown picture. */
    public synchronized int likeCount(String mediaId) {
        Media m = findMedia(mediaId);
        return m == null ? -1 : m.likers.size();
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String method = exchange.getRequestMethod();
            Matcher m;
            if ((m = PICTURE.matcher(path)).matches() && "GET".equals(method)) {
                picture(exchange, m.group(1), Integer.parseInt(m.group(2)));
                return;
            }
            Map<String, String> params = StubHttp.params(exchange);
            if (path.equals("/api/v1/accounts/login/") && "POST".equals(method)) {
                login(exchange, params);
                return;
            }
            Account viewer = sessionUser(exchange);
            if (viewer == null) {
                fail(exchange, "login_required", "login_required");
            } else if ((m = USER_INFO.matcher(path)).matches() && "GET".equals(method)) {
                userInfo(exchange, Long.parseLong(m.group(1)));
            } else if ((m = USER_FEED.matcher(path)).matches() && "GET".equals(method)) {
                userFeed(exchange, viewer, Long.parseLong(m.group(1)), params.get("max_id"));
            } else if ((m = LIKE.matcher(path)).matches() && "POST".equals(method)) {
                like(exchange, viewer, m.group(1));
            } else if (path.equals("/api/v1/friendships/show_many/") && "POST".equals(method)) {
                showMany(exchange, viewer, params.get("user_ids"));
            } else {
                StubHttp.json(exchange, 404, error("Page not found", "not_found"));
            }
        } catch (RuntimeException e) {
            StubHttp.json(exchange, 500, error(String.valueOf(e), "server_error"));
        }
    }

    private void login(HttpExchange exchange, Map<String, String> params) throws IOException {
        String username = params.get("username");
        String password = params.get("password");
        if (username == null || username.isEmpty() || password == null || password.isEmpty()) {
            fail(exchange, "Please enter your username and password.", "missing_parameters");
            return;
        }
        Account account = null;
        for (Account a : accounts.values()) {
            if (a.username.equalsIgnoreCase(username.trim())) {
                account = a;
            }
        }
        if (account == null) {
            fail(exchange, "The username you entered doesn't appear to belong to an account. Please check your username and try again.", "invalid_user");
            return;
        }
        if (!account.password.equals(password)) {
            fail(exchange, "The password you entered is incorrect. Please try again.", "bad_password");
            return;
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, account.pk);
        exchange.getResponseHeaders().add("Set-Cookie", "sessionid=" + token + "; Path=/");
        JsonObject answer = ok();
        answer.add("logged_in_user", brief(account));
        StubHttp.json(exchange, 200, answer);
    }

    private void userInfo(HttpExchange exchange, long pk) throws IOException {
        Account account = accounts.get(pk);
        if (account == null) {
            fail(exchange, "User not found", "user_not_found");
            return;
        }
        JsonObject user = brief(account);
        user.addProperty("biography", account.biography);
        user.addProperty("media_count", ownMedia(pk).size());
        user.addProperty("follower_count", countFollows(pk, false));
        user.addProperty("following_count", countFollows(pk, true));
        JsonObject answer = ok();
        answer.add("user", user);
        StubHttp.json(exchange, 200, answer);
    }

    private void userFeed(HttpExchange exchange, Account viewer, long pk, String maxId) throws IOException {
        feedRequests++;
        Account owner = accounts.get(pk);
        if (owner == null) {
            fail(exchange, "User not found", "user_not_found");
            return;
        }
        if (owner.isPrivate && owner.pk != viewer.pk && !follows.contains(viewer.pk + ">" + owner.pk)) {
            fail(exchange, "Not authorized to view user", "not_authorized");
            return;
        }
        List<Media> all = ownMedia(pk);
        int from = 0;
        if (maxId != null) {
            from = all.size();
            for (int i = 0; i < all.size(); i++) {
                if (all.get(i).id.equals(maxId)) {
                    from = i + 1;
                }
            }
        }
        int to = Math.min(all.size(), from + PAGE_SIZE);
        JsonArray items = new JsonArray();
        for (Media m : all.subList(from, to)) {
            items.add(item(m, viewer));
        }
        JsonObject answer = ok();
        answer.addProperty("num_results", items.size());
        answer.addProperty("more_available", to < all.size());
        if (to < all.size()) {
            answer.addProperty("next_max_id", all.get(to - 1).id);
        }
        answer.add("items", items);
        StubHttp.json(exchange, 200, answer);
    }

    private void like(HttpExchange exchange, Account viewer, String mediaId) throws IOException {
        Media m = findMedia(mediaId);
        if (m == null) {
            fail(exchange, "Sorry, this media has been deleted", "media_not_found");
            return;
        }
        m.likers.add(viewer.pk);
        StubHttp.json(exchange, 200, ok());
    }

    private void showMany(HttpExchange exchange, Account viewer, String userIds) throws IOException {
        if (userIds == null || userIds.isEmpty()) {
            fail(exchange, "Missing user_ids", "missing_parameters");
            return;
        }
        JsonObject statuses = new JsonObject();
        for (String id : userIds.split(",")) {
            Account other;
            try {
                other = accounts.get(Long.parseLong(id.trim()));
            } catch (NumberFormatException e) {
                other = null;
            }
            if (other == null) {
                continue;
            }
            JsonObject status = new JsonObject();
            status.addProperty("following", follows.contains(viewer.pk + ">" + other.pk));
            status.addProperty("followed_by", follows.contains(other.pk + ">" + viewer.pk));
            status.addProperty("is_private", other.isPrivate);
            // outgoing_request is always false because this stub keeps no follow requests, unlike
            // Instagram, which reports true while a request to follow a private account is still
            // pending.
            status.addProperty("outgoing_request", false);
            statuses.add(String.valueOf(other.pk), status);
        }
        JsonObject answer = ok();
        answer.add("friendship_statuses", statuses);
        StubHttp.json(exchange, 200, answer);
    }

    private void picture(HttpExchange exchange, String name, int size) throws IOException {
        boolean known = name.startsWith("u") ? accounts.containsKey(parseLong(name.substring(1))) : findMedia(name) != null;
        if (!known || size <= 0 || size > 1080) {
            StubHttp.send(exchange, 404, "text/plain", "not found".getBytes());
            return;
        }
        byte[] png = pngCache.computeIfAbsent(name + "_" + size, k -> StubHttp.png(size, size, StubHttp.colorOf(name)));
        StubHttp.send(exchange, 200, "image/png", png);
    }

    private JsonObject item(Media m, Account viewer) {
        JsonObject item = new JsonObject();
        item.addProperty("id", m.id);
        item.addProperty("pk", Long.parseLong(m.id.substring(0, m.id.indexOf('_'))));
        item.addProperty("code", m.code);
        // media_type is always 1, a single photo, whereas Instagram also returns 2 for videos and
        // 8 for carousels.
        item.addProperty("media_type", 1);
        item.addProperty("like_count", m.likers.size());
        item.addProperty("has_liked", m.likers.contains(viewer.pk));
        JsonArray candidates = new JsonArray();
        for (int size : SIZES) {
            JsonObject c = new JsonObject();
            c.addProperty("url", base() + "/img/" + m.id + "_" + size + ".png");
            c.addProperty("width", size);
            c.addProperty("height", size);
            candidates.add(c);
        }
        JsonObject versions = new JsonObject();
        versions.add("candidates", candidates);
        item.add("image_versions2", versions);
        item.add("user", brief(accounts.get(m.owner)));
        return item;
    }

    private JsonObject brief(Account a) {
        JsonObject user = new JsonObject();
        user.addProperty("pk", a.pk);
        user.addProperty("username", a.username);
        user.addProperty("full_name", a.fullName);
        user.addProperty("is_private", a.isPrivate);
        user.addProperty("profile_pic_url", base() + "/img/u" + a.pk + "_150.png");
        return user;
    }

    /** The user's pictures, newest first. */
    private List<Media> ownMedia(long pk) {
        List<Media> own = new ArrayList<>();
        for (Media m : media) {
            if (m.owner == pk) {
                own.add(0, m);
            }
        }
        return own;
    }

    private int countFollows(long pk, boolean outgoing) {
        int n = 0;
        for (String pair : follows) {
            String[] ends = pair.split(">");
            if (Long.parseLong(ends[outgoing ? 0 : 1]) == pk) {
                n++;
            }
        }
        return n;
    }

    private Media findMedia(String id) {
        for (Media m : media) {
            if (m.id.equals(id)) {
                return m;
            }
        }
        return null;
    }

    private Account sessionUser(HttpExchange exchange) {
        List<String> cookies = exchange.getRequestHeaders().get("Cookie");
        if (cookies == null) {
            return null;
        }
        for (String header : cookies) {
            for (String cookie : header.split(";")) {
                String[] kv = cookie.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals("sessionid") && sessions.containsKey(kv[1])) {
                    return accounts.get(sessions.get(kv[1]));
                }
            }
        }
        return null;
    }

    private String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private static long parseLong(String text) {
        try {
            return Long.parseLong(text);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("status", "ok");
        return o;
    }

    private static JsonObject error(String message, String type) {
        JsonObject o = new JsonObject();
        o.addProperty("status", "fail");
        o.addProperty("message", message);
        o.addProperty("error_type", type);
        return o;
    }

    private static void fail(HttpExchange exchange, String message, String type) throws IOException {
        StubHttp.json(exchange, 400, error(message, type));
    }
}
