/*
 * Hosts four library screens as tabs, each running its own activity through an explicit Intent:
 * borrowing, reservations, overdue items and search, in that order.
 */
package renvobex.main;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

public class MyTabActivity extends TabActivity {
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 获取一个Tabhost对象
		TabHost tabHost = getTabHost();
		// 获取一个Tabhost.TabSpec对象
		TabHost.TabSpec ts = tabHost.newTabSpec("tag1");

		// 把ts这个对象装入tabHost中
		tabHost.addTab(ts.setIndicator("借还查询").setContent(
				new Intent(MyTabActivity.this, BorrowActivity.class)));

		// The spec variable is reused; each newTabSpec call returns a fresh spec with its own
		// distinct tag.
		ts = tabHost.newTabSpec("tag2");
		tabHost.addTab(ts.setIndicator("预约查询").setContent(
				new Intent(MyTabActivity.this, ReservationActivity.class)));

		ts = tabHost.newTabSpec("tag3");
		tabHost.addTab(ts.setIndicator("超期文献").setContent(
				new Intent(MyTabActivity.this, ExtendedActivity.class)));
		ts = tabHost.newTabSpec("tag4");
		tabHost.addTab(ts.setIndicator("文献检索").setContent(
				new Intent(MyTabActivity.this, SearchActivity.class)));
	}
}
