/*
 * Lists the reader's reservations, and a tapped row opens a detail screen. A refresh click shows a
 * progress dialog and starts a thread that fetches the page with a GET and hands the response and
 * a main-thread handler to Entity_help.handleBook. The handler stores the parsed rows, the row
 * list and the raw page, then fills the list. A row click reparses the stored page through
 * Jsoup_help.handlerItem, so it relies on the fields set by the last successful refresh.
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

public class ReservationActivity extends ListActivity {

	// 通过id获取button，并给它注册点击事件
	private Button button;
	// 存储所有的书籍信息
	List<String> list = null;
	// 返回内容
	String result = null;
	// 进度框
	ProgressDialog progressDialog;
	// 到达的网址
	public static final String RESERVATION = MyClient.BASE + "/pft/dzjs/yycx.asp";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.librarytab);
		button = (Button) this.findViewById(R.id.refresh);
		button.setOnClickListener(new ReservationListener());
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		Jsoup_help jsoup_help = new Jsoup_help();
		// The 10 matches the value passed to handleBook. Rows open ItemActivity, and no renewal
		// links are passed.
		jsoup_help.handlerItem(result, "tdborder2", 10, position,
				(ArrayList<String>) list, this, ItemActivity.class);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every menu item opens this dialog, since onCreateOptionsMenu adds just one entry.
		new AlertDialog.Builder(this).setTitle("关于1.3")
				.setMessage("本程序为中北大学图书馆使用").show();
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add("关于");
		return super.onCreateOptionsMenu(menu);
	}

	// 自定义一个监听器来监听button的点击事件
	class ReservationListener implements View.OnClickListener {
		/**
		 * Built on the main thread when onCreate creates the listener, so list changes run on the
		 * UI thread.
		 */
		Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// -1 marks a failed connection; the stored fields keep the previous refresh's
				// data.
				if (msg.arg1 == -1) {
					progressDialog.dismiss();
					Toast.makeText(getApplicationContext(), "网络连接不可用，请检查网络设置",
							Toast.LENGTH_SHORT).show();
				} else {
					Bundle bundle = msg.getData();
					ArrayList<String> books = bundle
							.getStringArrayList("books");
					// 获取到存储的预约书的信息链接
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
								ReservationActivity.this,
								android.R.layout.simple_list_item_1,
								books.toArray(new String[books.size()]));
						setListAdapter(ad);
					}
				}
			}
		};

		public void onClick(View v) {
			// 实例化这个进度框
			progressDialog = ProgressDialog.show(ReservationActivity.this,
					"正在查询", "请稍等...", false, true);
			// Each later click replaces the field, so the worker keeps this copy to close the
			// dialog from its own click.
			final ProgressDialog dialog = progressDialog;
			// 开启线程
			new Thread(new Runnable() {
				public void run() {
					try {
						Entity_help entity_help = new Entity_help();
						// 1.获取HttpResponse
						HttpResponse httpResponse = entity_help
								.getResponse(RESERVATION);
						// 2.处理httpResponse
						// 传入的值是根据检查的元素区别的
						entity_help.handleBook(httpResponse, handler,
								"tdborder4", 0, 10, progressDialog);
					} catch (Exception e) {
						// Exceptions are only logged and no message is sent, so the list stays
						// unchanged and the finally block still closes the dialog.
						e.printStackTrace();
					} finally {
						dialog.dismiss();
					}
				}
			}).start();
		}
	}
}
