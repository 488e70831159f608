/*
 * Stand-in for the news SDK (a content service, not rebuilt): its news page lists a few articles;
 * opening one starts reading (content type 1), and a started countdown shows the configured view
 * on the article until it calls onReward.
 */
package com.mob.newssdk;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import standin.AdStandIn;

public class NewsSdk {
    private static final NewsSdk INSTANCE = new NewsSdk();
    private static final int ARTICLE_COUNT = 3;
    private Class<? extends View> countdownView;
    private ViewGroup.LayoutParams countdownParams;
    private ReadingCountdownListener countdownListener;

    public interface ReadingCountdownHandler {
        void startCountdown(int seconds, int arg1, int arg2);
    }

    public interface ReadingRewardHandler {
        void setRewardResult(boolean success, Object rewardInfo);
    }

    public interface ReadingCountdownListener {
        void onReadingStart(ReadingCountdownHandler handler, String slotId, String url, int contentType);

        void onReadingPause(String slotId, String url, int contentType);

        void onReadingResume(ReadingCountdownHandler handler, String slotId, String url, int contentType);

        void onReadingEnd(String slotId, String url, int contentType);

        void onReward(ReadingRewardHandler handler, String slotId, String url, int contentType, Object rewardInfo);
    }

    public static NewsSdk getInstance() {
        return INSTANCE;
    }

    public void configReadingCountdown(Class<? extends View> view, ViewGroup.LayoutParams params, ReadingCountdownListener listener) {
        countdownView = view;
        countdownParams = params;
        countdownListener = listener;
    }

    /** Shows the news list of the slot in the page. */
    public void showNews(FrameLayout page, String slotId) {
        Context context = page.getContext();
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        // Three fixed placeholder links replace the news that the real SDK fetches for the slot.
        for (int i = 1; i <= ARTICLE_COUNT; i++) {
            String url = "https://news.invalid/" + slotId + "/" + i;
            TextView item = new TextView(context);
            item.setText("新闻 " + i);
            item.setOnClickListener(v -> openArticle(page, slotId, url));
            list.addView(item);
        }
        page.removeAllViews();
        page.addView(list);
    }

    private void openArticle(FrameLayout page, String slotId, String url) {
        FrameLayout article = new FrameLayout(page.getContext());
        TextView text = new TextView(page.getContext());
        text.setText(url);
        article.addView(text);
        page.removeAllViews();
        page.addView(article);
        if (countdownListener != null) {
            ReadingCountdownListener listener = countdownListener;
            listener.onReadingStart((seconds, arg1, arg2) -> {
                View countdown = newCountdownView(page.getContext());
                article.addView(countdown, countdownParams);
                AdStandIn.post(seconds * 1000L, () -> {
                    article.removeView(countdown);
                    listener.onReward((success, info) -> { }, slotId, url, 1, url);
                });
            }, slotId, url, 1);
        }
    }

    private View newCountdownView(Context context) {
        try {
            return countdownView.getConstructor(Context.class).newInstance(context);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
