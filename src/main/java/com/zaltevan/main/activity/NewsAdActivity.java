/*
 * Hands a full-screen frame to NewsSdk; the int extra "type" becomes the slot name, so 2 gives
 * news_2 and a missing extra gives news_0.
 */
package com.zaltevan.main.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.mob.newssdk.NewsSdk;

/**
 * The news page of NewsSdk; the extra "type" picks its slot.
 */
public class NewsAdActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout page = new FrameLayout(this);
        setContentView(page);
        NewsSdk.getInstance().showNews(page, "news_" + getIntent().getIntExtra("type", 0));
    }
}
