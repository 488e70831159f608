/*
 * Base of the server stand-ins in stubs/ (the ad server and the app server): an HTTP server on
 * this machine's loopback that reads a JSON data file, answers {code, msg, info:[...]} and serves
 * the images (/img/NAME) that lie beside its data file. "${base}" in the data becomes its own
 * address. start() on a running server reloads the data file, which resets its state.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public abstract class JsonServer {
    private HttpServer server;
    private File dataFile;
    private String base;

    public synchronized void start(int port, String dataPath) throws IOException {
        dataFile = new File(dataPath);
        base = "http://localhost:" + port;
        load(JSON.parseObject(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8)
                .replace("${base}", base)));
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            server.createContext("/", this::dispatch);
            server.start();
        }
    }

    protected abstract void load(JSONObject data);

    /** Answers one request, on the server's single thread. */
    protected abstract void handle(HttpExchange exchange, String path, Map<String, String> query) throws IOException;

    private void dispatch(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/img/")) {
            File image = new File(dataFile.getParentFile(), path.substring("/img/".length()).replace("/", ""));
            send(exchange, image.isFile() ? 200 : 404, image.isFile() ? Files.readAllBytes(image.toPath()) : new byte[0]);
            return;
        }
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        handle(exchange, path, query);
    }

    protected void reply(HttpExchange exchange, int code, String msg, Object... info) throws IOException {
        JSONObject body = new JSONObject();
        body.put("code", code);
        body.put("msg", msg);
        body.put("info", info);
        send(exchange, 200, body.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
