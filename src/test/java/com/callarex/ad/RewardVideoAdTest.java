/*
 * Exercises RewardVideoAd against the local ad server under Robolectric: config fetch and caching,
 * the 3 s tap guard, platform fallback in reward_load_list order down to fm, splash fallback and
 * timeout, the phone-state permission path and the fm close button. Each test resets the servers
 * and process state in setUp, builds a plain Activity, and records listener callbacks as strings
 * in events so their order can be asserted. Delays are driven with idleFor on the looper clock,
 * while waitFor polls for replies that arrive on other threads.
 */
package com.callarex.ad;

import static com.zaltevan.main.AppTestSupport.AD_SERVER;
import static com.zaltevan.main.AppTestSupport.idleFor;
import static com.zaltevan.main.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.callarex.ad.listener.IRewardVideoAdListener;
import com.callarex.ad.listener.ISplashAdListener;
import com.callarex.ad.util.AdConfigManager;
import com.callarex.ad.util.CacheStore;
import com.zaltevan.main.AppTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RewardVideoAdTest {
    /**
     * Filled by both recorder classes; JUnit makes a new test instance per test, so each test
     * starts with an empty list.
     */
    private final List<String> events = new ArrayList<>();
    private Activity activity;
    /**
     * The live map held by AdConfigManager, so puts through it change what the next load sees.
     */
    private HashMap<String, Object> config;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private void init(String appId) throws Exception {
        RewardVideoAd.getInstance().init(activity, appId, "key", "");
        // Only app id 10001 gets a config from the server, so only then is there an fm key to wait
        // for; other ids return at once with the map left as setUp reset it.
        if (appId.equals("10001")) {
            waitFor(() -> AdConfigManager.get().config.containsKey("fm"));
            config = AdConfigManager.get().config;
        }
    }

    @Test
    public void firstInitFetchesAndCachesTheConfig() throws Exception {
        init("10001");
        CacheStore cache = CacheStore.getInstance(activity);
        // By the time the fm key is present, both maps the server returned are already stored
        // under init_info and splash_fm_info.
        assertEquals(config, cache.get("init_info"));
        assertEquals(AdConfigManager.get().splashFmInfo, cache.get("splash_fm_info"));
        assertEquals("sigmob,gdt,ks,oneway,ylb,quys", config.get("reward_load_list"));
    }

    @Test
    public void laterInitUsesTheCacheThenRefreshes() throws Exception {
        HashMap<String, Object> cached = new HashMap<>();
        cached.put("reward_load_list", "quys");
        cached.put("quys_appid", "qy1");
        cached.put("quys_posid", "qy_rv_9");
        // The cache is seeded as an earlier run would have left it, before init is called.
        CacheStore.getInstance(activity).put("init_info", cached);
        CacheStore.getInstance(activity).put("splash_fm_info", new HashMap<String, Object>());
        RewardVideoAd.getInstance().init(activity, "10001", "key", "");
        // init takes the cached map synchronously: it is in place before any looper idle.
        assertEquals(cached, AdConfigManager.get().config);

        // quys loads only once init has run on the cached config
        RewardVideoAd.getInstance().loadAd(activity, new Recorder());
        idleFor(10);
        assertEquals("quys", AdConfigManager.get().adType);
        assertEquals(Arrays.asList("success"), events);
        // The network refresh still arrives afterwards and replaces the cached map with one that
        // has fm.
        waitFor(() -> AdConfigManager.get().config.containsKey("fm"));
    }

    @Test
    public void wrongAppIdGetsNoConfigAndTheSplashFails() throws Exception {
        init("no-such-app");
        RewardVideoAd.getInstance().loadSplashAd(activity, 3, new SplashRecorder(), new FrameLayout(activity));
        // No failure at 4.4 s but one by 4.6 s, so the splash gives up between the two.
        idleFor(4400);
        assertTrue(events.isEmpty());
        idleFor(200);
        assertEquals(Arrays.asList("splash failed 暂无填充"), events);
        idleFor(5000); // reported once, then the polling stops
        assertEquals(1, events.size());

        ReflectionHelpers.setStaticField(RewardVideoAd.class, "lastClickTime_splash", 0L); // a later start
        RewardVideoAd.getInstance().loadSplashAd(activity, 3, new SplashRecorder(), new FrameLayout(activity));
        idleFor(4400);
        // The second start times out on the same schedule instead of failing at once.
        assertEquals(1, events.size());
        idleFor(200);
        assertEquals(2, events.size());
    }

    @Test
    public void rewardedVideoPlaysTheFirstListedPlatformAndReports() throws Exception {
        init("10001");
        RewardVideoAd.getInstance().loadAd(activity, new Recorder());
        RewardVideoAd.getInstance().loadAd(activity, new Recorder()); // within 3 s: dropped
        idleFor(10);
        assertEquals("sigmob", AdConfigManager.get().adType);
        assertEquals(Arrays.asList("success"), events);
        // After the first load succeeds the module reports ready, so showAd can play it.
        assertTrue(RewardVideoAd.getInstance().isReady());

        RewardVideoAd.getInstance().showAd();
        // 2000 ms of looper time covers start, reward and close of the loaded video.
        idleFor(2000);
        assertEquals(Arrays.asList("success", "start", "reward 激励 1", "close"), events);
        // Show, start and end reach the ad server from other threads, so they are polled rather
        // than asserted at once.
        waitFor(() -> AD_SERVER.count("ad_show") == 1 && AD_SERVER.count("video_start") == 1 && AD_SERVER.count("video_end") == 1);
    }

    @Test
    public void failedPlatformsFallBackInListOrderThenToFm() throws Exception {
        init("10001");
        // Writing into the live config changes the next load; posid 0 makes gdt and ks fail here.
        config.put("reward_load_list", "gdt,ks,quys");
        config.put("gdt_posid", "0");
        config.put("ks_posid", "0");
        RewardVideoAd.getInstance().loadAd(activity, new Recorder());
        idleFor(10);
        assertEquals("quys", AdConfigManager.get().adType);
        assertEquals("qy_rv_1", AdConfigManager.get().posConfig.get("ad_posid"));
        // Two listed platforms fail, yet the listener sees a single failure message before quys
        // succeeds.
        assertEquals(Arrays.asList("failed onError, error code: 5004, error msg: no fill", "success"), events);

        events.clear();
        // An empty quys position leaves no listed platform that can load, so the load ends on fm.
        config.put("quys_posid", "");
        ReflectionHelpers.setStaticField(RewardVideoAd.class, "lastClickTime", 0L); // a later tap
        RewardVideoAd.getInstance().loadAd(activity, new Recorder());
        idleFor(10);
        assertEquals("fm", AdConfigManager.get().adType);
        assertTrue(events.contains("success"));
    }

    @Test
    public void splashStrikesFailedPlatformsThenShowsTheFmSplash() throws Exception {
        init("10001");
        // The splash list gets the same treatment: both platforms fail and the fm splash is used.
        config.put("splash_load_list", "gdt,ks");
        config.put("gdt_posid_splash", "0");
        config.put("ks_posid_splash", "0");
        FrameLayout container = new FrameLayout(activity);
        RewardVideoAd.getInstance().loadSplashAd(activity, 3, new SplashRecorder(), container);
        // 600 ms lets the failures run out and the fm splash image be added as the container's
        // first child.
        idleFor(600);
        assertTrue(container.getChildAt(0) instanceof ImageView);
        container.getChildAt(0).performClick();
        // After the click, 3000 ms lets the splash close by itself, giving the close event.
        idleFor(3000);
        assertEquals(Arrays.asList("splash success", "splash click", "splash close"), events);
    }

    @Test
    public void grantedPhonePermissionReadsTheDeviceIdAndReloads() throws Exception {
        init("10001");
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("dev-42");
        // Request code 100 with a grant makes the module read the device id and reload, which
        // carries the id to the ad server.
        RewardVideoAd.getInstance().onRequestPermissionsResult(100, new String[]{Manifest.permission.READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        waitFor(() -> "dev-42".equals(AD_SERVER.lastImei()));
    }

    @Test
    public void fmAdShowsItsCloseAtOnceOnlyWhenSlowIsYes() throws Exception {
        init("10001");
        // An empty list leaves only fm, which is ready at once, so showAd needs no idle after
        // loadAd.
        config.put("reward_load_list", "");
        RewardVideoAd.getInstance().setShowCloseWhenSlow("no");
        RewardVideoAd.getInstance().loadAd(activity, new Recorder());
        RewardVideoAd.getInstance().showAd();
        // With the setting at no, the close button starts hidden.
        TextView close = closeOf(ShadowDialog.getLatestDialog());
        assertEquals(View.GONE, close.getVisibility());
        // It then appears on its own after a delay.
        waitFor(() -> close.getVisibility() == View.VISIBLE);
        close.performClick();
        assertEquals(Arrays.asList("success", "start", "reward 激励 1", "close"), events);

        RewardVideoAd.getInstance().setShowCloseWhenSlow("yes");
        // showAd is called again with no new loadAd; with yes the close is visible at once.
        RewardVideoAd.getInstance().showAd();
        assertEquals(View.VISIBLE, closeOf(ShadowDialog.getLatestDialog()).getVisibility());
    }

    /**
     * The close button is taken to be the second child of the dialog layout's root view;
     * assertNotNull fails first if no dialog was shown.
     */
    private static TextView closeOf(Dialog dialog) {
        assertNotNull(dialog);
        ViewGroup root = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        return (TextView) root.getChildAt(1);
    }

    /**
     * Turns every splash callback into an event string.
     */
    private class SplashRecorder implements ISplashAdListener {
        @Override
        public void onSplashAdSuccess() {
            events.add("splash success");
        }

        @Override
        public void onSplashAdFailed(String msg) {
            events.add("splash failed " + msg);
        }

        @Override
        public void onSplashAdClick() {
            events.add("splash click");
        }

        @Override
        public void onSplashAdClose() {
            events.add("splash close");
        }
    }

    /**
     * Records only the callbacks the tests assert on; a landing-page close is what marks the end
     * of a reward video.
     */
    private class Recorder implements IRewardVideoAdListener {
        @Override
        public void onAdPreSuccess() {
        }

        @Override
        public void onAdSuccess() {
            events.add("success");
        }

        @Override
        public void onAdFailed(String msg) {
            events.add("failed " + msg);
        }

        @Override
        public void onAdClick(long time) {
            events.add("click");
        }

        @Override
        public void onVideoPlayStart() {
            events.add("start");
        }

        @Override
        public void onVideoPlayComplete() {
        }

        @Override
        public void onVideoPlayClose(long time) {
        }

        @Override
        public void onVideoPlayError(String code) {
        }

        @Override
        public void onReward(HashMap<String, String> map) {
            // The reward map's name and fee are written side by side, giving strings such as the
            // one asserted after a play.
            events.add("reward " + map.get("name") + " " + map.get("fee"));
        }

        @Override
        public void onLandingPageOpen() {
        }

        @Override
        public void onLandingPageClose() {
            events.add("close");
        }
    }
}
