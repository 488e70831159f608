/*
 * Shared test setup for the app: start() brings up the local AdServer and AppServer on the ports
 * the app's own settings name and resets the static state that RewardVideoAd, ClickUtil and
 * AdConfigManager keep between tests. waitFor and idleFor are the two ways tests move time: the
 * first polls the main looper against the real clock for replies from other threads, the second
 * advances Robolectric's clock. The other helpers complete tasks at the server, open the task
 * screen, lay out its RecyclerView and find texts and buttons in it by the text they show.
 */
package com.zaltevan.main;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.callarex.ad.RewardVideoAd;
import com.callarex.ad.util.AdConfigManager;
import com.zaltevan.common.http.HttpCallback;
import com.zaltevan.common.utils.ClickUtil;
import com.zaltevan.main.activity.IncentiveTaskActivity;
import com.zaltevan.main.http.MainHttpUtil;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.net.URI;
import java.time.Duration;
import java.util.HashMap;
import java.util.concurrent.Callable;

import stubserver.AdServer;
import stubserver.AppServer;

/**
 * Starts the two server stand-ins (data files from -Dad.data / -Dapp.data, else stubs/data) on the
 * ports that the app's settings name, with fresh data, and gives the app a fresh process state.
 */
public final class AppTestSupport {
    /**
     * One pair for the whole run; start() is called on them again before each test, and mid-test
     * to drop what earlier calls recorded.
     */
    public static final AdServer AD_SERVER = new AdServer();
    public static final AppServer APP_SERVER = new AppServer();

    private AppTestSupport() {
    }

    public static void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The ad server URL comes from the manifest meta-data and the app server URL from the
        // app_server string; only their ports are used, so the servers listen where the app
        // already sends its requests.
        String adServer = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA)
                .metaData.getString("callarex_ad_server");
        AD_SERVER.start(URI.create(adServer).getPort(), System.getProperty("ad.data", "stubs/data/ad_config.json"));
        APP_SERVER.start(URI.create(app.getString(R.string.app_server)).getPort(), System.getProperty("app.data", "stubs/data/tasks.json"));
        // A new process: no ad module instance yet, no SDK initialised, no click seen.
        ReflectionHelpers.setStaticField(RewardVideoAd.class, "sInst", null);
        // Each SDK init flag goes back to 0, its value in a new process, so the next init runs the
        // SDK setup again.
        for (String flag : new String[]{"gdt_init", "YlbAd_init", "SigmobAd_init", "KsAd_init", "OnewayAd_init", "QuysAd_init"}) {
            ReflectionHelpers.setStaticField(RewardVideoAd.class, flag, 0);
        }
        for (String time : new String[]{"lastClickTime", "lastClickTime_splash"}) {
            // Half of Long.MIN_VALUE puts the last click far in the past yet leaves room: now
            // minus it is now plus 2^62, which fits in a long, while now minus Long.MIN_VALUE
            // itself would overflow to a negative gap.
            ReflectionHelpers.setStaticField(RewardVideoAd.class, time, Long.MIN_VALUE / 2);
        }
        ReflectionHelpers.setStaticField(ClickUtil.class, "lastClickTime", Long.MIN_VALUE / 2);
        // New maps are assigned, so a map an earlier test still holds is left alone and the wait
        // for the fm key starts from empty.
        AdConfigManager.get().config = new HashMap<>();
        AdConfigManager.get().splashFmInfo = new HashMap<>();
        AdConfigManager.get().fallbackType = "";
    }

    /** Runs the main looper until the condition holds, waiting for replies from other threads. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // The 10 s deadline is wall-clock time, separate from the looper clock that idleFor moves.
        long end = System.nanoTime() + Duration.ofSeconds(10).toNanos();
        while (true) {
            // Idling on every pass runs whatever other threads have posted to the main looper so
            // far.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.nanoTime() > end) {
                fail("condition not met in 10 s");
            }
            // Sleeping in real time gives those threads a chance to answer before the next check.
            Thread.sleep(10);
        }
    }

    /** Moves the clock on, running what falls due on the main looper. */
    public static void idleFor(long millis) {
        // Tasks that fall due within millis of Robolectric's clock run in time order; nothing
        // waits in real time.
        ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /** Sets the "is_realname" flag as the account screens do once the user is verified. */
    public static void verified(boolean verified) {
        // commit writes synchronously, so a screen opened next reads the new value.
        RuntimeEnvironment.getApplication().getSharedPreferences("SharedPreferences", Context.MODE_PRIVATE).edit()
                .putBoolean("is_realname", verified).commit();
    }

    /** Adds one completion to a task at the app server, as a done task would. */
    public static void complete(String taskId) throws Exception {
        // A one-element array lets the callback set a flag the lambda below can read.
        final boolean[] done = {false};
        MainHttpUtil.incentiveTaskUpdate(taskId, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                done[0] = true;
            }
        });
        // Returns only after the server confirmed the completion, so a screen opened afterwards
        // shows it.
        waitFor(() -> done[0]);
    }

    /** The task screen once its groups have arrived. */
    public static IncentiveTaskActivity openTaskScreen() throws Exception {
        IncentiveTaskActivity screen = Robolectric.buildActivity(IncentiveTaskActivity.class).setup().get();
        // The adapter holds four groups once the task list has arrived from the app server.
        waitFor(() -> list(screen).getAdapter().getItemCount() == 4);
        return screen;
    }

    public static RecyclerView list(Activity screen) {
        // Assumes the RecyclerView is the content view's first child; otherwise the cast throws.
        return (RecyclerView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** Lays the task screen out and finds the first text that holds part. */
    public static TextView find(Activity screen, String part) {
        RecyclerView list = list(screen);
        // measure(0, 0) passes UNSPECIFIED specs and the 6000 px tall layout gives room for every
        // row, so all groups and their children are bound before the search.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 6000);
        return search(list, part);
    }

    public static TextView search(View view, String part) {
        // Depth-first in child order, returning the first match; an empty part matches the first
        // TextView reached.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(part)) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = search(((ViewGroup) view).getChildAt(i), part);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The button of the sub-task row with that title. */
    public static TextView button(Activity screen, String taskTitle) {
        // The button is looked up in the same row parent as the matched title text.
        return ((View) find(screen, taskTitle).getParent()).findViewById(R.id.btn);
    }

    /** The claim button of the group with that title. */
    public static TextView claimButton(Activity screen, String groupTitle) {
        // The claim button sits two levels above the group title, so the lookup starts from the
        // grandparent.
        return ((View) find(screen, groupTitle).getParent().getParent()).findViewById(R.id.get_task);
    }

    /** The texts of a screen's shown views, in order, " | " between them. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // A hidden or gone view is skipped with its whole subtree, so the result holds only what a
        // user would read.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // The separator goes only between entries: an empty builder means this text is the
            // first.
            out.append(out.length() > 0 ? " | " : "").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
