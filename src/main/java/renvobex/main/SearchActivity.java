/*
 * Collects catalogue search criteria from two radio groups, a match-mode spinner and a keyword
 * box, and posts them to the SEARCH address on a background thread. The radio and spinner
 * listeners only rewrite the language, searchWay and queryWay fields, which the worker thread
 * reads when the search button is pressed. The worker reports back through the listener's Handler
 * with msg.arg1 codes. When the result has books, the Handler packs the parsed lists and the
 * search criteria into an Intent and opens SearchBooksActivity, which reuses the criteria to
 * request further pages.
 */
package renvobex.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import cn.edu.lanvovan.i_nuc.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;

import renvobex.client.MyClient;
import renvobex.entity.Entity_help;
import renvobex.jsoup.Jsoup_help;

public class SearchActivity extends Activity {
	// 定义书籍类型
	private RadioGroup bookType;
	private RadioButton chinese;
	private RadioButton west;

	// 定义检索方式
	private RadioGroup searchWay_xml;
	private RadioButton timing;
	private RadioButton pingyin;

	// 定义精确查找与模糊查找
	List<String> list;
	private Spinner spinner;

	// 定义关键词
	private EditText search_word;

	// 定义检索按钮
	private Button search;

	// 定义ProgressDialog
	ProgressDialog progressDialog;

	// 定义检索的URL
	public static final String SEARCH = MyClient.BASE + "/pft/wxjs/tmjs.asp";

	// 定义检索的条件
	private String language = "CN";
	/**
	 * Defaults match the radio choices used by the listeners below: "CN" for language and "HZ" for
	 * searchWay. They hold until the user changes a selection.
	 */
	private String searchWay = "HZ";
	private String keyWord;
	private String type = "%";
	/**
	 * "1" corresponds to spinner position 0, the default selection. SpinnerListener replaces it
	 * with "2" or "3".
	 */
	private String queryWay = "1";
	private String max = "0";
	private String records = "20";
	private String order = "正题名";
	String result;

