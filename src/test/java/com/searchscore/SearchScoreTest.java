/*
 * Checks the student score lookup, reached from the main screen's search button through the
 * studentscore tab. The search helper fills in the student number and password, taps the confirm
 * button and waits for it to be enabled again. Each test then reads the result list, a toast or
 * the progress bar.
 */
package com.searchscore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.edu.lanvovan.i_nuc.AppTest;
import cn.edu.lanvovan.i_nuc.R;

import com.evviria.nucSearchTabActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class SearchScoreTest extends AppTest {

    private searchScoreMainActivity open() {
        launch().findViewById(R.id.NUCusualSearchbt).performClick();
        return (searchScoreMainActivity) openTab(next(nucSearchTabActivity.class), "studentscore");
    }

    private void search(searchScoreMainActivity screen, String stuid, String password) {
        ((EditText) screen.findViewById(R.id.searchScoreStuid)).setText(stuid);
        ((EditText) screen.findViewById(R.id.searchScoreStuPassword)).setText(password);
        screen.findViewById(R.id.searchScoreSurebt).performClick();
        // The confirm button being enabled again is the test's sign that the lookup has ended.
        waitUntil(() -> screen.findViewById(R.id.searchScoreSurebt).isEnabled());
    }

    private static String row(ListView list, int i, int id) {
        // A row is inflated fresh from the adapter for the given position so that its text views
        // can be read.
        View item = list.getAdapter().getView(i, null, list);
        return ((TextView) item.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheStudentsCoursesAndScores() {
        searchScoreMainActivity screen = open();
        search(screen, "1207010101", "jw010101");
        ListView list = (ListView) screen.findViewById(R.id.ScoreResultListview);
        // The student has three courses; rows 0 and 2 are the first and the last.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("高等数学", row(list, 0, R.id.searchScoreitemnameTV));
        assertEquals("92", row(list, 0, R.id.searchScoreItemNumberTV));
        assertEquals("C语言程序设计", row(list, 2, R.id.searchScoreitemnameTV));
        assertEquals("78", row(list, 2, R.id.searchScoreItemNumberTV));
    }

    @Test
    public void refusesAWrongPassword() {
        searchScoreMainActivity screen = open();
        search(screen, "1207010101", "jw010102");
        assertEquals("学号或密码错误", ShadowToast.getTextOfLatestToast());
        // After a refused login, no adapter is ever set on the list.
        assertNull(((ListView) screen.findViewById(R.id.ScoreResultListview)).getAdapter());
    }

    @Test
    public void refusesAnEmptyField() {
        searchScoreMainActivity screen = open();
        search(screen, "1207010101", "");
        assertEquals("请输入学号和密码", ShadowToast.getTextOfLatestToast());
        // An empty password is refused without leaving the progress bar showing.
        assertEquals(View.GONE, screen.findViewById(R.id.searchScorePB).getVisibility());
    }
}
