/*
 * Checks the letters feature reached from the main screen: the paged list of letter titles, a
 * letter's content and reply, filtering by kind, writing a letter, and a user's own letters.
 * openLetters and openWriteTab open the tab screen and keep it in the tabs field, so a test can
 * switch from the write tab to the list tab of the same screen. The list tab is registered as
 * studentscore and the write tab as library.
 */
package com.valdetor;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.edu.lanvovan.i_nuc.AppTest;
import cn.edu.lanvovan.i_nuc.R;

import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import campus.CampusService;
import writeLetter.myLetterActivity;
import writeLetter.writeLetterActivity;

public class LettersTest extends AppTest {
    /**
     * Set by openLetters and openWriteTab, and reused when a test opens another tab afterwards.
     */
    private writeLetterTabActivity tabs;

    @Test
    public void theListPagesForwardAndBack() throws InterruptedException {
        LettertitleActivity list = openLetters();
        // Page 1 of 2 holds 15 titles and page 2 the other 2, so 17 letters are stored at the
        // start.
        assertEquals("第1/2页", text(list, R.id.letterpageIndexTV));
        assertEquals(15, list.titleListView.getCount());
        assertEquals("洗衣机维修", title(list, 0));
        list.frontButton.performClick();
        // Sleeping here instead of using waitUntil lets the worker finish while the list still
        // shows nothing, as the next assertion checks.
        while (list.inStart) {
            Thread.sleep(20);
        }
        // The worker has the page; the shown list takes it only on the main thread.
        assertEquals(0, list.titleListView.getAdapter().getCount());
        shown(list);
        assertEquals("第2/2页", text(list, R.id.letterpageIndexTV));
        assertEquals(2, list.titleListView.getCount());
        assertEquals("食堂晚餐供应时间能否延长", title(list, 1));
        list.backButton.performClick();
        shown(list);
        assertEquals("第1/2页", text(list, R.id.letterpageIndexTV));
        assertEquals("洗衣机维修", title(list, 0));
    }

    @Test
    public void aLetterShowsItsReplyOrThatItHasNone() {
        LettertitleActivity list = openLetters();
        // Row 1 is a letter that has a reply; row 0 has none.
        LettercontentActivity replied = open(list.titleListView, 1);
        assertEquals("快递点搬迁", text(replied, R.id.TitleTextView));
        assertEquals("2026-11-17", text(replied, R.id.letterContentTimeTV));
        // Content texts start with three spaces.
        assertEquals("   后勤处正在宿舍区选址设置新的取件点。", text(replied, R.id.replyContentTextview));
        assertEquals("2026-11-20", text(replied, R.id.replyTimetv));
        LettercontentActivity unanswered = open(list.titleListView, 0);
        assertEquals("   五号楼二层洗衣机坏了一周了。", text(unanswered, R.id.LetterContentTextview));
        // A letter with no reply shows a placeholder in the reply view.
        assertEquals("   暂无回复", text(unanswered, R.id.replyContentTextview));
    }

    @Test
    public void theKindPickerFiltersTheList() {
        LettertitleActivity list = openLetters();
        // A touch-down on the search view, not a click, opens the kind picker.
        list.PrinciSearchView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        letterSearchActivity search = next(letterSearchActivity.class);
        // Checking a kind's radio button opens a new list filtered to that kind.
        search.rGroup.check(R.id.keyanRB);
        LettertitleActivity kind = next(LettertitleActivity.class);
        shown(kind);
        assertEquals("第1/1页", text(kind, R.id.letterpageIndexTV));
        assertEquals(2, kind.titleListView.getCount());
        assertEquals("大学生创新项目经费报销", title(kind, 0));
        assertEquals("实验室开放时间", title(kind, 1));
    }

    @Test
    public void aLoggedInUsersLetterIsSentAndListed() {
        logIn("lisi", "ls654321");
        writeLetterActivity write = openWriteTab();
        ((EditText) write.findViewById(R.id.writeLetterTitleET)).setText("自习室空调");
        ((EditText) write.findViewById(R.id.writeLetterContentET)).setText("三号教学楼自习室空调不制热。");
        write.findViewById(R.id.writeSureBT).performClick();
        waitUntil(() -> "亲，信已寄出".equals(ShadowToast.getTextOfLatestToast()));
        Map<String, String> sent = CampusService.store().find("Letters", "Title", "自习室空调");
        assertEquals("lisi", sent.get("Username"));
        assertEquals("三号教学楼自习室空调不制热。", sent.get("Contents"));
        LettertitleActivity list = (LettertitleActivity) openTab(tabs, "studentscore");
        shown(list);
        // The newly sent letter is listed first.
        assertEquals("自习室空调", title(list, 0));
    }

    @Test
    public void anEmptyLetterIsRefused() {
        logIn("lisi", "ls654321");
        writeLetterActivity write = openWriteTab();
        ((EditText) write.findViewById(R.id.writeLetterContentET)).setText("没有标题的信");
        write.findViewById(R.id.writeSureBT).performClick();
        assertEquals("亲，标题和内容不能为空哦", ShadowToast.getTextOfLatestToast());
        // The count is still the 17 letters stored at the start, so the refused letter was not
        // saved.
        assertEquals(17, CampusService.store().rows("Letters").size());
    }

    @Test
    public void myLettersListsTheUsersLettersAndOpensThem() {
        logIn("zhangsan", "zs123456");
        LettertitleActivity list = openLetters();
        list.myletterButton.performClick();
        myLetterActivity mine = next(myLetterActivity.class);
        ListView titles = (ListView) mine.findViewById(R.id.myletterLv);
        // The user's own list has two letters, and its items are plain title strings rather than
        // maps.
        assertEquals(2, titles.getCount());
        assertEquals("校车班次增加", titles.getItemAtPosition(0));
        LettercontentActivity letter = open(titles, 1);
        assertEquals("食堂晚餐供应时间能否延长", text(letter, R.id.TitleTextView));
        assertEquals("2026-11-05", text(letter, R.id.replyTimetv));
    }

    private LettertitleActivity openLetters() {
        launch().findViewById(R.id.NUCxzxxbt).performClick();
        tabs = next(writeLetterTabActivity.class);
        LettertitleActivity list = (LettertitleActivity) openTab(tabs, "studentscore");
        shown(list);
        return list;
    }

    private writeLetterActivity openWriteTab() {
        launch().findViewById(R.id.NUCxzxxbt).performClick();
        tabs = next(writeLetterTabActivity.class);
        return (writeLetterActivity) openTab(tabs, "library");
    }

    private LettercontentActivity open(ListView titles, int position) {
        titles.performItemClick(null, position, 0);
        LettercontentActivity letter = next(LettercontentActivity.class);
        // The letter's content counts as loaded once its progress bar turns INVISIBLE.
        waitUntil(() -> letter.contentProgressBar.getVisibility() == View.INVISIBLE);
        return letter;
    }

    private static void shown(LettertitleActivity list) {
        // The title list's progress bar goes GONE, not INVISIBLE, when a page has loaded.
        waitUntil(() -> list.titleProgressBar.getVisibility() == View.GONE);
    }

    private static String title(LettertitleActivity list, int position) {
        return (String) ((Map<?, ?>) list.titleListView.getItemAtPosition(position)).get("title");
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
