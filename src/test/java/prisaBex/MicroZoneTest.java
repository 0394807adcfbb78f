/*
 * Robolectric tests drive the micro-zone feed opened from the main grid: posts with their remarks
 * and like counts, writing a remark in a row or on its own screen, liking, loading page 2 by
 * scrolling, and publishing a new post. They reuse the news tests' static helpers for the list,
 * drags, texts and WebView pages. Results are checked on screen and in the Remarks rows of the
 * campus service store. reload() pulls the feed down and waits for the first page again.
 */
package prisaBex;

import static jalnetra.com.NewsTest.drag;
import static jalnetra.com.NewsTest.list;
import static jalnetra.com.NewsTest.loaded;
import static jalnetra.com.NewsTest.page;
import static jalnetra.com.NewsTest.scrollToTheBottom;
import static jalnetra.com.NewsTest.shown;
import static jalnetra.com.NewsTest.text;
import static jalnetra.com.NewsTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import cn.edu.lanvovan.i_nuc.AppTest;
import cn.edu.lanvovan.i_nuc.R;

import com.publish.PublishmainActivity;

import org.junit.Test;

import campus.CampusService;

public class MicroZoneTest extends AppTest {

    private MicroZoneActivity zone() {
        launch().findViewById(R.id.NUCwkjbt).performClick();
        return loaded(next(MicroZoneActivity.class));
    }

    private static long remarks(String type, String post) {
        // This counts a post's Remarks rows whose TableID is "4" and whose TypeID is the given
        // type; the tests count typed remarks as type "3" and likes as type "1".
        return CampusService.store().where("Remarks", "WorkID", post).stream()
                .filter(row -> row.get("TableID").equals("4") && row.get("TypeID").equals(type)).count();
    }

    /** A pull at the top, then the reloaded first page. */
    private static void reload(MicroZoneActivity zone) {
        drag(zone, 20, 320);
        // Both conditions are awaited: 7 titles in the activity's list field and 8 adapter rows,
        // which are the header plus one page of 7 posts.
        waitUntil(() -> zone.ctitleStringlist.size() == 7 && list(zone).getAdapter().getCount() == 8);
    }

    @Test
    public void theFeedShowsThePostsWithTheirRemarksAndLikes() {
        MicroZoneActivity zone = zone();
        // 9 posts in pages of 7.
        assertEquals("第1/2页", text(zone, R.id.jalnetraPageIndexTV));
        ListView list = list(zone);
        // Position 1 is the first post, under the header.
        View first = list.getAdapter().getView(1, null, list);
        assertEquals("小张", text(first, R.id.MicroNameTV));
        assertEquals("<p>明天考高数，祝大家好运！</p>", page(first, R.id.MicroContentWV));
        // Each remark shows as a name, a colon, the text and a blank line.
        assertEquals("小李:你也加油！\n\n", text(first, R.id.microRemarkConTV));
        assertEquals("1", text(first, R.id.MicroPositivetv));
        assertEquals("小张:推荐《海上钢琴师》\n\n", shown(list, 2, R.id.microRemarkConTV));
        assertEquals("2", shown(list, 2, R.id.MicroPositivetv));
    }

    @Test
    public void aRemarkTypedInARowIsSentAndShown() {
        logIn("zhangsan", "zs123456");
        ListView list = list(zone());
        // getChildAt needs the row to be laid out, because the row's own edit box is used.
        View row = list.getChildAt(1);
        EditText text = (EditText) row.findViewById(R.id.MicroSaysomeET);
        // Focusing the box is what shows its send button.
        text.requestFocus();
        assertEquals(View.VISIBLE, row.findViewById(R.id.MicrosaysomeSureBt).getVisibility());
        text.setText("谢谢");
        row.findViewById(R.id.MicrosaysomeSureBt).performClick();
        // The sent remark is appended with the login name and a single line break.
        waitUntil(() -> shown(list, 1, R.id.microRemarkConTV).equals("小李:你也加油！\n\nzhangsan:谢谢\n"));
        // Post "42" now holds two typed remarks: the older one and this one.
        assertEquals(2, remarks("3", "42"));
    }

