/*
 * A fixed-text badge with padding in pixels; subclasses in this package pass their own background
 * colour through the second constructor.
 */
package com.zaltevan.main.custom;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The reading countdown badge shown on a news article: an orange pill.
 */
public class CountdownView extends TextView {

    public CountdownView(Context context) {
        this(context, Color.parseColor("#FD7753"));
    }

    /**
     * Package-private, so only this package can choose another colour.
     */
    CountdownView(Context context, int color) {
        super(context);
        setText("阅读奖励");
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        setPadding(24, 12, 24, 12);
        setBackgroundColor(color);
    }
}
