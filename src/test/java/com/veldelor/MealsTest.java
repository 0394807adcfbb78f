/*
 * Robolectric tests walk the meal-ordering flow from the launcher grid: the dish menu, the cart
 * where amounts change, the order page with saved addresses, and the order history. Small helpers
 * chain in the order the screens open: menu(), then pick(), then cart(), then orderPage(), then
 * send(). Each helper waits for a progress bar or a started screen to show that loading has
 * finished. Sent orders are checked both on screen and as rows in the campus service store.
 */
package com.veldelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import cn.edu.lanvovan.i_nuc.AppTest;
import cn.edu.lanvovan.i_nuc.R;

import java.util.Arrays;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import campus.CampusService;

public class MealsTest extends AppTest {

	/** Opens the menu from the launcher and waits until it has loaded. */
	private MealsActivity menu() {
		launch().findViewById(R.id.NUCxndcbt).performClick();
		MealsActivity menu = next(MealsActivity.class);
		// Loading is asynchronous, so the menu counts as ready only once its progress bar stops
		// being visible; reading the list sooner could find it empty.
		waitUntil(() -> menu.findViewById(R.id.nucMealpbar).getVisibility() != View.VISIBLE);
		return menu;
	}

	private static void pick(MealsActivity menu, int row) {
		ListView list = (ListView) menu.findViewById(R.id.nucMealListView);
		// The row view is built from the adapter rather than taken from the list's children, so
		// the click works whether or not the list has laid out that row; the row index serves as
		// both position and id.
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
	}

	/** Picks these dishes on the menu and opens the cart. */
	private shoppingCarActivity cart(int... rows) {
		MealsActivity menu = menu();
		for (int row : rows) {
			pick(menu, row);
		}
		menu.findViewById(R.id.toShoppingCarBT).performClick();
		return next(shoppingCarActivity.class);
	}

	private static View cartRow(shoppingCarActivity cart, int row) {
		// getChildAt counts laid-out children, so the row index matches the cart position only
		// while the list is not scrolled.
		return ((ListView) cart.findViewById(R.id.shoppingcarListview)).getChildAt(row);
	}

	private SendOrderActivity orderPage(shoppingCarActivity cart) {
		cart.findViewById(R.id.shoppingcarSureBT).performClick();
		SendOrderActivity page = next(SendOrderActivity.class);
		// The order page also loads asynchronously and is ready once its progress bar is no longer
		// visible.
		waitUntil(() -> page.findViewById(R.id.sendorderpb).getVisibility() != View.VISIBLE);
		return page;
	}

	/** Chooses the region, types the remarks and sends; the success page must follow. */
	private void send(SendOrderActivity page, int region, String remarks) {
		page.findViewById(region).performClick();
		((EditText) page.findViewById(R.id.ExtarInforOrdersendEdit)).setText(remarks);
		page.findViewById(R.id.sureSendorderBT).performClick();
		// Sending completes asynchronously; peek only looks at the next started screen without
		// taking it, so next can still take the success page afterwards.
		waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
		next(mealsuccessActivity.class);
	}

	private static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	@Test
	public void menuShowsTheDishesAndTheNotice() {
		MealsActivity menu = menu();
		assertEquals("本周送餐时间为11:00-13:00，17:00-19:00。\n送餐范围：东区、西区、南区", text(menu.findViewById(R.id.mealnoteTV)));
		ListView list = (ListView) menu.findViewById(R.id.nucMealListView);
		assertEquals(3, list.getCount());
		// A fresh view for row 1 carries the dish name, the price after its label, and a picture
		// that must have a drawable.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("番茄炒蛋", text(row.findViewById(R.id.dishName)));
		assertEquals("价格：8.5", text(row.findViewById(R.id.dishPriceTV)));
		assertNotNull(((ImageView) row.findViewById(R.id.dishpicture)).getDrawable());
	}

