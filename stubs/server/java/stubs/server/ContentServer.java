/*
 * Stand-in for the museum's content server (a test stub, not the real service). It serves the
 * sample museum kept in stubs/server/museum over HTTPS on 127.0.0.1, with the paths the real hosts
 * use: the OAuth2 token endpoint (client credentials), the sync JSON (sync/v3.0 with a token, and
 * the CDN copy sync/v3.0/production.json), the dynamic screens, the home tiles, the media files by
 * href, and the game statistics, counted from the selections posted to it. Start it in-process
 * with ContentServer.start(port) (0 picks a free port) and point the content manager at it with
 * -Dngcontentmanager.server=127.0.0.1:PORT; or run main(port) on its own.
 */
package stubs.server;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class ContentServer implements AutoCloseable {

    /** The client the content manager is configured with by default. */
    public static final String CLIENT_ID = "ladguide-app";
    public static final String CLIENT_SECRET = "ladguide-secret";

    public static final String TOKEN_PATH = "/auth/realms/ladguide/protocol/openid-connect/token";
    public static final String BASE_PATH = "/app-production/";
    public static final String CDN_SYNC_FILE = "v3.0/production.json";
    public static final String STATISTICS_PATH = BASE_PATH + "statistics/";

    /** Password of content-server.p12, the server's self-signed key for 127.0.0.1. */
    static final String KEYSTORE_PASSWORD = "changeit";

    private final HttpsServer server;
    private final File museum;
    private final Set<String> tokens = ConcurrentHashMap.newKeySet();
    /** Per statistics path: how often each reference was posted, and how many posts came in. */
    private final Map<String, Map<String, Integer>> selections = new LinkedHashMap<>();
    private final Map<String, Integer> submissions = new LinkedHashMap<>();
    private final JsonAdapter<Map<String, Object>> jsonAdapter = new Moshi.Builder().build()
            .adapter(Types.newParameterizedType(Map.class, String.class, Object.class));

    /** How long each media file's answer waits before it is sent, so that a test sees a download run. */
    private volatile long mediaDelayMs;

    private ContentServer(HttpsServer server, File museum) {
        this.server = server;
        this.museum = museum;
    }

    /** Starts the server from stubs/server (or the folder -Dcontentserver.dir names). */
    public static ContentServer start(int port) throws IOException {
        return start(port, new File(System.getProperty("contentserver.dir", "stubs/server")));
    }

    /**
     * Starts the server on 127.0.0.1:port (0: a free port) serving dir/museum with the key in
     * dir/content-server.p12, and makes this JVM trust that key (javax.net.ssl.trustStore), so
     * HTTPS clients in the same process accept the server.
     */
    public static ContentServer start(int port, File dir) throws IOException {
        File keyStoreFile = new File(dir, "content-server.p12");
        try {
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(keyStoreFile)) {
                keyStore.load(in, KEYSTORE_PASSWORD.toCharArray());
            }
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(keyStore, KEYSTORE_PASSWORD.toCharArray());
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(keyManagers.getKeyManagers(), null, null);

            System.setProperty("javax.net.ssl.trustStore", keyStoreFile.getAbsolutePath());
            System.setProperty("javax.net.ssl.trustStorePassword", KEYSTORE_PASSWORD);
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");

            HttpsServer httpsServer = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            httpsServer.setHttpsConfigurator(new HttpsConfigurator(sslContext));
            ContentServer contentServer = new ContentServer(httpsServer, new File(dir, "museum"));
            httpsServer.createContext("/", contentServer::handle);
            httpsServer.setExecutor(Executors.newCachedThreadPool());
            httpsServer.start();
            return contentServer;
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException("cannot start the content server: " + e, e);
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** host:port, the value for -Dngcontentmanager.server. */
    public String getAddress() {
        return "127.0.0.1:" + getPort();
    }

    public void setMediaDelay(long milliseconds) {
        mediaDelayMs = milliseconds;
    }

    @Override
    public void close() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8443;
        ContentServer contentServer = start(port);
        System.out.println("content server on https://" + contentServer.getAddress()
                + " (-Dngcontentmanager.server=" + contentServer.getAddress() + ")");
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getRawPath();
            String method = exchange.getRequestMethod();
            if (path.equals(TOKEN_PATH) && method.equals("POST")) {
                token(exchange);
            } else if (path.equals(BASE_PATH + "sync/v3.0") && method.equals("GET")) {
                if (authorized(exchange)) {
                    sendFile(exchange, new File(museum, "sync.json"), "application/json");
                }
            } else if (path.equals(BASE_PATH + "sync/" + CDN_SYNC_FILE) && method.equals("GET")) {
                sendFile(exchange, new File(museum, "sync.json"), "application/json");
            } else if (path.startsWith(BASE_PATH + "dynamic/") && method.equals("GET")) {
                sendFile(exchange, child(new File(museum, "dynamic"), path.substring((BASE_PATH + "dynamic/").length())), "application/json");
            } else if (path.startsWith(STATISTICS_PATH) && method.equals("POST")) {
                if (authorized(exchange)) {
                    statistics(exchange, path);
                }
            } else if (path.contains("/content/") && method.equals("GET")) {
                // the media hosts all keep the files under .../content/<href>
                String href = URLDecoder.decode(path.substring(path.indexOf("/content/") + "/content".length()), "UTF-8");
                if (href.equals("/hometiles.json")) {
                    sendFile(exchange, new File(museum, "dynamic/hometiles.json"), "application/json");
                } else {
                    if (mediaDelayMs > 0) {
                        Thread.sleep(mediaDelayMs);
                    }
                    sendFile(exchange, child(new File(museum, "content"), href.substring(1)), "application/octet-stream");
                }
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    /** OAuth2 client credentials grant, client authenticated with HTTP Basic. */
    private void token(HttpExchange exchange) throws IOException {
        Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        String client = null;
        if (authorization != null && authorization.startsWith("Basic ")) {
            client = new String(Base64.getDecoder().decode(authorization.substring(6).trim()), StandardCharsets.UTF_8);
        }
        String expected = urlEncode(CLIENT_ID) + ":" + urlEncode(CLIENT_SECRET);
        if (!expected.equals(client)) {
            sendJson(exchange, 401, Map.of("error", "invalid_client"));
        } else if (!"client_credentials".equals(form.get("grant_type"))) {
            sendJson(exchange, 400, Map.of("error", "unsupported_grant_type"));
        } else {
            String token = UUID.randomUUID().toString();
            tokens.add(token);
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("access_token", token);
            answer.put("token_type", "Bearer");
            answer.put("expires_in", 3600);
            sendJson(exchange, 200, answer);
        }
    }

    private static String urlEncode(String value) {
        return java.net.URLEncoder.encode(value, StandardCharsets.UTF_8);
    }

    /** Accepts "Bearer <token>" and the bare token, as long as this server issued it. */
    private boolean authorized(HttpExchange exchange) throws IOException {
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        String token = authorization == null ? null : authorization.replaceFirst("^Bearer ", "").trim();
        if (token != null && tokens.contains(token)) {
            return true;
        }
        sendJson(exchange, 401, Map.of("error", "invalid_token"));
        return false;
    }

    /**
     * Counts each posted value as one selection of that reference and answers the counts of every
     * selection of the game (0 for those never posted) and of every other reference posted to this
     * path so far, with the average number of selections per post.
     */
    private void statistics(HttpExchange exchange, String path) throws IOException {
        Map<String, Object> body = jsonAdapter.fromJson(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        Object type = body == null ? null : body.get("type");
        Object values = body == null ? null : body.get("values");
        if (!(values instanceof List)) {
            sendJson(exchange, 400, Map.of("error", "values missing"));
            return;
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        synchronized (selections) {
            Map<String, Integer> counts = selections.computeIfAbsent(path, p -> new TreeMap<>());
            for (String selection : gameSelections(path.substring(STATISTICS_PATH.length()))) {
                counts.putIfAbsent(selection, 0);
            }
            for (Object value : (List<?>) values) {
                counts.merge(String.valueOf(value), 1, Integer::sum);
            }
            int posts = submissions.merge(path, 1, Integer::sum);
            List<Map<String, Object>> counted = new ArrayList<>();
            int total = 0;
            for (Map.Entry<String, Integer> count : counts.entrySet()) {
                Map<String, Object> value = new LinkedHashMap<>();
                value.put("reference", count.getKey());
                value.put("numberSelected", count.getValue());
                counted.add(value);
                total += count.getValue();
            }
            answer.put("type", type);
            answer.put("values", counted);
            answer.put("avg", String.format(Locale.ROOT, "%.2f", total / (double) posts));
        }
        sendJson(exchange, 200, answer);
    }

    /** The ids of the game's selections in sync.json: game, its levels, their elements, their selections. */
    private List<String> gameSelections(String gameId) throws IOException {
        Map<String, Object> sync = jsonAdapter.fromJson(new String(Files.readAllBytes(new File(museum, "sync.json").toPath()), StandardCharsets.UTF_8));
        List<String> levels = column(sync, "gameLevelLinks", "gameId", List.of(gameId), "gameLevelId");
        List<String> elements = column(sync, "gameLevelElements", "gameLevelId", levels, "gameElementId");
        return column(sync, "gameSelections", "gameElementId", elements, "id");
    }

    /** The values of column in the rows of table whose key is one of keys, as whole numbers. */
    private static List<String> column(Map<String, Object> sync, String table, String key, List<String> keys, String column) {
        List<String> values = new ArrayList<>();
        for (Object row : (List<?>) sync.getOrDefault(table, List.of())) {
            Map<?, ?> fields = (Map<?, ?>) row;
            if (keys.contains(wholeNumber(fields.get(key)))) {
                values.add(wholeNumber(fields.get(column)));
            }
        }
        return values;
    }

    private static String wholeNumber(Object value) {
        return value instanceof Number ? String.valueOf(((Number) value).longValue()) : String.valueOf(value);
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    /** The file under dir, or null when the name leaves dir. */
    private static File child(File dir, String name) throws IOException {
        File file = new File(dir, name).getCanonicalFile();
        return file.getPath().startsWith(dir.getCanonicalPath() + File.separator) ? file : null;
    }

    private void sendFile(HttpExchange exchange, File file, String contentType) throws IOException {
        if (file == null || !file.isFile()) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 200, contentType, Files.readAllBytes(file.toPath()));
        }
    }

    private void sendJson(HttpExchange exchange, int status, Map<String, Object> json) throws IOException {
        send(exchange, status, "application/json", jsonAdapter.toJson(json).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
