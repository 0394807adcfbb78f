/*
 * Checks the department phone lookup on the search screen. The main screen's search button opens
 * the tab screen, the phone tab gets a department name, and a tap on the search button fetches
 * that department's offices. The test waits for the button to be enabled again before reading the
 * two result views.
 */
package com.example.selectphone;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.TextView;

import cn.edu.lanvovan.i_nuc.AppTest;
import cn.edu.lanvovan.i_nuc.R;

import com.evviria.nucSearchTabActivity;

import org.junit.Test;

public class SelectPhoneTest extends AppTest {

    private static String text(Main screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void findsADepartmentsPhonesAndAddresses() {
        launch().findViewById(R.id.NUCusualSearchbt).performClick();
        Main screen = (Main) openTab(next(nucSearchTabActivity.class), "phone");

        ((EditText) screen.findViewById(R.id.phoneinputdepart)).setText("学生处");
        screen.findViewById(R.id.phonebutton).performClick();
        waitUntil(() -> screen.findViewById(R.id.phonebutton).isEnabled());
        // Each line is department, office and value, and every line ends with a newline, the last
        // one included.
        assertEquals("学生处 资助中心：8301\n学生处 心理咨询中心：8302\n", text(screen, R.id.phoneshow));
        assertEquals("学生处 资助中心：学生活动中心301\n学生处 心理咨询中心：学生活动中心305\n", text(screen, R.id.addressshow));
    }
}
