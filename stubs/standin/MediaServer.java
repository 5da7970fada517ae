// Stand-in for the app's servers (lists, search, hot words, action tracker, chapter audio), which
// don't exist here. One HTTP server on 127.0.0.1 computes every answer from catalogue.json.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public final class MediaServer {
    /** Tracker records, in the order they came. */
    public final List<Map<String, String>> trackerRecords = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    /** How long chapter audio takes to start arriving, as over a slow link. */
    public volatile int audioDelayMillis;
    /** Answers every audio request whole, with 200, as a server without Range support does. */
    public volatile boolean ignoresRange;
    private final List<JSONObject> books = new ArrayList<JSONObject>();
    private final List<JSONObject> categories = new ArrayList<JSONObject>();
    private final HttpServer server;

    /** Serves the catalogue file on a free port of 127.0.0.1. */
    public MediaServer(String cataloguePath) throws IOException, JSONException {
        JSONObject catalogue = new JSONObject(new String(Files.readAllBytes(Paths.get(cataloguePath)), StandardCharsets.UTF_8));
        addAll(catalogue.getJSONArray("books"), books);
        addAll(catalogue.getJSONArray("categories"), categories);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private static void addAll(JSONArray array, List<JSONObject> into) throws JSONException {
        for (int i = 0; i < array.length(); i++) {
            into.add(array.getJSONObject(i));
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            if ("POST".equals(exchange.getRequestMethod())) {
                query.putAll(parseQuery(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)));
            }
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/tingshu/")) {
                sendAudio(exchange, path);
            } else if (path.equals("/logs/log.php")) {
                trackerRecords.add(query);
                System.out.println("tracker: " + query);
                send(exchange, 200, envelope(path, query).toString().getBytes(StandardCharsets.UTF_8), null);
            } else if (path.equals("/service/getlist.php") || path.equals("/service/search.php")) {
                JSONObject reply = envelope(path, query);
                answer(query, reply);
                send(exchange, 200, reply.toString().getBytes(StandardCharsets.UTF_8), null);
            } else {
                send(exchange, 404, new byte[0], null);
            }
        } catch (JSONException e) {
            send(exchange, 500, new byte[0], null);
        }
    }

    private static JSONObject envelope(String path, Map<String, String> query) throws JSONException {
        JSONObject reply = new JSONObject();
        reply.put("ret", 200);
        reply.put("sign", Integer.toHexString((path + query.get("act") + query.get("id") + query.get("q")).hashCode()));
        return reply;
    }

    private void answer(Map<String, String> query, JSONObject reply) throws JSONException {
        String act = String.valueOf(query.get("act"));
        List<JSONObject> list = new ArrayList<JSONObject>();
        switch (act) {
            case "hot":
                if (query.containsKey("size")) {
                    // Hot words: the most played titles.
                    JSONArray words = new JSONArray();
                    for (JSONObject book : sorted(books, "PlCntAll")) {
                        if (words.length() < Integer.parseInt(query.get("size"))) {
                            words.put(book.getString("BookName"));
                        }
                    }
                    reply.put("list", words);
                    return;
                }
                list = sorted(books, "PlCntAll");
                break;
            case "new":
                list = sorted(books, "Date");
                break;
            case "erl":
                for (JSONObject book : books) {
                    if (book.optBoolean("Recommend")) list.add(book);
                }
                break;
            case "sex":
                for (JSONObject book : books) {
                    if (String.valueOf(book.getInt("Sex")).equals(query.get("sex"))) list.add(book);
                }
                break;
            case "catlist":
                for (JSONObject node : categories) {
                    if (String.valueOf(node.getInt("PId")).equals(query.get("id"))) list.add(node);
                }
                break;
            case "cat":
                List<JSONObject> inCategory = new ArrayList<JSONObject>();
                for (JSONObject book : books) {
                    if (String.valueOf(book.getInt("CatId")).equals(query.get("id"))) inCategory.add(book);
                }
                String type = query.get("type");
                list = sorted(inCategory, "up".equals(type) ? "Rise" : "new".equals(type) ? "Date" : "PlCntAll");
                break;
            case "q":
                String keyword = query.get("q") == null ? "" : query.get("q");
                for (JSONObject book : books) {
                    if (book.getString("BookName").contains(keyword) || book.getString("Author").contains(keyword)
                            || book.getString("Artist").contains(keyword)) list.add(book);
                }
                break;
            case "detail":
                JSONObject book = findBook(query.get("id"));
                reply.put("Chapters", book == null ? new JSONArray() : book.getJSONArray("Chapters"));
                reply.put("Type", book == null ? 0 : book.optInt("Type", 0));
                reply.put("Summary", book == null ? "" : book.getString("Summary"));
                return;
            default:
                break;
        }
        JSONArray array = new JSONArray();
        for (JSONObject item : list) {
            JSONObject copy = new JSONObject(item.toString());
            copy.remove("Chapters");
            array.put(copy);
        }
        reply.put("list", array);
    }

    private JSONObject findBook(String id) throws JSONException {
        for (JSONObject book : books) {
            if (String.valueOf(book.getInt("BookId")).equals(id)) return book;
        }
        return null;
    }

    /** Highest value of key first. */
    private static List<JSONObject> sorted(List<JSONObject> from, final String key) {
        List<JSONObject> list = new ArrayList<JSONObject>(from);
        Collections.sort(list, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                Object va = a.opt(key), vb = b.opt(key);
                return va instanceof Number ? Double.compare(((Number) vb).doubleValue(), ((Number) va).doubleValue())
                        : String.valueOf(vb).compareTo(String.valueOf(va));
            }
        });
        return list;
    }

    /** Chapter audio: silent MP3 frames as long as the chapter's duration at its bitrate; Range gets 206. */
    private void sendAudio(HttpExchange exchange, String path) throws IOException, JSONException {
        String[] parts = path.split("/");
        JSONObject chapter = null;
        for (JSONObject book : books) {
            JSONArray chapters = book.getJSONArray("Chapters");
            for (int i = 0; i < chapters.length(); i++) {
                JSONObject c = chapters.getJSONObject(i);
                if (parts.length == 4 && c.getString("ChpPath").equals(parts[3])
                        && String.format("%03d", c.getInt("ChpId") % 1000).equals(parts[2])) chapter = c;
            }
        }
        if (chapter == null) {
            send(exchange, 404, new byte[0], null);
            return;
        }
        byte[] audio = silence(chapter.getInt("Duration"), chapter.getInt("Bitrate"));
        try {
            Thread.sleep(audioDelayMillis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        String range = exchange.getRequestHeaders().getFirst("Range");
        if (range == null || ignoresRange) {
            send(exchange, 200, audio, null);
            return;
        }
        String[] bounds = range.replace("bytes=", "").split("-");
        int from = Integer.parseInt(bounds[0]);
        int to = bounds.length > 1 ? Math.min(Integer.parseInt(bounds[1]), audio.length - 1) : audio.length - 1;
        byte[] part = new byte[Math.max(0, to - from + 1)];
        System.arraycopy(audio, from, part, 0, part.length);
        send(exchange, 206, part, "bytes " + from + "-" + to + "/" + audio.length);
    }

    /** MPEG-1 layer III frames at 32 kHz, 1152 samples each. */
    static byte[] silence(int seconds, int kbps) {
        int[] rates = {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320};
        int index = 1;
        for (int i = 1; i < rates.length; i++) {
            if (rates[i] == kbps) index = i;
        }
        int frameLength = 144 * rates[index] * 1000 / 32000;
        byte[] audio = new byte[seconds * rates[index] * 1000 / 8 / frameLength * frameLength];
        for (int offset = 0; offset < audio.length; offset += frameLength) {
            audio[offset] = (byte) 0xFF;
            audio[offset + 1] = (byte) 0xFB;
            audio[offset + 2] = (byte) ((index << 4) | (2 << 2));
            audio[offset + 3] = (byte) 0xC4;
        }
        return audio;
    }

    private static void send(HttpExchange exchange, int status, byte[] body, String contentRange) throws IOException {
        if (contentRange != null) {
            exchange.getResponseHeaders().set("Content-Range", contentRange);
        }
        exchange.getResponseHeaders().set("Content-Type", body.length > 0 && body[0] == '{' ? "application/json; charset=utf-8" : "audio/mpeg");
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> parseQuery(String query) throws IOException {
        Map<String, String> map = new HashMap<String, String>();
        if (query == null || query.isEmpty()) return map;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            map.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return map;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
