/*
 * Stand-in for the app's backend and content hosts: serves the sample feeds, images and
 * live config, checks session calls, logins and posted messages.
 *
 * Run from the project root (Java 17 single-file launch):
 *   java stubs/server/StubServer.java [port] [contentDir] [accountsFile] [messagesFile]
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.MessageDigest;
import java.util.*;
import java.util.concurrent.Executors;

public class StubServer {
    static final int DEFAULT_PORT = 8765;
    static final String DEFAULT_CONTENT_DIR = "stubs/server/content";
    static final String DEFAULT_ACCOUNTS_FILE = "stubs/server/accounts.properties";
    static final String DEFAULT_MESSAGES_FILE = "target/stub-server/messages.txt";
    /** Same placeholder secret the app's UrlSessionTransport uses for the session key. */
    static final String MD5_SECRET = "MD5_SECRET_PLACEHOLDER";

    static Path contentDir;
    static Path accountsFile;
    static Path messagesFile;

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        contentDir = Paths.get(args.length > 1 ? args[1] : DEFAULT_CONTENT_DIR);
        accountsFile = Paths.get(args.length > 2 ? args[2] : DEFAULT_ACCOUNTS_FILE);
        messagesFile = Paths.get(args.length > 3 ? args[3] : DEFAULT_MESSAGES_FILE);
        Path parent = messagesFile.toAbsolutePath().getParent();
        if (parent != null) Files.createDirectories(parent);

        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", StubServer::handle);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.start();
        log("StubServer listening on http://127.0.0.1:" + port + "/");
    }

    static synchronized void log(String line) {
        System.out.println(line);
        System.out.flush();
    }

    static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            boolean post = path.equals("/login") || path.equals("/messages");
            if (!ex.getRequestMethod().equals(post ? "POST" : "GET")) {
                send(ex, 405, "text/plain", "method not allowed");
            } else if (path.equals("/analytics/log_application_new_user")
                    || path.equals("/analytics/log_application_session")) {
                session(ex, path);
            } else if (path.equals("/login")) {
                login(ex);
            } else if (path.equals("/messages")) {
                message(ex);
            } else {
                file(ex, path);
            }
        } catch (Exception e) {
            log("error " + ex.getRequestURI() + ": " + e);
            try { send(ex, 500, "text/plain", "error"); } catch (IOException ignored) { }
        } finally {
            ex.close();
        }
    }

    static void session(HttpExchange ex, String path) throws Exception {
        String rawQuery = ex.getRequestURI().getRawQuery();
        Map<String, String> q = parseForm(rawQuery);
        String udid = q.get("udid"), app = q.get("app"), build = q.get("build"), k = q.get("k");
        if (udid != null && app != null && build != null && k != null && k.equals(md5Upper(MD5_SECRET + udid + app))) {
            String kind = path.endsWith("new_user") ? "new_user" : "session";
            log("session " + kind + " udid=" + udid + " app=" + app + " build=" + build);
            send(ex, 200, "text/plain", "ok");
        } else {
            log("session refused " + path + "?" + (rawQuery == null ? "" : rawQuery));
            send(ex, 400, "text/plain", "bad request");
        }
    }

    static void login(HttpExchange ex) throws IOException {
        Map<String, String> form = parseForm(readBody(ex));
        String user = form.getOrDefault("username", "");
        String pass = form.get("password");
        Properties accounts = new Properties();
        try (Reader r = Files.newBufferedReader(accountsFile, StandardCharsets.UTF_8)) {
            accounts.load(r);
        }
        boolean ok = pass != null && pass.equals(accounts.getProperty(user));
        log("login " + user + (ok ? " ok" : " refused"));
        send(ex, 200, "application/json", "{\"authenticated\": " + ok + "}");
    }

    static void message(HttpExchange ex) throws IOException {
        String text = parseForm(readBody(ex)).get("message");
        if (text == null || text.isBlank()) {
            send(ex, 400, "text/plain", "message missing");
            return;
        }
        synchronized (StubServer.class) {
            Files.writeString(messagesFile, text + "\n", StandardCharsets.UTF_8,
                    StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        }
        log("message received (" + text.length() + " chars)");
        send(ex, 200, "text/plain", "ok");
    }

    static void file(HttpExchange ex, String path) throws IOException {
        Path file = contentDir.resolve(path.replaceFirst("^/+", ""));
        if (path.contains("..") || !Files.isRegularFile(file)) {
            send(ex, 404, "text/plain", "not found");
            return;
        }
        byte[] body = Files.readAllBytes(file);
        String name = file.getFileName().toString();
        String type = name.endsWith(".xml") ? "application/rss+xml"
                : name.endsWith(".json") ? "application/json"
                : name.endsWith(".png") ? "image/png"
                : name.endsWith(".html") ? "text/html"
                : "application/octet-stream";
        send(ex, 200, type, body);
    }

    static Map<String, String> parseForm(String s) {
        Map<String, String> map = new HashMap<>();
        if (s == null || s.isEmpty()) return map;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(decode(key), decode(value));
        }
        return map;
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s; // malformed %xx: keep the raw text
        }
    }

    static String readBody(HttpExchange ex) throws IOException {
        try (InputStream in = ex.getRequestBody()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    static String md5Upper(String s) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
        return String.format("%032X", new BigInteger(1, d));
    }

    static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        send(ex, status, type, body.getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }
}
