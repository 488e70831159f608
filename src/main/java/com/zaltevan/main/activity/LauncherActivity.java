/*
 * Builds an empty frame, initialises the ad module with the app's ids and an empty user id, asks
 * for the phone-state permission where needed, and lets the splash fill the frame. Either a splash
 * failure or its close leads once to the task screen, after which this activity finishes.
 */
package com.zaltevan.main.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.FrameLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.callarex.ad.RewardVideoAd;
import com.callarex.ad.listener.ISplashAdListener;
import com.zaltevan.main.R;

/**
 * The start: initialises the ad module, shows the splash and opens the incentive-task screen once
 * the splash closes or fails.
 */
public class LauncherActivity extends Activity {
    /**
     * Set on the first openTasks call, so a failure followed by a close, or two closes, start the
     * task screen only once.
     */
    private boolean opened;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        setContentView(container);
        RewardVideoAd.getInstance().init(this, getString(R.string.ad_app_id), getString(R.string.ad_app_key), "");
        // Below Android 10 the ad module needs the device id, and goes on once this is granted
        // (request code 100); from 10 on it uses the Android ID.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 100);
        }
        // The splash is requested right away, without waiting for the permission answer.
        RewardVideoAd.getInstance().loadSplashAd(this, 3, new ISplashAdListener() {
            @Override
            public void onSplashAdSuccess() {
                Log.i("Launcher", "splash shown");
            }

            @Override
            public void onSplashAdFailed(String msg) {
                Log.i("Launcher", "splash failed: " + msg);
                // A failure leads to the task screen as well.
                openTasks();
            }

            @Override
            public void onSplashAdClick() {
                Log.i("Launcher", "splash clicked");
            }

            @Override
            public void onSplashAdClose() {
                openTasks();
            }
        }, container);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every permission result is forwarded, whatever its request code, after the framework's
        // own handling.
        RewardVideoAd.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void openTasks() {
        if (opened) {
            return;
        }
        opened = true;
        // finish removes the launcher, so going back from the task screen does not return to it.
        startActivity(new Intent(this, IncentiveTaskActivity.class));
        finish();
    }
}
