// Stand-in for the Parse REST API as the parse-android 1.13.1 SDK calls it. The SDK sends a query
// as POST /classes/<name> with a JSON body {"_method":"GET","where":"<json>","order":...,
// "limit":...}; a plain GET with the same parameters in the query string works too. Supported:
// where (equality and $gt/$gte/$lt/$lte/$ne/$in/$exists, dates as {"__type":"Date","iso":...}),
// order (comma-separated keys, "-" for descending), limit, skip, count; creating, reading and
// updating single objects (what the SDK does for _Installation); GET /config. Rows start from
// stubs/seed/parse.json (FeatureMeConfig, Activities) and are kept in memory.
package com.velsano.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ParseServer {

    private static final String PREFIX = "/parse/";
    private static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);
    private static final String ID_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

    /** Parse's error codes used here. */
    private static final int OBJECT_NOT_FOUND = 101;
    private static final int INVALID_QUERY = 102;
    private static final int INVALID_JSON = 107;

    private final HttpServer server;
    private final SecureRandom random = new SecureRandom();
    /** class name -> objectId -> object (with objectId, createdAt, updatedAt). */
    private final Map<String, Map<String, JsonObject>> classes = new LinkedHashMap<>();

    private static final class ParseError extends Exception {
        final int status;
        final int code;

        ParseError(int status, int code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    private ParseServer(int port) throws IOException {
        JsonObject seed = StubHttp.seed("parse.json");
        for (Map.Entry<String, JsonElement> entry : seed.entrySet()) {
            if (entry.getKey().startsWith("_comment")) {
                continue;
            }
            for (JsonElement row : entry.getValue().getAsJsonArray()) {
                store(entry.getKey(), row.getAsJsonObject().deepCopy());
            }
        }
        server = StubHttp.bind(port);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the server on 127.0.0.1; port 0 takes a free port. */
    public static ParseServer start(int port) {
        try {
            return new ParseServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("Parse stand-in cannot listen on port " + port, e);
        }
    }

    /** The server URL for Parse's configuration, the value for the system property "parse.url". */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + PREFIX;
    }

    public void stop() {
        server.stop(0);
    }

    /** Test hook: adds a row to a class, stamped now; returns its objectId. */
    public synchronized String addObject(String className, JsonObject fields) {
        JsonObject row = fields.deepCopy();
        row.remove("createdAt");
        row.remove("updatedAt");
        return store(className, row).get("objectId").getAsString();
    }

    private JsonObject store(String className, JsonObject row) {
        String now = ISO.format(Instant.now());
        if (!row.has("objectId")) {
            row.addProperty("objectId", newId());
        }
        if (!row.has("createdAt")) {
            row.addProperty("createdAt", row.has("updatedAt") ? row.get("updatedAt").getAsString() : now);
        }
        if (!row.has("updatedAt")) {
            row.addProperty("updatedAt", row.get("createdAt").getAsString());
        }
        classes.computeIfAbsent(className, k -> new LinkedHashMap<>()).put(row.get("objectId").getAsString(), row);
        return row;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (!path.startsWith(PREFIX)) {
                throw new ParseError(404, INVALID_QUERY, "unknown path " + path);
            }
            // Only the presence of the application id header is checked and its value is ignored,
            // whereas Parse rejects a request whose id does not match the app's.
            if (exchange.getRequestHeaders().getFirst("X-Parse-Application-Id") == null) {
                JsonObject body = new JsonObject();
                body.addProperty("error", "unauthorized");
                StubHttp.json(exchange, 403, body);
                return;
            }
            String method = exchange.getRequestMethod();
            JsonObject params = new JsonObject();
            for (Map.Entry<String, String> e : StubHttp.decodeForm(exchange.getRequestURI().getRawQuery(), new LinkedHashMap<>()).entrySet()) {
                params.addProperty(e.getKey(), e.getValue());
            }
            if ("POST".equals(method) || "PUT".equals(method)) {
                String text = StubHttp.body(exchange);
                if (!text.isBlank()) {
                    try {
                        for (Map.Entry<String, JsonElement> e : JsonParser.parseString(text).getAsJsonObject().entrySet()) {
                            params.add(e.getKey(), e.getValue());
                        }
                    } catch (JsonParseException | IllegalStateException e) {
                        throw new ParseError(400, INVALID_JSON, "invalid JSON");
                    }
                }
                if (params.has("_method")) {
                    method = params.remove("_method").getAsString();
                }
            }
            String[] parts = path.substring(PREFIX.length()).split("/");
            if (parts.length == 1 && parts[0].equals("config") && "GET".equals(method)) {
                JsonObject body = new JsonObject();
                // params is always an empty object here, while Parse answers GET /config with the
                // parameters configured for the app.
                body.add("params", new JsonObject());
                StubHttp.json(exchange, 200, body);
            } else if (parts.length == 2 && parts[0].equals("classes") && "GET".equals(method)) {
                StubHttp.json(exchange, 200, find(parts[1], params));
            } else if (parts.length == 2 && parts[0].equals("classes") && "POST".equals(method)) {
                JsonObject row = store(parts[1], withoutReserved(params));
                JsonObject body = new JsonObject();
                body.add("objectId", row.get("objectId"));
                body.add("createdAt", row.get("createdAt"));
                exchange.getResponseHeaders().set("Location", url() + "classes/" + parts[1] + "/" + row.get("objectId").getAsString());
                StubHttp.json(exchange, 201, body);
            } else if (parts.length == 3 && parts[0].equals("classes") && ("GET".equals(method) || "PUT".equals(method))) {
                JsonObject row = classes.getOrDefault(parts[1], Map.of()).get(parts[2]);
                if (row == null) {
                    throw new ParseError(404, OBJECT_NOT_FOUND, "Object not found.");
                }
                if ("GET".equals(method)) {
                    StubHttp.json(exchange, 200, row);
                } else {
                    // Field values are stored exactly as sent, so an operation such as
                    // {"__op":"Increment","amount":1} is saved as that object, while Parse applies
                    // it to the stored value.
                    for (Map.Entry<String, JsonElement> e : withoutReserved(params).entrySet()) {
                        row.add(e.getKey(), e.getValue());
                    }
                    row.addProperty("updatedAt", ISO.format(Instant.now()));
                    JsonObject body = new JsonObject();
                    body.add("updatedAt", row.get("updatedAt"));
                    StubHttp.json(exchange, 200, body);
                }
            } else {
                // DELETE on an object and POST /batch both end here with an error, while Parse
                // supports deleting objects and batch requests.
                throw new ParseError(404, INVALID_QUERY, "unsupported " + method + " " + path);
            }
        } catch (ParseError e) {
            JsonObject body = new JsonObject();
            body.addProperty("code", e.code);
            body.addProperty("error", e.getMessage());
            StubHttp.json(exchange, e.status, body);
        } catch (RuntimeException e) {
            JsonObject body = new JsonObject();
            body.addProperty("code", 1);
            body.addProperty("error", String.valueOf(e));
            StubHttp.json(exchange, 500, body);
        }
    }

    private JsonObject find(String className, JsonObject params) throws ParseError {
        JsonObject where = new JsonObject();
        if (params.has("where")) {
            JsonElement w = params.get("where");
            try {
                where = w.isJsonPrimitive() ? JsonParser.parseString(w.getAsString()).getAsJsonObject() : w.getAsJsonObject();
            } catch (JsonParseException | IllegalStateException e) {
                throw new ParseError(400, INVALID_JSON, "invalid where");
            }
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : classes.getOrDefault(className, Map.of()).values()) {
            if (matches(row, where)) {
                rows.add(row);
            }
        }
        if (params.has("order")) {
            Comparator<JsonObject> order = null;
            for (String key : params.get("order").getAsString().split(",")) {
                final String field = key.trim().startsWith("-") ? key.trim().substring(1) : key.trim();
                Comparator<JsonObject> byKey = (a, b) -> compare(a.get(field), b.get(field));
                if (key.trim().startsWith("-")) {
                    byKey = byKey.reversed();
                }
                order = order == null ? byKey : order.thenComparing(byKey);
            }
            if (order != null) {
                rows.sort(order);
            }
        }
        int skip = intParam(params, "skip", 0);
        int limit = Math.min(intParam(params, "limit", 100), 1000);
        JsonObject body = new JsonObject();
        JsonArray results = new JsonArray();
        for (int i = Math.max(skip, 0); i < rows.size() && results.size() < limit; i++) {
            results.add(rows.get(i));
        }
        body.add("results", results);
        if (intParam(params, "count", 0) == 1) {
            body.addProperty("count", rows.size());
        }
        return body;
    }

    private static boolean matches(JsonObject row, JsonObject where) throws ParseError {
        for (Map.Entry<String, JsonElement> condition : where.entrySet()) {
            JsonElement value = row.get(condition.getKey());
            JsonElement expected = condition.getValue();
            if (expected.isJsonObject() && isOperatorObject(expected.getAsJsonObject())) {
                for (Map.Entry<String, JsonElement> op : expected.getAsJsonObject().entrySet()) {
                    if (!test(op.getKey(), value, op.getValue())) {
                        return false;
                    }
                }
            } else if (value == null || compare(value, expected) != 0) {
                return false;
            }
        }
        return true;
    }

    private static boolean isOperatorObject(JsonObject o) {
        for (String key : o.keySet()) {
            if (key.startsWith("$")) {
                return true;
            }
        }
        return false;
    }

    private static boolean test(String op, JsonElement value, JsonElement operand) throws ParseError {
        switch (op) {
            case "$gt":
                return value != null && compare(value, operand) > 0;
            case "$gte":
                return value != null && compare(value, operand) >= 0;
            case "$lt":
                return value != null && compare(value, operand) < 0;
            case "$lte":
                return value != null && compare(value, operand) <= 0;
            case "$ne":
                return value == null || compare(value, operand) != 0;
            case "$in":
                for (JsonElement candidate : operand.getAsJsonArray()) {
                    if (value != null && compare(value, candidate) == 0) {
                        return true;
                    }
                }
                return false;
            case "$exists":
                return (value != null && !value.isJsonNull()) == operand.getAsBoolean();
            default:
                // Operators such as $nin, $all, $regex and $select fail here with code 102, though
                // Parse supports them.
                throw new ParseError(400, INVALID_QUERY, "Invalid key " + op + " for find");
        }
    }

    /** Orders numbers numerically, dates and strings by text (ISO dates sort as text); nulls first. */
    private static int compare(JsonElement a, JsonElement b) {
        a = plain(a);
        b = plain(b);
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        if (a.isJsonPrimitive() && b.isJsonPrimitive()) {
            JsonPrimitive pa = a.getAsJsonPrimitive();
            JsonPrimitive pb = b.getAsJsonPrimitive();
            if (pa.isNumber() && pb.isNumber()) {
                return Double.compare(pa.getAsDouble(), pb.getAsDouble());
            }
            if (pa.isBoolean() && pb.isBoolean()) {
                return Boolean.compare(pa.getAsBoolean(), pb.getAsBoolean());
            }
            return pa.getAsString().compareTo(pb.getAsString());
        }
        return a.toString().compareTo(b.toString());
    }

    /** A {"__type":"Date","iso":...} value as its ISO text. */
    private static JsonElement plain(JsonElement e) {
        if (e == null || e.isJsonNull()) {
            return null;
        }
        if (e.isJsonObject() && e.getAsJsonObject().has("__type") && "Date".equals(e.getAsJsonObject().get("__type").getAsString())) {
            return e.getAsJsonObject().get("iso");
        }
        return e;
    }

    private static JsonObject withoutReserved(JsonObject params) {
        JsonObject fields = params.deepCopy();
        fields.remove("objectId");
        fields.remove("createdAt");
        fields.remove("updatedAt");
        return fields;
    }

    private static int intParam(JsonObject params, String key, int fallback) throws ParseError {
        if (!params.has(key)) {
            return fallback;
        }
        try {
            return Integer.parseInt(params.get(key).getAsString());
        } catch (NumberFormatException e) {
            throw new ParseError(400, INVALID_QUERY, "invalid " + key);
        }
    }

    private String newId() {
        StringBuilder id = new StringBuilder();
        for (int i = 0; i < 10; i++) {
            id.append(ID_CHARS.charAt(random.nextInt(ID_CHARS.length())));
        }
        return id.toString();
    }
}
