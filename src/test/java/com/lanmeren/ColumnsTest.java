/*
 * Checks the columns feature: the column list with pictures and like and dislike counts, a
 * column's paged papers, and a paper's content with remarks. The private helpers open each level
 * in turn: openColumns from the main screen, openPapers from the first column and openPaper from
 * its first paper. Each helper waits for that screen's progress bar or worker before returning.
 * Two tests hold the CampusService class lock while tapping, so that a service answer is still
 * pending during the taps.
 */
package com.lanmeren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.edu.lanvovan.i_nuc.AppTest;
import cn.edu.lanvovan.i_nuc.R;

import java.util.Arrays;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import campus.CampusService;

public class ColumnsTest extends AppTest {

    @Test
    public void theColumnsShowTheirPicturesLikesAndDislikes() {
        ColumnMainActivity columns = openColumns();
        // Row 1 is the second column; row builds it fresh from the adapter instead of taking one
        // of the list's children.
        assertEquals(2, columns.columnListView.getCount());
        View row = row(columns, 1);
        assertEquals("求职指南", text(row, R.id.columnitemTitle));
        assertEquals("赞 3", text(row, R.id.columnzan));
        assertEquals("踩 0", text(row, R.id.columncai));
        assertNotNull(((ImageView) row.findViewById(R.id.columnItemImage)).getDrawable());
    }

    @Test
    public void columnsThatCannotBeReadAreNotShownAsAll() {
        // With one column lacking its ImageUrl, the whole load is treated as failed: a toast and
        // an empty list, not a list with only the readable column.
        CampusService.store().find("Columns", "ColumnID", "2").remove("ImageUrl");
        ColumnMainActivity columns = openColumns();
        assertEquals("亲，网络不可用", ShadowToast.getTextOfLatestToast());
        assertEquals(0, columns.columnListView.getCount());
    }

    @Test
    public void likeAndDislikeAreKeptAndShown() {
        ColumnMainActivity columns = openColumns();
        // One tap on each button must bring the first column to 6 likes and 2 dislikes, both on
        // screen and in its stored row.
        row(columns, 0).findViewById(R.id.columnzan).performClick();
        waitUntil(() -> "赞 6".equals(text(row(columns, 0), R.id.columnzan)));
        row(columns, 0).findViewById(R.id.columncai).performClick();
        waitUntil(() -> "踩 2".equals(text(row(columns, 0), R.id.columncai)));
        Map<String, String> stored = CampusService.store().find("Columns", "ColumnID", "1");
        assertEquals("6", stored.get("Positive"));
        assertEquals("2", stored.get("Negative"));
    }

    @Test
    public void aColumnsPapersArePaged() {
        ColumnPapers list = openPapers();
        assertEquals("校园人物", ((TextView) list.findViewById(R.id.columnpapertitle)).getText().toString());
        // Page 1 shows 14 papers and page 2 the remaining 2.
        assertEquals(14, list.paperListView.getCount());
        assertEquals("最美毕业生", paper(list, 0).get("papertitle"));
        assertEquals("评论：1", paper(list, 0).get("paperremarkcount"));
        assertEquals("发布日10-16", paper(list, 0).get("papertime"));
        list.paperbackpageButton.performClick();
        shown(list);
        assertEquals("第2/2页", list.pageIndexTV.getText().toString());
        assertEquals(2, list.paperListView.getCount());
        assertEquals("图书馆的守夜人", paper(list, 1).get("papertitle"));
        list.paperlastButton.performClick();
        shown(list);
        assertEquals("第1/2页", list.pageIndexTV.getText().toString());
        assertEquals("最美毕业生", paper(list, 0).get("papertitle"));
        // The adapter shown now is kept, so the final wait can tell that a new page has been put
        // in place.
        Object shown = list.paperListView.getAdapter();
        synchronized (CampusService.class) { // the stand-in answers when let go: page 2 is on its way at the back tap
            list.paperbackpageButton.performClick();
            // Waiting until the worker is inside getPapers makes sure the page-2 fetch has started
            // before the back tap, so the two requests overlap.
            waitUntil(() -> Arrays.stream(list.papersThread.getStackTrace()).anyMatch(f -> f.getMethodName().equals("getPapers")));
            list.paperlastButton.performClick();
        }
        // Page 1, the page asked for last, must end up shown even though the page-2 fetch was
        // still under way when it was asked for.
        waitUntil(() -> list.paperListView.getAdapter() != shown && "最美毕业生".equals(paper(list, 0).get("papertitle")));
        assertEquals(14, list.paperListView.getCount());
    }

