/*
 * Tests the group claim buttons of the incentive task screen: tasks are completed at the app
 * server first, then the screen is opened and each group's claim button is checked for enabled
 * state and colour, clicked, and the dialog it opens is inspected. Claim replies arrive
 * asynchronously, so each click is followed by a wait for a new dialog. A claimed group stays
 * disabled, an unverified user can neither claim nor start a task, and a refused claim keeps the
 * button.
 */
package com.zaltevan.main.adapter;

import static com.zaltevan.main.AppTestSupport.button;
import static com.zaltevan.main.AppTestSupport.claimButton;
import static com.zaltevan.main.AppTestSupport.complete;
import static com.zaltevan.main.AppTestSupport.idleFor;
import static com.zaltevan.main.AppTestSupport.list;
import static com.zaltevan.main.AppTestSupport.openTaskScreen;
import static com.zaltevan.main.AppTestSupport.search;
import static com.zaltevan.main.AppTestSupport.verified;
import static com.zaltevan.main.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zaltevan.main.AppTestSupport;
import com.zaltevan.main.R;
import com.zaltevan.main.activity.IncentiveTaskActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class IncentiveTaskAdapterTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.start();
    }

    /**
     * Enabled and disabled claim buttons differ in the solid colour of their GradientDrawable
     * background, read here as its default colour.
     */
    private static int colorOf(TextView button) {
        return ((GradientDrawable) button.getBackground()).getColor().getDefaultColor();
    }

    @Test
    public void verifiedUserClaimsACompletedGroupOnce() throws Exception {
        verified(true);
        // One completion of 21 and two of 22 fill the medal group while the video group's tasks
        // stay open.
        complete("21");
        complete("22");
        complete("22");
        IncentiveTaskActivity screen = openTaskScreen();
        assertFalse(claimButton(screen, "看视频领钻石").isEnabled());
        TextView claim = claimButton(screen, "阅读领勋章");
        assertTrue(claim.isEnabled());
        // 0xFFFD7753 is what an enabled claim button shows; 0xFFA9A9A9 further down is the
        // disabled one.
        assertEquals(0xFFFD7753, colorOf(claim));

        Dialog dialog = claim(screen, "阅读领勋章");
        assertEquals(screen.getString(R.string.xunzhang_finsh), ((TextView) dialog.findViewById(R.id.textview_lingqu)).getText());
        assertEquals(R.mipmap.xunzhang, shadowOf(((ImageView) dialog.findViewById(R.id.zs_img)).getDrawable()).getCreatedFromResId());
        dialog.findViewById(R.id.know).performClick();
        assertFalse(dialog.isShowing());

        // claimed: the key is gone, so the button stays grey on every later bind
        claim = claimButton(screen, "阅读领勋章");
        assertFalse(claim.isEnabled());
        assertEquals(0xFFA9A9A9, colorOf(claim));
    }

    /**
     * Takes the latest dialog before the click and waits until a different one exists, because the
     * claim dialog is shown only after the server replies.
     */
    private static Dialog claim(IncentiveTaskActivity screen, String groupTitle) throws Exception {
        Dialog before = ShadowDialog.getLatestDialog();
        claimButton(screen, groupTitle).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != before);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void diamondListTypesShowTheDiamondDialogs() throws Exception {
        verified(true);
        // Three of 11, two of 12 and one of 13 fill the video group; 31 and 32 fill the browse
        // group.
        for (String task : new String[]{"11", "11", "11", "12", "12", "13", "31", "32"}) {
            complete(task);
        }
        IncentiveTaskActivity screen = openTaskScreen();
        RecyclerView list = list(screen);
        // No view cache and a 100 px tall list make scrolled-off holders get rebound at once.
        list.setItemViewCacheSize(0);
        list.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 100);
        TextView claim = ((View) search(list, "看视频领钻石").getParent().getParent()).findViewById(R.id.get_task);
        RecyclerView.ViewHolder row = list.findContainingViewHolder(claim);
        Dialog before = ShadowDialog.getLatestDialog();
        claim.performClick();
        for (int i = 0; i < 20; i++) {
            list.scrollBy(0, 50); // before the reply, the row's holder is reused for the last group
        }
        // The clicked row's holder now shows position 3, yet below the video group ends disabled
        // and the browse group enabled: the reply goes to the group that was clicked, not to
        // whatever the holder shows.
        assertEquals(3, row.getAdapterPosition());
        waitFor(() -> ShadowDialog.getLatestDialog() != before);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.zuanshi_finsh), ((TextView) dialog.findViewById(R.id.textview_lingqu)).getText());
        assertEquals(R.mipmap.zuanshi, shadowOf(((ImageView) dialog.findViewById(R.id.zs_img)).getDrawable()).getCreatedFromResId());
        assertFalse(claimButton(screen, "看视频领钻石").isEnabled());
        assertTrue(claimButton(screen, "浏览领钻点").isEnabled());
        idleFor(1000); // a click within 1 s of the last is dropped
        dialog = claim(screen, "浏览领钻点");
        // Each diamond group shows its own text but the same zuanshi image.
        assertEquals(screen.getString(R.string.zuandian_finsh), ((TextView) dialog.findViewById(R.id.textview_lingqu)).getText());
        assertEquals(R.mipmap.zuanshi, shadowOf(((ImageView) dialog.findViewById(R.id.zs_img)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void unverifiedUserCanNeitherClaimNorStartATask() throws Exception {
        verified(false);
        complete("31");
        complete("32");
        IncentiveTaskActivity screen = openTaskScreen();
        // Both browse tasks are done, yet an unverified user's claim button stays disabled.
        assertFalse(claimButton(screen, "浏览领钻点").isEnabled());
        // Starting a task unverified only shows the rename toast.
        button(screen, "看激励视频").performClick();
        assertEquals(screen.getString(R.string.rename), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusedClaimShowsTheServersMessageAndKeepsTheButton() throws Exception {
        verified(true);
        complete("31");
        complete("32");
        IncentiveTaskActivity screen = openTaskScreen();
        // Starting again reloads the server data, so the completions made above are gone when the
        // claim is sent.
        AppTestSupport.start(); // the server no longer has it done
        claimButton(screen, "浏览领钻点").performClick();
        // The toast carries the message text from the server's refusal.
        waitFor(() -> "任务不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(claimButton(screen, "浏览领钻点").isEnabled());
        // No dialog was shown during the whole test.
        assertEquals(null, ShadowDialog.getLatestDialog());
    }
}
