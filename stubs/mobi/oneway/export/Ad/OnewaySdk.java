/* Stand-in for Oneway's SDK entry (an ad service, not rebuilt). */
package mobi.oneway.export.Ad;

import android.content.Context;

public class OnewaySdk {

    public static void configure(Context context, String publishId) {
    }

    public static void setDebugMode(boolean debug) {
    }
}
