/*
 * Tests the per-task buttons of the task screen, one kind of task in each test: reward videos,
 * WeChat reading, news articles with a countdown, link pages, OpenSet videos and the fallback path
 * through RewardVideoAd. Each test opens the screen as a verified user, clicks a sub-task button,
 * plays out the ad or the started activity with idleFor or by driving it directly, then waits for
 * the row's count to rise once the app server has recorded it. Counts are always awaited, since
 * the server reply comes on another thread.
 */
package com.zaltevan.main.adapter;

import static com.zaltevan.main.AppTestSupport.button;
import static com.zaltevan.main.AppTestSupport.claimButton;
import static com.zaltevan.main.AppTestSupport.complete;
import static com.zaltevan.main.AppTestSupport.find;
import static com.zaltevan.main.AppTestSupport.idleFor;
import static com.zaltevan.main.AppTestSupport.openTaskScreen;
import static com.zaltevan.main.AppTestSupport.search;
import static com.zaltevan.main.AppTestSupport.verified;
import static com.zaltevan.main.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.callarex.ad.RewardVideoAd;
import com.callarex.ad.util.AdConfigManager;
import com.google.gson.Gson;
import com.zaltevan.main.AppTestSupport;
import com.zaltevan.main.R;
import com.zaltevan.main.activity.IncentiveTaskActivity;
import com.zaltevan.main.activity.NewsAdActivity;
import com.zaltevan.main.activity.TaskH5Activity;
import com.zaltevan.main.bean.ExcitationTasksBean;
import com.zaltevan.main.custom.CountdownView;
import com.zaltevan.main.custom.CountdownViewG;
import com.zaltevan.video.dialog.ThreeCircleADDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class IncentiveTaskChildAdapterTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.start();
        // Every task here is started as a verified user.
        verified(true);
    }

    /**
     * Fails unless that class was the next one the screen started; the intent is taken off the
     * queue.
     */
    private static Intent started(Activity screen, Class<?> activity) {
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(activity.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void bloomVideoRewardCountsAndItsCloseShowsTheDoneDialog() throws Exception {
        IncentiveTaskActivity screen = openTaskScreen();
        button(screen, "看激励视频").performClick();
        // 2000 ms plays the video through to its close, which shows the done dialog.
        idleFor(2000);
        // The count rises only after the server reply, hence waitFor on the new text.
        waitFor(() -> find(screen, "看激励视频  (1/3)") != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ThreeCircleADDialog);
        assertEquals("本任务已完成 0 次", ((TextView) dialog.findViewById(R.id.three_circle_text)).getText());
        dialog.findViewById(R.id.three_circle_ok).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void bloomLoadErrorShowsTheFailToast() throws Exception {
        IncentiveTaskActivity screen = openTaskScreen();
        // With the screen already finished, the video load fails and the load-fail toast is shown.
        screen.finish();
        button(screen, "看精选视频").performClick();
        idleFor(10);
        assertEquals(screen.getString(com.zaltevan.video.R.string.rewardad_load_fail), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wechatReadingOpensTheServersLinkOnlyWithWeChat() throws Exception {
        IncentiveTaskActivity screen = openTaskScreen();
        button(screen, "微信阅读").performClick();
        // Without the WeChat package installed only a toast is shown and nothing is started.
        assertEquals("您还没有安装微信", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());

        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(screen.getPackageManager()).installPackage(weChat);
        button(screen, "微信阅读").performClick();
        Intent[] opened = new Intent[1];
        waitFor(() -> (opened[0] = shadowOf(screen).getNextStartedActivity()) != null);
        // The opened link is the one the app server gave for this task.
        assertEquals("weixin://dl/business/?t=reading", opened[0].getDataString());
    }

    /**
     * Opens the news screen from the intent, taps the first article and returns the article view's
     * last child, where a countdown is added when the read can earn a reward.
     */
    private static View readArticle(Intent newsPage) {
        NewsAdActivity news = Robolectric.buildActivity(NewsAdActivity.class, newsPage).setup().get();
        FrameLayout page = (FrameLayout) ((ViewGroup) news.findViewById(android.R.id.content)).getChildAt(0);
        search(page, "新闻 1").performClick();
        ViewGroup article = (ViewGroup) page.getChildAt(0);
        return article.getChildAt(article.getChildCount() - 1);
    }

    @Test
    public void newsReadingRewardsOncePerArticleWithTheTypesCountdown() throws Exception {
        IncentiveTaskActivity screen = openTaskScreen();
        button(screen, "阅读新闻").performClick();
        Intent newsPage = started(screen, NewsAdActivity.class);
        assertEquals(CountdownView.class, readArticle(newsPage).getClass());
        // 45 s of looper time lets the countdown run out, which reports the read.
        idleFor(45000);
        waitFor(() -> find(screen, "阅读新闻  (1/2)") != null);
        // Reading the same article again adds a plain TextView instead of a countdown.
        assertTrue(readArticle(newsPage) instanceof TextView); // read before: no countdown

        button(screen, "看快讯").performClick();
        // The other news task type gets the other countdown class.
        assertEquals(CountdownViewG.class, readArticle(started(screen, NewsAdActivity.class)).getClass());
    }

    @Test
    public void linkTaskCountsOnceItsLoadedPageClosesAndEnablesTheClaim() throws Exception {
        // One browse task is done beforehand, so finishing the link task completes the group.
        complete("32");
        IncentiveTaskActivity screen = openTaskScreen();
        assertFalse(claimButton(screen, "浏览领钻点").isEnabled());
        button(screen, "浏览活动页").performClick();
        ActivityController<TaskH5Activity> page = Robolectric.buildActivity(TaskH5Activity.class,
                started(screen, TaskH5Activity.class)).setup();
        WebView web = (WebView) ((ViewGroup) page.get().findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://localhost:18081/h5/task", shadowOf(web).getLastLoadedUrl());
        // The page is marked loaded through the client's onPageFinished before it is finished and
        // destroyed; the count follows the close.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        page.get().finish();
        page.pause().stop().destroy();
        waitFor(() -> find(screen, "浏览活动页  (1/1)") != null);
        // A done row's button label changes to the yes_finsh text.
        assertEquals(screen.getString(R.string.yes_finsh), button(screen, "浏览活动页").getText());
        assertTrue(claimButton(screen, "浏览领钻点").isEnabled());

        // A link with an ftp scheme is refused with a toast.
        ExcitationTasksBean.ListBean ftp = new Gson().fromJson("{\"android_tui\":\"ftp://x\"}", ExcitationTasksBean.ListBean.class);
        new IncentiveTaskChildAdapter(screen, null).toH5Activity(ftp, new TextView(screen));
        assertEquals("链接任务地址错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void openSetVideoCountsOnItsRewardBeforeItCloses() throws Exception {
        IncentiveTaskActivity screen = openTaskScreen();
        button(screen, "看推荐视频").performClick();
        idleFor(1000); // shown, ended, rewarded; the close is 500 ms later
        waitFor(() -> find(screen, "看推荐视频  (1/1)") != null);
        // A completed row's button is disabled.
        assertFalse(button(screen, "看推荐视频").isEnabled());
    }

    @Test
    public void doneRowRecycledForAnOpenTaskCanBeStarted() throws Exception {
        complete("13");
        IncentiveTaskActivity screen = openTaskScreen();
        TextView done = button(screen, "看推荐视频");
        RecyclerView rows = (RecyclerView) done.getParent().getParent();
        // Rebinding the done row's holder to position 0 must reset its title, enabled state and
        // label, since the holder still carries what the done task set.
        rows.getAdapter().bindViewHolder(rows.findContainingViewHolder(done), 0);
        assertEquals("看激励视频  (0/3)", ((TextView) ((View) done.getParent()).findViewById(R.id.tv_contact)).getText());
        assertTrue(done.isEnabled());
        assertEquals(screen.getString(R.string.go_finish), done.getText());
    }

    @Test
    public void flyHorseVideoCountsOnLandingPageCloseAndFallsBackToOpenSet() throws Exception {
        IncentiveTaskActivity screen = openTaskScreen();
        // The ad module is initialised with app id 10001 so RewardVideoAd has a config before
        // LoadFlyHourse runs.
        RewardVideoAd.getInstance().init(screen, "10001", "key", "");
        waitFor(() -> AdConfigManager.get().config.containsKey("fm"));
        IncentiveTaskChildAdapter adapter = (IncentiveTaskChildAdapter)
                ((RecyclerView) find(screen, "看激励视频").getParent().getParent()).getAdapter();
        // A bare item with task 11, stream 3 and no completions; the completion count is written
        // back onto this same item.
        ExcitationTasksBean.ListBean item = new Gson().fromJson(
                "{\"task_id\":\"11\",\"task_stream\":\"3\",\"is_completed\":\"0\"}", ExcitationTasksBean.ListBean.class);
        adapter.LoadFlyHourse(item, new TextView(screen));
        idleFor(2000);
        // The count is raised on the landing-page close, setting the item's is_completed to 1.
        waitFor(() -> "1".equals(item.getIs_completed()));

        // With gdt the only listed platform and posid 0, the load fails and the task falls back to
        // OpenSet, which still counts and brings is_completed to 2.
        AdConfigManager.get().config.put("reward_load_list", "gdt");
        AdConfigManager.get().config.put("gdt_posid", "0");
        ReflectionHelpers.setStaticField(RewardVideoAd.class, "lastClickTime", 0L); // a later tap
        adapter.LoadFlyHourse(item, new TextView(screen));
        idleFor(2000);
        waitFor(() -> "2".equals(item.getIs_completed()));
    }
}
