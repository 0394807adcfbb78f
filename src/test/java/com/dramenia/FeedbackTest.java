/*
 * Checks the feedback screen reached from the launcher's personal tab. An empty text is refused
 * with a toast, a sent text is stored in the Feedbacks table under the logged-in user, and a send
 * made before log-in stores nothing.
 */
package com.dramenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import cn.edu.lanvovan.i_nuc.AppTest;
import cn.edu.lanvovan.i_nuc.R;

import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import campus.CampusService;

public class FeedbackTest extends AppTest {

    /** The feedback screen, from the launcher's personal tab. */
    private feedbackMainActivity feedbackScreen() {
        // openTab builds the launcher's personal tab, whose advice button opens the feedback
        // screen.
        openTab(launcher(), "personal").findViewById(R.id.nucadviceButton).performClick();
        return next(feedbackMainActivity.class);
    }

    private static void send(feedbackMainActivity screen, String text) {
        ((EditText) screen.findViewById(R.id.feedbcakContentsET)).setText(text);
        screen.findViewById(R.id.feedbackSureBT).performClick();
    }

    @Test
    public void feedbackIsStoredForTheLoggedInUser() {
        logIn("lisi", "ls654321");
        feedbackMainActivity screen = feedbackScreen();
        send(screen, "");
        assertEquals("亲，内容不能为空哦", ShadowToast.getTextOfLatestToast());
        // The refusal toast is already showing, so the count is taken now and the wait below
        // passes only once the send has shown a newer toast.
        int shown = ShadowToast.shownToastCount();
        send(screen, "图书馆的座位太少了");
        waitUntil(() -> ShadowToast.shownToastCount() > shown);
        assertEquals("亲，反馈成功，谢谢你的意见", ShadowToast.getTextOfLatestToast());
        // Row 0 must be this feedback, so Feedbacks holds no earlier rows at this point.
        Map<String, String> stored = CampusService.store().rows("Feedbacks").get(0);
        assertEquals("lisi", stored.get("Username"));
        assertEquals("图书馆的座位太少了", stored.get("Contents"));
    }

    @Test
    public void feedbackIsRefusedBeforeLogIn() {
        launch();
        send(feedbackScreen(), "图书馆的座位太少了");
        assertEquals("亲，你还没登入哦", ShadowToast.getTextOfLatestToast());
        // Besides the toast, a send before log-in must leave Feedbacks empty.
        assertTrue(CampusService.store().rows("Feedbacks").isEmpty());
    }
}
