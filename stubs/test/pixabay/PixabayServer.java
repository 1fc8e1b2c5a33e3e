// Stand-in for Pixabay's search API, which can't be reached here: an HTTPS server on this machine
// that searches a small catalogue by tag, pages the hits, and serves each listed image as a
// solid-colour PNG. The test JVM's hosts file points pixabay.com at it.
package pixabay;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.io.*;
import java.net.*;
import java.security.KeyStore;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class PixabayServer {
    static final int IMAGES = 15;
    static final String[] COLOURS = {"red", "green", "blue"};
    static final int[] RGB = {0xFFD02020, 0xFF20A020, 0xFF2020D0};

    /** Ids 1 to 12 are sports cars, 13 to 15 flowers; each has one colour. */
    static String tags(int id) {
        return (id <= 12 ? "sports, car, " : "flower, ") + COLOURS[id % 3];
    }

    /** Starts the server once a JVM: each Robolectric sandbox has its own copy of this class. */
    public static void start() throws Exception {
        if (System.getProperties().putIfAbsent("pixabay.started", "yes") != null) {
            return;
        }
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        KeyManagerFactory keys = KeyManagerFactory.getInstance("SunX509");
        keys.init(KeyStore.getInstance(new File(System.getProperty("javax.net.ssl.trustStore")), password), password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/api/", PixabayServer::search);
        server.createContext("/get/", PixabayServer::image);
        server.start();
    }

    static void search(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : (query == null ? "" : query).split("&")) {
            String[] kv = pair.split("=", 2);
            params.put(kv[0], URLDecoder.decode(kv.length > 1 ? kv[1] : "", "UTF-8"));
        }
        List<String> words = new ArrayList<>(Arrays.asList(params.getOrDefault("q", "").toLowerCase().split("\\W+")));
        words.remove("");
        List<Integer> hits = new ArrayList<>();
        for (int id = 1; id <= IMAGES; id++) {
            if (Arrays.asList(tags(id).split(", ")).containsAll(words)) {
                hits.add(id);
            }
        }
        int page = Integer.parseInt(params.getOrDefault("page", "1"));
        // per_page is used as given. Pixabay accepts only 3 to 200.
        int perPage = Integer.parseInt(params.getOrDefault("per_page", "20"));
        int from = (page - 1) * perPage;
        // Only the key's presence is checked here, so any value passes. Pixabay answers an unknown
        // key with this same error.
        if (!params.containsKey("key") || page < 1 || from > 0 && from >= hits.size()) {
            send(exchange, 400, (params.containsKey("key") ? "[ERROR 400] page is out of range" : "[ERROR 400] Invalid API key").getBytes());
            return;
        }
        // Each hit carries only the two image URLs. Pixabay's responses also include total and
        // totalHits and many more fields per hit.
        StringBuilder json = new StringBuilder("{\"hits\":[");
        for (int i = from; i < Math.min(from + perPage, hits.size()); i++) {
            int id = hits.get(i);
            String url = "https://pixabay.com/get/" + id;
            json.append(i > from ? "," : "").append("{\"webformatURL\":\"").append(url).append("_640.png\",\"largeImageURL\":\"").append(url).append("_1280.png\"}");
        }
        send(exchange, 200, json.append("]}").toString().getBytes());
    }

    /** /get/ID_640.png is 64x40 pixels, /get/ID_1280.png 128x80, in the colour of image ID. */
    static void image(HttpExchange exchange) throws IOException {
        Matcher m = Pattern.compile("/get/(\\d+)_(640|1280)\\.png").matcher(exchange.getRequestURI().getPath());
        int id = m.matches() ? Integer.parseInt(m.group(1)) : 0;
        if (id < 1 || id > IMAGES) {
            send(exchange, 404, "Not found".getBytes());
            return;
        }
        int width = Integer.parseInt(m.group(2)) / 10;
        BufferedImage image = new BufferedImage(width, width * 5 / 8, BufferedImage.TYPE_INT_ARGB);
        Arrays.fill(((DataBufferInt) image.getRaster().getDataBuffer()).getData(), RGB[id % 3]);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        send(exchange, 200, png.toByteArray());
    }

    static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}
