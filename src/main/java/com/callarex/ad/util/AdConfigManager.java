/*
 * Keeps one shared instance whose public maps hold the ad server's config, and setContext must
 * come first, since every request url is built from that context's manifest meta-data and the
 * stored ids. loadAds(listener) fetches the config on a worker thread and swaps in the maps on the
 * main thread. loadAds(callback, listener) then picks a rewarded platform and its position id from
 * those maps. showFm and showFmSplash draw the house ads from the same maps, and every show, click
 * and video event goes to the server on its own thread with the current adType and position id.
 */
package com.callarex.ad.util;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.callarex.ad.listener.IRewardListener;
import com.callarex.ad.listener.IRewardVideoAdListener;
import com.callarex.ad.listener.ISplashAdListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the ad config that the ad server gives this app, picks the rewarded platform, shows the
 * "fm" house ads and reports events to the ad server. The server's address is the manifest
 * meta-data "callarex_ad_server".
 */
public class AdConfigManager {
    private static final String TAG = "AdConfigManager";
    private static final AdConfigManager INSTANCE = new AdConfigManager();

    /**
     * Replaced wholesale by each successful config load; read for reward_load_list, each
     * "<type>_posid" key and the "fm" entry.
     */
    public HashMap<String, Object> config = new HashMap<>();
    /**
     * Only ad_posid is written here, by each platform pick, and it travels as posid with every ad
     * event.
     */
    public HashMap<String, Object> posConfig = new HashMap<>();
    public HashMap<String, Object> splashFmInfo = new HashMap<>();
    /** The rewarded platform picked by the last loadAds, or "fm" when none is left. */
    public String adType = "";
    /** Set by RewardVideoAd to the platform that just failed; the next loadAds strikes it. */
    public String fallbackType = "";
    /**
     * Read when showFmSplash runs, so it must be set before that call.
     */
    public ISplashAdListener splashCallback;

    private Context context;
    private String appId;
    private String appKey;
    private String userId;
    private String imei;
    private String androidId;
    private String oaid;
    private String showCloseWhenSlow = "no";
    /** The platforms of reward_load_list not yet failed in this round. */
    private final List<String> rewardRound = new ArrayList<>();
    /**
     * The callback of the latest pick; showFm sends its events to the one held when the dialog
     * opens.
     */
    private IRewardVideoAdListener rewardListener;

    public static AdConfigManager get() {
        return INSTANCE;
    }

    /**
     * Returns this so init can be chained; requests and showFm() both read the context kept here.
     */
    public AdConfigManager setContext(Context context) {
        this.context = context;
        return this;
    }

