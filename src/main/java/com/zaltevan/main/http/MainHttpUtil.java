/*
 * Each public call appends a path and query to the server address and hands it to request. request
 * fetches on a new thread, parses the JSON and turns every info element back into a JSON string.
 * The callback is then posted to the main thread with code, msg and those strings, while any I/O
 * or parsing failure posts a toast and skips the callback.
 */
package com.zaltevan.main.http;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zaltevan.common.CommonAppContext;
import com.zaltevan.common.http.HttpCallback;
import com.zaltevan.common.utils.ToastUtil;
import com.zaltevan.main.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Requests to the app server (the setting R.string.app_server). Replies reach the callback on the
 * main thread; a failed request shows a toast instead.
 */
public class MainHttpUtil {

    /** The incentive task groups, one per element of info. */
    public static void getIncentiveTasks(HttpCallback callback) {
        request("task/list", callback);
    }

    /** Adds one completion to the task; info[0] holds the new is_completed. */
    public static void incentiveTaskUpdate(String taskId, HttpCallback callback) {
        // The id is URL-encoded so it stays one query value.
        request("task/update?task_id=" + encode(taskId), callback);
    }

    /** Claims the reward of the group whose sub-task ids are ids. */
    public static void TaskUpdateFinsh(String ids, String type, HttpCallback callback) {
        // ids is sent as one encoded value, whatever separator it holds.
        request("task/finish?ids=" + encode(ids) + "&type=" + encode(type), callback);
    }

    /** info[0] holds the openLink of the WeChat reading task. */
    public static void WechatReading(HttpCallback callback) {
        request("task/wechat", callback);
    }

    /**
     * UTF-8 is always available, so the exception is never thrown in practice; values must be
     * non-null.
     */
    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void request(final String path, final HttpCallback callback) {
        // Built on the caller's thread; the path is appended right after app_server, so that
        // string must end with its separator.
        final String url = CommonAppContext.sInstance.getString(R.string.app_server) + path;
        // Created before the thread starts, so it targets the main looper whichever thread calls.
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    // An HTTP error status makes getInputStream throw IOException, which ends in
                    // the toast.
                    try (InputStream in = connection.getInputStream()) {
                        byte[] buffer = new byte[4096];
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            body.write(buffer, 0, n);
                        }
                    }
                    final JSONObject reply = JSON.parseObject(body.toString("UTF-8"));
                    // A reply without info makes array null, and the resulting
                    // NullPointerException is caught below as a RuntimeException, so the callback
                    // is skipped even when code is set.
                    JSONArray array = reply.getJSONArray("info");
                    final String[] info = new String[array.size()];
                    for (int i = 0; i < info.length; i++) {
                        // Each element is serialized again, so an object {"a":1} reaches the
                        // callback as the text {"a":1}.
                        info[i] = JSON.toJSONString(array.get(i));
                    }
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            // A missing code reads as 0, as getIntValue returns 0 for an absent
                            // key.
                            callback.onSuccess(reply.getIntValue("code"), reply.getString("msg"), info);
                        }
                    });
                } catch (IOException | RuntimeException e) {
                    // Any I/O or runtime failure in the fetch, such as a malformed body, is logged
                    // with the url and toasted once, and the callback is not called.
                    Log.e("MainHttpUtil", url, e);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.show(R.string.net_error);
                        }
                    });
                }
            }
        }).start();
    }
}
