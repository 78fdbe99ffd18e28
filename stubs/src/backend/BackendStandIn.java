/*
 * Stand-in for the app's backend server, which cannot be had here. A small HTTP server on
 * 127.0.0.1:18631 (the address the host strings name) that answers each endpoint path with the JSON
 * reply kept as data in stubs/resources/backend/<area>.json. The main host's requests are
 * RSA-encrypted under a key whose private half nobody here holds, so their replies are fixed; a
 * reply that reports back a value sent in plain text (the coin hosts' JSON, multipart parts) takes it
 * from the request through "${field}" and "${upload:part}" placeholders. Uploaded files are kept and
 * served back under /pic/. The start and the tests run it in-process.
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendStandIn {

    public static final int PORT = 18631;

    private static final String[] AREAS = {"account", "shopping", "orders", "wallet", "work", "store", "pptoken"};

    private static final Pattern PLACEHOLDER = Pattern.compile("\\$\\{([^}]+)\\}");

    /** One request as the stand-in saw it. */
    public static class Request {
        public String path;
        /** Plain fields: form fields, JSON-body fields, and the fields of plain JSON sent in "data". */
        public Map<String, String> fields = new LinkedHashMap<>();
        /** Header names in lower case. */
        public Map<String, String> headers = new HashMap<>();
        /** Multipart file part name to its stored path under /pic/. */
        public Map<String, String> uploads = new LinkedHashMap<>();
    }

    /**
     * Robolectric loads this class once per sandbox; the running server is kept in the system
     * properties so that the sandbox starting now can take the port over.
     */
    private static final String RUNNING = "backend.standin.server";

    private static HttpServer server;
    private static File uploadDir;
    private static int uploadCount;
    private static final Map<String, Object> replies = new HashMap<>();
    private static final Map<String, String> overrides = new HashMap<>();
    private static final List<Request> requests = Collections.synchronizedList(new ArrayList<Request>());

    public static synchronized void start() {
        Object running = System.getProperties().get(RUNNING);
        if (server != null && running == server) {
            return;
        }
        if (running instanceof HttpServer) {
            ((HttpServer) running).stop(0);
        }
        try {
            if (uploadDir == null) {
                loadReplies();
                uploadDir = Files.createTempDirectory("backend-uploads").toFile();
            }
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
            server.createContext("/", BackendStandIn::handle);
            server.start();
            System.getProperties().put(RUNNING, server);
        } catch (IOException e) {
            throw new IllegalStateException("backend stand-in could not start on port " + PORT, e);
        }
    }

    /** Replies back to the data files; recorded requests cleared. */
    public static synchronized void reset() {
        overrides.clear();
        requests.clear();
    }

    /** Overrides one path's reply (path without the leading slash, e.g. "api/user/login") until reset. */
    public static synchronized void reply(String path, String json) {
        overrides.put(path, json);
    }

    public static List<Request> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /** The last request to the path, or null. */
    public static Request last(String path) {
        synchronized (requests) {
            for (int i = requests.size() - 1; i >= 0; i--) {
                if (requests.get(i).path.equals(path)) {
                    return requests.get(i);
                }
            }
        }
        return null;
    }

    private static void loadReplies() throws IOException {
        for (String area : AREAS) {
            try (InputStream in = BackendStandIn.class.getResourceAsStream("/backend/" + area + ".json")) {
                if (in != null) {
                    replies.putAll(JSON.parseObject(new String(readAll(in), StandardCharsets.UTF_8)));
                }
            }
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().substring(1);
            if (path.startsWith("pic/")) {
                servePicture(exchange, path.substring(4));
                return;
            }
            Request request = read(exchange, path);
            requests.add(request);
            String template;
            synchronized (BackendStandIn.class) {
                template = overrides.get(path);
                if (template == null && replies.containsKey(path)) {
                    template = JSON.toJSONString(replies.get(path));
                }
            }
            if (template == null) {
                send(exchange, 404, "{\"status\":0,\"msg\":\"no such endpoint: " + path + "\"}");
            } else {
                send(exchange, 200, fill(template, request));
            }
        } finally {
            exchange.close();
        }
    }

    private static String fill(String template, Request request) {
        Matcher matcher = PLACEHOLDER.matcher(template);
        StringBuffer out = new StringBuffer();
        while (matcher.find()) {
            String name = matcher.group(1);
            String value = name.startsWith("upload:") ? request.uploads.get(name.substring(7)) : request.fields.get(name);
            String escaped = JSON.toJSONString(value == null ? "" : value);
            matcher.appendReplacement(out, Matcher.quoteReplacement(escaped.substring(1, escaped.length() - 1)));
        }
        matcher.appendTail(out);
        return out.toString();
    }

    private static Request read(HttpExchange exchange, String path) throws IOException {
        Request request = new Request();
        request.path = path;
        for (Map.Entry<String, List<String>> header : exchange.getRequestHeaders().entrySet()) {
            request.headers.put(header.getKey().toLowerCase(), header.getValue().get(0));
        }
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (exchange.getRequestURI().getRawQuery() != null) {
            parseForm(exchange.getRequestURI().getRawQuery(), request.fields);
        }
        if (type == null) {
            return request;
        }
        if (type.startsWith("multipart/form-data")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), request);
        } else if (type.startsWith("application/json")) {
            putJsonFields(new String(body, StandardCharsets.UTF_8), request.fields);
        } else {
            parseForm(new String(body, StandardCharsets.UTF_8), request.fields);
        }
        String data = request.fields.get("data");
        if (data != null && data.trim().startsWith("{")) {
            putJsonFields(data, request.fields);
        }
        return request;
    }

    private static void putJsonFields(String json, Map<String, String> fields) {
        try {
            JSONObject object = JSON.parseObject(json);
            for (Map.Entry<String, Object> entry : object.entrySet()) {
                fields.put(entry.getKey(), entry.getValue() == null ? null : String.valueOf(entry.getValue()));
            }
        } catch (RuntimeException notJson) {
            // a body that is not JSON has no fields to report back
        }
    }

    private static void parseForm(String form, Map<String, String> fields) throws IOException {
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            fields.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Request request) throws IOException {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headersStart = start + delimiter.length + 2;
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            int next = indexOf(body, delimiter, headersStart);
            if (headersEnd < 0 || next < 0) {
                return;
            }
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            byte[] content = new byte[next - 2 - (headersEnd + 4)];
            System.arraycopy(body, headersEnd + 4, content, 0, content.length);
            String name = attribute(headers, "name");
            String fileName = attribute(headers, "filename");
            if (fileName == null) {
                request.fields.put(name, new String(content, StandardCharsets.UTF_8));
            } else {
                String stored;
                synchronized (BackendStandIn.class) {
                    stored = "uploads/" + (++uploadCount) + "-" + fileName.replaceAll("[^A-Za-z0-9._-]", "_");
                }
                Files.write(new File(uploadDir, stored.substring(8)).toPath(), content);
                request.uploads.put(name, stored);
            }
            start = next;
        }
    }

    private static String attribute(String headers, String name) {
        Matcher matcher = Pattern.compile("[; ]" + name + "=\"([^\"]*)\"").matcher(headers);
        return matcher.find() ? matcher.group(1) : null;
    }

    private static void servePicture(HttpExchange exchange, String path) throws IOException {
        File file = path.startsWith("uploads/") ? new File(uploadDir, path.substring(8)) : null;
        if (file == null || !file.isFile() || !file.getParentFile().equals(uploadDir)) {
            exchange.sendResponseHeaders(404, -1);
            return;
        }
        byte[] bytes = Files.readAllBytes(file.toPath());
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void send(HttpExchange exchange, int code, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
