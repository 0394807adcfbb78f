/*
 * Shows one borrowed book's details and renews it on request. onCreate reads the rows, the page's
 * renewal links and the tapped position from the starting intent, then shows each row as a title
 * and value pair. The renew button shows a progress dialog and starts a thread that requests the
 * link at that position and turns the reply into an integer code. That code is sent in arg1 to a
 * handler on the main thread, which dismisses the dialog and shows the matching toast.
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;

import renvobex.entity.Entity_help;

public class BorrowItemActivity extends ListActivity {
	private Button renew;
	ProgressDialog progressDialog;
	// 存储该页所有续借链接
	ArrayList<String> renewUrl;
	// 存储被点击的位置
	int position=-1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 营造没有标题的样式
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.libraryborrowitem);

		renew = (Button) this.findViewById(R.id.renew);
		renew.setOnClickListener(new RenewListener());

		Intent intent = getIntent();
		// Each item has to be a map with "title" and "value" keys, which the adapter below binds
		// to the two text lines of simple_list_item_2.
		ArrayList listItem = intent.getParcelableArrayListExtra("listItem");
		renewUrl=intent.getStringArrayListExtra("url");
		position=intent.getIntExtra("position", -1);

		SimpleAdapter sa = new SimpleAdapter(this, listItem,
				android.R.layout.simple_list_item_2, new String[] { "title",
						"value" }, new int[] { android.R.id.text1,
						android.R.id.text2 });
		setListAdapter(sa);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every menu item opens this dialog, since the menu holds only one entry.
		new AlertDialog.Builder(this).setTitle("关于1.3")
				.setMessage("本程序为中北大学图书馆使用").show();
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add("关于");
		return super.onCreateOptionsMenu(menu);
	}

	// 内部类
	class RenewListener implements View.OnClickListener {
		// 进度条加载
		Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.arg1 == -1) {
					progressDialog.dismiss();
					Toast.makeText(getApplicationContext(), "网络连接不可用，请检查网络设置",
							Toast.LENGTH_SHORT).show();
					msg.arg1=0;
				} else if(msg.arg1==-2){
					progressDialog.dismiss();
					Toast.makeText(getApplicationContext(), "内部服务器错误",
							Toast.LENGTH_SHORT).show();
					msg.arg1=0;
				}else if(msg.arg1==-3){
					progressDialog.dismiss();
					Toast.makeText(getApplicationContext(), "此段时间无法续借",
							Toast.LENGTH_SHORT).show();
					msg.arg1=0;
				}else if(msg.arg1==1){
					progressDialog.dismiss();
					Toast.makeText(getApplicationContext(), "续借成功！",
							Toast.LENGTH_SHORT).show();
					msg.arg1=0;
				}else if(msg.arg1==2){
					progressDialog.dismiss();
					Toast.makeText(getApplicationContext(), "已到最高续借次数！不能续借！",
							Toast.LENGTH_SHORT).show();
					msg.arg1=0;
				}else if(msg.arg1==3){
					progressDialog.dismiss();
					Toast.makeText(getApplicationContext(), "续借失败，请检查是否过期！",
							Toast.LENGTH_SHORT).show();
					msg.arg1=0;
				}
			}
		};

		public void onClick(View arg0) {
			progressDialog = ProgressDialog.show(BorrowItemActivity.this,
					"正在执行续约", "请稍等", false, true);
			new Thread(new Runnable() {
				public void run() {
					try {
						Entity_help entity_help = new Entity_help();
						// A null list arrives when the intent had no "url" extra, and it is
						// reported as code -3 without any request. If position is still -1, get
						// throws and the catch reports code -1.
						if(renewUrl==null){
							Message message=new Message();
							message.arg1=-3;
							handler.sendMessage(message);
						}else{
							// 获取HttpResponse
							HttpResponse httpResponse = entity_help.getResponse(renewUrl.get(position));
							// 判断是否连接上网络
							if (httpResponse == null) {
								// A null response from getResponse is reported as no connection.
								Message message = new Message();
								message.arg1 = -1;
								handler.sendMessage(message);
							} else {
								// 判断是否响应成功
								if (!entity_help.code200(httpResponse)) {
									Message message = new Message();
									message.arg1 = -2;
									handler.sendMessage(message);
								} else {
									// 1.获取httpEntity
									HttpEntity httpEntity = entity_help.getEntity(httpResponse);
									// 2.获取返回内容
									String result = entity_help.getContent(httpEntity);
									// Both patterns are plain text with no special characters, so
									// find acts as a substring search and these flags do not
									// change the result. The success text is checked first, so a
									// page holding both texts counts as renewed.
									Pattern regex = Pattern.compile("续借信息",
											Pattern.DOTALL | Pattern.MULTILINE | Pattern.UNICODE_CASE);
									Matcher regexMatcher = regex.matcher(result);
									boolean foundMatch = regexMatcher.find();
									if(foundMatch){
										Message message = new Message();
										message.arg1 = 1;
										handler.sendMessage(message);
									}else{
										Pattern regex1 = Pattern.compile("已到最高续借次数！不能续借！",
												Pattern.DOTALL | Pattern.MULTILINE | Pattern.UNICODE_CASE);
										Matcher regexMatcher1 = regex1.matcher(result);
										boolean foundMatch1 = regexMatcher1.find();
										if(foundMatch1){
											Message message = new Message();
											message.arg1 = 2;
											handler.sendMessage(message);
										}else{
											// A page that matches neither text ends up here as
											// code 3.
											Message message = new Message();
											message.arg1 = 3;
											handler.sendMessage(message);
										}
									}
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						// Every exception, including one thrown by get for an out-of-range
						// position, becomes code -1, so the user still sees a toast.
						Message message = new Message();
						message.arg1 = -1;
						handler.sendMessage(message);
					} finally {
						// Runs on every path after the code has been sent, so the dialog closes
						// whether or not the handler has run yet.
						progressDialog.dismiss();
					}
				}
			}).start();
		}

	}
}