	@Test
	public void pickingNothingIsRefused() {
		MealsActivity menu = menu();
		// The second tap on the same row is expected to undo the first, so nothing is picked when
		// the cart button is tapped.
		pick(menu, 0);
		pick(menu, 0);
		menu.findViewById(R.id.toShoppingCarBT).performClick();
		assertEquals("亲，您还没有选菜哦！", ShadowToast.getTextOfLatestToast());
		// No screen may start, so the refusal keeps the user on the menu.
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void cartChangesAmountsAndRefusesAnAllZeroCart() {
		shoppingCarActivity cart = cart(0, 2);
		assertEquals(2, ((ListView) cart.findViewById(R.id.shoppingcarListview)).getCount());
		// One plus takes the first line to 2, and two minus taps leave the second line at 0.
		cartRow(cart, 0).findViewById(R.id.orderdishItemDishPlus).performClick();
		cartRow(cart, 1).findViewById(R.id.orderdishItemDishDown).performClick();
		cartRow(cart, 1).findViewById(R.id.orderdishItemDishDown).performClick();
		assertEquals("2", text(cartRow(cart, 0).findViewById(R.id.orderdishItemDishNumberTV)));
		assertEquals("0", text(cartRow(cart, 1).findViewById(R.id.orderdishItemDishNumberTV)));
		cart.findViewById(R.id.shoppingcarSureBT).performClick();
		// getNextStartedActivity takes the intent off the queue, so the later assertNull sees only
		// screens started after this point; the zero-amount line is left out of the bundle,
		// leaving id "1" with amount "2".
		Bundle order = shadowOf(app).getNextStartedActivity().getBundleExtra("order");
		assertEquals(Arrays.asList("1"), order.getStringArrayList("id"));
		assertEquals(Arrays.asList("2"), order.getStringArrayList("amount"));

		// Two minus taps take the first line from 2 to 0, so every line is zero and the cart must
		// refuse.
		cartRow(cart, 0).findViewById(R.id.orderdishItemDishDown).performClick();
		cartRow(cart, 0).findViewById(R.id.orderdishItemDishDown).performClick();
		cart.findViewById(R.id.shoppingcarSureBT).performClick();
		assertEquals("亲，您还未定任何数量的菜呢！", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void orderSentToASavedAddressOpensTheSuccessPage() {
		logIn("zhangsan", "zs123456");
		shoppingCarActivity cart = cart(0, 1);
		// A plus on the second line makes its amount 2, so the order carries amounts 1 and 2.
		cartRow(cart, 1).findViewById(R.id.orderdishItemDishPlus).performClick();
		SendOrderActivity page = orderPage(cart);
		ListView lines = (ListView) page.findViewById(R.id.Readyorderlist);
		assertEquals("总价：17.0", text(lines.getAdapter().getView(1, null, lines).findViewById(R.id.totalPriceSendOrderItemTV)));
		Spinner saved = (Spinner) page.findViewById(R.id.sendorderhistoryspinner);
		assertEquals(2, saved.getCount());
		// Choosing the second saved entry fills the address and phone asynchronously, hence the
		// wait on the address text.
		saved.setSelection(1);
		waitUntil(() -> text(page.findViewById(R.id.addressSendorderET)).equals("主楼实验室204"));
		assertEquals("13900000011", text(page.findViewById(R.id.phoneOrdersendEdit)));
		send(page, R.id.regionWest, "少放辣");

		// The first Orders row in the store holds every field the page sent, with the region
		// stored as the label of the west button.
		Map<String, String> order = CampusService.store().rows("Orders").get(0);
		assertEquals("zhangsan", order.get("Username"));
		assertEquals("1,2", order.get("DishIDs"));
		assertEquals("1,2", order.get("Amounts"));
		assertEquals("西区", order.get("Region"));
		assertEquals("主楼实验室204", order.get("Address"));
		assertEquals("13900000011", order.get("Phone"));
		assertEquals("少放辣", order.get("Remarks"));
	}

	@Test
	public void historyListsTheOrdersJustSent() {
		logIn("zhangsan", "zs123456");
		send(orderPage(cart(0)), R.id.regionEast, "");
		shoppingCarActivity cart = cart(2);
		send(orderPage(cart), R.id.regionnewSouth, "");
		cart.findViewById(R.id.historymealOrderBT).performClick();
		mealsHistoryActivity history = next(mealsHistoryActivity.class);
		ListView list = (ListView) history.findViewById(R.id.historylistview);
		waitUntil(() -> list.getVisibility() == View.VISIBLE);
		assertEquals(2, list.getCount());
		// The newest order comes first: order 2, the menu row 2 dish at 10.0, precedes order 1,
		// the menu row 0 dish at 12.0. Only the prefix is compared because the order time follows
		// it.
		assertTrue(text(list.getAdapter().getView(0, null, list).findViewById(R.id.historyitemTV))
				.startsWith("订单号：2\n菜名:红烧牛肉面\n数量:1\n总价：10.0\n订餐时间："));
		assertTrue(text(list.getAdapter().getView(1, null, list).findViewById(R.id.historyitemTV))
				.startsWith("订单号：1\n菜名:宫保鸡丁\n数量:1\n总价：12.0\n订餐时间："));
	}
}
