/*
 * Exercises the goods market: paging through all goods, filtering through the kind picker, and a
 * good's detail dialog with its remarks. Every list check goes through shown, which waits for the
 * progress bar to leave. It then flattens the screen's label, page counter and item titles into
 * one string, so a whole page is compared in a single assertion. Remarks written in the dialog are
 * checked both on screen and in the service's GoodRemarks rows.
 */
package com.example.sellgoods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.edu.lanvovan.i_nuc.AppTest;
import cn.edu.lanvovan.i_nuc.R;

import java.io.File;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import campus.CampusService;

public class MarketGoodsTest extends AppTest {

    /** Waits for the screen's page of goods; answers "label page/pages: title, title...". */
    static String shown(GoogleCardsActivity market) {
        // The list is read only after the progress bar is no longer visible, so a page still
        // loading is never flattened half-filled.
        waitUntil(() -> market.findViewById(R.id.marketprogressbar).getVisibility() != View.VISIBLE);
        ListView list = (ListView) market.findViewById(R.id.activity_googlecards_listview);
        StringBuilder text = new StringBuilder(((TextView) market.findViewById(R.id.marketLabelTextView)).getText()
                + " " + ((TextView) market.findViewById(R.id.marketindex)).getText() + ":");
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Adapter items are maps; only their goodstitle value is appended, each after a space.
            text.append(' ').append(((Map<?, ?>) list.getAdapter().getItem(i)).get("goodstitle"));
        }
        return text.toString();
    }

    @Test
    public void theMarketTabPagesThroughAllGoods() {
        launch();
        GoogleCardsActivity market = (GoogleCardsActivity) openTab(launcher(), "market");
        // With five titles on page 1 and two on page 2, the market shows seven goods in all.
        assertEquals("全部 1/2: C语言程序设计 移动电源 旧款MP3 线性代数辅导书 大学英语四级真题", shown(market));
        market.findViewById(R.id.marketnext).performClick();
        assertEquals("全部 2/2: 二手耳机 高等数学教材", shown(market));
        // CACHDIR plus a good's title names its cached picture file, which must be non-empty once
        // page 2 has been shown.
        assertTrue(new File(GoogleCardsActivity.CACHDIR + "高等数学教材").length() > 0);
        market.findViewById(R.id.marketlast).performClick();
        assertEquals("全部 1/2: C语言程序设计 移动电源 旧款MP3 线性代数辅导书 大学英语四级真题", shown(market));
    }

    @Test
    public void thePickerListsAKindAndMyGoods() {
        logIn("lisi", "ls654321");
        GoogleCardsActivity market = (GoogleCardsActivity) openTab(launcher(), "market");
        shown(market);
        market.findViewById(R.id.find).performClick();
        selectkindactivity picker = next(selectkindactivity.class);
        picker.findViewById(R.id.marketshujiButton).performClick();
        // Each picker button opens a new market screen while the picker itself stays open, so the
        // next button is tapped on the same picker.
        assertEquals("书籍 1/1: C语言程序设计 线性代数辅导书 大学英语四级真题 高等数学教材",
                shown(next(GoogleCardsActivity.class)));
        picker.findViewById(R.id.marketmyButton).performClick();
        assertEquals("我的 1/1: 移动电源 线性代数辅导书 二手耳机", shown(next(GoogleCardsActivity.class)));
    }

    @Test
    public void aGoodShowsItsDetailsAndRemarksAndTakesANewRemark() {
        logIn("lisi", "ls654321");
        GoogleCardsActivity market = (GoogleCardsActivity) openTab(launcher(), "market");
        shown(market);
        ListView list = (ListView) market.findViewById(R.id.activity_googlecards_listview);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        LinearLayout remarks = (LinearLayout) dialog.findViewById(R.id.llayout);
        // The dialog's remarks arrive after the dialog opens, so the test waits for two rows
        // before reading them.
        waitUntil(() -> remarks.getChildCount() == 2);
        assertEquals("C语言程序设计", ((TextView) dialog.findViewById(R.id.markettitletv)).getText().toString());
        assertEquals("谭浩强第四版，九成新", ((TextView) dialog.findViewById(R.id.marketdestv)).getText().toString());
        assertTrue(((TextView) remarks.getChildAt(1)).getText().toString().startsWith("lisi：书还在吗？"));
        ((EditText) dialog.findViewById(R.id.marketremarket)).setText("周末可以面交吗？");
        dialog.findViewById(R.id.marketremarkbt).performClick();
        waitUntil(() -> remarks.getChildCount() == 3);
        // After posting, the new remark is the first row, above the older ones.
        assertTrue(((TextView) remarks.getChildAt(0)).getText().toString().startsWith("lisi：周末可以面交吗？"));
        Map<String, String> added = CampusService.store().find("GoodRemarks", "ID", "3");
        assertEquals("7", added.get("GoodID"));
        assertEquals("lisi", added.get("Username"));
    }
}
