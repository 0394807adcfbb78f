/*
 * Checks the official news sections: each section's titles, paging with its end stops, a page
 * asked for while another is being fetched, the title screen's worker after recreation, an article
 * with a remark, and the day's meetings. Expected values are computed from the service's own
 * OfficialNews rows for a section, sorted newest first, so the tests follow the stored data
 * instead of fixed titles. Title screens are left with a back key press, so the next section can
 * be opened from the same block screen.
 */
package com.syrafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.edu.lanvovan.i_nuc.AppTest;
import cn.edu.lanvovan.i_nuc.R;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import campus.CampusService;

public class OfficialNewsTest extends AppTest {

    private OfficialBlockActivity blocks() {
        launch().findViewById(R.id.NUCdzzwbt).performClick();
        return next(OfficialBlockActivity.class);
    }

    /** Waits for the page's titles; returns the list. */
    private ListView page(officialTitleActivity titles, int index) {
        ListView list = (ListView) titles.findViewById(R.id.OffnewsTitlelist);
        // The list counts as loaded only once it is visible and totalpage has been set; after
        // that, the page label must read the expected index.
        waitUntil(() -> list.getVisibility() == View.VISIBLE && titles.totalpage > 0);
        assertEquals("第" + index + "页", ((TextView) titles.findViewById(R.id.offTitlePageIndexTV)).getText().toString());
        return list;
    }

    private static String title(ListView list, int row) {
        // Title list items are maps keyed by title.
        return ((Map<?, ?>) list.getAdapter().getItem(row)).get("title").toString();
    }

    /** The section's titles as the service holds them, newest first. */
    private static List<Map<String, String>> section(int block) {
        List<Map<String, String>> news = CampusService.store().where("OfficialNews", "BlockID", String.valueOf(block));
        // PublishTime strings are compared as text in descending order, which puts the newest
        // first for fixed-width timestamps.
        news.sort((a, b) -> b.get("PublishTime").compareTo(a.get("PublishTime")));
        return news;
    }

    private static void close(officialTitleActivity titles) {
        // The back key press is delivered straight to the screen's onKeyDown.
        titles.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void eachSectionOpensItsTitles() {
        OfficialBlockActivity blocks = blocks();
        // Image ids and section names are in section order, so index block - 1 matches BlockID
        // block.
        int[] images = {R.id.OffxnxwIV, R.id.OffxnggIV, R.id.OffgjdtIV, R.id.OffxsbgIV, R.id.OffhyjyIV, R.id.OffldjhIV};
        String[] names = {"校内新闻", "校内公告", "高教动态", "学术报告", "会议纪要", "领导讲话"};
        for (int block = 1; block <= 6; block++) {
            blocks.findViewById(images[block - 1]).performClick();
            officialTitleActivity titles = next(officialTitleActivity.class);
            ListView list = page(titles, 1);
            List<Map<String, String>> news = section(block);
            assertEquals(names[block - 1], ((TextView) titles.findViewById(R.id.offBlockTitleTV)).getText().toString());
            // A page holds at most 10 titles; a section with fewer shows them all.
            assertEquals(Math.min(news.size(), 10), list.getAdapter().getCount());
            assertEquals(news.get(0).get("Title"), title(list, 0));
            close(titles);
        }
    }

    @Test
    public void nextAndPreviousPageStopAtTheEnds() {
        blocks().findViewById(R.id.OffxnxwIV).performClick();
        officialTitleActivity titles = next(officialTitleActivity.class);
        List<Map<String, String>> news = section(1);
        page(titles, 1);
        titles.findViewById(R.id.OfftitlefrotPage).performClick();
        assertEquals("亲，到首页了", ShadowToast.getTextOfLatestToast());
        titles.findViewById(R.id.OfftitlebackPage).performClick();
        // Page 2 starts at the eleventh newest title, index 10.
        assertEquals(news.get(10).get("Title"), title(page(titles, 2), 0));
        titles.findViewById(R.id.OfftitlebackPage).performClick();
        ListView last = page(titles, 3);
        // The last page, 3, holds the titles from index 20 on, so section 1 has between 21 and 30
        // titles.
        assertEquals(news.size() - 20, last.getAdapter().getCount());
        assertEquals(news.get(20).get("Title"), title(last, 0));
        titles.findViewById(R.id.OfftitlebackPage).performClick();
        assertEquals("亲，到尾页了", ShadowToast.getTextOfLatestToast());
        // Going past the last page only shows a toast and leaves currentpage at 3.
        assertEquals(3, titles.currentpage);
        titles.findViewById(R.id.OfftitlefrotPage).performClick();
        assertEquals(news.get(10).get("Title"), title(page(titles, 2), 0));
        close(titles);
    }

    @Test
    public void aPageAskedForDuringAFetchIsTheOneShown() {
        blocks().findViewById(R.id.OffxnxwIV).performClick();
        officialTitleActivity titles = next(officialTitleActivity.class);
        ListView list = page(titles, 1);
        synchronized (CampusService.class) { // the stand-in answers when let go: page 2 is on its way at the second tap
            titles.findViewById(R.id.OfftitlebackPage).performClick();
            // Once the worker is inside getOfficalPage, page 2 is being fetched, so the second
            // back tap asks for page 3 while that fetch is pending.
            waitUntil(() -> Arrays.stream(titles.titleThread.getStackTrace()).anyMatch(f -> f.getMethodName().equals("getOfficalPage")));
            titles.findViewById(R.id.OfftitlebackPage).performClick();
        }
        List<Map<String, String>> news = section(1);
        // Page 3, the page asked for last, must end up shown, starting at index 20.
        waitUntil(() -> list.getAdapter().getCount() > 0 && title(list, 0).equals(news.get(20).get("Title")));
        assertEquals(news.size() - 20, list.getCount());
        close(titles);
    }

    @Test
    public void aRecreatedTitleScreenEndsItsWorker() {
        blocks().findViewById(R.id.OffxnxwIV).performClick();
        ActivityController<officialTitleActivity> screen = nextScreen(officialTitleActivity.class);
        page(screen.get(), 1);
        Thread worker = screen.get().titleThread;
        screen.recreate();
        // Recreating the screen must let its old titleThread finish instead of leaving it running.
        waitUntil(() -> !worker.isAlive());
    }

    @Test
    public void aTitleOpensItsArticleAndALoggedInUsersRemarkShows() {
        logIn("lisi", "ls654321");
        OfficialBlockActivity blocks = blocks();
        blocks.findViewById(R.id.OffxnggIV).performClick();
        officialTitleActivity titles = next(officialTitleActivity.class);
        ListView list = page(titles, 1);
        // Row 1 of section 2's list is that section's second newest title.
        Map<String, String> article = section(2).get(1);
        list.performItemClick(null, 1, 1);
        close(titles);
        syraFenContentActivity content = next(syraFenContentActivity.class);
        WebView web = (WebView) content.findViewById(R.id.OffContentwebview);
        waitUntil(() -> web.getVisibility() == View.VISIBLE);
        assertEquals(article.get("Contents"), shadowOf(web).getLastLoadDataWithBaseURL().data);
        assertEquals(article.get("Title"), ((TextView) content.findViewById(R.id.OffContentnewsTitle)).getText().toString());

        TextView remarks = (TextView) content.findViewById(R.id.officalRemarkContentTV);
        // The toast saying there are no remarks shows that the remark load has finished before the
        // new remark is written.
        waitUntil(() -> "暂无评论".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) content.findViewById(R.id.offRemarkET)).setText("通知收到");
        content.findViewById(R.id.remarkEditSureBt).performClick();
        // The remark shows under the user's display name followed by two spaces, while the stored
        // row keeps the login name.
        waitUntil(() -> remarks.getText().toString().equals("小李:  通知收到\n"));
        Map<String, String> stored = CampusService.store().find("Remarks", "Remarks", "通知收到");
        assertEquals(article.get("ID"), stored.get("WorkID"));
        assertEquals("lisi", stored.get("Username"));
    }

