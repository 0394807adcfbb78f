package jalnetra.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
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

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import campus.CampusService;

public class NewsTest extends AppTest {
    /** The list screens opened: their worker threads run until onDestroy, which a test never reaches. */
    public static final List<Activity> lists = new ArrayList<>();

    @After
    public void stopLists() {
        for (Activity screen : lists) {
            ReflectionHelpers.setField(screen, "outStart", false);
        }
        lists.clear();
    }

    /** Keeps a list screen to stop, and waits for its first page. */
    public static <T extends Activity> T loaded(T list) {
        lists.add(list);
        waitUntil(() -> list(list).getAdapter() != null);
        return list;
    }

    /** The ListView inside the screen's pull-to-refresh view (under its header). */
    public static ListView list(Activity screen) {
        return (ListView) ((ViewGroup) screen.findViewById(R.id.jalnetraTitleList)).getChildAt(1);
    }

    /** The title a row shows; position 0 is the list's header row. */
    static String title(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.nuclistItemTitleTV)).getText().toString();
    }

    /** A finger moving slowly (no fling) from one height to another over the view. */
    public static void drag(View view, int fromY, int toY) {
        long start = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int step = 1; step <= 10; step++) {
            view.dispatchTouchEvent(MotionEvent.obtain(start, start + step * 500, MotionEvent.ACTION_MOVE, 100,
                    fromY + (toY - fromY) * step / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(start, start + 6000, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    /** Logged in as the login screen leaves it: the user's name in the "username" preferences. */
    public static void loggedIn(Context app, String username) {
        app.getSharedPreferences("username", 0).edit().putString("username", username).commit();
    }

    public static String toast() {
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void titlesFromTheMainGridPageByPageWithTheirPictures() {
        launch().findViewById(R.id.NUCxypdbt).performClick();
        jalnetraTitleActivity titles = loaded(next(jalnetraTitleActivity.class));
        ListView list = list(titles);
        TextView page = (TextView) titles.findViewById(R.id.jalnetraPageIndexTV);
        assertEquals("校园频道", ((TextView) titles.findViewById(R.id.jalnetraLabelTextView)).getText().toString());
        assertEquals(9, list.getAdapter().getCount());
        assertEquals("快递点延长营业", title(list, 1));
        assertEquals("校车时刻表更新", title(list, 3));
        assertEquals("第1/2页", page.getText().toString());
        ImageView picture = list.getChildAt(2).findViewById(R.id.nucitemTitleIV);
        assertNotNull(((BitmapDrawable) picture.getDrawable()).getBitmap());

        titles.findViewById(R.id.chaloufrontpage).performClick();
        waitUntil(() -> page.getText().toString().equals("第2/2页"));
        assertEquals("英语角本周主题：旅行", title(list, 1));
        assertEquals("校运动会圆满落幕", title(list, 8));
        titles.findViewById(R.id.chaloufrontpage).performClick();
        assertEquals("最后一页了！", toast());

        titles.findViewById(R.id.chaloubackpage).performClick();
        waitUntil(() -> page.getText().toString().equals("第1/2页"));
        assertEquals("快递点延长营业", title(list, 1));
        titles.findViewById(R.id.chaloubackpage).performClick();
        assertEquals("已是首页了", toast());
    }

    @Test
    public void scrollingToTheBottomLoadsTheNextPageUnderTheFirst() {
        launch().findViewById(R.id.NUCxypdbt).performClick();
        jalnetraTitleActivity titles = loaded(next(jalnetraTitleActivity.class));
        ListView list = list(titles);
        View pull = titles.findViewById(R.id.jalnetraTitleList);
        drag(pull, 350, 20);
        waitUntil(() -> list.getAdapter().getCount() == 17);
        assertEquals("快递点延长营业", title(list, 1));
        assertEquals("英语角本周主题：旅行", title(list, 9));
    }

    @Test
    public void pullingDownAtTheTopReloadsTheFirstPage() {
        launch().findViewById(R.id.NUCxsbgbt).performClick();
        jalnetraTitleActivity titles = loaded(next(jalnetraTitleActivity.class));
        ListView list = list(titles);
        assertEquals("材料科学学术讲座", title(list, 1));
        Map<String, String> news = new LinkedHashMap<>();
        news.put("Type", "3");
        news.put("Title", "量子计算报告会");
        CampusService.store().insert("News", news);

        drag(titles.findViewById(R.id.jalnetraTitleList), 20, 320);
        waitUntil(() -> list.getAdapter().getCount() == 4);
        assertEquals("量子计算报告会", title(list, 1));
        assertEquals("人工智能前沿学术报告", title(list, 3));
    }

    @Test
    public void anArticleFromItsRowWithRemarksThatALoggedInUserAddsTo() {
        loggedIn(app, "zhangsan");
        launch().findViewById(R.id.NUCxnggbt).performClick();
        jalnetraTitleActivity titles = loaded(next(jalnetraTitleActivity.class));
        list(titles).performItemClick(null, 2, 2);
        jalnetraContentAcvity article = next(jalnetraContentAcvity.class);
        TextView remarks = (TextView) article.findViewById(R.id.jalnetraRemarkContentTV);
        WebView web = (WebView) article.findViewById(R.id.jalnetraContentsWeb);
        waitUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null && toast().equals("暂无评论"));
        assertEquals("期末考试安排通知", ((TextView) article.findViewById(R.id.chaloucontentTitleTextView)).getText().toString());
        assertEquals("校内公告", ((TextView) article.findViewById(R.id.chalouheadTitleTV)).getText().toString());
        assertEquals("<html><body><p>期末考试将于一月八日开始，请同学们做好准备。</p></body></html>",
                shadowOf(web).getLastLoadDataWithBaseURL().data);

        ((EditText) article.findViewById(R.id.jalnetraRemarkET)).setText("祝大家考试顺利");
        article.findViewById(R.id.chalouremarkEditSureBt).performClick();
        waitUntil(() -> remarks.getText().toString().contains("小张:  祝大家考试顺利"));
        assertEquals(1, CampusService.store().where("Remarks", "WorkID", "4").size());

        article.findViewById(R.id.jalnetraSavingNewsBT).performClick();
        assertEquals("期末考试安排通知", article.getSharedPreferences("mynews", 0).getString("4", ""));
    }

    @Test
    public void aRemarkNeedsALogin() {
        launch().findViewById(R.id.NUCxnggbt).performClick();
        jalnetraTitleActivity titles = loaded(next(jalnetraTitleActivity.class));
        list(titles).performItemClick(null, 1, 1);
        jalnetraContentAcvity article = next(jalnetraContentAcvity.class);
        ((EditText) article.findViewById(R.id.jalnetraRemarkET)).setText("寒假快乐");
        article.findViewById(R.id.chalouremarkEditSureBt).performClick();
        assertEquals("亲，登入才能评论哦！", toast());
        assertEquals(0, CampusService.store().where("Remarks", "WorkID", "21").size());
    }

    @Test
    public void thePictureBarOpensItsNewsWithTheirRemarks() {
        nucMainActivity main = launch();
        openFromThePictureBar(main, 3, "图书馆延长开放时间", "图书馆每天开放至晚上十点",
                "小李:  周末终于可以多看会儿书\n\n小张:  图书馆终于开放到晚上十点了\n\n");
        openFromThePictureBar(main, 2, "校运动会圆满落幕", "第五十届校运动会", "小李:  恭喜获奖的同学\n\n");
    }

    private void openFromThePictureBar(nucMainActivity main, int page, String title, String text, String remarks) {
        ((ViewPager) main.findViewById(R.id.nucImageViewPager)).setCurrentItem(page, false);
        ((View) ((List<?>) ReflectionHelpers.getField(main, "myImageviews")).get(page)).performClick();
        jalnetraContentAcvity article = next(jalnetraContentAcvity.class);
        TextView shown = (TextView) article.findViewById(R.id.jalnetraRemarkContentTV);
        waitUntil(() -> shown.getText().length() > 0);
        assertEquals(remarks, shown.getText().toString());
        assertEquals(title, ((TextView) article.findViewById(R.id.chaloucontentTitleTextView)).getText().toString());
        assertTrue(shadowOf((WebView) article.findViewById(R.id.jalnetraContentsWeb))
                .getLastLoadDataWithBaseURL().data.contains(text));
    }

    @Test
    public void theLabelOpensTheCategoryMenuWhoseButtonsOpenTheirLists() {
        launch().findViewById(R.id.NUCxypdbt).performClick();
        loaded(next(jalnetraTitleActivity.class)).findViewById(R.id.jalnetraLabelTextView).performClick();
        jalnetraMainActivity menu = next(jalnetraMainActivity.class);
        int[] buttons = {R.id.kaixinButton, R.id.yuexinButton, R.id.shehuiButton, R.id.xiaoneiButton,
                R.id.niwenButton, R.id.zhaopinButton};
        String[] first = {"食堂阿姨的手", "读书札记", "高铁新线开通", "校史馆重新开放", "图书馆可以带水吗？", "银行暑期实习项目"};
        for (int i = 0; i < buttons.length; i++) {
            menu.findViewById(buttons[i]).performClick();
            jalnetraTitleActivity titles = loaded(next(jalnetraTitleActivity.class));
            assertEquals(3, list(titles).getAdapter().getCount());
            assertEquals(first[i], title(list(titles), 1));
        }
        assertEquals("招 聘 实 习", ((TextView) lists.get(6).findViewById(R.id.jalnetraLabelTextView)).getText().toString());
    }

    @Test
    public void thePromotionTabListsThePromotionsAndOpensOne() {
        launch();
        promotionActivity promotions = (promotionActivity) openTab(launcher(), "promotion");
        ListView list = (ListView) promotions.findViewById(R.id.promotonlistview);
        waitUntil(() -> list.getAdapter() != null);
        assertEquals(3, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("一点点奶茶", ((TextView) row.findViewById(R.id.promotionitemRetailer)).getText().toString());
        assertEquals("活动时间:2026-12-15——2026-12-31",
                ((TextView) row.findViewById(R.id.promotionitemtime)).getText().toString());

        list.performItemClick(row, 1, 1);
        promotionContentActivity promotion = next(promotionContentActivity.class);
        WebView web = (WebView) promotion.findViewById(R.id.promotionContentwb);
        waitUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertEquals("奶茶第二杯半价", ((TextView) promotion.findViewById(R.id.pcontentTitle)).getText().toString());
        assertEquals("<html><body><h3>第二杯半价</h3><p>每天下午两点到五点，第二杯半价。</p></body></html>",
                shadowOf(web).getLastLoadDataWithBaseURL().data);
    }
}
