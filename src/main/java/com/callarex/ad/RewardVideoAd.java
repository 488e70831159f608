/*
 * Loads and shows rewarded-video and splash ads from several ad-network SDKs, with one private
 * wrapper class per network. Each wrapper reports a load as "ok" or "error" through
 * AdLoadCallback. init gets a device identifier and the OAID, then loadNow reads the config from
 * cache or fetches it and initialises each network whose app id is present. loadAd asks
 * AdConfigManager for a network, and loadTheAd retries with another one whenever a wrapper reports
 * an error; showAd then plays the ad of the current adType. loadSplashAd polls the config, then
 * tries splash-list keys at random, removing each that fails, and shows the fm splash once the
 * list runs out.
 */
package com.callarex.ad;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.kwad.sdk.api.SdkConfig;
import com.callarex.ad.listener.IRewardListener;
import com.callarex.ad.listener.IRewardVideoAdListener;
import com.callarex.ad.listener.ISplashAdListener;
import com.callarex.ad.util.AdConfigManager;
import com.callarex.ad.util.CacheStore;
import com.callarex.ad.util.OaidHelper;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.AdError;
import com.quys.libs.QYSdk;
import com.quys.libs.open.QYRewardVideoAd;
import com.quys.libs.open.QYRewardVideoListener;
import com.sigmob.windad.Splash.WindSplashAD;
import com.sigmob.windad.Splash.WindSplashADListener;
import com.sigmob.windad.Splash.WindSplashAdRequest;
import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindAdOptions;
import com.sigmob.windad.WindAds;
import com.sigmob.windad.rewardedVideo.WindRewardAdRequest;
import com.sigmob.windad.rewardedVideo.WindRewardInfo;
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAd;
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAdListener;
import com.wannuosili.sdk.WNAdConfig;
import com.wannuosili.sdk.WNAdSdk;
import com.wannuosili.sdk.WNAdSlot;
import com.wannuosili.sdk.WNRewardVideoAd;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import mobi.oneway.export.Ad.OWRewardedAd;
import mobi.oneway.export.Ad.OWSplashAd;
import mobi.oneway.export.Ad.OnewaySdk;
import mobi.oneway.export.AdListener.OWRewardedAdListener;
import mobi.oneway.export.AdListener.OWSplashAdListener;
import mobi.oneway.export.enums.OnewayAdCloseType;
import mobi.oneway.export.enums.OnewaySdkError;

/**
 * A process-wide singleton reached through getInstance. The context, init flags and debounce times
 * are static, and the wrapper objects and callbacks are per-instance fields, so every caller
 * shares one load and show state.
 */
public class RewardVideoAd {

    /**
     * Per-network init flags, 0 until the matching wrapper's init sets them to 1. Splash loads and
     * the Sigmob rewarded load check them to initialise on demand.
     */
    private static int gdt_init = 0;
    private static int YlbAd_init = 0;
    private static int SigmobAd_init = 0;
    private static int KsAd_init = 0;
    private static int OnewayAd_init = 0;
    private static int QuysAd_init = 0;


    int errorCode = 0;

    private Handler mHandler;
    /**
     * Splash keys still to try. loadTheSplashAd picks from it at random and removeSplitSplash
     * replaces it with a shorter copy after each failure.
     */
    private String[] splitSplash;
    /**
     * Scratch array built by removeSplitSplash; once built it becomes the new splitSplash.
     */
    private String[] splitSplashOK;



    private static boolean sInit;
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile RewardVideoAd sInst;
    /**
     * Replaced by init, loadAd and loadSplashAd, so it holds whatever context was passed last.
     * Wrappers cast it to Activity when showing, which means the latest caller must pass an
     * Activity.
     */
    private static Context mContext;
    private KsAdWrapper ksWrapper = new KsAdWrapper();
    private GdtAdWrapper gdtWrapper = new GdtAdWrapper();
    private CsjAdWrapper csjWrapper = new CsjAdWrapper();
    private YlbAdWrapper ylbWrapper = new YlbAdWrapper();
    /**
     * Listener from the latest accepted loadAd call. Every wrapper reports play start, reward,
     * close and show failures through it, so a newer loadAd redirects events from ads loaded
     * earlier.
     */
    private IRewardVideoAdListener callback;
    

    //开屏相关变量
    private ISplashAdListener callback_splash;
    /**
     * Container for splash views, set by loadSplashAd and read by the polling task and by the fm
     * splash fallback.
     */
    private ViewGroup vg_splash;
    private static RewardVideoAd instance;
    private SigmobAdWrapper sigmobWrapper = new SigmobAdWrapper();
    private OnewayAdWrapper onewayWrapper = new OnewayAdWrapper();
    private QuysAdWrapper quysWrapper = new QuysAdWrapper();


    /**
     * Set true when a load reports "ok" or the fm path is chosen, and false when a load fails.
     * isReady returns it.
     */
    public boolean now_is_ready = false;
    public boolean now_is_success = false;
    private String imei;
    private static final String TAG = "RewardVideoAd";

    private ProxyManager mProxyManager;

    /**
     * Times of the last accepted loadAd and loadSplashAd calls, in ms, used for the 3000 ms
     * debounce. Being static, they are shared by every caller.
     */
    private static long lastClickTime;
    private static long lastClickTime_splash;
    protected CacheStore mcache;
    /**
     * Created lazily on the main looper the first time getOAID runs on Android 10 or later, then
     * reused.
     */
    private static Handler oaidHandler;
    private String mOAID;

    //延时控制
    private int delay_second = 3;
    /**
     * Number of config checks that found no "fm" key; loadSplashAd resets it before scheduling the
     * first check.
     */
    private int check_num = 0;


