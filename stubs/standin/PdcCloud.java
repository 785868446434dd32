// Stand-in for the record cloud the phrase sync talks to (a server of the cloud's maker, not
// reachable here). It serves the two calls the app makes, on 127.0.0.1 with the JDK's HTTP server:
//   GET  {base}/mic/pdc/v4.1/apps/{appId}/spaces/{spaceId}/records?limit=N[&syncToken=T]
//   POST {base}/mic/pdc/v4.1/apps/{appId}/spaces/{spaceId}/records/batch   (form: batchContent)
// Records live in memory, per app and space. Their content is kept exactly as it was sent
// (encrypted content stays encrypted). Every change raises the record's eTag and the space's
// watermark; a sync token is the watermark a client has seen, so the next GET returns only what
// changed since. Answers: {"code":0,"data":{...}}; errors {"code":N,"errorType":T,"retryAfter":ms}.
// A request without the account token the cloud was given (header X-Auth-Token) is answered 401;
// the last User-Agent seen is kept in userAgent.
// Start: PdcCloud.start(port, token) in code (0 picks a free port; baseUrl() gives the address to
// put in host.PdcHost.baseUrl), or on its own:
//   java -cp <classes>:<android-all jar, for org.json> standin.PdcCloud 8765 <token>
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PdcCloud {
    static final String PREFIX = "/mic/pdc/v4.1/apps/";
    static final Pattern SPACE = Pattern.compile("^/mic/pdc/v4\\.1/apps/([^/]+)/spaces/([^/]+)/records(/batch)?$");
    static final Pattern ITEM = Pattern.compile("^/mic/pdc/v4\\.1/apps/([^/]+)/spaces/([^/]+)/records(?:/([^/]+)/(update|delete))?$");
    public static final int CODE_BAD_REQUEST = 40001;
    public static final int CODE_NOT_FOUND = 40004;
    public static final int CODE_TOKEN_EXPIRED = 50030;

    /** One stored record. */
    public static final class Record {
        public final String id;
        public String type;
        public long eTag;
        public boolean deleted;
        public String content;
        long changedAt;

        Record(String id) {
            this.id = id;
        }

        JSONObject toJson() throws JSONException {
            JSONObject json = new JSONObject();
            json.put("id", id);
            json.put("eTag", eTag);
            json.put("type", type);
            json.put("status", deleted ? "deleted" : "normal");
            json.put("contentJson", new JSONObject(content));
            return json;
        }
    }

    /** The records of one app space and its change counter. */
    static final class Space {
        final LinkedHashMap<String, Record> records = new LinkedHashMap<>();
        long watermark;
        long nextId = 1;
    }

    private final HttpServer server;
    private final String token;
    public volatile String userAgent;
    private final Map<String, Space> spaces = new HashMap<>();
    private int tokenEpoch = 1;
    private int failStatus;
    private int failRetryAfterSeconds;
    private int rejectBatchCode;
    public final List<String> requests = new ArrayList<>();

    private PdcCloud(int port, String token) throws IOException {
        this.token = token;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(PREFIX, this::handle);
    }

    public static PdcCloud start(int port, String token) throws IOException {
        PdcCloud cloud = new PdcCloud(port, token);
        cloud.server.start();
        return cloud;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    // ---- what a test or an operator does on the server side ----

    /** Stores a new record with this content, as another device would. Returns its id. */
    public synchronized String addRecord(String appId, String spaceId, JSONObject content) {
        Space space = space(appId, spaceId);
        Record record = new Record("r" + space.nextId++);
        record.type = "text";
        record.content = content.toString();
        space.records.put(record.id, record);
        touch(space, record);
        return record.id;
    }

    /** Replaces a record's content, as another device would. */
    public synchronized void changeRecord(String appId, String spaceId, String id, JSONObject content) {
        Space space = space(appId, spaceId);
        Record record = space.records.get(id);
        record.content = content.toString();
        touch(space, record);
    }

    /** Copies of the stored records, deleted ones included. */
    public synchronized List<Record> records(String appId, String spaceId) {
        List<Record> copies = new ArrayList<>();
        for (Record record : space(appId, spaceId).records.values()) {
            Record copy = new Record(record.id);
            copy.type = record.type;
            copy.eTag = record.eTag;
            copy.deleted = record.deleted;
            copy.content = record.content;
            copy.changedAt = record.changedAt;
            copies.add(copy);
        }
        return copies;
    }

    /** Makes every sync token handed out so far unknown, so clients must sync from scratch. */
    public synchronized void expireTokens() {
        tokenEpoch++;
    }

    /** Answers the next request with this HTTP status (and Retry-After in seconds when > 0). */
    public synchronized void failNext(int httpStatus, int retryAfterSeconds) {
        failStatus = httpStatus;
        failRetryAfterSeconds = retryAfterSeconds;
    }

    /** Answers the next batch upload as a whole with this cloud code (11001: app key expired). */
    public synchronized void rejectNextBatch(int code) {
        rejectBatchCode = code;
    }

    // ---- HTTP ----

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String body;
        try {
            synchronized (this) {
                requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI());
                userAgent = exchange.getRequestHeaders().getFirst("User-Agent");
                if (!token.equals(exchange.getRequestHeaders().getFirst("X-Auth-Token"))) {
                    status = 401;
                    body = error(CODE_BAD_REQUEST, 2).toString();
                } else if (failStatus != 0) {
                    status = failStatus;
                    if (failRetryAfterSeconds > 0) {
                        exchange.getResponseHeaders().add("Retry-After", String.valueOf(failRetryAfterSeconds));
                    }
                    failStatus = 0;
                    failRetryAfterSeconds = 0;
                    body = error(CODE_BAD_REQUEST, 5).toString();
                } else {
                    body = route(exchange).toString();
                }
            }
        } catch (JSONException | RuntimeException e) {
            status = 400;
            body = "{\"code\":" + CODE_BAD_REQUEST + ",\"errorType\":5,\"description\":" + JSONObject.quote(String.valueOf(e)) + "}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JSONObject route(HttpExchange exchange) throws IOException, JSONException {
        Matcher matcher = SPACE.matcher(exchange.getRequestURI().getRawPath());
        if (!matcher.matches()) {
            return error(CODE_NOT_FOUND, 5);
        }
        Space space = space(decode(matcher.group(1)), decode(matcher.group(2)));
        boolean batch = matcher.group(3) != null;
        if (!batch && "GET".equals(exchange.getRequestMethod())) {
            return download(space, form(exchange.getRequestURI().getRawQuery()));
        }
        if (batch && "POST".equals(exchange.getRequestMethod())) {
            String batchContent = form(readAll(exchange.getRequestBody())).get("batchContent");
            if (batchContent == null) {
                return error(CODE_BAD_REQUEST, 5);
            }
            if (rejectBatchCode != 0) {
                JSONObject rejected = error(rejectBatchCode, 5);
                rejectBatchCode = 0;
                return rejected;
            }
            return upload(new JSONArray(batchContent));
        }
        return error(CODE_NOT_FOUND, 5);
    }

    private JSONObject download(Space space, Map<String, String> query) throws JSONException {
        long since = 0;
        String token = query.get("syncToken");
        if (token != null) {
            String[] parts = token.split(":");
            if (parts.length != 2 || !parts[0].equals(String.valueOf(tokenEpoch))) {
                return error(CODE_TOKEN_EXPIRED, 3);
            }
            since = Long.parseLong(parts[1]);
        }
        int limit = query.containsKey("limit") ? Integer.parseInt(query.get("limit")) : 200;
        List<Record> changed = new ArrayList<>();
        for (Record record : space.records.values()) {
            if (record.changedAt > since) {
                changed.add(record);
            }
        }
        changed.sort((a, b) -> Long.compare(a.changedAt, b.changedAt));
        boolean hasMore = changed.size() > limit;
        JSONArray page = new JSONArray();
        long last = hasMore ? since : space.watermark;
        for (int i = 0; i < Math.min(limit, changed.size()); i++) {
            page.put(changed.get(i).toJson());
            if (hasMore) {
                last = changed.get(i).changedAt;
            }
        }
        JSONObject data = new JSONObject();
        data.put("records", page);
        data.put("hasMore", hasMore);
        data.put("syncToken", tokenEpoch + ":" + last);
        data.put("watermark", space.watermark);
        return ok(data);
    }

    /** One answer per request, in order. */
    private JSONObject upload(JSONArray batch) throws JSONException {
        JSONArray list = new JSONArray();
        for (int i = 0; i < batch.length(); i++) {
            JSONObject request = batch.getJSONObject(i);
            Matcher matcher = ITEM.matcher(request.getString("path"));
            JSONObject params = request.getJSONObject("params");
            if (!matcher.matches()) {
                list.put(error(CODE_NOT_FOUND, 5));
                continue;
            }
            Space space = space(decode(matcher.group(1)), decode(matcher.group(2)));
            String action = matcher.group(4);
            if (action == null) {
                JSONObject sent = params.getJSONObject("record");
                Record record = new Record("r" + space.nextId++);
                record.type = sent.optString("type", "text");
                record.content = sent.getJSONObject("contentJson").toString();
                space.records.put(record.id, record);
                touch(space, record);
                list.put(result("none", "record", record));
                continue;
            }
            Record record = space.records.get(decode(matcher.group(3)));
            if (record == null) {
                list.put(error(CODE_NOT_FOUND, 5));
            } else if (record.deleted || record.eTag != params.getLong("eTag")) {
                // The client's copy is stale: it gets the server's record back.
                list.put(result("eTag", "conflictRecord", record));
            } else {
                if ("update".equals(action)) {
                    record.content = params.getJSONObject("record").getJSONObject("contentJson").toString();
                } else {
                    record.deleted = true;
                    record.content = "{}";
                }
                touch(space, record);
                list.put(result("none", "record", record));
            }
        }
        JSONObject data = new JSONObject();
        data.put("list", list);
        return ok(data);
    }

    private static void touch(Space space, Record record) {
        record.eTag++;
        record.changedAt = ++space.watermark;
    }

    private Space space(String appId, String spaceId) {
        return spaces.computeIfAbsent(appId + "/" + spaceId, k -> new Space());
    }

    private static JSONObject result(String conflictType, String key, Record record) throws JSONException {
        JSONObject data = new JSONObject();
        data.put("conflictType", conflictType);
        data.put(key, record.toJson());
        return ok(data);
    }

    private static JSONObject ok(JSONObject data) throws JSONException {
        JSONObject envelope = new JSONObject();
        envelope.put("code", 0);
        envelope.put("data", data);
        return envelope;
    }

    private static JSONObject error(int code, int errorType) throws JSONException {
        JSONObject envelope = new JSONObject();
        envelope.put("code", code);
        envelope.put("errorType", errorType);
        return envelope;
    }

    private static Map<String, String> form(String encoded) {
        Map<String, String> values = new HashMap<>();
        if (encoded != null && !encoded.isEmpty()) {
            for (String pair : encoded.split("&")) {
                int eq = pair.indexOf('=');
                values.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }
        return values;
    }

    private static String decode(String value) {
        return URLDecoder.decode(value, StandardCharsets.UTF_8);
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toString(StandardCharsets.UTF_8);
    }

    public static void main(String[] args) throws IOException {
        PdcCloud cloud = start(Integer.parseInt(args[0]), args[1]);
        System.out.println("stand-in cloud at " + cloud.baseUrl());
    }
}
