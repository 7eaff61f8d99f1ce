package com.ralbemex.credit;

import android.os.Environment;
import android.widget.EditText;
import android.widget.TextView;

import com.huishuakapa6.credit.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The feedback screen over LeanCloud's feedback thread: what the user sends is added to the thread,
 * synced, and listed again when the screen is opened later.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedBackTest {

    @Test
    public void sentMessageAndContactComeBackOnTheNextVisit() {
        // The screen keeps its photo under the external storage's DCIM folder.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        FeedBackActivity screen = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        int before = screen.threadList.getAdapter().getCount();
        TextView send = screen.findViewById(R.id.feedback_btn_submit);
        send.performClick();
        assertEquals(before, screen.threadList.getAdapter().getCount());

        String message = "账单提醒收不到 " + System.nanoTime();
        ((EditText) screen.findViewById(R.id.feedback_contact)).setText("13800138000");
        EditText messageEdit = screen.findViewById(R.id.feedback_message);
        messageEdit.setText(message);
        send.performClick();
        assertEquals("", messageEdit.getText().toString());

        FeedBackActivity later = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        assertTrue(AppRun.waitFor(() -> AppRun.text(later.threadList).contains(message)));
        assertEquals(before + 1, later.threadList.getAdapter().getCount());
        assertEquals("13800138000",
                ((EditText) later.findViewById(R.id.feedback_contact)).getText().toString());
    }
}
