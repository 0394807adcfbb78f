/*
 * Queries the borrow-and-return page and lists its books, and a tapped row opens a detail screen.
 * A refresh click shows a progress dialog and starts a thread that posts the query and passes the
 * response, with a main-thread handler, to Entity_help.handleBook. The handler stores the parsed
 * rows, the row list, the renewal links and the raw page in fields, then fills the list. A row
 * click reparses that stored page through Jsoup_help.handlerItem, so it works on whatever the last
 * successful refresh left in these fields.
 */
package renvobex.main;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import cn.edu.lanvovan.i_nuc.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;

import renvobex.client.MyClient;
import renvobex.entity.Entity_help;
import renvobex.jsoup.Jsoup_help;

public class BorrowActivity extends ListActivity {

	// 通过id获取button，并给它注册点击事件
	private Button button = null;
	// 存储所有的书的名称
	List<String> list = null;
	// 返回内容
	String result;
	// 进度框
	ProgressDialog progressDialog;
	// 到达网址
	public static final String BORROW = MyClient.BASE + "/pft/dzjs/jhcx.asp";
	// 存储该页所有续借链接
	ArrayList<String> renewUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.librarytab);

		button = (Button) this.findViewById(R.id.refresh);
		button.setOnClickListener(new BorrowListener());
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		Jsoup_help jsoup_help = new Jsoup_help();
		// The cast holds because list is filled from Bundle.getStringArrayList. The 7 matches the
		// value given to handleBook in onClick, and renewUrl is passed on together with the tapped
		// position.
		jsoup_help.handlerItem(result, "tdborder2", 7, position,
				(ArrayList<String>) list, renewUrl, this,
				BorrowItemActivity.class);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every menu item opens this dialog, since onCreateOptionsMenu adds only the one entry.
		new AlertDialog.Builder(this).setTitle("关于1.3").setMessage("本程序为北大学图书馆使用")
				.show();
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add("关于");
		return super.onCreateOptionsMenu(menu);
	}

	// 内部类（点击button的动作）
	class BorrowListener implements View.OnClickListener {
		// 进度框的handle
		Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// An arg1 of -1 means the connection failed; the fields keep the data from the
				// previous refresh.
				if (msg.arg1 == -1) {
					progressDialog.dismiss();
					Toast.makeText(getApplicationContext(), "网络连接不可用，请检查网络设置",
							Toast.LENGTH_SHORT).show();
				} else {
					// 获取从网页返回的数据
					Bundle bundle = msg.getData();
					// 获取解析的信数据
					ArrayList<String> books = bundle
							.getStringArrayList("books");
					renewUrl = bundle.getStringArrayList("renewUrl");
					list = bundle.getStringArrayList("list");
					result = bundle.getString("result");

					// With no records a toast is shown, and the old rows are cleared, as the new
					// page no longer holds them.
					if (books.size() == 0) {
						Toast.makeText(getApplicationContext(), "没有任何记录",
								Toast.LENGTH_SHORT).show();
						setListAdapter(null);
					} else {
						ArrayAdapter<String> ad = new ArrayAdapter<String>(
								BorrowActivity.this,
								android.R.layout.simple_list_item_1,
								books.toArray(new String[books.size()]));
						setListAdapter(ad);
					}
				}

			}
		};

		/**
		 * Each click starts its own thread and dialog, and that thread closes its own dialog.
		 */
		public void onClick(View arg0) {
			// 实例化进度框
			progressDialog = ProgressDialog.show(BorrowActivity.this, "正在查询",
					"请稍等...", false, true);
			// Each later click overwrites the field, so the worker keeps this copy to close the
			// dialog that belongs to its own click.
			final ProgressDialog dialog = progressDialog;
			// 开启线程
			new Thread(new Runnable() {
				public void run() {
					try {
						// A new helper is made for each click; the response from postResponse goes
						// straight to handleBook, which reports back through handler.
						Entity_help entity_help = new Entity_help();
						// 1.获取HttpResponse
						HttpResponse httpResponse = entity_help
								.postResponse(BORROW, "nCxfs", "1");
						// 2.处理httpResponse
						entity_help.handleBook(httpResponse, handler,
								"tdborder4", 0, 7, progressDialog);
					} catch (Exception e) {
						// An exception is only logged and no message reaches the handler, so the
						// list stays as it was, while the finally block still closes the dialog.
						e.printStackTrace();
					} finally {
						dialog.dismiss();
					}
				}
			}).start();
		}
	}
}