    /**
     * Polls the config until it contains "fm", or reports a failure on the fifth check. If
     * "splash_load_list" is non-empty, its comma-separated keys become the candidate list. If it is
     * empty, the fm splash is shown directly. If "fm" is present but "splash_load_list" is not,
     * nothing is shown. mContext must be an Activity here.
     */
    Runnable splashConfigCheck = new Runnable() {
        @Override
        public void run() {
            if (AdConfigManager.get().config.containsKey("fm")){
                Log.e("----","====myTask====00004");
                if (AdConfigManager.get().config.containsKey("splash_load_list")) {
                    if (AdConfigManager.get().config.get("splash_load_list").toString().length() > 0) {
                        // The trim and the comma pattern drop spaces around items; for example "
                        // gdt , ks " becomes ["gdt", "ks"].
                        splitSplash = AdConfigManager.get().config.get("splash_load_list").toString().trim().split("\\s*,\\s*");
                        ((Activity) mContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadTheSplashAd(vg_splash);
                            }
                        });
                    } else {
                        Log.e("----", "====myTask====show fm");
                        // Readiness is flagged before the fm splash is shown because no network
                        // load takes place on this path.
                        now_is_ready = true;
                        now_is_success = true;
                        ((Activity) mContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                AdConfigManager.get().showFmSplash(vg_splash);
                            }
                        });
                    }
                }
            }else{
                Log.e("----","====myTask====00003:"+check_num);
                check_num++;
                // On the fifth check without "fm", onSplashAdFailed is called once and the polling
                // stops. Until then the task reposts itself every second.
                if (check_num>=5){
                    callback_splash.onSplashAdFailed("暂无填充");
                    return;
                }
                mHandler.postDelayed(this, 1000);
            }

        }
    };

    private int delay_splash_second = 0;

    /**
     * The unsynchronised read returns at once after the first creation. The second read inside the
     * lock stops two threads that both saw null from building two instances.
     */
    public static RewardVideoAd getInstance() {
        RewardVideoAd inst = sInst;
        if (inst == null) {
            synchronized (RewardVideoAd.class) {
                inst = sInst;
                if (inst == null) {
                    inst = new RewardVideoAd();
                    sInst = inst;
                }
            }
        }
        return inst;
    }

    /**
     * Quys rewarded video. It is initialised only by loadNow when quys_appid is configured, and
     * each loadAd builds a fresh ad object.
     */
    private class QuysAdWrapper {
        private QYRewardVideoAd rewardAd = null;
        AdLoadCallback listener;
        /**
         * Each platform may fire both an error and a success, or fire success more than once. This
         * flag makes sure only the first result of each load reaches the listener. loadAd resets
         * it.
         */
        boolean callbackSent = false;

        /**
         * QYSdk.init takes an Application, so the current one is fetched through
         * ActivityThread.currentApplication by reflection rather than from mContext. The flag is
         * set before the call, so it is already 1 if a reflection step throws; those exceptions
         * are only printed.
         */
        public void init() {
            QuysAd_init = 1;
            Log.i("----", "====quys:init");

            try {
                Class<?> activityThread = Class.forName("android.app.ActivityThread");
                Method currentApplication = activityThread.getMethod("currentApplication");
                QYSdk.init((Application) currentApplication.invoke(null, (Object[]) null), AdConfigManager.get().config.get("quys_appid").toString(), null);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }

        }

        /**
         * Does nothing when no ad was built. A showAd exception is passed to callback.onAdFailed
         * as its text, and onAdShown is recorded only after showAd returns.
         */
        public void show() {
            try {
                if (rewardAd != null) {
                    rewardAd.showAd();
                    AdConfigManager.get().onAdShown();
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                callback.onAdFailed(e.toString());
            } catch (Exception e) {
                callback.onAdFailed(e.toString());
            }

        }

        public void loadAd(AdLoadCallback loadCallback) {
            this.listener = loadCallback;
            callbackSent = false;
            // Quys does not initialise on demand. Before init it reports an error at once, which
            // sends loadTheAd on to the next platform.
            if (QuysAd_init == 0) {
                callbackSent = true;
                this.listener.onResult("error");
                return;
            }
            // The listener reads the listener field, not loadCallback, so its events reach
            // whichever callback the latest loadAd stored.
            rewardAd = new QYRewardVideoAd(mContext, AdConfigManager.get().posConfig.get("ad_posid").toString(), new QYRewardVideoListener() {
                // This event is forwarded as the start of playback, not as the load result; the
                // load result comes from onAdSuccess or onAdError.
                public void onAdReady() {
                    Log.i("----", "====quys:loadad-:onAdReady");
                    callback.onVideoPlayStart();
                    AdConfigManager.get().onVideoStart();
                }

                public void onAdSuccess() {
                    Log.i("----", "====quys:loadad:");
                    if (!callbackSent) {
                        callbackSent = true;
                        listener.onResult("ok");
                    }
                }

                public void onAdError(int i, String s) {
                    Log.i("----", "====quys:loadad-error:" + s);
                    if (!callbackSent) {
                        callbackSent = true;
                        listener.onResult("error");
                    }
                }

                public void onAdVideoCompletion() {
                    AdConfigManager.get().onVideoEnd();
                }

                public void onAdClose() {
                    callback.onLandingPageClose();

                }

                public void onAdClick() {
                    AdConfigManager.get().onAdClick();
                }

                // Quys gives no reward data here, so a fixed item is sent: name "激励" and fee "1".
                public void onAdReward() {

                    HashMap<String, String> rewardItem = new HashMap<>();
                    rewardItem.put("name", "激励");
                    rewardItem.put("fee", "1");
                    callback.onReward(rewardItem);
                }
            });
            rewardAd.loadAd();
        }

    }

    /**
     * Kuaishou rewarded video and splash. init runs from loadNow when ks_appid is set, or on
     * demand from loadSplashAd.
     */
    private class KsAdWrapper {
        private KsRewardVideoAd rewardAd = null;
        AdLoadCallback listener;
        boolean callbackSent = false;

        /**
         * Plays only when a loaded ad reports isAdEnable; otherwise nothing happens and no
         * callback fires. The interaction listener is attached just before showing, so its events
         * go to the current callback.
         */
        public void show() {
            try {
                if (rewardAd != null && rewardAd.isAdEnable()) {
                    rewardAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
                        @Override
                        public void onAdClicked() {
                            AdConfigManager.get().onAdClick();
                        }

                        @Override
                        public void onPageDismiss() {
                            callback.onLandingPageClose();
                        }

                        @Override
                        public void onVideoPlayError(int i, int i1) {
                            // A fixed message is sent whatever error codes the SDK gives.
                            callback.onVideoPlayError("\u6fc0\u52b1\u89c6\u9891\u2f34\u544a\u64ad\u653e\u51fa\u9519");
                        }

                        @Override
                        public void onVideoPlayEnd() {
                            AdConfigManager.get().onVideoEnd();
                        }

                        @Override
                        public void onVideoPlayStart() {

                            callback.onVideoPlayStart();
                            AdConfigManager.get().onVideoStart();
                        }

                        @Override
                        public void onRewardVerify() {
                            HashMap<String, String> rewardItem = new HashMap<>();
                            rewardItem.put("name", "激励");
                            rewardItem.put("fee", "1");
                            callback.onReward(rewardItem);
                        }
                    });
                    rewardAd.showRewardVideoAd((Activity) mContext, null);
                    AdConfigManager.get().onAdShown();
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                callback.onAdFailed(e.toString());
            } catch (Exception e) {
                callback.onAdFailed(e.toString());
            }

        }

        //init ks
        public void init() {
            // The flag is set before KsAdSDK.init runs. The SDK is built with ks_appid and
            // ks_name, notifications on and debug off.
            KsAd_init = 1;
            KsAdSDK.init(mContext, new SdkConfig.Builder()
                    .appId(AdConfigManager.get().config.get("ks_appid").toString())
                    .appName(AdConfigManager.get().config.get("ks_name").toString())

                    .showNotification(true)
                    .debug(false)
                    .build());
        }

        //load ks video
        public void loadAd(AdLoadCallback loadCallback) {
            this.listener = loadCallback;
            callbackSent = false;
            // The position id must be numeric text; Long.valueOf throws NumberFormatException
            // otherwise, before any request is made.
            long ksposid = Long.valueOf(AdConfigManager.get().posConfig.get("ad_posid").toString());

            Log.i("----", "====ksposid:" + ksposid);
            KsScene scene = new KsScene.Builder(ksposid).build();
            KsAdSDK.getLoadManager().loadRewardVideoAd(scene, new KsLoadManager.RewardVideoAdListener() {
                @Override
                public void onRewardVideoAdLoad(List<KsRewardVideoAd> list) {
                    Log.i("----", "====msg ok:");
                    //广告返回的是一个数组，取第一个即可
                    if (list != null && list.size() > 0) {
                        //加载成功
                        rewardAd = list.get(0);
                        if (!callbackSent) {
                            callbackSent = true;
                            listener.onResult("ok");
                        }
                    } else if (!callbackSent) {
                        callbackSent = true;
                        listener.onResult("error");
                    }
                }

                @Override
                public void onError(int code, String msg) {
                    Log.i("----", "====msg:" + msg);
                    if (!callbackSent) {
                        callbackSent = true;
                        listener.onResult("error");
                    }
                }
            });
        }

        //load splash
        public void loadSplashAd(AdLoadCallback loadCallback, ViewGroup vg) {
            // A splash can be requested before loadNow has run, so the SDK is initialised here
            // when the flag is still 0.
            if (KsAd_init == 0) {
                init();
            }
            this.listener = loadCallback;
            callbackSent = false;
            // The splash uses its own config key, ks_posid_splash, not the rewarded posConfig id.
            long ksposid = Long.valueOf(AdConfigManager.get().config.get("ks_posid_splash").toString());
            Log.i("----", "====2ksposid:" + ksposid);
            KsScene scene = new KsScene.Builder(ksposid).build();
            // When getLoadManager returns null, no request is made and the callback is never
            // called.
            if (KsAdSDK.getLoadManager() != null) {
                KsAdSDK.getLoadManager().loadSplashScreenAd(scene, new KsLoadManager.SplashScreenAdListener() {
                    @Override
                    public void onSplashScreenAdLoad(KsSplashScreenAd ksSplashScreenAd) {
                        Log.i("----", "====3:" + ksSplashScreenAd);
                        // The container is made visible and the ad view added before "ok" goes
                        // out, so the splash is already on screen when the app gets
                        // onSplashAdSuccess.
                        vg.setVisibility(View.VISIBLE);
                        addSplashView(vg, ksSplashScreenAd);
                        if (!callbackSent) {
                            callbackSent = true;
                            listener.onResult("ok");
                        }
                        Log.e("SplashAd", "onAdShow");
                        callback_splash.onSplashAdSuccess();
                        Log.i("----", "====4:" + ksSplashScreenAd);
                    }

                    @Override
                    public void onError(int i, String s) {

                        if (!callbackSent) {
                            callbackSent = true;
                            listener.onResult("error");
                        }

                    }


                });
            }
        }

        /**
         * Adds the ad view to the container. On click and on show start, ks_splash_id is copied
         * into splash_id before the config is saved or recorded, so AdConfigManager logs it under
         * the Kuaishou id. A show error, the show's end and a skip are each reported as a close.
         */
        private void addSplashView(final ViewGroup mKsSplashContainer, KsSplashScreenAd ksSplashScreenAd) {
            mKsSplashContainer.addView(ksSplashScreenAd.getView(mContext, new KsSplashScreenAd.SplashScreenAdInteractionListener() {

                @Override
                public void onAdClicked() {
                    callback_splash.onSplashAdClick();
                    AdConfigManager.get().config.put("splash_id", AdConfigManager.get().config.get("ks_splash_id").toString());
                    AdConfigManager.get().saveSplashConfig(AdConfigManager.get().config);
                }

                @Override
                public void onAdShowError(int code, String msg) {
                    callback_splash.onSplashAdClose();
                }

                @Override
                public void onAdShowStart() {
                    Log.i("----", "====onAdShowStart:");
                    AdConfigManager.get().config.put("splash_id", AdConfigManager.get().config.get("ks_splash_id").toString());
                    AdConfigManager.get().recordSplashShow(AdConfigManager.get().config);
                }

                @Override
                public void onAdShowEnd() {
                    callback_splash.onSplashAdClose();
                }

                @Override
                public void onSkippedAd() {
                    callback_splash.onSplashAdClose();
                }
            }));

        }

    }

    /**
     * Oneway rewarded video and splash. init runs from loadNow when oneway_appid is set, or on
     * demand from loadSplashAd.
     */
    private class OnewayAdWrapper {

        public OWRewardedAd rewardedAd;
        AdLoadCallback listener;
        boolean callbackSent = false;

        /**
         * The SDK is configured with oneway_appid and debug mode is switched on.
         */
        public void init() {
            Log.e("----", "init-oneway======================================");
            OnewayAd_init = 1;

            Log.e("----SplashAd", "init");
            OnewaySdk.configure(mContext, AdConfigManager.get().config.get("oneway_appid").toString());
            OnewaySdk.setDebugMode(true);
        }

        /**
         * Plays only when the ad object exists and reports isReady; in any other case nothing
         * happens and no callback fires.
         */
        public void show() {
            try {
                if (rewardedAd != null && rewardedAd.isReady()) {
                    rewardedAd.show((Activity) mContext);
                    AdConfigManager.get().onAdShown();

                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                callback.onAdFailed(e.toString());
            } catch (Exception e) {
                callback.onAdFailed(e.toString());
            }

        }

        public void loadAd(AdLoadCallback loadCallback) {

            this.listener = loadCallback;
            callbackSent = false;
            // The constructor needs an Activity, so mContext must be one when a Oneway load is
            // chosen.
            rewardedAd = new OWRewardedAd((Activity) mContext, AdConfigManager.get().posConfig.get("ad_posid").toString(), new OWRewardedAdListener() {
                @Override
                public void onAdReady() {
                    if (!callbackSent) {
                        callbackSent = true;
                        listener.onResult("ok");
                    }

                }

                @Override
                public void onAdShow(String s) {
                    AdConfigManager.get().onVideoStart();
                }


                @Override
                public void onAdFinish(String placementId, OnewayAdCloseType rewardInfo, String message) {
                    AdConfigManager.get().onVideoEnd();

                }

                @Override
                public void onAdClose(String placementId, OnewayAdCloseType rewardInfo) {
                    callback.onLandingPageClose();
                }

                @Override
                public void onSdkError(OnewaySdkError error, String message) {
                    if (!callbackSent) {
                        callbackSent = true;
                        listener.onResult("error");
                    }
                }

                @Override
                public void onAdClick(String placementId) {
                    AdConfigManager.get().onAdClick();
                }

            });

            rewardedAd.loadAd();
        }

        /**
         * The OWSplashAd show call both fetches and displays the splash, so onAdShow is the load
         * success and onAdError the failure. The wait is delay_second converted to ms; for example
         * 3 becomes 3000.
         */
        public void loadSplashAd(AdLoadCallback loadCallback, ViewGroup vg) {
            if (OnewayAd_init == 0) {
                init();
            }
            this.listener = loadCallback;
            callbackSent = false;


            OWSplashAd splashAd = new OWSplashAd(AdConfigManager.get().config.get("oneway_posid_splash").toString());
            splashAd.show((Activity) mContext, vg, new OWSplashAdListener() {
                @Override
                public void onAdShow() {
                    // splash_id is set to oneway_splash_id before recordSplashShow so the show is
                    // logged under the Oneway id.
                    AdConfigManager.get().config.put("splash_id", AdConfigManager.get().config.get("oneway_splash_id").toString());
                    AdConfigManager.get().recordSplashShow(AdConfigManager.get().config);
                    if (!callbackSent) {
                        callbackSent = true;
                        listener.onResult("ok");
                    }

                    Log.e("----SplashAd", "onAdShow");
                    callback_splash.onSplashAdSuccess();
                }

                @Override
                public void onAdFinish() {
                    Log.e("SplashAd", "onAdFinish");
                    callback_splash.onSplashAdClose();
                }

                @Override
                public void onAdError(OnewaySdkError error, String message) {
                    Log.e("----SplashAd", "展示开屏广告失败" + ", " + error + ": " + message);
                    if (!callbackSent) {
                        callbackSent = true;
                        listener.onResult("error");
                    }

                }

                @Override
                public void onAdClick() {
                    Log.e("SplashAd", "onAdClick");
                    callback_splash.onSplashAdClick();
                    AdConfigManager.get().config.put("splash_id", AdConfigManager.get().config.get("oneway_splash_id").toString());
                    AdConfigManager.get().saveSplashConfig(AdConfigManager.get().config);
                }

            }, delay_second * 1000);

        }

    }

    /**
     * Sigmob rewarded video and splash, both served through the SDK's shared objects.
     */
    private class SigmobAdWrapper {

        public WindRewardAdRequest request;
        AdLoadCallback listener;
        boolean callbackSent = false;

        /**
         * The third option argument is passed as false. loadNow calls this only when both
         * sigmob_appid and sigmob_appkey are present.
         */
        public void init() {
            Log.e("----", "init-sigmob======================================");
            SigmobAd_init = 1;
            WindAds.sharedAds().startWithOptions(mContext, new WindAdOptions(AdConfigManager.get().config.get("sigmob_appid").toString(), AdConfigManager.get().config.get("sigmob_appkey").toString(), false));

        }

        public void show() {
            // The rewarded-video object is a shared instance. Setting its listener in loadAd
            // replaces any listener set earlier.
            WindRewardedVideoAd windRewardedVideoAd = WindRewardedVideoAd.sharedInstance();
            try {
                // Readiness is checked for the placement of the last request, so show does nothing
                // before a loadAd has built one.
                if (request != null && windRewardedVideoAd.isReady(request.getPlacementId())) {
                    windRewardedVideoAd.show((Activity) mContext, request);
                    AdConfigManager.get().onAdShown();

                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                callback.onAdFailed(e.toString());
            } catch (Exception e) {
                callback.onAdFailed(e.toString());
            }

        }

        /**
         * Sigmob initialises on demand, so a load can happen before loadNow has run init.
         */
        public void loadAd(AdLoadCallback loadCallback) {
            if (SigmobAd_init == 0) {
                init();
            }
            this.listener = loadCallback;
            callbackSent = false;
            WindRewardedVideoAd windRewardedVideoAd = WindRewardedVideoAd.sharedInstance();
            // The listener is set before the request is built and sent, so a quick load result
            // cannot arrive before it is in place.
            windRewardedVideoAd.setWindRewardedVideoAdListener(new WindRewardedVideoAdListener() {
                @Override
                public void onVideoAdLoadSuccess(String placementId) {
                    if (!callbackSent) {
                        callbackSent = true;
                        listener.onResult("ok");
                    }
                }

                @Override
                public void onVideoAdPreLoadSuccess(String placementId) {

                }

                @Override
                public void onVideoAdPreLoadFail(String placementId) {

                }

                @Override
                public void onVideoAdPlayStart(String placementId) {
                    AdConfigManager.get().onVideoStart();
                    callback.onVideoPlayStart();
                }

                @Override
                public void onVideoAdPlayEnd(String placementId) {
                    AdConfigManager.get().onVideoEnd();
                }

                @Override
                public void onVideoAdClosed(WindRewardInfo windRewardInfo, String placementId) {
                    // A reward goes out only when the SDK marks the view complete. The close goes
                    // out in either case, after any reward.
                    if (windRewardInfo.isComplete()) {
                        HashMap<String, String> rewardItem = new HashMap<>();
                        rewardItem.put("name", "激励");
                        rewardItem.put("fee", "1");
                        callback.onReward(rewardItem);
                    }
                    callback.onLandingPageClose();
                }

                @Override
                public void onVideoAdClicked(String placementId) {
                    AdConfigManager.get().onAdClick();
                }

                @Override
                public void onVideoAdPlayError(WindAdError windAdError, String placementId) {

                }

                @Override
                public void onVideoAdLoadError(WindAdError windAdError, String placementId) {
                    if (!callbackSent) {
                        callbackSent = true;
                        listener.onResult("error");
                    }

                }
            });
            try {
                // An exception thrown while building or sending the request counts as a failed
                // load and is reported once, as an SDK error would be.
                request = new WindRewardAdRequest(AdConfigManager.get().posConfig.get("ad_posid").toString(), null, null);
                windRewardedVideoAd.loadAd((Activity) mContext, request);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                if (!callbackSent) {
                    callbackSent = true;
                    listener.onResult("error");
                }
            } catch (Exception e) {
                if (!callbackSent) {
                    callbackSent = true;
                    listener.onResult("error");
                }
            }

        }

        /**
         * Like the Oneway splash, this loads and shows in one step. onSplashAdSuccessPresent is
         * taken as the load success and onSplashAdFailToLoad as the failure.
         */
        public void loadSplashAd(AdLoadCallback loadCallback, ViewGroup vg) {
            Log.e("----", "init-sigmob===================:loadSplashAd1");
            if (SigmobAd_init == 0) {
                init();
            }
            Log.e("----", "init-sigmob===================:loadSplashAd2");
            this.listener = loadCallback;
            callbackSent = false;


            WindSplashAdRequest splashAdRequest = new WindSplashAdRequest(AdConfigManager.get().config.get("sigmob_posid_splash").toString(), null, null);

            // Auto-hide is turned off, and the fetch delay takes delay_second in seconds, not
            // converted to ms as the Oneway call does.
            splashAdRequest.setDisableAutoHideAd(true);
            splashAdRequest.setFetchDelay(delay_second);
            new WindSplashAD((Activity) mContext, null, splashAdRequest, new WindSplashADListener() {
                @Override
                public void onSplashAdSuccessPresent() {
                    // splash_id is set to sigmob_splash_id before the show is recorded, so
                    // AdConfigManager logs it under the Sigmob id.
                    AdConfigManager.get().config.put("splash_id", AdConfigManager.get().config.get("sigmob_splash_id").toString());
                    AdConfigManager.get().recordSplashShow(AdConfigManager.get().config);
                    Log.e("----", "----onSplashAdSuccessPresentScreen");
                    if (!callbackSent) {
                        callbackSent = true;
                        listener.onResult("ok");
                    }

                    callback_splash.onSplashAdSuccess();
                }

                @Override
                public void onSplashAdSuccessLoad() {

                }

                @Override
                public void onSplashAdFailToLoad(WindAdError error, String placementId) {
                    Log.e("----", "----onSplashAdFailToLoad");
                    if (!callbackSent) {
                        callbackSent = true;
                        listener.onResult("error");
                    }

                }

                @Override
                public void onSplashAdClicked() {
                    callback_splash.onSplashAdClick();
                    AdConfigManager.get().config.put("splash_id", AdConfigManager.get().config.get("sigmob_splash_id").toString());
                    AdConfigManager.get().saveSplashConfig(AdConfigManager.get().config);
                }

                @Override
                public void onSplashClosed() {
                    Log.e("----", "----onSplashClosed");
                    callback_splash.onSplashAdClose();
                }
            }).loadAdAndShow();
        }


    }

    /**
     * Ylb rewarded video, initialised by loadNow when ylb_appid is configured.
     */
    private class YlbAdWrapper {

        public WNRewardVideoAd rewardAd;

        AdLoadCallback listener;
        boolean callbackSent = false;

        /**
         * Built with debug mode and multi-process support on, with mContext as the SDK context.
         */
        public void init() {
            WNAdSdk.initialize(new WNAdConfig.Builder()
                    .setAppId(AdConfigManager.get().config.get("ylb_appid").toString()) //应用appId
                    .setDebug(true)//是否为debug模式
                    .supportMultiProcess(true) //是否支持多进程
                    .setContext(mContext)//上下文对象
                    .build());
        }

        /**
         * Before showing, the OAID held by AdConfigManager is passed to the SDK when it is
         * non-null and non-empty. This show has no try/catch and no failure callback; with no
         * loaded ad it does nothing.
         */
        public void show() {
            if (rewardAd != null) {



                if (AdConfigManager.get().getOaid()!=null&&!"".equals(AdConfigManager.get().getOaid())){
                    WNAdSdk.setOaid(AdConfigManager.get().getOaid());
                }
                rewardAd.showRewardVideoAd((Activity) mContext);
                AdConfigManager.get().onAdShown();
            }
        }

        public void loadAd(AdLoadCallback loadCallback) {
            this.listener = loadCallback;
            callbackSent = false;

            WNAdSlot slot = new WNAdSlot.Builder()
                    .setSlotId(AdConfigManager.get().posConfig.get("ad_posid").toString()) //广告位id 必传
                    .setOrientation(Configuration.ORIENTATION_PORTRAIT)//展示方向 必传
                    .build();
            WNAdSdk.getAdManager().loadRewardVideoAd(slot, new WNRewardVideoAd.RewardVideoAdListener() {

                @Override
                public void onError(int code, String message) {
                    if (!callbackSent) {
                        callbackSent = true;
                        listener.onResult("error");
                    }
                    Log.e("FM", "错误码 " + code + " : " + message);
                }

                @Override
                public void onLoad(WNRewardVideoAd wnRewardVideoAd) {
                    // A null ad counts as a failed load. The interaction listener is attached at
                    // load time rather than at show time.
                    if (wnRewardVideoAd != null) {
                        rewardAd = wnRewardVideoAd;
                        if (!callbackSent) {
                            callbackSent = true;
                            listener.onResult("ok");
                        }
                        rewardAd.setInteractionListener(new WNRewardVideoAd.InteractionListener() {
                            @Override
                            public void onAdShow() {
                                AdConfigManager.get().onVideoStart();
                            }

                            @Override
                            public void onAdClick() {
                                AdConfigManager.get().onAdClick();
                            }

                            @Override
                            public void onAdClose() {
                                callback.onLandingPageClose();
                            }

                            @Override
                            public void onVideoComplete() {
                                AdConfigManager.get().onVideoEnd();
                            }


                            @Override
                            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                                if (rewardVerify) {
                                    HashMap<String, String> rewardItem = new HashMap<>();
                                    rewardItem.put("name", rewardName);
                                    rewardItem.put("fee", "" + rewardAmount);
                                    callback.onReward(rewardItem);
                                    // 发送奖励
                                }
                            }
                        });
                    } else if (!callbackSent) {
                        callbackSent = true;
                        listener.onResult("error");
                    }
                }
            });


        }

    }

    //广点通广告
    private class GdtAdWrapper {
        /**
         * Guangdiantong (GDT) rewarded video and splash. init runs from loadNow when gdt_appid is
         * set, or on demand from loadSplashAd.
         */
        private RewardVideoAD rewardAd;
        /**
         * adLoaded gates show, and loadAd clears it before each load. videoCached is set when the
         * video finishes caching, but show does not read it.
         */
        private boolean adLoaded, videoCached;

        AdLoadCallback listener;
        boolean callbackSent = false;

        private SplashAD splashAd;
        /**
         * Shows only after this load's onADLoad. Otherwise it sends the app a fixed "still
         * loading" message through onAdFailed.
         */
        public void show() {
            if (adLoaded && rewardAd != null) {
                rewardAd.showAD();
                AdConfigManager.get().onAdShown();
            } else {
                callback.onAdFailed("请稍后，正在加载视频！");
            }
        }

        public void init() {
            gdt_init = 1;
            Log.e("----", "init-gdt======================================");
            GDTADManager.getInstance().initWith(mContext, AdConfigManager.get().config.get("gdt_appid").toString());

        }

        public void loadAd(AdLoadCallback loadCallback) {
            this.listener = loadCallback;
            callbackSent = false;


            rewardAd = new RewardVideoAD(mContext, AdConfigManager.get().posConfig.get("ad_posid").toString(), new RewardVideoADListener() {
                @Override
                public void onADLoad() {
                    adLoaded = true;
                    if (!callbackSent) {
                        callbackSent = true;
                        listener.onResult("ok");
                    }
                    Log.d(TAG, "eCPMLevel = " + rewardAd.getECPMLevel());
                }

                @Override
                public void onVideoCached() {
                    videoCached = true;
                    Log.i(TAG, "onVideoCached");
                }

                @Override
                public void onADShow() {
                    Log.i(TAG, "onADShow");
                    AdConfigManager.get().onVideoStart();
                }

                @Override
                public void onADExpose() {
                    Log.i(TAG, "onADExpose");
                }

                public void onReward() {
                    Log.i(TAG, "onReward");
                    HashMap<String, String> rewardItem = new HashMap<>();
                    rewardItem.put("name", "激励");
                    rewardItem.put("fee", "1");
                    callback.onReward(rewardItem);
                }


                @Override
                public void onADClick() {
                    AdConfigManager.get().onAdClick();
                }

                @Override
                public void onVideoComplete() {
                    AdConfigManager.get().onVideoEnd();
                }

                @Override
                public void onADClose() {
                    callback.onLandingPageClose();
                }

                @Override
                public void onError(AdError adError) {
                    if (!callbackSent) {
                        callbackSent = true;
                        listener.onResult("error");
                    }
                    // After reporting the load error, this also sends callback.onAdFailed, so the
                    // app hears of the failure even while loadTheAd moves to another network.
                    callback.onAdFailed("onError, error code: " + adError.getErrorCode() + ", error msg: " + adError.getErrorMsg());
                }
            }, true);
            // The loaded flag is cleared after creating the new ad and before loading, so show
            // waits for this load's onADLoad.
            adLoaded = false;
            rewardAd.loadAD();
        }

        /**
         * fetchAndShowIn fetches and displays into the container in one call; onADPresent is the
         * success and onNoAD the failure.
         */
        public void loadSplashAd(AdLoadCallback loadCallback, ViewGroup vg) {
            if (gdt_init == 0) {
                init();
            }

            this.listener = loadCallback;
            callbackSent = false;
            SplashADListener adListener = new SplashADListener() {
                @Override
                public void onADDismissed() {
                    callback_splash.onSplashAdClose();

                }

                @Override
                public void onNoAD(AdError adError) {
                    if (!callbackSent) {
                        callbackSent = true;
                        listener.onResult("error");
                    }

                }

                @Override
                public void onADPresent() {
                    // splash_id is set to gdt_splash_id before the show is recorded, so it is
                    // logged under the GDT id.
                    AdConfigManager.get().config.put("splash_id", AdConfigManager.get().config.get("gdt_splash_id").toString());
                    AdConfigManager.get().recordSplashShow(AdConfigManager.get().config);
                    Log.i("----", "----onSplashAdSuccessPresentScreen");
                    if (!callbackSent) {
                        callbackSent = true;
                        listener.onResult("ok");
                    }

                    callback_splash.onSplashAdSuccess();
                }

                @Override
                public void onADClicked() {
                    callback_splash.onSplashAdClick();
                    AdConfigManager.get().config.put("splash_id", AdConfigManager.get().config.get("gdt_splash_id").toString());
                    AdConfigManager.get().saveSplashConfig(AdConfigManager.get().config);
                }

                @Override
                public void onADTick(long l) {

                }

                @Override
                public void onADExposure() {

                }

                @Override
                public void onADLoaded(long l) {

                }
            };
            splashAd = new SplashAD((Activity) mContext, AdConfigManager.get().config.get("gdt_posid_splash").toString(), adListener);
            splashAd.fetchAndShowIn(vg);
        }
    }

    //穿山甲：无实现
    private class CsjAdWrapper {
    }


    /**
     * Load result from a wrapper. Callers test only for "ok", so any other string counts as a
     * failure.
     */
    public interface AdLoadCallback {
        void onResult(String result);
    }

    public void preAd() {
    }


    /**
     * Stores the context, cache and AdConfigManager setup, starts the OAID lookup, then picks a
     * device id and starts loadNow. Without READ_PHONE_STATE, Android 10 and later use the Android
     * id. Earlier versions without it call no loadNow from here; onRequestPermissionsResult takes
     * over once the permission is granted.
     */
    public void init(Context context, String appId, String appKey, String userId) {
        mContext = context;

        mcache = CacheStore.getInstance(mContext);

        AdConfigManager.get().setContext(mContext).init(appId, appKey, userId);

        final TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);

        getOAID();

        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            String androidId = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                imei = androidId;
                AdConfigManager.get().setImei(imei);
                loadNow();
            }
        } else if (tm != null) {
            String androidId = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
            AdConfigManager.get().setAndroidId(androidId);
            int sdkInt = Build.VERSION.SDK_INT;
            // Android 10 and later use the Android id even with the permission, Android 8 and 9
            // use getImei, and older versions use getDeviceId.
            if (sdkInt >= Build.VERSION_CODES.Q) {
                imei = androidId;
            } else if (sdkInt >= Build.VERSION_CODES.O) {
                imei = tm.getImei();
            } else {
                imei = tm.getDeviceId();
            }
            if (imei != null && !"".equals(imei)) {
                AdConfigManager.get().setImei(imei);
                loadNow();
            } else {
                // 无设备号时由 android_id 生成，固定值 9774d56d682e549c 则使用随机 UUID
                try {
                    // nameUUIDFromBytes gives the same UUID each time for the same Android id, so
                    // the derived id stays stable across launches. When the Android id equals the
                    // fixed value, a fresh random UUID is made instead and changes every run.
                    if (!"9774d56d682e549c".equals(androidId)) {
                        imei = UUID.nameUUIDFromBytes(androidId.getBytes("utf8")).toString();
                    } else {
                        imei = UUID.randomUUID().toString();
                    }
                } catch (UnsupportedEncodingException e) {
                    // "utf8" is a charset every Java runtime supports, so this wrap only rethrows
                    // an exception unchecked.
                    throw new RuntimeException(e);
                }
                if (imei != null && !"".equals(imei)) {
                    AdConfigManager.get().setImei(imei);
                    loadNow();
                } else {
                    Log.i("FMmobad", "无法获取到设备号.No2");
                }
            }
        } else {
            Log.i("FMmobad", "无法获取到设备号.No3");
        }

    }

    /**
     * Runs only on Android 10 and later. The lookup is posted to the main looper, and whenever it
     * finishes the result is stored in AdConfigManager, which Ylb's show then reads; a call before
     * then finds no OAID.
     */
    public void getOAID() {
        Log.e(TAG, "oaid:getOAID");
        // 仅在 Android 10 及以上获取 OAID
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (oaidHandler == null) {
                oaidHandler = new Handler(Looper.getMainLooper());
            }
            oaidHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        OaidHelper.getOaid(mContext, new OaidHelper.OaidCallback() {
                            @Override
                            public void onOaid(String oaid) {
                                Log.e("----", "oaid:" + oaid);
                                AdConfigManager.get().setOaid(oaid);
                            }
                        });
                    }catch (Exception e){
                        // Lookup failures are only logged, so the OAID stays whatever
                        // AdConfigManager held before.
                        Log.e("----",e.getMessage());
                    }
                }
            });
        }

    }

    public boolean isReady() {
        return now_is_ready;
    }

    /**
     * The context is replaced before the debounce check, so even a call that is then dropped
     * changes mContext.
     */
    public void loadAd(Context context, IRewardVideoAdListener callback) {
        mContext = context;
        AdConfigManager.get().setContext(mContext);
        //防连点
        long currentTime = System.currentTimeMillis();
        // A call within 3000 ms of the last accepted one is dropped without any callback. For
        // example, if a call is accepted at 10000 ms, one at 12500 ms is ignored and one at 13001
        // ms is accepted.
        if (currentTime - lastClickTime <= 3000) {
            return;
        }
        lastClickTime = currentTime;

        // Stored before loading so that every wrapper event from this load reaches this listener.
        this.callback = callback;

        loadTheAd();

    }

    /***
     * 按配置的广告类型加载广告，失败时重新加载
     */
    private void loadTheAd() {
        // Each attempt goes back through AdConfigManager.loadAds. When a platform fails,
        // fallbackType is set to its key and this method calls itself again; which platform is
        // picked next is decided inside AdConfigManager. "csj" and any unlisted adType have no
        // load and are struck the same way.
        AdConfigManager.get().loadAds(callback, new IRewardListener() {
            @Override
            public void onAdLoad() {
                // Repeated for each network below: a non-ok result clears readiness, records the
                // failed key as fallbackType and starts another round through loadTheAd. "ok" sets
                // both flags and tells the app through onAdSuccess.
                if (AdConfigManager.get().adType.equals("gdt")) {
                    gdtWrapper.loadAd(new AdLoadCallback() {
                        @Override
                        public void onResult(String result) {
                            if (!result.equals("ok")) {
                                now_is_ready = false;
                                AdConfigManager.get().fallbackType = "gdt";
                                loadTheAd();
                            } else {
                                // show now
                                now_is_ready = true;
                                now_is_success = true;
                                callback.onAdSuccess();
                            }
                        }
                    });
                } else if (AdConfigManager.get().adType.equals("csj")) {
                    // 穿山甲无实现
                    AdConfigManager.get().fallbackType = "csj";
                    loadTheAd();
                } else if (AdConfigManager.get().adType.equals("ylb")) {

                    ylbWrapper.loadAd(new AdLoadCallback() {
                        @Override
                        public void onResult(String result) {
                            if (!result.equals("ok")) {
                                now_is_ready = false;
                                AdConfigManager.get().fallbackType = "ylb";
                                loadTheAd();
                            } else {
                                // show now
                                now_is_ready = true;
                                now_is_success = true;
                                callback.onAdSuccess();
                            }
                        }
                    });

                } else if (AdConfigManager.get().adType.equals("sigmob")) {
                    sigmobWrapper.loadAd(new AdLoadCallback() {
                        @Override
                        public void onResult(String result) {
                            if (!result.equals("ok")) {
                                now_is_ready = false;
                                AdConfigManager.get().fallbackType = "sigmob";
                                loadTheAd();
                            } else {
                                // show now
                                now_is_ready = true;
                                now_is_success = true;
                                callback.onAdSuccess();
                            }
                        }
                    });

                } else if (AdConfigManager.get().adType.equals("oneway")) {
                    onewayWrapper.loadAd(new AdLoadCallback() {
                        @Override
                        public void onResult(String result) {
                            if (!result.equals("ok")) {
                                now_is_ready = false;
                                AdConfigManager.get().fallbackType = "oneway";
                                loadTheAd();
                            } else {
                                // show now
                                now_is_ready = true;
                                now_is_success = true;
                                callback.onAdSuccess();
                            }
                        }
                    });

                } else if (AdConfigManager.get().adType.equals("ks")) {

                    ksWrapper.loadAd(new AdLoadCallback() {
                        @Override
                        public void onResult(String result) {
                            if (!result.equals("ok")) {
                                now_is_ready = false;
                                AdConfigManager.get().fallbackType = "ks";
                                loadTheAd();
                            } else {
                                // show now
                                now_is_ready = true;
                                now_is_success = true;
                                callback.onAdSuccess();
                            }
                        }
                    });
                } else if (AdConfigManager.get().adType.equals("quys")) {
                    quysWrapper.loadAd(new AdLoadCallback() {
                        @Override
                        public void onResult(String result) {
                            if (!result.equals("ok")) {
                                now_is_ready = false;
                                AdConfigManager.get().fallbackType = "quys";
                                loadTheAd();
                            } else {
                                // show now
                                now_is_ready = true;
                                now_is_success = true;
                                callback.onAdSuccess();
                            }
                        }
                    });
                } else if (AdConfigManager.get().adType.equals("fm")) {
                    // show now
                    now_is_ready = true;
                    now_is_success = true;
                    callback.onAdSuccess();
                } else {
                    AdConfigManager.get().fallbackType = AdConfigManager.get().adType;
                    loadTheAd();
                }
            }
        });
    }

    /**
     * The index must lie between 0 and length - 1. Otherwise nothing is skipped and the copy runs
     * past the end of the shorter array. For example, ["gdt", "ks", "sigmob"] with index 1 becomes
     * ["gdt", "sigmob"].
     */
    private void removeSplitSplash(int index) {
        if (splitSplash == null || splitSplash.length <= 0)
            return;
        splitSplashOK = new String[splitSplash.length - 1];

        int i = 0;
        int j = 0;

        while (i < splitSplash.length) {
            if (i == index) {
                i++;
                continue;
            }
            splitSplashOK[j++] = splitSplash[i];
            i++;
        }
        splitSplash = splitSplashOK;
    }


    //从开屏列表中随机选一个平台加载，失败则移除后重试，列表为空时显示fm开屏
    private void loadTheSplashAd(final ViewGroup vg_splash) {
        Log.e("----", "====loadTheSplashAd====0001");
        // Once every key has failed or been struck, the fm splash is shown in the container.
        if (splitSplash.length <= 0) {
            AdConfigManager.get().showFmSplash(this.vg_splash);
            return;
        }
        Random rand = new Random();
        // Each remaining key has the same chance. A key listed twice is twice as likely and can be
        // tried twice.
        final int index = rand.nextInt(splitSplash.length);

        // index is captured by the callbacks below. A wrapper's callbackSent flag makes sure only
        // one result arrives, so only one entry is removed per attempt. Example: with ["ks",
        // "gdt"], gdt is picked and fails, leaving ["ks"]; if ks fails too, the list is empty and
        // the fm splash is shown.
        final String splash_key = splitSplash[index];
        if (splash_key == null) {
            return;
        }
        Log.e("----", "====loadTheSplashAd====0002:" + splash_key);
        if (splash_key.equals("sigmob")) {
            sigmobWrapper.loadSplashAd(new AdLoadCallback() {
                @Override
                public void onResult(String result) {
                    if (!result.equals("ok")) {
                        now_is_ready = false;
                        AdConfigManager.get().fallbackType = "sigmob";
                        removeSplitSplash(index);
                        loadTheSplashAd(vg_splash);
                    } else {
                        // show now
                        now_is_ready = true;
                        now_is_success = true;
                    }
                }
            }, vg_splash);
        } else if (splash_key.equals("oneway")) {
            onewayWrapper.loadSplashAd(new AdLoadCallback() {
                @Override
                public void onResult(String result) {
                    if (!result.equals("ok")) {
                        now_is_ready = false;
                        AdConfigManager.get().fallbackType = "oneway";
                        removeSplitSplash(index);
                        loadTheSplashAd(vg_splash);
                    } else {
                        // show now
                        now_is_ready = true;
                        now_is_success = true;
                    }
                }
            }, vg_splash);
        } else if (splash_key.equals("gdt")) {
            gdtWrapper.loadSplashAd(new AdLoadCallback() {
                @Override
                public void onResult(String result) {
                    if (!result.equals("ok")) {
                        now_is_ready = false;
                        AdConfigManager.get().fallbackType = "gdt";
                        removeSplitSplash(index);
                        loadTheSplashAd(vg_splash);
                    } else {
                        // show now
                        now_is_ready = true;
                        now_is_success = true;
                    }
                }
            }, vg_splash);
        } else if (splash_key.equals("ks")) {
            ksWrapper.loadSplashAd(new AdLoadCallback() {
                @Override
                public void onResult(String result) {
                    if (!result.equals("ok")) {
                        now_is_ready = false;
                        AdConfigManager.get().fallbackType = "ks";
                        removeSplitSplash(index);
                        loadTheSplashAd(vg_splash);
                    } else {
                        // show now
                        now_is_ready = true;
                        now_is_success = true;
                    }
                }
            }, vg_splash);
        } else {
            // No splash for this key: strike it and try the rest.
            removeSplitSplash(index);
            loadTheSplashAd(vg_splash);
        }
    }

    /**
     * delay_second is kept only when it is from 1 to 99; any other value leaves the current one, 3
     * at first. For example, 0 keeps 3 and 5 sets 5. The new value also holds for later calls.
     */
    public void loadSplashAd(Context context, int delay_second, ISplashAdListener callback, ViewGroup splashContainer) {
        if (delay_second >= 1 && delay_second < 100) {
            this.delay_second = delay_second;
        }
        vg_splash = splashContainer;
        mContext = context;
        AdConfigManager.get().setContext(mContext);
        long currentTime = System.currentTimeMillis();
        // Same 3000 ms debounce as loadAd, but with its own timestamp. The container and context
        // fields are still replaced by a dropped call.
        if (currentTime - lastClickTime_splash <= 3000) {
            return;
        }
        lastClickTime_splash = currentTime;

        this.callback_splash = callback;
        // The app's splash listener is also handed to AdConfigManager, which handles the fm
        // splash.
        AdConfigManager.get().splashCallback = callback;

        mcache = CacheStore.getInstance(mContext);
        Log.e("----", "====loadSplashAd====00002");
        // A fresh main-looper handler each call. The polling task reposts itself through whichever
        // handler is current.
        mHandler = new Handler(Looper.getMainLooper());
        // The first config check runs 500 ms after this call, and splashConfigCheck then polls
        // every second, five checks at most.
        check_num = 0;
        mHandler.postDelayed(splashConfigCheck, 500);

    }
    /**
     * Dispatches on the adType left by the last load. csj does nothing, and any type not listed
     * falls back to the fm ad.
     */
    public void showAd() {
        if (AdConfigManager.get().adType.equals("fm")){
            AdConfigManager.get().showFm();
    }else if (AdConfigManager.get().adType.equals("gdt")) {
            gdtWrapper.show();
        } else if (AdConfigManager.get().adType.equals("csj")) {
            // 穿山甲无实现
        } else if (AdConfigManager.get().adType.equals("ylb")) {
            ylbWrapper.show();
        } else if (AdConfigManager.get().adType.equals("sigmob")) {
            sigmobWrapper.show();
        } else if (AdConfigManager.get().adType.equals("oneway")) {
            onewayWrapper.show();
        } else if (AdConfigManager.get().adType.equals("ks")) {
            ksWrapper.show();
        } else if (AdConfigManager.get().adType.equals("quys")) {
            quysWrapper.show();
        }else{
            AdConfigManager.get().showFm();
        }
    }

    /**
     * Same dispatch as showAd(), but the passed context reaches only the fm path. Network wrappers
     * still use the stored mContext.
     */
    public void showAd(Context context) {
        if (AdConfigManager.get().adType.equals("fm")) {
            AdConfigManager.get().showFm(context);
        } else if (AdConfigManager.get().adType.equals("gdt")) {
            gdtWrapper.show();
        } else if (AdConfigManager.get().adType.equals("csj")) {
            // 穿山甲无实现
        } else if (AdConfigManager.get().adType.equals("ylb")) {
            ylbWrapper.show();
        } else if (AdConfigManager.get().adType.equals("sigmob")) {
            sigmobWrapper.show();
        } else if (AdConfigManager.get().adType.equals("oneway")) {
            onewayWrapper.show();
        } else if (AdConfigManager.get().adType.equals("ks")) {
            ksWrapper.show();
        } else if (AdConfigManager.get().adType.equals("quys")) {
            quysWrapper.show();
        }else {
            AdConfigManager.get().showFm();
        }
    }




    /**
     * Only request code 100 is handled, and only the first permission result is read. On grant the
     * id comes from getDeviceId whatever the SDK version, and loadNow starts.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        if (requestCode != 100) return;
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            imei = ((TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            AdConfigManager.get().setImei(imei);
            loadNow();
        }
    }

    public void setShowCloseWhenSlow(String flag) {
        // Any value other than "yes" becomes "no". flag must be non-null, since equals is called
        // on it.
        String value = !flag.equals("yes") ? "no" : "yes";
        AdConfigManager.get().setShowCloseWhenSlow(value);
    }

    /**
     * Uses cached config when both "init_info" and "splash_fm_info" are in the cache, and
     * otherwise waits for AdConfigManager.loadAds to fetch it. Each network is initialised only
     * when its app id key is present.
     */
    private void loadNow() {
        // 先从缓存获取配置信息
        HashMap<String, Object> cachedConfig = (HashMap<String, Object>) mcache.get("init_info");
        HashMap<String, Object> cachedFmConfig = (HashMap<String, Object>) mcache.get("splash_fm_info");

        // 如果缓存中有配置信息，则直接使用
        if (cachedConfig != null && cachedFmConfig != null) {
            // The cached maps are put into AdConfigManager before the init calls, because every
            // wrapper's init reads its app id from AdConfigManager.get().config.
            AdConfigManager.get().config = cachedConfig;
            AdConfigManager.get().splashFmInfo = cachedFmConfig;

            // 根据配置信息进行广告初始化操作
            if (cachedConfig.containsKey("sigmob_appid") && cachedConfig.containsKey("sigmob_appkey")) {
                sigmobWrapper.init();
            }

            if (cachedConfig.containsKey("ylb_appid")) {
                ylbWrapper.init();
            }

            if (cachedConfig.containsKey("ks_appid")) {
                ksWrapper.init();
            }

            if (cachedConfig.containsKey("oneway_appid")) {
                onewayWrapper.init();
            }

            if (cachedConfig.containsKey("csj_appid")) {
                // 穿山甲无需初始化
            }

            if (cachedConfig.containsKey("gdt_appid")) {
                gdtWrapper.init();
            }
            if (cachedConfig.containsKey("quys_appid")) {
                quysWrapper.init();
            }

            // With the networks already set up from cache, loadAds is still called, with a null
            // listener, so AdConfigManager makes its own request; nothing here waits for it.
            AdConfigManager.get().loadAds(null);
        } else {
            // 缓存中没有配置信息时，加载配置后再初始化
            AdConfigManager.get().loadAds(new IRewardListener() {
                @Override
                public void onAdLoad() {
                    Log.e("----", "====loadNow====00001");

                    // By the time this callback runs, AdConfigManager has replaced config with the
                    // fetched one, so the checks below read the fresh keys.
                    HashMap<String, Object> newConfig = AdConfigManager.get().config;

                    if (newConfig.containsKey("sigmob_appid") && newConfig.containsKey("sigmob_appkey")) {
                        sigmobWrapper.init();
                    }

                    if (newConfig.containsKey("ylb_appid")) {
                        ylbWrapper.init();
                    }

                    if (newConfig.containsKey("ks_appid")) {
                        ksWrapper.init();
                    }

                    if (newConfig.containsKey("oneway_appid")) {
                        onewayWrapper.init();
                    }

                    if (newConfig.containsKey("csj_appid")) {
                        // 穿山甲无需初始化
                    }

                    if (newConfig.containsKey("gdt_appid")) {
                        gdtWrapper.init();
                    }

                    if (newConfig.containsKey("quys_appid")) {
                        quysWrapper.init();
                    }
                }
            });
        }
    }

}
