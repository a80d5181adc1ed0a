/*
 * Stand-in for the image classifier that the app's scanner asks (CamerScannerViewModel.IRURL), written
 * for this project (not the real service). It is test code, like ContentServer: the tests and the start
 * command run it in-process over plain HTTP on 127.0.0.1. It knows the sample museum's stations that
 * have an inventory number and a main image (museum/sync.json and museum/content/<href>). A POST of a
 * multipart form whose part "image" holds a picture is answered, as the scanner parses it, with a JSON
 * array of one result {"confidence", "identifier"}: the inventory number of the station whose image is
 * nearest in mean colour, or confidence 0 and an empty identifier when no image is near enough. Start it
 * with ClassifierServer.start(port) (0 picks a free port) and point the app at it with
 * -Dclassifier.server=127.0.0.1:PORT; or run main(port) on its own.
 */
package stubs.server;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

import okhttp3.MediaType;
import okhttp3.MultipartReader;
import okio.Okio;

public final class ClassifierServer implements AutoCloseable {

    public static final String CLASSIFY_PATH = "/classify";

    /**
     * The farthest (Euclidean distance of the mean colours, 0..255 a channel) a picture may be from a
     * station's image and still show it; the sample's images lie at least 50 apart.
     */
    static final double MATCH_DISTANCE = 20;
    private static final double MAX_DISTANCE = Math.sqrt(3 * 255.0 * 255.0);

    private final HttpServer server;
    /** Inventory number -> mean colour (r, g, b) of the station's image. */
    private final Map<String, double[]> artworks;
    private final JsonAdapter<Object> jsonAdapter = new Moshi.Builder().build().adapter(Object.class);

    private ClassifierServer(HttpServer server, Map<String, double[]> artworks) {
        this.server = server;
        this.artworks = artworks;
    }

    /** Starts the server from stubs/server (or the folder -Dcontentserver.dir names). */
    public static ClassifierServer start(int port) throws IOException {
        return start(port, new File(System.getProperty("contentserver.dir", "stubs/server")));
    }

    /** Starts the server on 127.0.0.1:port (0: a free port) with the artworks of dir/museum. */
    public static ClassifierServer start(int port, File dir) throws IOException {
        Map<String, double[]> artworks = loadArtworks(new File(dir, "museum"));
        HttpServer httpServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        ClassifierServer classifier = new ClassifierServer(httpServer, artworks);
        httpServer.createContext("/", classifier::handle);
        httpServer.setExecutor(Executors.newCachedThreadPool());
        httpServer.start();
        return classifier;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** host:port, the value for -Dclassifier.server. */
    public String getAddress() {
        return "127.0.0.1:" + getPort();
    }

    @Override
    public void close() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        ClassifierServer classifier = start(port);
        System.out.println("classifier on http://" + classifier.getAddress() + CLASSIFY_PATH
                + " (-Dclassifier.server=" + classifier.getAddress() + ")");
    }

    private static Map<String, double[]> loadArtworks(File museum) throws IOException {
        JsonAdapter<Map<String, Object>> adapter = new Moshi.Builder().build()
                .adapter(Types.newParameterizedType(Map.class, String.class, Object.class));
        Map<String, Object> sync = adapter.fromJson(new String(
                Files.readAllBytes(new File(museum, "sync.json").toPath()), StandardCharsets.UTF_8));
        Map<String, double[]> artworks = new LinkedHashMap<>();
        for (Object row : (List<?>) sync.get("stations")) {
            Map<?, ?> station = (Map<?, ?>) row;
            Object inventoryNumber = station.get("inventoryNumber");
            Object image = station.get("mainImagePath");
            if (inventoryNumber instanceof String && image instanceof String) {
                BufferedImage picture = ImageIO.read(new File(new File(museum, "content"), ((String) image).substring(1)));
                if (picture != null) {
                    artworks.put((String) inventoryNumber, meanColour(picture));
                }
            }
        }
        return artworks;
    }

    private static double[] meanColour(BufferedImage picture) {
        double[] sum = new double[3];
        for (int y = 0; y < picture.getHeight(); y++) {
            for (int x = 0; x < picture.getWidth(); x++) {
                int rgb = picture.getRGB(x, y);
                sum[0] += (rgb >> 16) & 0xff;
                sum[1] += (rgb >> 8) & 0xff;
                sum[2] += rgb & 0xff;
            }
        }
        int pixels = picture.getWidth() * picture.getHeight();
        return new double[] {sum[0] / pixels, sum[1] / pixels, sum[2] / pixels};
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            if (!exchange.getRequestURI().getPath().equals(CLASSIFY_PATH) || !exchange.getRequestMethod().equals("POST")) {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            byte[] image = imagePart(exchange);
            BufferedImage picture = image == null ? null : ImageIO.read(new ByteArrayInputStream(image));
            if (picture == null) {
                send(exchange, 400, "text/plain", "no image".getBytes(StandardCharsets.UTF_8));
                return;
            }
            Map<String, Object> result = classify(meanColour(picture));
            List<Object> answer = new ArrayList<>();
            answer.add(result);
            send(exchange, 200, "application/json", jsonAdapter.toJson(answer).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    /** The nearest artwork by mean colour, or confidence 0 and no identifier when none is near. */
    private Map<String, Object> classify(double[] colour) {
        String best = "";
        double bestDistance = Double.MAX_VALUE;
        for (Map.Entry<String, double[]> artwork : artworks.entrySet()) {
            double[] other = artwork.getValue();
            double distance = Math.sqrt(Math.pow(colour[0] - other[0], 2) + Math.pow(colour[1] - other[1], 2)
                    + Math.pow(colour[2] - other[2], 2));
            if (distance < bestDistance) {
                bestDistance = distance;
                best = artwork.getKey();
            }
        }
        Map<String, Object> result = new LinkedHashMap<>();
        if (bestDistance <= MATCH_DISTANCE) {
            result.put("confidence", 1 - bestDistance / MAX_DISTANCE);
            result.put("identifier", best);
        } else {
            result.put("confidence", 0.0);
            result.put("identifier", "");
        }
        return result;
    }

    /** The bytes of the form part named "image", or null. */
    private static byte[] imagePart(HttpExchange exchange) throws IOException {
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        MediaType type = contentType == null ? null : MediaType.parse(contentType);
        String boundary = type == null ? null : type.parameter("boundary");
        if (boundary == null) {
            return null;
        }
        try (MultipartReader reader = new MultipartReader(Okio.buffer(Okio.source(exchange.getRequestBody())), boundary)) {
            MultipartReader.Part part;
            while ((part = reader.nextPart()) != null) {
                String disposition = part.headers().get("Content-Disposition");
                if (disposition != null && disposition.contains("name=\"image\"")) {
                    return part.body().readByteArray();
                }
            }
        }
        return null;
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
