/*
 * Robolectric tests cover the library screens reached from the search tab of the main grid:
 * logging in, remembering the card number and password, the loans, reservations and overdue tabs
 * with their detail screens, renewals, and book search with paging and holdings.
 * LibraryService.start runs before each test. Helpers chain in screen order: library() opens the
 * login tab and keeps the tab screen in searchTabs, typeLogIn() fills the form, and
 * logInToLibrary() waits for the tab screen. refreshed(), loan() and rows() read the lists, while
 * toastAfter() waits for a new toast rather than trusting the latest one.
 */
package renvobex.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.app.ListActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.Spinner;

import cn.edu.lanvovan.i_nuc.AppTest;
import cn.edu.lanvovan.i_nuc.R;

import com.evviria.nucSearchTabActivity;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import library.LibraryService;

public class LibraryTest extends AppTest {
    /**
     * This is set by library(); tests reopen the login tab from it, so library() must have run
     * first.
     */
    private nucSearchTabActivity searchTabs;

    @Before
    public void startLibrary() throws Exception {
        // This runs before every test, ahead of any screen that queries the library.
        LibraryService.start();
    }

    @Test
    public void logInOpensTheFourLibraryTabs() {
        // Each of the four tab tags must open its own screen class.
        MyTabActivity tabs = logInToLibrary("1207010101", "zs123456");
        assertTrue(openTab(tabs, "tag1") instanceof BorrowActivity);
        assertTrue(openTab(tabs, "tag2") instanceof ReservationActivity);
        assertTrue(openTab(tabs, "tag3") instanceof ExtendedActivity);
        assertTrue(openTab(tabs, "tag4") instanceof SearchActivity);
    }

    @Test
    public void wrongPasswordIsRefused() {
        // The card is paired with another card's password.
        ZbdxActivity login = typeLogIn("1207010101", "ls654321");
        assertEquals("用户名或密码错误，请重新登录", toastAfter(login.findViewById(R.id.login)));
        // A refused login starts no screen.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void nameAndPasswordAreRememberedOnlyWhenTicked() {
        ZbdxActivity login = typeLogIn("1207010102", "ls654321");
        // callActivityOnStop runs the login screen's onStop with the save box untouched; reopening
        // the tab then shows the stored values.
        new Instrumentation().callActivityOnStop(login);
        ZbdxActivity again = (ZbdxActivity) openTab(searchTabs, "library");
        assertEquals("1207010102", ((EditText) again.findViewById(R.id.username1)).getText().toString());
        assertEquals("ls654321", ((EditText) again.findViewById(R.id.password1)).getText().toString());

        ((CheckBox) again.findViewById(R.id.save)).setChecked(false);
        new Instrumentation().callActivityOnStop(again);
        ZbdxActivity third = (ZbdxActivity) openTab(searchTabs, "library");
        assertEquals("", ((EditText) third.findViewById(R.id.username1)).getText().toString());
        assertEquals("", ((EditText) third.findViewById(R.id.password1)).getText().toString());
    }

    @Test
    public void loansListAndOneLoan() {
        BorrowActivity loans = refreshed(openTab(logInToLibrary("1207010101", "zs123456"), "tag1"));
        assertEquals(List.of("计算机网络", "数据结构", "高等数学"), rows(loans));
        List<String> loan = rows(loan(loans, 0));
        // A loan's detail screen shows 7 title=value rows.
        assertEquals(7, loan.size());
        assertTrue(loan.contains("条码号=C000011"));
        // The due date is checked against today's date plus ten days, so the expected value moves
        // with the clock.
        assertTrue(loan.contains("应还日期=" + LocalDate.now().plusDays(10)));
        assertTrue(loan.contains("续借次数=0"));
    }

