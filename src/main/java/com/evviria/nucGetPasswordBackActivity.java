/*
 * Requests password recovery for a user name and phone number. onCreate reads the app id and
 * interface string from preferences and computes a timestamp and its MD5 code once. A click with
 * both fields non-empty starts a worker that calls nucMethod.getPasswordBack, splits the
 * "code:message" reply into flag and notice, and posts to handler. handler then either toasts
 * success and closes the screen or shows notice.
 */
package com.evviria;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.edu.lanvovan.i_nuc.R;

import com.valmevik.nucMethod;

import java.text.SimpleDateFormat;
import java.util.Date;

public class nucGetPasswordBackActivity extends Activity {

	EditText nameET, phoneET;
	Button sureButton;
	String name = "", phone = "";
	Handler handler;
	int flag = 0;
	String notice = " ";
	Thread thread;
	long appid = 0;
	String times, code;
	SharedPreferences checkPreferences;
	SharedPreferences interPreferences;
	String interString = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.getpasswordbacklayout);
		checkPreferences = getSharedPreferences("checkappid",
				Context.MODE_PRIVATE);
		appid = checkPreferences.getLong("checkappid", 0);
		interPreferences = getSharedPreferences("interface",
				Context.MODE_PRIVATE);
		interString = interPreferences.getString("interface", "");

		nameET = (EditText) findViewById(R.id.getPasswordusernameET);
		phoneET = (EditText) findViewById(R.id.getPasswordPhoneET);
		sureButton = (Button) findViewById(R.id.getPasswordSureBT);

		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
		times = sf.format(new Date());
		code = nucMainActivity.Md5("YOUR_API_SALT" + times);

		sureButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The input is trimmed, so a field holding only spaces counts as empty.
				name = nameET.getText().toString().trim();
				phone = phoneET.getText().toString().trim();
				if (name.equals("") || phone.equals("")) {
					Toast toast = Toast.makeText(getApplicationContext(),
							"亲，信息要填完整哦！", 100);
					toast.show();
				} else {

					// The button stays enabled, so each qualifying tap starts another request
					// thread.
					thread = new Thread(new Runnable() {

						@Override
						public void run() {
							String result = nucMethod.getPasswordBack(interString, appid,
									code, times, name, phone);
							String[] str = result.split(":");
							flag = Integer.parseInt(str[0]);
							if (flag < 0) {
								notice = str[1];
							}
							Message message = handler.obtainMessage();
							handler.sendMessage(message);
						}
					});
					thread.start();
				}

			}
		});
		// The handler is assigned after the listener. This works because clicks are delivered on
		// the main thread only after onCreate has returned.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// A positive value means success. Zero and negatives both reach the else branch,
				// but notice is refreshed only for negatives, so 0 shows the previous text, which
				// starts as a single space.
				if (flag > 0) {
					Toast toaster = Toast.makeText(getApplicationContext(),
							"亲，找回密码成功，将短信通知您", 100);
					toaster.show();
					nucGetPasswordBackActivity.this.finish();
				} else {
					Toast toas = Toast.makeText(getApplicationContext(),
							notice, 100);
					toas.show();
				}
			}
		};
	}
}
