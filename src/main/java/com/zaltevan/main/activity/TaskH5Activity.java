/*
 * Loads the url extra in a WebView; the static onClickListener hears lookfinsh only when a page
 * has finished loading and the activity is finishing.
 */
package com.zaltevan.main.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows a link task's page. Closing it once it has loaded counts as the task done.
 */
public class TaskH5Activity extends Activity {
    /** Told when a loaded page is closed; set by whoever opened the page. */
    public static OnClickListener onClickListener;
    /**
     * Set by any onPageFinished call and never cleared.
     */
    private boolean loaded;

    public interface OnClickListener {
        void lookfinsh();
    }

    /**
     * Puts the url into the intent extra that onCreate loads.
     */
    public static void forward(Context context, String url) {
        Intent intent = new Intent(context, TaskH5Activity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                loaded = true;
            }
        });
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // isFinishing excludes destruction for a configuration change, so a rotation does not
        // count as closing the page.
        if (isFinishing() && loaded && onClickListener != null) {
            onClickListener.lookfinsh();
        }
    }
}
