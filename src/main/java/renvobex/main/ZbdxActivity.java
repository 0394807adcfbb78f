/*
 * A login screen that fills its fields from saved preferences when created. Pressing login shows a
 * progress dialog and starts a worker thread. That thread posts the credentials to the server in
 * login() and reports the outcome to the main-thread handler as an arg1 code. On success it also
 * opens MyTabActivity. onStop saves or blanks the stored credentials to match the checkbox. The
 * search button opens SearchActivity.
 */
package renvobex.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import cn.edu.lanvovan.i_nuc.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;

import renvobex.client.MyClient;
import renvobex.entity.Entity_help;

public class ZbdxActivity extends Activity {
	private Button login = null;
	private Button search = null;
	private EditText username_main = null;
	private EditText password_main = null;
	private CheckBox save_main = null;
	ProgressDialog progressDialog;
	/**
	 * The handler binds to the looper of the thread that builds the activity. Its arg1 codes are 1
	 * for success, 0 when the welcome text is missing, -1 for no response or no body, and -2 for a
	 * non-200 status. Each known code dismisses the dialog and shows a toast. Any other code does
	 * nothing.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.arg1 == 0) {
				progressDialog.dismiss();
				Toast.makeText(getApplicationContext(), "用户名或密码错误，请重新登录",
						Toast.LENGTH_SHORT).show();

			} else if (msg.arg1 == 1) {
				progressDialog.dismiss();
				Toast.makeText(getApplicationContext(), "登录成功",
						Toast.LENGTH_SHORT).show();
			} else if (msg.arg1 == -1) {
				progressDialog.dismiss();
				Toast.makeText(getApplicationContext(), "网络连接不可用，请检查网络设置",
						Toast.LENGTH_SHORT).show();
			} else if (msg.arg1 == -2) {
				progressDialog.dismiss();
				Toast.makeText(getApplicationContext(), "内部服务器错误",
						Toast.LENGTH_SHORT).show();
			}
		}
	};

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every menu item opens the about dialog, since onCreateOptionsMenu adds only one item.
		new AlertDialog.Builder(ZbdxActivity.this).setTitle("关于1.3")
				.setMessage("本程序为中北大学图书馆使用").show();
		return super.onOptionsItemSelected(item);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add("关于");
		return super.onCreateOptionsMenu(menu);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.librarymain);
		login = (Button) this.findViewById(R.id.login);
		search = (Button) this.findViewById(R.id.search);
		username_main = (EditText) this.findViewById(R.id.username1);
		password_main = (EditText) this.findViewById(R.id.password1);
		save_main = (CheckBox) this.findViewById(R.id.save);
		login.setOnClickListener(new LoginListener());
		search.setOnClickListener(new searchListener());
		readSharedPreferences();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The checkbox state is saved in both branches, so readSharedPreferences can restore it
		// next time. When unchecked, the name and password are stored as empty strings.
		if (save_main.isChecked()) {
			SharedPreferences settings = getSharedPreferences(SETTING_INFOS, MODE_PRIVATE);
			settings.edit().putString(NAME, username_main.getText().toString())
					.putString(PASSWORD, password_main.getText().toString())
					.commit();
			settings.edit().putBoolean(ISCHECKED, save_main.isChecked()).commit();
		} else {
			SharedPreferences settings = getSharedPreferences(SETTING_INFOS, MODE_PRIVATE);
			settings.edit().putString(NAME, "").putString(PASSWORD, "")
					.commit();
			settings.edit().putBoolean(ISCHECKED, save_main.isChecked()).commit();
		}
	}

	class LoginListener implements View.OnClickListener {
		private String username_string = "";
		private String password_string = "";;

		@Override
		public void onClick(View v) {
			// The indeterminate flag is false and the cancelable flag is true, so the user can
			// dismiss the dialog with back.
			progressDialog = ProgressDialog.show(ZbdxActivity.this, "正在登录",
					"请稍等...", false, true);
			Thread thread = new Thread(new Runnable() {
				@Override
				public void run() {
					username_string = username_main.getText().toString();
					password_string = password_main.getText().toString();
					try {
						// Each click makes a new thread, so Looper.prepare runs only once per
						// thread. A second call on the same thread would throw.
						Looper.prepare();
						login(username_string, password_string);
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						progressDialog.dismiss();
					}
				}
			});
			thread.start();
		}
	};

	/**
	 * The call runs on the worker thread and sends its result only through handler messages.
	 */
	public void login(String username, String password) {
		Entity_help eh = new Entity_help();
		// The username and password are sent as the form fields user and pw. A null response is
		// reported as -1.
		HttpResponse response = eh.postResponse(LOGIN, "user", username, "pw",
				password);
		if (response == null) {
			Message msg = new Message();
			msg.arg1 = -1;
			handler.sendMessage(msg);
			return;
		}
		// A non-200 status returns -2 without reading the body.
		if (!(eh.code200(response))) {
			Message msg = new Message();
			msg.arg1 = -2;
			handler.sendMessage(msg);
			// 若内部服务器错误则返回
		} else {
			HttpEntity entity = eh.getEntity(response);
			String result = eh.getContent(entity);
			if (result == null) {
				Message msg = new Message();
				msg.arg1 = -1;
				handler.sendMessage(msg);
				return;
			}
			// The pattern is a fixed literal with no dot, anchors or letters that have case, so
			// the flags have no effect. This works as a plain substring search of the page.
			Pattern regex = Pattern.compile("欢迎", Pattern.UNICODE_CASE
					| Pattern.DOTALL | Pattern.MULTILINE);
			Matcher regexMatcher = regex.matcher(result);
			boolean foundMatch = regexMatcher.find();
			if (foundMatch) {
				Message msg = new Message();
				msg.arg1 = 1;
				handler.sendMessage(msg);
				// The success toast is queued first, then the tab screen is started.
				Intent intent = new Intent();
				intent.setClass(ZbdxActivity.this, MyTabActivity.class);
				startActivity(intent);
			} else {
				Message msg = new Message();
				msg.arg1 = 0;
				handler.sendMessage(msg);
			}
		}
	}

	class searchListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(ZbdxActivity.this, SearchActivity.class);
			startActivity(intent);
		}
	};

	public void readSharedPreferences() {
		SharedPreferences settings = getSharedPreferences(SETTING_INFOS, MODE_PRIVATE);
		String name = settings.getString(NAME, "");
		String password = settings.getString(PASSWORD, "");
		// The default is true, so on first run the save box starts ticked.
		boolean ischecked = settings.getBoolean(ISCHECKED, true);
		username_main.setText(name);
		password_main.setText(password);
		save_main.setChecked(ischecked);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		finish();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Updating the stored intent makes later getIntent calls return this newer intent, not the
		// one that first created the activity.
		setIntent(intent);
	}

	public static final String SETTING_INFOS = "SETTINGInfos";
	public static final String NAME = "NAME";
	public static final String PASSWORD = "PASSWORD";
	public static final String ISCHECKED = "ISCHECKED";
	/**
	 * The login URL is built by appending the login page path to MyClient.BASE.
	 */
	public static final String LOGIN = MyClient.BASE + "/pft/dzjs/login.asp";
}