    @Test
    public void aLikeIsCountedByTheService() {
        MicroZoneActivity zone = zone();
        View row = list(zone).getChildAt(1);
        // A like needs no login.
        row.findViewById(R.id.MicrozanBT).performClick();
        // The row shows 2 at once, before the service has stored the like.
        assertEquals("2", text(row, R.id.MicroPositivetv));
        waitUntil(() -> remarks("1", "42") == 2);
        reload(zone);
        // After a reload the count still reads 2, now taken from the service.
        assertEquals("2", shown(list(zone), 1, R.id.MicroPositivetv));
    }

    @Test
    public void theRowsRemarkButtonOpensTheRemarkScreenWhoseAnswerComesBackToTheFeed() throws Exception {
        logIn("lisi", "ls654321");
        MicroZoneActivity zone = zone();
        // Child 2 is the second post, and its remark button opens the remark screen.
        list(zone).getChildAt(2).findViewById(R.id.microPinglunBT).performClick();
        microRemarkActivity remark = next(microRemarkActivity.class);
        // An empty remark is refused with a toast.
        remark.findViewById(R.id.MicroremarkEditSureBt).performClick();
        assertEquals("评论不能为空", toast());

        ((EditText) remark.findViewById(R.id.MicroRemarkET)).setText("同推荐");
        remark.findViewById(R.id.MicroremarkEditSureBt).performClick();
        // The screen finishes once the upload returns, and the failure toast must not be the
        // latest one.
        waitUntil(remark::isFinishing);
        assertNotEquals("评论上传失败", toast());
        assertEquals(2, remarks("3", "41"));
        // Finishing starts MicroZoneActivity, which is declared single-task, so the existing feed
        // is the one to receive the intent; the test delivers it to zone through onNewIntent.
        Intent back = shadowOf(app).getNextStartedActivity();
        assertEquals(MicroZoneActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, app.getPackageManager()
                .getActivityInfo(new ComponentName(app, MicroZoneActivity.class), 0).launchMode);
        zone.onNewIntent(back);
        // The feed shows the new remark under the second post without a reload.
        assertEquals("小张:推荐《海上钢琴师》\n\nlisi:同推荐\n", shown(list(zone), 2, R.id.microRemarkConTV));
    }

    @Test
    public void scrollingToTheBottomLoadsMorePosts() throws InterruptedException {
        MicroZoneActivity zone = zone();
        scrollToTheBottom(zone);
        // Page 2 is fetched; until the main thread takes it, the list keeps the rows it shows.
        for (int i = 0; i < 2000 && zone.inStart; i++) {
            Thread.sleep(10);
        }
        assertEquals(list(zone).getCount(), list(zone).getAdapter().getCount());
        // 10 rows are the header, the 7 posts of page 1 and the 2 posts left of the 9; position 8
        // is the first post of page 2.
        waitUntil(() -> list(zone).getAdapter().getCount() == 10);
        assertEquals("<p>有人一起去图书馆自习吗？</p>",
                page(list(zone).getAdapter().getView(8, null, list(zone)), R.id.MicroContentWV));
    }

    @Test
    public void aPostToTheMicroZoneShowsInTheFeed() {
        logIn("lisi", "ls654321");
        MicroZoneActivity zone = zone();
        zone.findViewById(R.id.saySomeBT).performClick();
        PublishmainActivity publish = next(PublishmainActivity.class);
        ((EditText) publish.findViewById(R.id.publishContentET)).setText("周末去爬山吗？");
        publish.findViewById(R.id.publishSureBT).performClick();
        waitUntil(publish::isFinishing);
        // The toast confirms the post before the feed is reloaded.
        assertEquals("发表成功", toast());
        reload(zone);
        // The new post comes first, under the name the feed shows for lisi, with its text wrapped
        // in a paragraph tag.
        View first = list(zone).getAdapter().getView(1, null, list(zone));
        assertEquals("小李", text(first, R.id.MicroNameTV));
        assertEquals("<p>周末去爬山吗？</p>", page(first, R.id.MicroContentWV));
    }
}
