/*
 * Drives the phone-meeting screen, from the main screen's button through a submit, and checks both
 * the answer shown and the row stored by the campus service.
 */
package com.Run.PhoneMeeting;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.TextView;

import cn.edu.lanvovan.i_nuc.AppTest;
import cn.edu.lanvovan.i_nuc.R;

import org.junit.Test;

import campus.CampusService;

public class PhoneMeetingTest extends AppTest {

    @Test
    public void sendsTheNumbersAndShowsTheAnswer() {
        launch().findViewById(R.id.NUCdfthbt).performClick();
        PhoneMeetingMainActivity screen = next(PhoneMeetingMainActivity.class);
        ((EditText) screen.findViewById(R.id.phones)).setText("13800000001,13800000002, 13800000003");
        screen.findViewById(R.id.submit_submit).performClick();
        // The test treats the submit button's return to enabled as the end of the request.
        waitUntil(() -> screen.findViewById(R.id.submit_submit).isEnabled());
        assertEquals("多方通话1已发起，正在呼叫3个号码：13800000001、13800000002、13800000003",
                ((TextView) screen.findViewById(R.id.result)).getText().toString());
        // The space typed before the third number is absent from the stored Phones value.
        assertEquals("13800000001,13800000002,13800000003",
                CampusService.store().rows("PhoneMeetings").get(0).get("Phones"));
    }
}