	/**
	 * Form field names sent with the values above. Each name is passed to postResponse directly
	 * before its value.
	 */
	private String language_name = "txtWxlx";
	private String searchWay_name = "txtPY";
	private String keyWord_name = "txtTm";
	private String type_name = "txtLx";
	private String queryWay_name = "txtSearchType";
	private String max_name = "nMaxCount";
	private String records_name = "nSetPageSize";
	private String order_name = "cSortFld";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.librarysearch);

		// The order of these entries is what SpinnerListener relies on: position 0, 1 and 2 map to
		// queryWay "1", "2" and "3".
		list = new ArrayList<String>();
		list.add("前方一致");
		list.add("模糊查询");
		list.add("精确查询");
		bookType = (RadioGroup) findViewById(R.id.bookType);
		chinese = (RadioButton) findViewById(R.id.chinese);
		west = (RadioButton) findViewById(R.id.west);

		searchWay_xml = (RadioGroup) findViewById(R.id.searchWay);
		timing = (RadioButton) findViewById(R.id.timing);
		pingyin = (RadioButton) findViewById(R.id.pingyin);

		spinner = (Spinner) findViewById(R.id.query);
		search_word = (EditText) findViewById(R.id.search_word);
		search = (Button) findViewById(R.id.search);

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, list);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);

		// Each listener writes to an activity field rather than reading widgets later. The search
		// thread therefore sees whatever the last callback stored.
		bookType.setOnCheckedChangeListener(new BookTypeListener());
		searchWay_xml.setOnCheckedChangeListener(new SearchWay_xmlListener());
		spinner.setOnItemSelectedListener(new SpinnerListener());
		search.setOnClickListener(new SearchListener());
	}

	class BookTypeListener implements RadioGroup.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			if (checkedId == chinese.getId()) {
				language = "CN";
			} else if (checkedId == west.getId()) {
				language = "EN";
			}
		}

	}

	class SearchWay_xmlListener implements
			android.widget.RadioGroup.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			if (checkedId == timing.getId()) {
				searchWay = "HZ";
			} else if (checkedId == pingyin.getId()) {
				searchWay = "PY";
			}
		}

	}

	class SpinnerListener implements AdapterView.OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			// Example: picking the third entry gives position 2, so the request sends
			// txtSearchType=3. Any other position leaves queryWay unchanged.
			if (position == 0)
				queryWay = "1";
			else if (position == 1)
				queryWay = "2";
			else if (position == 2)
				queryWay = "3";
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}

	}

	class SearchListener implements android.view.View.OnClickListener {
		/**
		 * This Handler is created while the listener is built in onCreate, so it is tied to the UI
		 * thread. The worker thread posts to it so that dialogs, toasts and startActivity run
		 * there.
		 */
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Codes set by the worker: -1 means no response, 1 means an empty keyword, and -2
				// means a status other than 200. Any other value is treated as a result whose
				// Bundle carries "books", "list", "newBooks" and "result".
				if (msg.arg1 == -1) {
					progressDialog.dismiss();
					Toast.makeText(getApplicationContext(), "网络连接不可用，请检查网络设置",
							Toast.LENGTH_SHORT).show();
					msg.arg1 = 0;
				} else if (msg.arg1 == 1) {
					progressDialog.dismiss();
					Toast.makeText(getApplicationContext(), "请输入搜索关键词",
							Toast.LENGTH_SHORT).show();
					msg.arg1 = 0;
				}else if(msg.arg1 == -2){
					progressDialog.dismiss();
					Toast.makeText(getApplicationContext(), "内部服务器错误",
							Toast.LENGTH_SHORT).show();
					msg.arg1 = 0;
				} else {
					Bundle bundle = msg.getData();
					ArrayList<String> books = bundle.getStringArrayList("books");
					ArrayList<String> dataList = bundle
							.getStringArrayList("list");
					ArrayList<Map<String, String>> newBooks = (ArrayList<Map<String, String>>) bundle
							.getSerializable("newBooks");
					result = bundle.getString("result");
					// An empty books list only shows a toast, and the user stays on the search
					// screen.
					if (books.size() == 0) {
						Toast.makeText(getApplicationContext(), "没有任何记录",
								Toast.LENGTH_SHORT).show();
					} else {
						// Order links are extracted from the raw page here. SearchBooksActivity
						// later appends to this list and passes it on.
						Jsoup_help jsoup_help = new Jsoup_help();
						ArrayList<String> storeUrl = jsoup_help
								.getStoreUrl(result);
						Intent intent = new Intent();
						// SearchBooksActivity reads these keys, including the "dateList" spelling,
						// so the key names must stay in step on both sides.
						intent.putStringArrayListExtra("dateList", dataList);
						intent.putStringArrayListExtra("books", books);
						intent.putParcelableArrayListExtra("newBooks",
								(ArrayList) newBooks);
						intent.putExtra("result", result);
						intent.putExtra("language", language);
						intent.putExtra("searchWay", searchWay);
						intent.putExtra("keyWord", keyWord);
						intent.putExtra("queryWay", queryWay);
						intent.putStringArrayListExtra("storeUrl", storeUrl);
						intent.setClass(getApplicationContext(),
								SearchBooksActivity.class);
						startActivity(intent);
					}
				}
			}
		};

		@Override
		public void onClick(View v) {
			// The dialog is indeterminate and can be cancelled with back. It is dismissed by the
			// worker's finally block as well as by the Handler.
			progressDialog = ProgressDialog.show(SearchActivity.this, "正在查询",
					"请稍等...", false, true);
			new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						// The keyword is read from the EditText on the worker thread. The value is
						// stored in keyWord so it can be forwarded to the results screen.
						keyWord = getKeyWord();
						// 判断keyWord是否为空
						if (keyWord.equals("")) {
							// An empty keyword sends code 1 without making a request.
							// Whitespace-only text is not empty, so it is still sent.
							Message msg = new Message();
							msg.arg1 = 1;
							handler.sendMessage(msg);
						} else {
							Entity_help entity_help = new Entity_help();
							// Arguments alternate between form field name and value, in the same
							// order as the fields declared above.
							HttpResponse response = entity_help.postResponse(SEARCH,
									language_name, language, searchWay_name, searchWay,
									keyWord_name, keyWord, type_name, type,
									queryWay_name, queryWay, max_name, max,
									records_name, records, order_name, order);
							// A null response makes the Handler show the network message. The
							// return skips the status check.
							if (response == null) {
								Message msg = new Message();
								msg.arg1 = -1;
								handler.sendMessage(msg);
								return;
							}
							// Any non-200 status is reported as a server error, and the body is
							// not parsed.
							if(entity_help.code200(response) == false){
								Message msg = new Message();
								msg.arg1 = -2;
								handler.sendMessage(msg);
								return;
							}
							// Only this path sends a message without a code, so the Handler takes
							// its else branch.
							entity_help.handleBook(response, handler,
									"tdborder4", 1, 6, 2, 6,
									progressDialog);
						}
					} catch (Exception e) {
						progressDialog.dismiss();
						e.printStackTrace();
					} finally {
						progressDialog.dismiss();
					}
				}
			}).start();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every menu item opens the same about dialog, since the menu holds only one entry.
		new AlertDialog.Builder(this).setTitle("关于" + "1.3")
				.setMessage("本程序为示例图书馆使用").show();
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add("关于");
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Returns the raw text without trimming, which the empty check above relies on.
	 */
	public String getKeyWord() {
		return search_word.getText().toString();
	}

}
