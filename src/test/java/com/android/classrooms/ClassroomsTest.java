/*
 * Drives the classroom search tab through its spinners and buttons, then checks the rows its
 * result list shows. Each test reaches the tab from the launcher's search button and sets the
 * inputs. After pressing a button it waits for that button to be enabled again, then reads every
 * adapter item in order.
 */
package com.android.classrooms;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import cn.edu.lanvovan.i_nuc.AppTest;
import cn.edu.lanvovan.i_nuc.R;

import com.evviria.nucSearchTabActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class ClassroomsTest extends AppTest {

    /**
     * Clicks the launcher's search button, takes the search tab screen that opens, and casts its
     * "classroom" tab to MainActivity, so that tab must be hosted by this screen class.
     */
    private MainActivity open() {
        launch().findViewById(R.id.NUCusualSearchbt).performClick();
        return (MainActivity) openTab(next(nucSearchTabActivity.class), "classroom");
    }

    private static List<String> results(MainActivity screen, int button) {
        screen.findViewById(button).performClick();
        // The button is enabled again only once the lookup has ended, so reading the list before
        // this point would find stale or empty rows.
        waitUntil(() -> screen.findViewById(button).isEnabled());
        ListView list = (ListView) screen.findViewById(R.id.myzixiListView01);
        List<String> rows = new ArrayList<>();
        // Rows are the adapter items' toString values in adapter order, so each assertion compares
        // an ordered list and any reordering fails it.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(list.getAdapter().getItem(i).toString());
        }
        return rows;
    }

    @Test
    public void listsTheFreeRoomsOfTheChosenBuildingAndTime() {
        MainActivity screen = open();
        // 慧学楼, week 3, Monday, sections 1-2: 101 and 102 have lessons.
        ((Spinner) screen.findViewById(R.id.myzixiSpinner01)).setSelection(0);
        ((Spinner) screen.findViewById(R.id.myzixiSpinner02)).setSelection(2);
        ((Spinner) screen.findViewById(R.id.myzixiSpinner03)).setSelection(0);
        ((Spinner) screen.findViewById(R.id.myzixiSpinner04)).setSelection(0);
        // Position 2 of the second spinner is its third entry; the expected list leaves out 101
        // and 102 because the comment above lists them as having lessons in that slot.
        assertEquals(List.of("慧学楼-103", "慧学楼-201"), results(screen, R.id.myzixiButton05));
    }

    @Test
    public void showsWhereACourseIs() {
        MainActivity screen = open();
        ((EditText) screen.findViewById(R.id.myzixiAutoCompleteTextView01)).setText("大学英语");
        // Each row joins course, teacher, room, weeks, weekday and sections, and both places where
        // the course is taught are expected, in this order.
        assertEquals(List.of("大学英语（李老师） 慧学楼-102 第1-16周 星期一 第1-2节",
                "大学英语（李老师） 工学楼-101 第1-8周 星期二 第5-6节"), results(screen, R.id.myzixiButton06));
    }
}
