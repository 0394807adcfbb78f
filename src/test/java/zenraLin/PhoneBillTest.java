/*
 * Robolectric tests of the phone bill flow, each driven through the app's real screens. The bill
 * button on the launched screen opens the bill screen, and its query button asks for a phone
 * number. The code screen then checks the four-digit code that the SMS service logged under the
 * tag "SMSSDK". A verified number is kept in the "phone" preferences, and a later query shows that
 * number's bill. Separate tests cover the resend countdown, wrong input, the bill's contents and
 * the redirect when no one is logged in.
 */
package zenraLin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.edu.lanvovan.i_nuc.AppTest;
import cn.edu.lanvovan.i_nuc.R;

import com.evviria.nucLoadActivity;

import java.time.Duration;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mainpackage.comtextMsg.textFirstActivity;
import mainpackage.comtextMsg.textMsgSecondActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class PhoneBillTest extends AppTest {
    /** The bill screen, logged in as that user. */
    private phoneBillMainActivity bill(String username) {
        // Only "lisi" gets "ls654321"; every other name logs in with "zs123456", so a new test
        // user needs its own branch here.
        logIn(username, username.equals("lisi") ? "ls654321" : "zs123456");
        launch().findViewById(R.id.NUCgrzdbt).performClick();
        return next(phoneBillMainActivity.class);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The code in the last text message the SMS service sent. */
    private static String lastCode() {
        List<ShadowLog.LogItem> sms = ShadowLog.getLogsForTag("SMSSDK");
        // The code is the last four digits at the end of the newest SMSSDK log message; for
        // example, a message ending "...4821" gives "4821". The assertion fails the test when the
        // message does not end in four digits.
        Matcher code = Pattern.compile("(\\d{4})$").matcher(sms.get(sms.size() - 1).msg);
        assertTrue(code.find());
        return code.group(1);
    }

    /**
     * Set by codeScreenFor and kept so that a test can bring the number screen back after leaving
     * the code screen.
     */
    private ActivityController<textFirstActivity> first;

    /** Bill screen, query, number entry, code screen (the number screen stopped under it). */
    private ActivityController<textMsgSecondActivity> codeScreenFor(String username, String phone) {
        bill(username).findViewById(R.id.billSearchSureBT).performClick();
        first = nextScreen(textFirstActivity.class);
        ((EditText) first.get().findViewById(R.id.phoneNumberET)).setText(phone);
        first.get().findViewById(R.id.submitBT).performClick();
        // The code screen is started only after the submit has been handled, so the test waits for
        // it before taking it.
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        ActivityController<textMsgSecondActivity> second = nextScreen(textMsgSecondActivity.class);
        // Pausing and stopping the number screen mirrors Android covering it with the code screen;
        // restart() later depends on it being stopped.
        first.pause().stop();
        return second;
    }

    @Test
    public void aNumberIsVerifiedWithTheTextedCodeAfterAResend() {
        textMsgSecondActivity second = codeScreenFor("zhangsan", "13800000001").get();
        Button again = (Button) second.findViewById(R.id.displayAndGetAgainBT);
        assertEquals("60秒", again.getText().toString());
        assertFalse(again.isEnabled());
        // 61 seconds of main-looper time is one past the 60-second countdown, so the button has
        // returned to "重新获取".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("重新获取", again.getText().toString());
        again.performClick();
        assertFalse(again.isEnabled());
        // There are two SMSSDK messages, the first from the submit and the second from the resend,
        // so lastCode() reads the resent code.
        assertEquals(2, ShadowLog.getLogsForTag("SMSSDK").size());
        ((EditText) second.findViewById(R.id.yanzhengmaET)).setText(lastCode());
        second.findViewById(R.id.yanshengSureBT).performClick();
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals("验证成功", ShadowToast.getTextOfLatestToast());
        assertEquals("13800000001", app.getSharedPreferences("phone", 0).getString("phone", ""));
        // After a successful verification the bill screen comes back, and querying again uses the
        // stored number without asking.
        phoneBillMainActivity bill = next(phoneBillMainActivity.class);
        bill.findViewById(R.id.billSearchSureBT).performClick();
        waitUntil(() -> text(bill, R.id.name1).equals("张三"));
    }

    @Test
    public void aWrongCodeOrNumberIsRefusedAndTheNumberScreenAsksAgain() {
        ActivityController<textMsgSecondActivity> codeScreen = codeScreenFor("lisi", "13800000002");
        textMsgSecondActivity second = codeScreen.get();
        // The wrong code is the sent one plus 1, wrapped at 10000 and padded to four digits:
        // "0042" gives "0043" and "9999" gives "0000". It is therefore always four digits and
        // never equal to the sent code.
        String wrong = String.format("%04d", (Integer.parseInt(lastCode()) + 1) % 10000);
        ((EditText) second.findViewById(R.id.yanzhengmaET)).setText(wrong);
        second.findViewById(R.id.yanshengSureBT).performClick();
        waitUntil(() -> "验证失败".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(app).peekNextStartedActivity());
        assertEquals("", app.getSharedPreferences("phone", 0).getString("phone", ""));
        assertFalse(second.isFinishing());

        // Back to the number screen, which asks again: a mistyped number, then the right one.
        second.onBackPressed();
        // Going back is imitated by destroying the code screen and then restarting and resuming
        // the stopped number screen.
        codeScreen.pause().stop().destroy();
        first.restart().resume();
        EditText number = (EditText) first.get().findViewById(R.id.phoneNumberET);
        // A seven-digit number is refused with a toast, and no code screen is started.
        number.setText("1380000");
        first.get().findViewById(R.id.submitBT).performClick();
        waitUntil(() -> "获取验证码失败".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(app).peekNextStartedActivity());
        number.setText("13800000002");
        first.get().findViewById(R.id.submitBT).performClick();
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        next(textMsgSecondActivity.class);
    }

    @Test
    public void theBillShowsTheLoggedInUsersPackages() {
        // A number verified before, as the code screen stores it.
        app.getSharedPreferences("phone", 0).edit().putString("phone", "13800000001").commit();
        phoneBillMainActivity bill = bill("zhangsan");
        bill.findViewById(R.id.billSearchSureBT).performClick();
        // The progress view turning INVISIBLE marks the end of loading, after which the fields can
        // be read.
        waitUntil(() -> bill.findViewById(R.id.progress).getVisibility() == View.INVISIBLE);
        assertEquals("张三", text(bill, R.id.name1));
        assertEquals("2026年12月01日", text(bill, R.id.beginTime));
        assertEquals("2026年12月31日", text(bill, R.id.endTime));
        assertEquals("36.50元", text(bill, R.id.UsedFee));
        assertEquals("63.50元", text(bill, R.id.RemainFee));
        int[] rows = {R.id.l1, R.id.l2, R.id.l3, R.id.l4, R.id.l5};
        for (int i = 0; i < 5; i++) {
            // Of the five package rows, exactly the first three must be visible and the last two
            // hidden.
            assertEquals(i < 3, bill.findViewById(rows[i]).getVisibility() == View.VISIBLE);
        }
        assertEquals("国内通话", text(bill, R.id.stmp1));
        assertEquals("300分钟", text(bill, R.id.total1));
        // The stub service sends Remain as Total minus Used, so 176 of 300 minutes means 124 were
        // used; likewise 88 of 100 messages means 12 were used.
        assertEquals("176分钟", text(bill, R.id.remain1));
        assertEquals("短信", text(bill, R.id.stmp3));
        assertEquals("100条", text(bill, R.id.total3));
        assertEquals("88条", text(bill, R.id.remain3));
    }

    @Test
    public void notLoggedInLeadsToTheLoginScreen() {
        // The test never logs in, so opening the bill screen shows the toast and sends the user to
        // the login screen.
        launch().findViewById(R.id.NUCgrzdbt).performClick();
        next(phoneBillMainActivity.class);
        assertEquals("亲，你还没登入哦！", ShadowToast.getTextOfLatestToast());
        assertEquals(nucLoadActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