    @Test
    public void renewingALoanMovesItsDueDate() {
        BorrowActivity loans = refreshed(openTab(logInToLibrary("1207010101", "zs123456"), "tag1"));
        // Renewing loan 0 moves its due date to today plus 30 days and its count from 0 to 1,
        // which shows after another refresh.
        assertEquals("续借成功！", toastAfter(loan(loans, 0).findViewById(R.id.renew)));
        List<String> loan = rows(loan(refreshed(loans), 0));
        assertTrue(loan.contains("应还日期=" + LocalDate.now().plusDays(30)));
        assertTrue(loan.contains("续借次数=1"));
    }

    @Test
    public void renewalLimitIsRefused() {
        BorrowActivity loans = refreshed(openTab(logInToLibrary("1207010101", "zs123456"), "tag1"));
        // Loan 1 has reached its renewal limit and loan 2 is overdue, and each gets its own
        // refusal text.
        assertEquals("已到最高续借次数！不能续借！", toastAfter(loan(loans, 1).findViewById(R.id.renew)));
    }

    @Test
    public void renewalOfAnOverdueLoanFails() {
        BorrowActivity loans = refreshed(openTab(logInToLibrary("1207010101", "zs123456"), "tag1"));
        assertEquals("续借失败，请检查是否过期！", toastAfter(loan(loans, 2).findViewById(R.id.renew)));
    }

    @Test
    public void reservationsWithTheirDetails() {
        ReservationActivity reservations = refreshed(openTab(logInToLibrary("1207010102", "ls654321"), "tag2"));
        assertEquals(List.of("计算机网络", "计算机视觉"), rows(reservations));
        // Position 1 is the second reservation, and its details open in ItemActivity with 10 rows.
        reservations.getListView().performItemClick(null, 1, 1);
        List<String> reservation = rows(next(ItemActivity.class));
        assertEquals(10, reservation.size());
        assertTrue(reservation.contains("预约状态=已到书"));
        assertTrue(reservation.contains("取书地点=北区图书馆总服务台"));
    }

    @Test
    public void overdueItemsWithTheirDetails() {
        ExtendedActivity overdue = refreshed(openTab(logInToLibrary("1207010102", "ls654321"), "tag3"));
        assertEquals(List.of("Java Programming Basics"), rows(overdue));
        overdue.getListView().performItemClick(null, 0, 0);
        List<String> item = rows(next(ItemActivity.class));
        assertEquals(6, item.size());
        assertTrue(item.contains("超期天数=10"));
    }

    @Test
    public void searchByTitleShowsMoreResultsPageByPage() {
        SearchBooksActivity books = search("计算机");
        assertEquals(20, books.getListAdapter().getCount());
        // The first page shows 20 results, and "more" adds the remaining 2 for 22 while the toast
        // says no pages are left; index 21 is the 22nd row.
        assertEquals("还剩下0页", toastAfter(books.findViewById(R.id.more)));
        assertEquals(22, books.getListAdapter().getCount());
        assertEquals("计算机辅助设计=杨帆", rows(books).get(21));
        // A second tap only shows the last-page toast.
        assertEquals("已经到最后一页了", toastAfter(books.findViewById(R.id.more)));
    }

    @Test
    public void searchWesternBooksAndByPinyinWithEachSearchType() {
        SearchActivity form = searchForm();
        // The west button switches to Western books, and spinner positions 0, 1 and 2 pick the
        // search type.
        form.findViewById(R.id.west).performClick();
        assertEquals(List.of("Java Network Programming=Anna Scott", "Java Programming Basics=John Miller"),
                rows(search(form, 0, "Java")));
        assertEquals(List.of("Computer Networks Explained=David Brown", "Java Network Programming=Anna Scott"),
                rows(search(form, 1, "network")));
        // The Chinese books option is chosen, then the pinyin option, before searching by a pinyin
        // keyword.
        form.findViewById(R.id.chinese).performClick();
        form.findViewById(R.id.pingyin).performClick();
        assertEquals(List.of("计算机网络=王建华"), rows(search(form, 2, "jisuanjiwangluo")));
    }

