/*
 * Shows the details of one chosen book as title and value rows. It also fetches an order page for
 * that book when the store button is pressed. onCreate reads the detail rows, the list of order
 * links and the chosen position from the Intent. The button's worker thread fetches storeUrl at
 * that position and hands the response to the Handler. The Handler turns the returned list into
 * title and value pairs and opens ItemActivity with them.
 */
package renvobex.main;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import cn.edu.lanvovan.i_nuc.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.jsoup.nodes.Document;

import renvobex.entity.Entity_help;
import renvobex.jsoup.Jsoup_help;

/**
 * 当用户选择某一本书时，调用此类来显示这本书的具体信息
 */
public class SearchItemActivity extends ListActivity {

	/*成员变量*/
	//订购按钮
	private Button store;
	/**
	 * Holds the raw page from the last store request. It is set on the UI thread by the Handler.
	 */
	String result;
	//订购此书的链接
	ArrayList<String> storeUrl = null;
	//用户选择的是此list里的第几个
	int position = -1;
	//用户进度条
	ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//去掉title
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.librarysearchitem);
		
		store = (Button) findViewById(R.id.store);
		store.setOnClickListener(new StoreListener());

		// 获得Intent对象，并取得其中的值
		Intent intent = getIntent();
		// "url" holds one order link per search result, and "position" selects which one the store
		// button fetches. The default -1 is used when the extra is absent.
		storeUrl = intent.getStringArrayListExtra("url");
		position = intent.getIntExtra("position", -1);
		ArrayList itemList = intent.getParcelableArrayListExtra("listItem");
		SimpleAdapter sa = new SimpleAdapter(this, itemList,//数据源
				android.R.layout.simple_list_item_2, new String[] { "title",
						"value" }, new int[] { android.R.id.text1,
						android.R.id.text2 });
		setListAdapter(sa);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		new AlertDialog.Builder(this).setTitle("关于" + "1.3")
				.setMessage("本程序为示例图书馆使用").show();
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add("关于");
		return super.onCreateOptionsMenu(menu);
	}
	
	class StoreListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			progressDialog = ProgressDialog.show(SearchItemActivity.this, "正在查询",
					"请稍等...", false, true);
			new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						Entity_help entity_help = new Entity_help();
						// storeUrl.get(position) throws when the position is out of range; the
						// catch block then only prints the trace.
						HttpResponse response = entity_help.getResponse(storeUrl.get(position));
						entity_help.handleBook(response, handler,
								"tdborder4", 
								progressDialog);
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						progressDialog.dismiss();
					}
				}
			}).start();
		}
		
		/**
		 * Only code -1 is handled as an error. Any other message is read as a Bundle with "list"
		 * and "result".
		 */
		Handler handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.arg1 == -1) {
					progressDialog.dismiss();
					Toast.makeText(getApplicationContext(), "网络连接不可用，请检查网络设置",
							Toast.LENGTH_SHORT).show();
					msg.arg1 = 0;
				} else {
					Bundle bundle = msg.getData();
					ArrayList<String> dataList = bundle
							.getStringArrayList("list");
					result = bundle.getString("result");
					Jsoup_help jsoup_help = new Jsoup_help();
					Document doc = jsoup_help.getDocument(result);
					jsoup_help.getTextListByClass(doc, "tdborder2");
					List<Map<String, String>> listItem = new ArrayList<Map<String, String>>();
					// Pairs are taken from the flat list every five entries, starting at index 2.
					// Example: a list of 10 entries gives (2,3) and (7,8); the loop then stops
					// because index 12 is past the end.
					int i = 2;
					int j = i + 1;
					while (i < dataList.size() & j < dataList.size()) {
						Map<String, String> map = new HashMap<String, String>();
						map.put("title", dataList.get(i));
						map.put("value", dataList.get(j));
						listItem.add(map);
						i += 5;
						j += 5;
					}
					// The pairs are passed under "listItem", the same key this activity reads in
					// its own onCreate.
					Intent intent = new Intent();
					intent.putParcelableArrayListExtra("listItem",
							(ArrayList) listItem);
					intent.setClass(SearchItemActivity.this, ItemActivity.class);
					startActivity(intent);
				}
			}
		};
	}
}
