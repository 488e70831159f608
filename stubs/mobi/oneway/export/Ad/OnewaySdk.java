package mobi.oneway.export.Ad;

import android.content.Context;

/** Stand-in for Oneway's SDK entry (an ad service, not rebuilt). */
public class OnewaySdk {

    public static void configure(Context context, String publishId) {
    }

    public static void setDebugMode(boolean debug) {
    }
}
