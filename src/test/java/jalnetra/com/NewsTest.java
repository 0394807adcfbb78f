/*
 * Robolectric tests drive the news screens: title lists paged from the main grid, scroll-to-load
 * and pull-to-refresh, article pages with remarks and saving, the picture bar, the category menu
 * and the promotions tab. Public static helpers find a screen's list inside its pull-to-refresh
 * view, read texts and WebView pages, and simulate slow finger drags; the micro-zone tests import
 * them too. Position 0 of each list is a header, so the first title sits at position 1 and adapter
 * counts are one more than the titles shown. Data comes from the campus service store, which some
 * tests change directly before reloading.
 */
package jalnetra.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.edu.lanvovan.i_nuc.AppTest;
import cn.edu.lanvovan.i_nuc.R;

import com.evviria.nucMainActivity;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import campus.CampusService;

public class NewsTest extends AppTest {
    /** The list screen, once it shows its first page. */
    public static <T extends Activity> T loaded(T screen) {
        // The first page counts as arrived as soon as the list has any adapter.
        waitUntil(() -> list(screen).getAdapter() != null);
        return screen;
    }

    /** The ListView in the screen's pull-to-refresh view. */
    public static ListView list(Activity screen) {
        // Child 1 of the pull-to-refresh view is taken to be the ListView; another child order
        // there would break the cast.
        return (ListView) ((ViewGroup) screen.findViewById(R.id.jalnetraTitleList)).getChildAt(1);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /** What a row shows in a view; position 0 is the list's header. */
    public static String shown(ListView list, int position, int id) {
        // A fresh row view is built from the adapter, so rows that are off screen or not yet laid
        // out can still be read.
        return text(list.getAdapter().getView(position, null, list), id);
    }

    /** The page last loaded into a WebView, or null. */
    public static String page(View root, int id) {
        // This reads what Robolectric's shadow recorded for the last loadDataWithBaseURL call;
        // content loaded any other way is not seen here.
        ShadowWebView.LoadDataWithBaseURL page = shadowOf((WebView) root.findViewById(id)).getLastLoadDataWithBaseURL();
        return page == null ? null : page.data;
    }

    public static String page(Activity screen, int id) {
        return page(screen.getWindow().getDecorView(), id);
    }

    /** A finger moving slowly (no fling) from one height to another over the screen's list. */
    public static void drag(Activity screen, int fromY, int toY) {
        View view = screen.findViewById(R.id.jalnetraTitleList);
        // All events share the same down time, and x stays at 100, so only the height changes.
        long start = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        // Ten moves 500 ms apart spread the drag over five seconds, slow enough not to count as a
        // fling. With integer maths the y of step k is fromY + (toY - fromY) * k / 10, so a drag
        // from 350 to 20 gives 317 at step 1 and exactly 20 at step 10.
        for (int step = 1; step <= 10; step++) {
            view.dispatchTouchEvent(MotionEvent.obtain(start, start + step * 500, MotionEvent.ACTION_MOVE, 100,
                    fromY + (toY - fromY) * step / 10, 0));
        }
        // The finger lifts a second after the last move, still at toY.
        view.dispatchTouchEvent(MotionEvent.obtain(start, start + 6000, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    public static void scrollToTheBottom(Activity screen) {
        ListView list = list(screen);
        // The test makes up to ten upward drags and stops once the last item is visible; the bound
        // ends the loop even if the list never reaches its end.
        for (int i = 0; i < 10 && list.getLastVisiblePosition() < list.getCount() - 1; i++) {
            drag(screen, 350, 20);
        }
    }
    public static String toast() {
        // String.valueOf turns a missing toast into the text "null" rather than a null.
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    private jalnetraTitleActivity titles(int button) {
        // Tapping a grid button starts the title screen, which is returned once its first page has
        // loaded.
        launch().findViewById(button).performClick();
        return loaded(next(jalnetraTitleActivity.class));
    }

    @Test
    public void titlesFromTheMainGridPageByPageWithTheirPictures() {
        jalnetraTitleActivity titles = titles(R.id.NUCxypdbt);
        ListView list = list(titles);
        // 9 rows are the header plus the 8 titles of the first page.
        assertEquals(9, list.getAdapter().getCount());
        assertEquals("快递点延长营业", shown(list, 1, R.id.nuclistItemTitleTV));
        // 17 titles in pages of 8.
        assertEquals("第1/3页", text(titles, R.id.jalnetraPageIndexTV));
        // getChildAt needs a laid-out row, and the check needs the row's picture to have been
        // loaded into a bitmap drawable.
        ImageView picture = list.getChildAt(2).findViewById(R.id.nucitemTitleIV);
        assertNotNull(((BitmapDrawable) picture.getDrawable()).getBitmap());

        // Each page change is awaited through the page label because loading is asynchronous.
        titles.findViewById(R.id.chaloufrontpage).performClick();
        waitUntil(() -> text(titles, R.id.jalnetraPageIndexTV).equals("第2/3页"));
        assertEquals("英语角本周主题：旅行", shown(list, 1, R.id.nuclistItemTitleTV));
        titles.findViewById(R.id.chaloufrontpage).performClick();
        waitUntil(() -> text(titles, R.id.jalnetraPageIndexTV).equals("第3/3页"));
        // The last page holds 17 - 16 = 1 title, so with the header the count is 2.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("图书馆延长开放时间", shown(list, 1, R.id.nuclistItemTitleTV));
        titles.findViewById(R.id.chaloufrontpage).performClick();
        // Forward on the last page only shows a toast, so no wait is needed.
        assertEquals("最后一页了！", toast());

        titles.findViewById(R.id.chaloubackpage).performClick();
        waitUntil(() -> text(titles, R.id.jalnetraPageIndexTV).equals("第2/3页"));
        assertEquals("英语角本周主题：旅行", shown(list, 1, R.id.nuclistItemTitleTV));
        titles.findViewById(R.id.chaloubackpage).performClick();
        waitUntil(() -> text(titles, R.id.jalnetraPageIndexTV).equals("第1/3页"));
        titles.findViewById(R.id.chaloubackpage).performClick();
        // Back on the first page likewise only shows a toast.
        assertEquals("已是首页了", toast());
    }

    @Test
    public void scrollingToTheBottomLoadsTheNextPageUnderTheFirst() {
        jalnetraTitleActivity titles = titles(R.id.NUCxypdbt);
        scrollToTheBottom(titles);
        // 17 rows are the header plus 8 + 8 titles: page 2 is appended under page 1, and position
        // 9 is its first title.
        waitUntil(() -> list(titles).getAdapter().getCount() == 17);
        assertEquals("英语角本周主题：旅行", shown(list(titles), 9, R.id.nuclistItemTitleTV));
    }

    @Test
    public void pullingDownAtTheTopReloadsTheFirstPage() {
        jalnetraTitleActivity titles = titles(R.id.NUCxsbgbt);
        // 3 rows are the header plus two titles before the new row.
        assertEquals(3, list(titles).getAdapter().getCount());
        // A News row of type "3" is inserted straight into the store, so only a reload can show
        // it.
        CampusService.store().insert("News", Map.of("Type", "3", "Title", "量子计算报告会"));
        // A downward drag starting near the top is the pull that reloads the first page.
        drag(titles, 20, 320);
        waitUntil(() -> list(titles).getAdapter().getCount() == 4);
        // The inserted title comes first, at position 1.
        assertEquals("量子计算报告会", shown(list(titles), 1, R.id.nuclistItemTitleTV));
    }

    @Test
    public void anArticleFromItsRowWithRemarksThatALoggedInUserAddsTo() {
        logIn("zhangsan", "zs123456");
        // Position 1 is the first title under the header; no row view is passed.
        list(titles(R.id.NUCxnggbt)).performItemClick(null, 1, 1);
        jalnetraContentAcvity article = next(jalnetraContentAcvity.class);
        // The remarks load after the screen opens, so the test waits for the existing remark
        // before reading anything else.
        waitUntil(() -> text(article, R.id.jalnetraRemarkContentTV).equals("小李:  终于放假了\n\n"));
        assertEquals("寒假放假安排", text(article, R.id.chaloucontentTitleTextView));
        // The article body is wrapped in html and body tags before it is loaded into the WebView.
        assertEquals("<html><body><p>寒假自一月二十日开始，二月二十五日返校。</p></body></html>",
                page(article, R.id.jalnetraContentsWeb));

        ((EditText) article.findViewById(R.id.jalnetraRemarkET)).setText("寒假快乐");
        long tapped = System.currentTimeMillis();
        article.findViewById(R.id.chalouremarkEditSureBt).performClick();
        // The reload waits for the upload on its own thread, not on the screen's.
        assertTrue(System.currentTimeMillis() - tapped < 1000);
        // The new remark, signed with the logged-in user's display name, appears above the older
        // one.
        waitUntil(() -> text(article, R.id.jalnetraRemarkContentTV).equals("小张:  寒假快乐\n\n小李:  终于放假了\n\n"));

        article.findViewById(R.id.jalnetraSavingNewsBT).performClick();
        // Saving stores the title in the "mynews" preferences under the key "21".
        assertEquals("寒假放假安排", article.getSharedPreferences("mynews", 0).getString("21", ""));
    }

    @Test
    public void aRemarkNeedsALogin() {
        // Without a login, the test opens position 2 and tries a remark.
        list(titles(R.id.NUCxnggbt)).performItemClick(null, 2, 2);
        jalnetraContentAcvity article = next(jalnetraContentAcvity.class);
        ((EditText) article.findViewById(R.id.jalnetraRemarkET)).setText("祝大家考试顺利");
        article.findViewById(R.id.chalouremarkEditSureBt).performClick();
        assertEquals("亲，登入才能评论哦！", toast());
        // No Remarks row with WorkID "4" may reach the store after the refusal.
        assertEquals(0, CampusService.store().where("Remarks", "WorkID", "4").size());
    }

    @Test
    public void thePictureBarOpensItsNewsWithTheirRemarks() {
        // The pager moves to item 3 without animation, and the view at index 3 of the private
        // myImageviews list is clicked through reflection.
        nucMainActivity main = launch();
        ((ViewPager) main.findViewById(R.id.nucImageViewPager)).setCurrentItem(3, false);
        ((View) ((List<?>) ReflectionHelpers.getField(main, "myImageviews")).get(3)).performClick();
        jalnetraContentAcvity article = next(jalnetraContentAcvity.class);
        // The test waits until both remarks of that news item have loaded.
        waitUntil(() -> text(article, R.id.jalnetraRemarkContentTV)
                .equals("小李:  周末终于可以多看会儿书\n\n小张:  图书馆终于开放到晚上十点了\n\n"));
        assertEquals("图书馆延长开放时间", text(article, R.id.chaloucontentTitleTextView));
        // The page must equal the stored Contents once the html and body wrapper is stripped.
        assertEquals(CampusService.store().find("News", "Title", "图书馆延长开放时间").get("Contents"),
                page(article, R.id.jalnetraContentsWeb).replace("<html><body>", "").replace("</body></html>", ""));
    }

    @Test
    public void theLabelOpensTheCategoryMenuWhoseButtonsOpenTheirLists() {
        titles(R.id.NUCxypdbt).findViewById(R.id.jalnetraLabelTextView).performClick();
        jalnetraMainActivity menu = next(jalnetraMainActivity.class);
        // Buttons and expected first titles are paired by index.
        int[] buttons = {R.id.kaixinButton, R.id.yuexinButton, R.id.shehuiButton, R.id.xiaoneiButton,
                R.id.niwenButton, R.id.zhaopinButton};
        String[] first = {"食堂阿姨的手", "读书札记", "高铁新线开通", "校史馆重新开放", "图书馆可以带水吗？", "银行暑期实习项目"};
        jalnetraTitleActivity titles = null;
        // Each button starts a new title screen, which must load 3 rows: the header plus two
        // titles.
        for (int i = 0; i < buttons.length; i++) {
            menu.findViewById(buttons[i]).performClick();
            titles = loaded(next(jalnetraTitleActivity.class));
            assertEquals(3, list(titles).getAdapter().getCount());
            assertEquals(first[i], shown(list(titles), 1, R.id.nuclistItemTitleTV));
        }
        // After the loop, titles holds the screen from the last button, whose label names that
        // category.
        assertEquals("招 聘 实 习", text(titles, R.id.jalnetraLabelTextView));
    }

    @Test
    public void thePromotionTabListsThePromotionsAndOpensOne() {
        launch();
        // The app is launched first, and the promotions screen is taken from the tab tagged
        // "promotion".
        promotionActivity promotions = (promotionActivity) openTab(launcher(), "promotion");
        ListView list = (ListView) promotions.findViewById(R.id.promotonlistview);
        waitUntil(() -> list.getAdapter() != null);
        // There are 3 rows; row 1 shows its period after the time label.
        assertEquals(3, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("活动时间:2026-12-15——2026-12-31", text(row, R.id.promotionitemtime));

        // Row 1 opens that promotion, and its WebView is awaited until a page has been loaded.
        list.performItemClick(row, 1, 1);
        promotionContentActivity promotion = next(promotionContentActivity.class);
        waitUntil(() -> page(promotion, R.id.promotionContentwb) != null);
        assertEquals("奶茶第二杯半价", text(promotion, R.id.pcontentTitle));
        assertEquals("<html><body><h3>第二杯半价</h3><p>每天下午两点到五点，第二杯半价。</p></body></html>",
                page(promotion, R.id.promotionContentwb));
    }
}