    @Test
    public void oneResultWithItsHoldings() {
        SearchBooksActivity books = search("计算机网络");
        books.getListView().performItemClick(null, 0, 0);
        SearchItemActivity book = next(SearchItemActivity.class);
        assertTrue(rows(book).contains("题名=计算机网络"));
        book.findViewById(R.id.store).performClick();
        // The holdings open asynchronously, and each holding row reads location=status.
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(List.of("南区图书馆 二层 自然科学书库=借出", "北区图书馆 二层 自然科学书库=可借"),
                rows(next(ItemActivity.class)));
    }

    /** The library tab of the search screen, opened from the main grid. */
    private ZbdxActivity library() {
        launch().findViewById(R.id.NUCusualSearchbt).performClick();
        searchTabs = next(nucSearchTabActivity.class);
        return (ZbdxActivity) openTab(searchTabs, "library");
    }

    private ZbdxActivity typeLogIn(String card, String password) {
        ZbdxActivity login = library();
        ((EditText) login.findViewById(R.id.username1)).setText(card);
        ((EditText) login.findViewById(R.id.password1)).setText(password);
        return login;
    }

    private MyTabActivity logInToLibrary(String card, String password) {
        ZbdxActivity login = typeLogIn(card, password);
        assertEquals("登录成功", toastAfter(login.findViewById(R.id.login)));
        // The tab screen starts after the success toast, so its start is awaited as well.
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        return next(MyTabActivity.class);
    }

    private SearchActivity searchForm() {
        library().findViewById(R.id.search).performClick();
        return next(SearchActivity.class);
    }

    private SearchBooksActivity search(String keyword) {
        return search(searchForm(), 0, keyword);
    }

    /** Searches with the spinner's search type at that position. */
    private SearchBooksActivity search(SearchActivity form, int type, String keyword) {
        Spinner spinner = (Spinner) form.findViewById(R.id.query);
        // The search type must be selected before search is tapped.
        spinner.setSelection(type);
        ((EditText) form.findViewById(R.id.search_word)).setText(keyword);
        form.findViewById(R.id.search).performClick();
        // The search runs asynchronously; peek leaves the started screen in place for next to
        // take.
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        return next(SearchBooksActivity.class);
    }

    /** Taps refresh and waits for the new list. */
    @SuppressWarnings("unchecked")
    private <T extends ListActivity> T refreshed(Object tab) {
        // The Object from openTab is cast unchecked to whatever list screen the caller expects, so
        // a mismatch throws at the call site.
        T screen = (T) tab;
        ListAdapter before = screen.getListAdapter();
        screen.findViewById(R.id.refresh).performClick();
        // The wait compares adapters by identity: refresh must install a new adapter object,
        // because an adapter updated in place would never end the wait.
        waitUntil(() -> screen.getListAdapter() != before);
        return screen;
    }

    private BorrowItemActivity loan(BorrowActivity loans, int position) {
        loans.getListView().performItemClick(null, position, position);
        return next(BorrowItemActivity.class);
    }

    private static String toastAfter(View button) {
        // The count taken before the click lets the wait tell a new toast from an earlier one with
        // the same text.
        int shown = ShadowToast.shownToastCount();
        button.performClick();
        waitUntil(() -> ShadowToast.shownToastCount() > shown);
        return ShadowToast.getTextOfLatestToast();
    }

    /** A list screen's rows: "title=value" for title/value rows, else the row's text. */
    private static List<String> rows(ListActivity screen) {
        List<String> rows = new ArrayList<>();
        ListAdapter adapter = screen.getListAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object row = adapter.getItem(i);
            // Map rows become "title=value" from their "title" and "value" entries; any other row
            // uses its toString, such as a plain title string.
            rows.add(row instanceof Map ? ((Map<?, ?>) row).get("title") + "=" + ((Map<?, ?>) row).get("value") : row.toString());
        }
        return rows;
    }
}