    /**
     * Only stores the ids: appId goes into every request url, appKey and userId only into the
     * config request.
     */
    public void init(String appId, String appKey, String userId) {
        this.appId = appId;
        this.appKey = appKey;
        this.userId = userId;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public String getOaid() {
        return oaid;
    }

    public void setShowCloseWhenSlow(String showCloseWhenSlow) {
        this.showCloseWhenSlow = showCloseWhenSlow;
    }

    /**
     * Fetches this app's config and fm splash from the ad server and caches them. The listener,
     * when not null, is told on the main thread. A failed request leaves the config as it was.
     */
    public void loadAds(final IRewardListener listener) {
        final String url = url("config", "app_key", appKey, "user_id", userId);
        // Needs setContext to have been called; the cache is later written through the application
        // context taken here.
        final Context appContext = context.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final JSONObject reply = request(url);
                // The result is applied on the main thread, so the public maps are swapped there
                // and the listener runs there.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // No reply or a non-zero code keeps the old maps and skips the listener.
                        if (reply == null || reply.getIntValue("code") != 0) {
                            Log.e(TAG, "no config: " + reply);
                            return;
                        }
                        JSONArray info = reply.getJSONArray("info");
                        // info[0] is the app config and info[1] the fm splash; each is copied into
                        // plain maps so that the cache can serialize them.
                        config = toMap(info.getJSONObject(0));
                        splashFmInfo = toMap(info.getJSONObject(1));
                        CacheStore cache = CacheStore.getInstance(appContext);
                        // Each key replaces its previous cache file.
                        cache.put("init_info", config);
                        cache.put("splash_fm_info", splashFmInfo);
                        if (listener != null) {
                            listener.onAdLoad();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Picks the rewarded platform. A round holds reward_load_list in order; it starts anew when no
     * platform has failed since the last pick, or when the last round is used up. The failed
     * platform is struck, and the first one left is taken, or "fm" when none is left.
     */
    public void loadAds(IRewardVideoAdListener callback, IRewardListener listener) {
        rewardListener = callback;
        // For reward_load_list "a, b,,c" the first pick builds [a, b, c] and takes a; if a then
        // fails, the round is kept, a is struck and b is taken.
        if (TextUtils.isEmpty(fallbackType) || rewardRound.isEmpty()) {
            rewardRound.clear();
            Object list = config.get("reward_load_list");
            // A missing list splits into one empty entry, which is skipped, so the round stays
            // empty and fm is taken.
            for (String type : (list == null ? "" : list.toString()).split(",")) {
                // Blank entries are dropped and spaces trimmed, so " a, ,b" gives [a, b].
                if (!type.trim().isEmpty()) {
                    rewardRound.add(type.trim());
                }
            }
        }
        // remove strikes only the first match, so a list naming a platform twice can pick it again
        // right after it fails; an empty fallbackType matches nothing.
        rewardRound.remove(fallbackType);
        // Cleared so the next pick starts a fresh round unless another failure is reported before
        // it.
        fallbackType = "";
        adType = rewardRound.isEmpty() ? "fm" : rewardRound.get(0);
        // For adType "b" this reads config key b_posid, and for fm it reads fm_posid; a missing
        // key is stored as an empty string.
        Object posid = config.get(adType + "_posid");
        posConfig.put("ad_posid", posid == null ? "" : posid);
        // Called at once on the caller's thread and without a null check, so listener must not be
        // null.
        listener.onAdLoad();
    }

    public void showFm() {
        showFm(context);
    }

    /**
     * The fm rewarded ad: config["fm"]'s image full screen. Closing it gives the reward.
     */
    public void showFm(final Context context) {
        final Map<?, ?> fm = (Map<?, ?>) config.get("fm");
        // Captured now, so a later pick cannot redirect this dialog's events.
        final IRewardVideoAdListener listener = rewardListener;
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        FrameLayout root = new FrameLayout(context);
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        root.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        final TextView close = new TextView(context);
        close.setText("关闭");
        close.setTextColor(Color.WHITE);
        close.setBackgroundColor(0x99000000);
        close.setPadding(24, 12, 24, 12);
        // Shown at once only when asked to; else once the image has loaded or failed.
        close.setVisibility("yes".equals(showCloseWhenSlow) ? View.VISIBLE : View.GONE);
        root.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        // A tap reports the click to the listener and to the server, then opens the link while the
        // dialog stays open.
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClick(System.currentTimeMillis());
                onAdClick();
                openLink(context, fm.get("link"));
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every close grants a reward with fee 1, however little of the ad was seen, and
                // then reports onLandingPageClose.
                dialog.dismiss();
                HashMap<String, String> rewardItem = new HashMap<>();
                rewardItem.put("name", "激励");
                rewardItem.put("fee", "1");
                listener.onReward(rewardItem);
                listener.onLandingPageClose();
            }
        });
        dialog.setContentView(root);
        // Back presses do not dismiss the dialog, so the close button is what ends the ad.
        dialog.setCancelable(false);
        // Either outcome shows the close button; returning false lets Glide go on to set the image
        // or its error handling on the target.
        Glide.with(context).load(String.valueOf(fm.get("img"))).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                close.setVisibility(View.VISIBLE);
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                close.setVisibility(View.VISIBLE);
                return false;
            }
        }).into(image);
        // Play start is reported as soon as the dialog shows, before the image has loaded, and an
        // ad_show event goes to the server.
        dialog.show();
        listener.onVideoPlayStart();
        onAdShown();
    }

    /**
     * The fm splash: splashFmInfo's image in the container, closed after 3 s.
     */
    public void showFmSplash(final ViewGroup vg) {
        final ISplashAdListener callback = splashCallback;
        ImageView image = new ImageView(vg.getContext());
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onSplashAdClick();
                openLink(vg.getContext(), splashFmInfo.get("link"));
            }
        });
        vg.setVisibility(View.VISIBLE);
        vg.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Glide.with(vg.getContext()).load(String.valueOf(splashFmInfo.get("img"))).into(image);
        // Success is reported before Glide has loaded the image, and no failure is ever reported
        // by this method.
        callback.onSplashAdSuccess();
        // Close fires 3000 ms later on the main thread whether or not the user clicked, and this
        // method does not remove the image.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                callback.onSplashAdClose();
            }
        }, 3000);
    }

    /**
     * Each event reads adType and posid when it is sent, so a report after a new pick names the
     * new platform; before any pick, posid is sent as the text null.
     */
    public void onAdShown() {
        report("ad_show", "ad_type", adType, "posid", String.valueOf(posConfig.get("ad_posid")));
    }

    public void onVideoStart() {
        report("video_start", "ad_type", adType, "posid", String.valueOf(posConfig.get("ad_posid")));
    }

    public void onVideoEnd() {
        report("video_end", "ad_type", adType, "posid", String.valueOf(posConfig.get("ad_posid")));
    }

    public void onAdClick() {
        report("ad_click", "ad_type", adType, "posid", String.valueOf(posConfig.get("ad_posid")));
    }

    /**
     * Sends the splash_id of the given map, not of splashFmInfo.
     */
    public void recordSplashShow(HashMap<String, Object> config) {
        report("splash_show", "splash_id", String.valueOf(config.get("splash_id")));
    }

    public void saveSplashConfig(HashMap<String, Object> config) {
        CacheStore.getInstance(context).put("init_info", config);
        report("splash_click", "splash_id", String.valueOf(config.get("splash_id")));
    }

    /**
     * For report("ad_click", "ad_type", "a", "posid", "7") the query ends with
     * event=ad_click&ad_type=a&posid=7 after the id fields. Each report gets its own thread, and
     * the reply is dropped, so failures are only logged.
     */
    private void report(String event, String... params) {
        String[] pairs = new String[params.length + 2];
        pairs[0] = "event";
        pairs[1] = event;
        System.arraycopy(params, 0, pairs, 2, params.length);
        final String url = url("report", pairs);
        new Thread(new Runnable() {
            @Override
            public void run() {
                request(url);
            }
        }).start();
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the viewer; with no app for the
     * link, only a log line results.
     */
    private static void openLink(Context context, Object link) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(String.valueOf(link))).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "no app for " + link);
        }
    }

    /**
     * The ad server's url for path, with the app and device ids and the given name/value pairs.
     */
    private String url(String path, String... pairs) {
        StringBuilder url = new StringBuilder();
        try {
            // The path is appended right after the meta-data value, so that value must carry any
            // separator before the path.
            url.append(context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA)
                    .metaData.getString("callarex_ad_server"));
            url.append(path).append("?app_id=").append(encode(appId)).append("&imei=").append(encode(imei))
                    .append("&android_id=").append(encode(androidId)).append("&oaid=").append(encode(oaid));
            for (int i = 0; i + 1 < pairs.length; i += 2) {
                url.append('&').append(pairs[i]).append('=').append(encode(pairs[i + 1]));
            }
        } catch (PackageManager.NameNotFoundException | UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return url.toString();
    }

    private static String encode(String value) throws UnsupportedEncodingException {
        return value == null ? "" : URLEncoder.encode(value, "UTF-8");
    }

    /** The server's reply, or null when it cannot be had. */
    private static JSONObject request(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Connect and read may each wait 10 s, which is why every caller here runs this on a
            // worker thread.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
                return JSON.parseObject(body.toString("UTF-8"));
            }
        } catch (IOException e) {
            Log.e(TAG, "request " + url, e);
            return null;
        }
    }

    /** A plain HashMap copy, nested objects included, so that it can be cached. */
    private static HashMap<String, Object> toMap(JSONObject json) {
        HashMap<String, Object> map = new HashMap<>();
        // Only JSONObject values are converted; arrays and scalars are stored as fastjson gave
        // them.
        for (Map.Entry<String, Object> entry : json.entrySet()) {
            Object value = entry.getValue();
            map.put(entry.getKey(), value instanceof JSONObject ? toMap((JSONObject) value) : value);
        }
        return map;
    }
}
