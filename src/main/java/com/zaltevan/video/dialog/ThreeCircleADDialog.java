/*
 * A task dialog that puts the given count into the three_circle_done string and closes when its OK
 * button is tapped.
 */
package com.zaltevan.video.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zaltevan.main.activity.IncentiveTaskActivity;
import com.zaltevan.video.R;

/**
 * Shown when a task video closes: how many of the task are done. Its button dismisses it.
 */
public class ThreeCircleADDialog extends Dialog {

    public ThreeCircleADDialog(Context context, IncentiveTaskActivity activity, String from, String number) {
        super(context, R.style.TaskDialog);
        // The layout must be set before findViewById, which finds nothing until then, so the text
        // lookup below depends on this order.
        setContentView(R.layout.three_circle_dialog);
        ((TextView) findViewById(R.id.three_circle_text)).setText(context.getString(R.string.three_circle_done, number));
        findViewById(R.id.three_circle_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing only closes the dialog; nothing is passed back to the caller.
                dismiss();
            }
        });
    }
}
