/*
 * Runs the app from LauncherActivity: it waits for the ad config, finds the splash in the content
 * view and clicks it, checks the ad server counted a show and a click, then follows the started
 * intent to IncentiveTaskActivity and checks its groups. Both screens' texts are printed.
 */
package com.zaltevan.main.activity;

import static com.zaltevan.main.AppTestSupport.AD_SERVER;
import static com.zaltevan.main.AppTestSupport.find;
import static com.zaltevan.main.AppTestSupport.idleFor;
import static com.zaltevan.main.AppTestSupport.list;
import static com.zaltevan.main.AppTestSupport.texts;
import static com.zaltevan.main.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import com.callarex.ad.util.AdConfigManager;
import com.zaltevan.main.AppTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The start, as a user sees it: the README's run command runs this test and prints each screen. */
@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.start();
    }

    @Test
    public void splashThenTaskScreenWithEveryGroup() throws Exception {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        ViewGroup container = launcher.findViewById(android.R.id.content);
        // The splash can only appear once the config with its fm key has come back.
        waitFor(() -> AdConfigManager.get().config.containsKey("fm"));
        // 600 ms of looper time lets the splash be added to the content view.
        idleFor(600);
        assertTrue(texts(container).contains("开屏广告"));
        System.out.println("Launcher: " + texts(container));
        AppTestSupport.search(container, "开屏广告").performClick();
        waitFor(() -> AD_SERVER.count("splash_show") == 1 && AD_SERVER.count("splash_click") == 1);

        // 4000 ms more lets the splash run out; the launcher then finishes and starts the task
        // screen.
        idleFor(4000);
        assertTrue(launcher.isFinishing());
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(IncentiveTaskActivity.class.getName(), next.getComponent().getClassName());

        // The task screen is built from the launcher's own intent, so it gets whatever that intent
        // carries.
        IncentiveTaskActivity tasks = Robolectric.buildActivity(IncentiveTaskActivity.class, next).setup().get();
        waitFor(() -> list(tasks).getAdapter().getItemCount() == 4);
        // Called only to lay the list out so every row is bound; its result is not used.
        find(tasks, "");
        String screen = texts(list(tasks));
        System.out.println("Incentive tasks: " + screen);
        assertTrue(screen, screen.contains("看视频领钻石 | 看激励视频  (0/3)"));
        assertTrue(screen, screen.contains("阅读领勋章"));
        assertTrue(screen, screen.contains("浏览领钻点"));
    }
}
