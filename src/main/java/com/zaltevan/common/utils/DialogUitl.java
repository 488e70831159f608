/*
 * Returns the dialog unshown; the caller must show it and also dismiss it, as back presses and
 * outside taps do not.
 */
package com.zaltevan.common.utils;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

public class DialogUitl {

    /**
     * A spinner shown while an ad loads; it cannot be cancelled by the user.
     */
    public static Dialog loadAdDialog(Context context) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(new ProgressBar(context));
        dialog.setCancelable(false);
        return dialog;
    }
}