    @Test
    public void aPaperShowsItsContentAndRemarks() {
        ColumnPaperContent paper = openPaper();
        assertEquals("最美毕业生", paper.paperTitleTv.getText().toString());
        // The content is loaded into the WebView as HTML data, not by URL.
        assertEquals("<p>最美毕业生的故事。</p>",
                shadowOf(paper.paperContentView).getLastLoadDataWithBaseURL().data);
        waitUntil(() -> paper.remarkView.getText().toString().equals("lisi:祝贺学姐！\n\n"));
    }

    @Test
    public void aLoggedInUsersRemarkIsKeptAndShown() {
        logIn("zhangsan", "zs123456");
        ColumnPaperContent paper = openPaper();
        paper.remarkET.setText("向学姐学习");
        synchronized (CampusService.class) { // the stand-in answers when let go: a slow upload
            long start = System.currentTimeMillis();
            paper.remarksureButton.performClick();
            // The tap must return within 500 ms while the lock is held, so the upload does not run
            // on the main thread.
            assertTrue(System.currentTimeMillis() - start < 500);
        }
        waitUntil(() -> paper.remarkView.getText().toString().contains("zhangsan:向学姐学习"));
        // 16 is the WorkID of the paper the remark was written under.
        assertEquals("16", CampusService.store().find("Remarks", "Remarks", "向学姐学习").get("WorkID"));
    }

    @Test
    public void anEmptyRemarkIsRefused() {
        logIn("zhangsan", "zs123456");
        ColumnPaperContent paper = openPaper();
        int remarks = CampusService.store().rows("Remarks").size();
        paper.remarksureButton.performClick();
        assertEquals("亲，评论不能空空的哦！", ShadowToast.getTextOfLatestToast());
        // The Remarks row count is the same before and after the tap, so nothing was stored.
        assertEquals(remarks, CampusService.store().rows("Remarks").size());
    }

    private ColumnMainActivity openColumns() {
        launch().findViewById(R.id.NUCzlbt).performClick();
        ColumnMainActivity columns = next(ColumnMainActivity.class);
        // The column list counts as loaded once columnBar turns INVISIBLE.
        waitUntil(() -> columns.columnBar.getVisibility() == View.INVISIBLE);
        return columns;
    }

    private ColumnPapers openPapers() {
        ColumnMainActivity columns = openColumns();
        columns.columnListView.performItemClick(null, 0, 0);
        ColumnPapers list = next(ColumnPapers.class);
        shown(list);
        // A totalpage above zero means the page count has arrived as well as the list.
        waitUntil(() -> list.totalpage > 0);
        return list;
    }

    private ColumnPaperContent openPaper() {
        ColumnPapers list = openPapers();
        list.paperListView.performItemClick(null, 0, 0);
        ColumnPaperContent paper = next(ColumnPaperContent.class);
        // Both the content's progress bar and the remark worker must be done before the paper is
        // used.
        waitUntil(() -> paper.paperProgressBar.getVisibility() == View.INVISIBLE
                && !paper.getPaperRemarkThread.isAlive());
        waitUntil(() -> true);
        return paper;
    }

    private static void shown(ColumnPapers list) {
        waitUntil(() -> list.paperBar.getVisibility() == View.INVISIBLE);
    }

    private static View row(ColumnMainActivity columns, int position) {
        // getView with no recycled view inflates a new row from the adapter's current data, so
        // repeated calls see updated counts.
        return columns.columnAdapter.getView(position, null, columns.columnListView);
    }

    private static Map<?, ?> paper(ColumnPapers list, int position) {
        return (Map<?, ?>) list.paperListView.getItemAtPosition(position);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
