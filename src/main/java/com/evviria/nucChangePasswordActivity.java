/*
 * Lets a user change a password. onCreate reads the app id and interface string from preferences,
 * builds a timestamp and its MD5 code, and fills the user name from the "personal" bundle. A
 * button click checks the four fields on the UI thread, then starts a worker thread that calls
 * nucMethod.changePassWord and stores the numeric status and message in fields. The worker then
 * posts an empty message to the Handler, which reads those fields on the main thread, shows a
 * toast, re-enables the button and closes the screen on success.
 */
package com.evviria;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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

public class nucChangePasswordActivity extends Activity {

	EditText nameET, oldPassET, newPassET, repeatPassET;
	Button sureButton;
	/**
	 * These are copied from the views on each click, so the worker thread reads plain strings and
	 * never touches views off the UI thread.
	 */
	String name, oldpass, newpass, repeat;
	String times;
	String code;
	SharedPreferences checkPreferences;
	Handler handler;
	/**
	 * The worker thread writes this and the handler reads it after the message arrives.
	 */
	int flag = 0;
	String notice = " ";
	Thread thread;
	long appid = 0;
	SharedPreferences interPreferences;
	String interString = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.nucchangpasswordlayout);
		checkPreferences = getSharedPreferences("checkappid", Context.MODE_PRIVATE);
		appid = checkPreferences.getLong("checkappid", 0);
		interPreferences = getSharedPreferences("interface", Context.MODE_PRIVATE);
		interString = interPreferences.getString("interface", "");
		nameET = (EditText) findViewById(R.id.nucChangeusernameET);
		oldPassET = (EditText) findViewById(R.id.nucChangeOldPwordET);
		newPassET = (EditText) findViewById(R.id.nucChangePnewPwordET);
		repeatPassET = (EditText) findViewById(R.id.nucChangePrepeatPwordET);
		sureButton = (Button) findViewById(R.id.nucChangePwordBT);

		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
		times = sf.format(new Date());
		// times and code are made once per screen, so every request from this screen sends the
		// same timestamp and code.
		code = nucMainActivity.Md5("YOUR_API_SALT" + times);

		Intent intent = getIntent();
		Bundle b = intent.getBundleExtra("personal");
		// The launching intent must carry a "personal" bundle. The name is only a starting value,
		// because the click reads it back from the editable field.
		name = b.getString("username");
		nameET.setText(name);
		handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Only exactly 1 counts as success. Any other value shows notice, which the worker
				// refreshes only for negative codes.
				if (flag == 1) {
					Toast toa = Toast.makeText(getApplicationContext(),
							"亲，密码修改成功，要记住哦！", 100);
					toa.show();
					sureButton.setEnabled(true);
					nucChangePasswordActivity.this.finish();
				} else {
					Toast toast = Toast.makeText(getApplicationContext(),
							notice, 100);
					toast.show();
					sureButton.setEnabled(true);
				}
			}
		};
		sureButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				oldpass = oldPassET.getText().toString();
				newpass = newPassET.getText().toString();
				repeat = repeatPassET.getText().toString();
				name = nameET.getText().toString();
				// The mismatch test runs before the emptiness test, so two empty new-password
				// fields pass here and are caught by the completeness check.
				if (!newpass.equals(repeat)) {
					Toast toast = Toast.makeText(getApplicationContext(),
							"亲，密码不一致哦", 100);
					toast.show();

				} else if (!oldpass.equals("") && !newpass.equals("")
						&& !repeat.equals("") && !name.equals("")) {
					// The button stays disabled until the handler answers, so repeated taps can't
					// start a second request.
					sureButton.setEnabled(false);
					thread = new Thread(new Runnable() {

						@Override
						public void run() {
							String result = nucMethod.changePassWord(interString, appid, code,
									times, name, oldpass, newpass);
							// A reply such as "-2:text" gives flag -2 and notice "text". For a
							// positive code only the number is read.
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

				} else {
					Toast toast = Toast.makeText(getApplicationContext(),
							"亲，信息填写不完整哦！", 100);
					toast.show();

				}
			}
		});
	}
}
