/*
 * Stand-in for the ad module's server (a server of the ad platform, not rebuilt): /config answers
 * an app id's config and fm splash from the data file, /report counts the reported events.
 */
package stubserver;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AdServer extends JsonServer {
    private final Map<String, Integer> counts = new ConcurrentHashMap<>();
    private JSONObject apps;
    private volatile String lastImei;

    @Override
    protected void load(JSONObject data) {
        apps = data;
        counts.clear();
        lastImei = null;
    }

    @Override
    protected void handle(HttpExchange exchange, String path, Map<String, String> query) throws IOException {
        lastImei = query.get("imei");
        if ("/config".equals(path)) {
            JSONObject app = apps.getJSONObject(query.get("app_id"));
            if (app == null) {
                reply(exchange, 1, "unknown app_id");
            } else {
                reply(exchange, 0, "", app.getJSONObject("config"), app.getJSONObject("splash_fm_info"));
            }
        } else if ("/report".equals(path)) {
            String event = query.get("event");
            counts.merge(event, 1, Integer::sum);
            System.out.println("[ad server] " + event + " " + query);
            reply(exchange, 0, "");
        } else {
            reply(exchange, 404, "not found");
        }
    }

    /** How often the event was reported since the data was last loaded. */
    public int count(String event) {
        return counts.getOrDefault(event, 0);
    }

    /** The device id of the last request. */
    public String lastImei() {
        return lastImei;
    }
}
