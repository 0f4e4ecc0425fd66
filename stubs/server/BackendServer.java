/*
 * Stand-in for the game's server: a plain loopback HTTP server (JDK com.sun.net.httpserver) for runs and tests.
 *
 * - Every request is answered by its path's last segment without ".do" (".../PiPiGua_Web/login_findUserState.do"
 *   -> "login_findUserState"): the body is the file stubs/server/data/<segment>.json, sent as is, with "{base}"
 *   replaced by this server's address (http://127.0.0.1:PORT). A segment without a file gets the failure envelope
 *   {"status":"-1","info":"no data for <segment>","data":null}. See stubs/server/data/README.md.
 * - A multipart request with a file part is an upload: the file is stored in a temp folder and the answer is
 *   {"status":"1","info":"上传成功","data":{"imgUrl":"<base>/files/<stored name>"}}.
 * - GET /files/<name> serves stored uploads; GET /img/<name> serves a small solid-colour PNG (colour from the name).
 * - Each request is logged (segment and fields: query, urlencoded or multipart form, or a raw body as field "body"),
 *   readable through requests(); with system property "server.log" set, also appended to that file.
 * - Tests may replace one segment's answer with answer(segment, body).
 *
 * Use: String url = BackendServer.start(0); System.setProperty("server.url", url); ... BackendServer.stop();
 * Command line: java server.BackendServer [port]  (prints the base URL and runs until killed).
 * The data folder is system property "server.data", else stubs/server/data found from the working folder or a parent.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

public final class BackendServer {

    /** One logged request. */
    public static final class Request {
        public final String method;
        public final String path;
        /** Last path segment without ".do". */
        public final String segment;
        /** Form fields in arrival order; an uploaded file's part maps to its stored name. */
        public final Map<String, String> fields;

        Request(String method, String path, String segment, Map<String, String> fields) {
            this.method = method;
            this.path = path;
            this.segment = segment;
            this.fields = Collections.unmodifiableMap(fields);
        }

        @Override
        public String toString() {
            return segment + " " + fields;
        }
    }

    private static final List<Request> LOG = Collections.synchronizedList(new ArrayList<>());
    private static final Map<String, String> ANSWERS = new ConcurrentHashMap<>();
    private static final Map<String, byte[]> IMAGES = new ConcurrentHashMap<>();
    private static final AtomicInteger UPLOADS = new AtomicInteger();

    private static HttpServer server;
    private static ExecutorService executor;
    private static String base;
    private static Path filesDir;
    private static Path dataDir;

    private BackendServer() {
    }

    /**
     * Starts the server on 127.0.0.1:port (0 = any free port), clearing the log and test answers.
     * Returns the base URL with a trailing slash, e.g. "http://127.0.0.1:41234/", the value for "server.url".
     */
    public static synchronized String start(int port) throws IOException {
        if (server != null) {
            stop();
        }
        LOG.clear();
        ANSWERS.clear();
        dataDir = findDataDir();
        filesDir = Files.createTempDirectory("backend-files");
        HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-server");
            t.setDaemon(true);
            return t;
        });
        s.setExecutor(executor);
        s.createContext("/", BackendServer::handle);
        s.start();
        server = s;
        base = "http://127.0.0.1:" + s.getAddress().getPort();
        return base + "/";
    }

    /** Stops the server; the log stays readable. */
    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    /** Base URL without trailing slash (what "{base}" becomes), or null when not started. */
    public static synchronized String base() {
        return server == null ? null : base;
    }

    /** A copy of every request logged since start, oldest first. */
    public static List<Request> requests() {
        synchronized (LOG) {
            return new ArrayList<>(LOG);
        }
    }

    /** A copy of the logged requests for one segment (name without ".do"), oldest first. */
    public static List<Request> requests(String segment) {
        List<Request> out = new ArrayList<>();
        for (Request r : requests()) {
            if (r.segment.equals(segment)) {
                out.add(r);
            }
        }
        return out;
    }

    public static void clearRequests() {
        LOG.clear();
    }

    /** Answers segment with body (sent with "{base}" replaced) instead of its data file, until start or clearAnswers. */
    public static void answer(String segment, String body) {
        ANSWERS.put(segment, body);
    }

    public static void clearAnswers() {
        ANSWERS.clear();
    }

    public static void main(String[] args) throws Exception {
        String url = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(url);
        new CountDownLatch(1).await();
    }

    private static Path findDataDir() {
        String prop = System.getProperty("server.data");
        if (prop != null && !prop.isEmpty()) {
            return Paths.get(prop);
        }
        Path dir = Paths.get("").toAbsolutePath();
        for (int i = 0; i < 4 && dir != null; i++, dir = dir.getParent()) {
            Path candidate = dir.resolve("stubs/server/data");
            if (Files.isDirectory(candidate)) {
                return candidate;
            }
        }
        return Paths.get("stubs/server/data");
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if ("GET".equals(ex.getRequestMethod()) && path.startsWith("/files/")) {
                serveFile(ex, path.substring("/files/".length()));
            } else if ("GET".equals(ex.getRequestMethod()) && path.startsWith("/img/")) {
                send(ex, 200, "image/png", image(path.substring("/img/".length())));
            } else {
                answerRequest(ex, path);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void answerRequest(HttpExchange ex, String path) throws IOException {
        String last = path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
        last = last.substring(last.lastIndexOf('/') + 1);
        String segment = last.endsWith(".do") ? last.substring(0, last.length() - 3) : last;

        Map<String, String> fields = new LinkedHashMap<>();
        parseUrlEncoded(ex.getRequestURI().getRawQuery(), fields);
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        String lowerType = type == null ? "" : type.toLowerCase();
        String uploaded = null;
        if (lowerType.startsWith("application/x-www-form-urlencoded")) {
            parseUrlEncoded(new String(body, StandardCharsets.UTF_8), fields);
        } else if (lowerType.startsWith("multipart/")) {
            uploaded = parseMultipart(body, type, fields);
        } else if (body.length > 0) {
            fields.put("body", new String(body, StandardCharsets.UTF_8));
        }
        Request request = new Request(ex.getRequestMethod(), path, segment, fields);
        LOG.add(request);
        logToFile(request);

        String answer;
        if (uploaded != null) {
            answer = "{\"status\":\"1\",\"info\":\"上传成功\",\"data\":{\"imgUrl\":\"{base}/files/" + uploaded + "\"}}";
        } else if (ANSWERS.containsKey(segment)) {
            answer = ANSWERS.get(segment);
        } else {
            Path file = segment.matches("[A-Za-z0-9_.-]+") ? dataDir.resolve(segment + ".json") : null;
            answer = file != null && Files.isRegularFile(file)
                    ? new String(Files.readAllBytes(file), StandardCharsets.UTF_8)
                    : "{\"status\":\"-1\",\"info\":\"no data for " + segment.replace("\"", "") + "\",\"data\":null}";
        }
        send(ex, 200, "application/json; charset=utf-8", answer.replace("{base}", base).getBytes(StandardCharsets.UTF_8));
    }

    private static void parseUrlEncoded(String text, Map<String, String> fields) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            fields.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /** Reads the parts into fields; stores file parts and returns the last stored file name, or null. */
    private static String parseMultipart(byte[] body, String contentType, Map<String, String> fields) throws IOException {
        String boundary = null;
        for (String param : contentType.split(";")) {
            param = param.trim();
            if (param.toLowerCase().startsWith("boundary=")) {
                boundary = param.substring("boundary=".length()).replace("\"", "");
            }
        }
        if (boundary == null) {
            return null;
        }
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        String stored = null;
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break; // closing delimiter
            }
            start += 2; // CRLF after the delimiter
            int next = indexOf(body, delimiter, start);
            if (next < 0) {
                break;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0 || headerEnd > next) {
                break;
            }
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            int contentStart = headerEnd + 4;
            int contentEnd = Math.max(contentStart, next - 2); // CRLF before the delimiter
            String name = dispositionParam(headers, "name");
            String fileName = dispositionParam(headers, "filename");
            if (fileName != null) {
                String safe = fileName.replaceAll("[^A-Za-z0-9_.-]", "_");
                stored = UPLOADS.incrementAndGet() + "_" + (safe.isEmpty() ? "upload" : safe);
                Files.write(filesDir.resolve(stored), java.util.Arrays.copyOfRange(body, contentStart, contentEnd));
                fields.put(name == null ? "file" : name, stored);
            } else if (name != null) {
                fields.put(name, new String(body, contentStart, contentEnd - contentStart, StandardCharsets.UTF_8));
            }
            pos = next;
        }
        return stored;
    }

    private static String dispositionParam(String headers, String key) {
        for (String line : headers.split("\r\n")) {
            if (!line.toLowerCase().startsWith("content-disposition:")) {
                continue;
            }
            for (String part : line.split(";")) {
                part = part.trim();
                if (part.startsWith(key + "=")) {
                    String v = part.substring(key.length() + 1);
                    return v.startsWith("\"") && v.endsWith("\"") && v.length() >= 2 ? v.substring(1, v.length() - 1) : v;
                }
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static void serveFile(HttpExchange ex, String name) throws IOException {
        Path file = name.matches("[A-Za-z0-9_.-]+") ? filesDir.resolve(name) : null;
        if (file == null || !Files.isRegularFile(file)) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String lower = name.toLowerCase();
        String type = lower.endsWith(".png") ? "image/png"
                : lower.endsWith(".jpg") || lower.endsWith(".jpeg") ? "image/jpeg" : "application/octet-stream";
        send(ex, 200, type, Files.readAllBytes(file));
    }

    /** A 96x96 PNG in one colour picked from the name, so each placeholder looks different. */
    private static byte[] image(String name) throws IOException {
        byte[] cached = IMAGES.get(name);
        if (cached != null) {
            return cached;
        }
        BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        float hue = (name.hashCode() & 0xffff) / 65536f;
        int rgb = Color.HSBtoRGB(hue, 0.45f, 0.9f);
        for (int y = 0; y < img.getHeight(); y++) {
            for (int x = 0; x < img.getWidth(); x++) {
                img.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        byte[] bytes = out.toByteArray();
        IMAGES.put(name, bytes);
        return bytes;
    }

    private static void logToFile(Request request) {
        String file = System.getProperty("server.log");
        if (file == null || file.isEmpty()) {
            return;
        }
        try {
            Files.write(new File(file).toPath(), (request + "\n").getBytes(StandardCharsets.UTF_8),
                    StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        return in.readAllBytes();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
