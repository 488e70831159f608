/*
 * Stand-in helper shared by the ad SDK stand-ins in stubs/ (no SDK's own code): a load fills on
 * the main looper unless its id is empty or "0"; a shown ad plays its steps on the main looper,
 * STEP_MS apart; a splash is a plain labelled view that closes after its delay.
 */
package standin;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public final class AdStandIn {
    private static final long STEP_MS = 500;
    public static final long SPLASH_MS = 3000;

    private AdStandIn() {
    }

    public static boolean fills(String id) {
        return id != null && !id.isEmpty() && !"0".equals(id);
    }

    public static void load(String id, Runnable fill, Runnable noFill) {
        post(0, fills(id) ? fill : noFill);
    }

    public static void play(Runnable... steps) {
        for (int i = 0; i < steps.length; i++) {
            post(i * STEP_MS, steps[i]);
        }
    }

    public static void post(long delayMs, Runnable step) {
        new Handler(Looper.getMainLooper()).postDelayed(step, delayMs);
    }

    public static View splashView(Context context, String platform) {
        TextView view = new TextView(context);
        view.setText(platform + " 开屏广告");
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(0xFF3F51B5);
        return view;
    }
}
