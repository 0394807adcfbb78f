package renvobex.main;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.SimpleAdapter;

import java.util.ArrayList;

/**
 * Shows the "listItem" extra, a list of maps with "title" and "value" keys, one row each: a
 * reservation's or an overdue item's fields, or a book's holdings.
 */
public class ItemActivity extends ListActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去掉title
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		Intent intent = getIntent();
		ArrayList listItem = intent.getParcelableArrayListExtra("listItem");
		// No layout of its own: ListActivity's plain list is all this screen needs.
		SimpleAdapter sa = new SimpleAdapter(this, listItem,
				android.R.layout.simple_list_item_2, new String[] { "title",
						"value" }, new int[] { android.R.id.text1,
						android.R.id.text2 });
		setListAdapter(sa);
	}
}
