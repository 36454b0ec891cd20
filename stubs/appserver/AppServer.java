/*
 * Stands in for the app's server, which can't be had here: a small HTTP server on 127.0.0.1 that
 * knows the user from the "token" header (the Firebase Auth stand-in's unsigned ID token), reserves
 * upload space against a per-user quota (setting appserver.quota), hands out one AES key per user,
 * records upload failures and serves stored objects from the Firebase Storage stand-in's bucket.
 */
package appserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppServer {

    /** An upload failure reported through metadata/errorInUpload. */
    public static final class UploadFailure {
        public final String uid;
        public final String resourceId;
        public final String uploadError;

        UploadFailure(String uid, String resourceId, String uploadError) {
            this.uid = uid;
            this.resourceId = resourceId;
            this.uploadError = uploadError;
        }
    }

    private static final String KEY_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

    private final SecureRandom random = new SecureRandom();
    private final Map<String, String> keys = new HashMap<>();
    // uid -> resource id -> reserved bytes
    private final Map<String, Map<String, Long>> reservations = new HashMap<>();
    private final List<UploadFailure> failures = new ArrayList<>();
    private HttpServer server;
    private ExecutorService executor;

    public synchronized AppServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("appserver.port", 0)), 0);
        server.createContext("/api/v1/uploadRequest", api(this::uploadRequest));
        server.createContext("/api/v1/files", api(this::reserve));
        server.createContext("/api/user/getUsersEncKey", api(this::encKey));
        server.createContext("/api/metadata/errorInUpload", api(this::uploadError));
        server.createContext("/storage/", this::storage);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.start();
        return this;
    }

    public synchronized void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The files API url, the "url" setting the module is initialized with. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/api/v1/files";
    }

    public synchronized List<UploadFailure> getUploadFailures() {
        return new ArrayList<>(failures);
    }

    private interface Api {
        Object answer(String uid, JSONObject body) throws JSONException;
    }

    private HttpHandler api(Api api) {
        return exchange -> {
            String uid = uidOf(exchange.getRequestHeaders().getFirst("token"));
            if (uid == null) {
                send(exchange, 401, "{\"error\":\"missing or unreadable token\"}");
                return;
            }
            try (InputStream in = exchange.getRequestBody()) {
                String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                Object answer;
                synchronized (this) {
                    answer = api.answer(uid, new JSONObject(body));
                }
                send(exchange, 200, answer.toString());
            } catch (JSONException e) {
                send(exchange, 400, "{\"error\":" + JSONObject.quote(String.valueOf(e.getMessage())) + "}");
            }
        };
    }

    private static String uidOf(String token) {
        try {
            String payload = token.split("\\.")[1];
            String json = new String(Base64.getUrlDecoder().decode(payload), StandardCharsets.UTF_8);
            String uid = new JSONObject(json).getString("uid");
            return uid.isEmpty() ? null : uid;
        } catch (Exception e) {
            return null;
        }
    }

    // One answer per item of data: spaceReserved, path and customMetadata.
    private Object uploadRequest(String uid, JSONObject body) throws JSONException {
        JSONArray items = body.getJSONArray("data");
        JSONArray answer = new JSONArray();
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            String resource = resourceOf(item);
            answer.put(new JSONObject()
                    .put("spaceReserved", reserveSpace(uid, resource, item.optLong("size", 0)))
                    .put("path", "users/" + uid + "/" + resource)
                    .put("customMetadata", customMetadata(item, resource)));
        }
        return answer;
    }

    private Object reserve(String uid, JSONObject body) throws JSONException {
        JSONObject item = body.getJSONObject("data");
        String resource = resourceOf(item);
        if (!reserveSpace(uid, resource, item.optLong("size", 0))) {
            return new JSONObject().put("error", new JSONObject()
                    .put("code", "uploader/limit-exceeds")
                    .put("message", "Storage limit exceeds"));
        }
        return new JSONObject()
                .put("path", "users/" + uid + "/" + resource)
                .put("customMetadata", customMetadata(item, resource))
                .put("token", randomString(32));
    }

    private Object encKey(String uid, JSONObject body) throws JSONException {
        JSONObject data = body.optJSONObject("data");
        String owner = data != null && data.has("firebaseUid") ? data.getString("firebaseUid") : uid;
        String key = keys.get(owner);
        if (key == null) {
            key = randomString(32);
            keys.put(owner, key);
        }
        return new JSONObject().put("EC", key);
    }

    private Object uploadError(String uid, JSONObject body) throws JSONException {
        JSONObject data = body.getJSONObject("data");
        failures.add(new UploadFailure(uid, data.optString("resourceId", null), data.optString("upload_error", null)));
        return new JSONObject().put("ok", true);
    }

    private String resourceOf(JSONObject item) {
        String resource = item.optString("resourceId", "");
        return resource.isEmpty() ? randomString(20) : resource;
    }

    private static JSONObject customMetadata(JSONObject item, String resource) throws JSONException {
        return new JSONObject().put("encrypted", item.optBoolean("encrypted")).put("resourceId", resource);
    }

    // A resource reserved again replaces its earlier reservation.
    private boolean reserveSpace(String uid, String resource, long size) {
        Map<String, Long> reserved = reservations.computeIfAbsent(uid, k -> new HashMap<>());
        long used = 0;
        for (Map.Entry<String, Long> entry : reserved.entrySet()) {
            if (!entry.getKey().equals(resource))
                used += entry.getValue();
        }
        if (used + size > Long.getLong("appserver.quota", 1073741824L))
            return false;
        reserved.put(resource, size);
        return true;
    }

    private String randomString(int length) {
        StringBuilder builder = new StringBuilder(length);
        for (int i = 0; i < length; i++)
            builder.append(KEY_CHARS.charAt(random.nextInt(KEY_CHARS.length())));
        return builder.toString();
    }

    // GET of a stored object, answering a "bytes=" Range with 206.
    private void storage(HttpExchange exchange) throws IOException {
        // Any object under /storage/ is served without a download token or auth header being
        // checked, unlike a Firebase Storage download URL, which needs its token or a request that
        // the bucket's security rules allow.
        String objectPath = exchange.getRequestURI().getPath().substring("/storage/".length());
        Path file = Paths.get(System.getProperty("firebase.storage.bucket", "target/bucket"), objectPath);
        if (!Files.isRegularFile(file)) {
            send(exchange, 404, "{\"error\":\"not found\"}");
            return;
        }
        long total = Files.size(file);
        long start = 0;
        long end = total - 1;
        int status = 200;
        String range = exchange.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=")) {
            String[] parts = range.substring(6).split("-", -1);
            if (parts[0].isEmpty()) {
                start = Math.max(0, total - Long.parseLong(parts[1]));
            } else {
                start = Long.parseLong(parts[0]);
                if (!parts[1].isEmpty())
                    end = Math.min(end, Long.parseLong(parts[1]));
            }
            if (start > end) {
                exchange.getResponseHeaders().set("Content-Range", "bytes */" + total);
                exchange.sendResponseHeaders(416, -1);
                exchange.close();
                return;
            }
            status = 206;
            exchange.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + total);
        }
        long length = end - start + 1;
        exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        // Every object is sent as application/octet-stream here, whereas Firebase Storage answers
        // with the content type stored in the object's metadata.
        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        exchange.sendResponseHeaders(status, length == 0 ? -1 : length);
        try (InputStream in = Files.newInputStream(file); OutputStream out = exchange.getResponseBody()) {
            in.skipNBytes(start);
            byte[] buffer = new byte[8192];
            while (length > 0) {
                int read = in.read(buffer, 0, (int) Math.min(buffer.length, length));
                if (read < 0)
                    break;
                out.write(buffer, 0, read);
                length -= read;
            }
        }
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
