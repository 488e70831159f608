/*
 * Reuses CountdownView's text and layout, passing only a different background colour.
 */
package com.zaltevan.main.custom;

import android.content.Context;
import android.graphics.Color;

/**
 * The other reading countdown badge: the same in green.
 */
public class CountdownViewG extends CountdownView {

    public CountdownViewG(Context context) {
        super(context, Color.parseColor("#2E9E6B"));
    }
}