    @Test
    public void todaysMeetingsShow() {
        // Today in yyyy-MM-dd form matches the date part of MeetingTime values.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        meeting(today + " 15:00:00", "行政楼201", "学位评定委员会");
        meeting(today + " 08:30:00", "图书馆报告厅", "迎评工作推进会");
        // A meeting from an earlier year must not be listed.
        meeting("2020-01-01 08:30:00", "行政楼301", "往年会议");
        blocks().findViewById(R.id.OffhyapIV).performClick();
        officalmeetingActivity meetings = next(officalmeetingActivity.class);
        ListView list = (ListView) meetings.findViewById(R.id.meetingListview);
        waitUntil(() -> list.getVisibility() == View.VISIBLE);
        assertEquals(2, list.getAdapter().getCount());
        // Meetings are listed by time, each shown as HH:mm, title and place separated by two
        // spaces.
        assertEquals("08:30  迎评工作推进会  图书馆报告厅", ((Map<?, ?>) list.getAdapter().getItem(0)).get("content"));
        assertEquals("15:00  学位评定委员会  行政楼201", ((Map<?, ?>) list.getAdapter().getItem(1)).get("content"));
    }

    @Test
    public void aDayWithNoMeetingsSaysSo() {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // Removing every meeting dated today leaves the screen with nothing to list.
        CampusService.store().rows("Meetings").removeIf(row -> row.get("MeetingTime").startsWith(today));
        blocks().findViewById(R.id.OffhyapIV).performClick();
        officalmeetingActivity meetings = next(officalmeetingActivity.class);
        waitUntil(() -> meetings.findViewById(R.id.meetprogress).getVisibility() == View.INVISIBLE);
        assertEquals("本月暂无会议安排", ShadowToast.getTextOfLatestToast());
        assertTrue(meetings.findViewById(R.id.meetingListview).getVisibility() != View.VISIBLE);
    }

    private static void meeting(String time, String place, String title) {
        // A LinkedHashMap keeps the three columns in insertion order in the inserted row.
        Map<String, String> row = new LinkedHashMap<>();
        row.put("MeetingTime", time);
        row.put("Place", place);
        row.put("Title", title);
        CampusService.store().insert("Meetings", row);
    }
}
