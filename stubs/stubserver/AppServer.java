/*
 * Stand-in for the app's server (not rebuilt): the incentive task groups from the data file, one
 * completion per task update (up to task_stream), a claimed group gets is_finish 0.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AppServer extends JsonServer {
    private JSONArray groups;
    private String wechatLink;

    @Override
    protected void load(JSONObject data) {
        groups = data.getJSONArray("groups");
        wechatLink = data.getString("wechat_link");
    }

    @Override
    protected void handle(HttpExchange exchange, String path, Map<String, String> query) throws IOException {
        switch (path) {
            case "/task/list":
                reply(exchange, 0, "", groups.toArray());
                break;
            case "/task/update":
                JSONObject task = findTask(query.get("task_id"));
                if (task == null) {
                    reply(exchange, 1, "任务不存在");
                    break;
                }
                int done = Math.min(task.getIntValue("is_completed") + 1, task.getIntValue("task_stream"));
                task.put("is_completed", String.valueOf(done));
                JSONObject result = new JSONObject();
                result.put("is_completed", String.valueOf(done));
                reply(exchange, 0, "", result);
                break;
            case "/task/finish":
                JSONObject group = findGroup(query.get("ids"));
                if (group == null) {
                    reply(exchange, 1, "任务不存在");
                    break;
                }
                group.put("is_finish", 0);
                reply(exchange, 0, "");
                break;
            case "/task/wechat":
                JSONObject link = new JSONObject();
                link.put("openLink", wechatLink);
                reply(exchange, 0, "", link);
                break;
            default:
                reply(exchange, 404, "not found");
        }
    }

    private JSONObject findTask(String taskId) {
        for (int g = 0; g < groups.size(); g++) {
            JSONArray list = groups.getJSONObject(g).getJSONArray("list");
            for (int t = 0; t < list.size(); t++) {
                if (list.getJSONObject(t).getString("task_id").equals(taskId)) {
                    return list.getJSONObject(t);
                }
            }
        }
        return null;
    }

    /** The group whose sub-task ids, comma-joined, are ids and are all complete. */
    private JSONObject findGroup(String ids) {
        for (int g = 0; g < groups.size(); g++) {
            JSONArray list = groups.getJSONObject(g).getJSONArray("list");
            List<String> taskIds = new ArrayList<>();
            boolean complete = true;
            for (int t = 0; t < list.size(); t++) {
                JSONObject task = list.getJSONObject(t);
                taskIds.add(task.getString("task_id"));
                complete &= task.getIntValue("is_completed") >= task.getIntValue("task_stream");
            }
            if (complete && String.join(",", taskIds).equals(ids)) {
                return groups.getJSONObject(g);
            }
        }
        return null;
    }
}
