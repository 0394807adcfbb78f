/*
 * Shows the first page of search results passed in by SearchActivity and loads further pages on
 * demand. onCreate takes the parsed lists and the raw page from the Intent, binds newBooks to a
 * two-line list, and reads the total page count from the page HTML. Each press of the more button
 * builds a GET URL for the next page on a worker thread. The Handler then appends the new rows to
 * the same lists, so list positions stay aligned for item clicks.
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
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import cn.edu.lanvovan.i_nuc.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;

import renvobex.client.MyClient;
import renvobex.entity.Entity_help;
import renvobex.jsoup.Jsoup_help;

public class SearchBooksActivity extends ListActivity {
	ArrayList<String> dataList;
	String result;
	ArrayList newBooks;
	private String language;
	private String searchWay;
	private String keyWord;
	private String queryWay;
	ArrayList<String> storeUrl;
	private String type = "%";
	private String max = "0";
	private String records = "20";
	private String order = "正题名";

	private String language_name = "txtWxlx";
	private String searchWay_name = "txtPY";
	private String keyWord_name = "txtTm";
	private String type_name = "txtLx";
	private String queryWay_name = "txtSearchType";
	private String max_name = "nMaxCount";
	private String records_name = "nSetPageSize";
	private String order_name = "cSortFld";
	public static final String SEARCH = MyClient.BASE + "/pft/wxjs/tmjs.asp";
	SimpleAdapter sa;
	ProgressDialog progressDialog;
	private Button more;
	/**
	 * Pages still available beyond those already shown. It is set once in onCreate and decreased
	 * by one for each request.
	 */
	int maxPage;
	/**
	 * The first page came with the Intent, so the first "more" request asks for page 2.
	 */
	int pageNumber = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.librarysearchbooks);

		Intent intent = getIntent();
		// The key is "dateList" because that is the name SearchActivity uses when putting the
		// list.
		dataList = intent.getStringArrayListExtra("dateList");
		newBooks = intent.getParcelableArrayListExtra("newBooks");
		result = intent.getStringExtra("result");
		language = intent.getStringExtra("language");
		searchWay = intent.getStringExtra("searchWay");
		keyWord = intent.getStringExtra("keyWord");
		queryWay = intent.getStringExtra("queryWay");
		storeUrl = intent.getStringArrayListExtra("storeUrl");
		
		// The adapter wraps newBooks itself, so appending to newBooks and calling
		// notifyDataSetChanged is enough to show new rows.
		sa = new SimpleAdapter(this, newBooks,//数据源
				android.R.layout.simple_list_item_2, new String[] { "title",
						"value" }, new int[] { android.R.id.text1,
						android.R.id.text2 });
		setListAdapter(sa);
		
		more = (Button) findViewById(R.id.more);
		more.setOnClickListener(new MoreListener());
		// One is subtracted because page 1 is already displayed. Example: "</font>/5" in the page
		// gives 4 remaining. With no match it gives -1, so the first press reports the last page.
		maxPage = getMaxPage(result)-1;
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

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		Jsoup_help jsoup_help = new Jsoup_help();
		// The raw result, dataList and storeUrl are passed together with the clicked position, so
		// the three lists must stay in matching order after appends.
		jsoup_help.handlerItem(result, "tdborder2",
				6, position, dataList,
				storeUrl, this,SearchItemActivity.class);
	}
	
	class MoreListener implements View.OnClickListener {
		/**
		 * Codes: -1 means no response, 1 means there are no pages left, and -2 means a status
		 * other than 200. Any other message carries "list", "newBooks" and "storeUrl" to append.
		 */
		private Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.arg1 == -1) {
					msg.arg1 = 0;
					progressDialog.dismiss();
					Toast.makeText(getApplicationContext(), "网络连接不可用，请检查网络设置",
							Toast.LENGTH_SHORT).show();
				}else if(msg.arg1 == 1){
					msg.arg1 = 0;
					progressDialog.dismiss();
					Toast.makeText(getApplicationContext(), "已经到最后一页了",
							Toast.LENGTH_SHORT).show();
				}else if (msg.arg1 == -2) {
					progressDialog.dismiss();
					Toast.makeText(getApplicationContext(), "内部服务器错误",
							Toast.LENGTH_SHORT).show();
					msg.arg1 = 0;
				} else{
					Bundle bundle = msg.getData();
					ArrayList<String> dataList_new = bundle.getStringArrayList("list");
					ArrayList newBooks_new = bundle.getParcelableArrayList("newBooks");
					ArrayList<String> storeUrl_new = bundle.getStringArrayList("storeUrl");
					// New rows are added to the end of the existing lists, never in place of them,
					// which keeps earlier positions valid.
					dataList.addAll(dataList_new);
					newBooks.addAll(newBooks_new);
					storeUrl.addAll(storeUrl_new);
					sa.notifyDataSetChanged();
					// maxPage was already decreased on the worker, so this shows the count after
					// the page just loaded.
					Toast.makeText(getApplicationContext(), "还剩下"+maxPage+"页", Toast.LENGTH_SHORT).show();
				}
			}
		};

		@Override
		public void onClick(View v) {
			progressDialog = ProgressDialog.show(SearchBooksActivity.this, "正在查询",
					"请稍等...", false, true);
			// 创建线程
			new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						// When no pages remain, no request is made and code 1 is sent instead.
						if(maxPage > 0){
							String result_more_url = getNextUrl();
							// The counter is decreased before the request. A page whose fetch
							// fails is still counted as consumed, and getNextUrl has already moved
							// pageNumber forward.
							maxPage--;
							Entity_help entity_help = new Entity_help();
							HttpResponse response = entity_help.getResponse(result_more_url);
							if (response == null) {
								Message msg = new Message();
								msg.arg1 = -1;
								handler.sendMessage(msg);
								return;
							}
							if(entity_help.code200(response) == false){
								Message msg = new Message();
								msg.arg1 = -2;
								handler.sendMessage(msg);
								return;
							}
							entity_help.handleBook(response, handler, "tdborder4",
									1, 6, 2, 6,
									progressDialog);
						}else{
							Message msg = new Message();
							msg.arg1 = 1;
							handler.sendMessage(msg);
						}
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						progressDialog.dismiss();
					}
				}
			}).start();
		}
	}

	/**
	 * 获取更多书籍的url
	 * 
	 * @throws UnsupportedEncodingException
	 */
	public String getNextUrl() throws UnsupportedEncodingException {
		// The keyword and order are encoded as GBK. type uses the one-argument URLEncoder.encode
		// with the platform default charset; for example, "%" becomes "%25".
		String nextUrl = SEARCH+"?page="+pageNumber+"&"+language_name + "=" + language + "&" + keyWord_name
				+ "=" + URLEncoder.encode(keyWord, "GBK") + "&" + type_name
				+ "=" + URLEncoder.encode(type) + "&" + queryWay_name + "="
				+ queryWay + "&" + max_name + "=" + max + "&" + records_name
				+ "=" + records + "&" + searchWay_name + "=" + searchWay + "&"
				+ order_name + "=" + URLEncoder.encode(order, "GBK");
		// Each call moves to the next page, so calling getNextUrl twice skips a page.
		pageNumber++;
		return nextUrl;
	}
	
	/**
	 * 获得最大页数
	 */
	public int getMaxPage(String result){
		// The digits after "</font>/" are taken as the total page count. For example, "</font>/12"
		// gives 12, and only the first match counts.
		Pattern pattern = Pattern.compile("</font>/(\\d+)"); 
		Matcher regexMatcher = pattern.matcher(result);
		if(regexMatcher.find()){
			String s = regexMatcher.group(1);
			maxPage = Integer.parseInt(s);
		}
		// If there is no match, the current field value is returned; it is 0 when called from
		// onCreate.
		return maxPage;
	}
}
