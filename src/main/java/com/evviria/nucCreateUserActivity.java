/*
 * Registers a new account. onCreate loads the app id and interface string from preferences, takes
 * the code and timestamp from the "personal" bundle, and registers the activity with
 * MyApplication. The radio group sets sex as the user picks. A click checks that the required
 * fields are filled and the passwords match, then a worker thread calls nucMethod.createUser,
 * parses the reply into flag and notice, and posts an empty message. The main-thread handler
 * toasts the outcome, and on success saves the user name and nicheng to their own preference files
 * before closing.
 */
package com.evviria;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import cn.edu.lanvovan.i_nuc.R;

import com.valmevik.nucMethod;
import com.valdetor.MyApplication;

public class nucCreateUserActivity extends Activity {

	EditText nikenameED, realnameED, passwordED, nichengED, phoneED, repeatED;
	Button sureButton;
	RadioGroup sexGroup;
	Handler handler;
	Thread thread;
	String times, code;
	/**
	 * sex stays null until a radio button is checked, and the click treats null as an incomplete
	 * form.
	 */
	String sex, nikename, realname, password, phone, repeat, nicheng;
	/**
	 * A positive value is success, and 0, -1, -2 and -3 toast notice. A value below -3 matches no
	 * handler branch, so no toast is shown and the button stays disabled.
	 */
	int flag = 0;
	String notice = " ";
	long appid = 0;
	SharedPreferences checkPreferences;
	SharedPreferences interPreferences;
	SharedPreferences userPreferences;
	SharedPreferences nichengPreferences;
	String interString = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.nucregisterlayout);
		MyApplication.getInstance().addActivity(this);
		checkPreferences = getSharedPreferences("checkappid", Context.MODE_PRIVATE);
		appid = checkPreferences.getLong("checkappid", 0);
		interPreferences = getSharedPreferences("interface", Context.MODE_PRIVATE);
		interString = interPreferences.getString("interface", "");

		nikenameED = (EditText) findViewById(R.id.nucCreatenickNameET);
		nichengED = (EditText) findViewById(R.id.nucCreatenickNiChengET);
		realnameED = (EditText) findViewById(R.id.nucCreateRealNameET);
		passwordED = (EditText) findViewById(R.id.nucCreatePasswordET);
		phoneED = (EditText) findViewById(R.id.nucCreatePhoneED);
		repeatED = (EditText) findViewById(R.id.nucCreateRepeatED);
		sureButton = (Button) findViewById(R.id.nucCreateSureBT);
		sexGroup = (RadioGroup) findViewById(R.id.nucCreateSextRG);
		userPreferences = getSharedPreferences("username",
				Context.MODE_PRIVATE);
		nichengPreferences = getSharedPreferences("nicheng",
				Context.MODE_PRIVATE);
		Intent intent = getIntent();
		Bundle bundle = intent.getBundleExtra("personal");
		// The caller supplies code and times. A missing key gives null here, and that null is
		// passed on to createUser.
		code = bundle.getString("code");
		times = bundle.getString("times");

		sexGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Only the two known ids change sex. Any other checked id keeps the
						// previous value.
						switch (checkedId) {
						case R.id.nucCreateBOY:
							sex = "男";
							break;
						case R.id.nucCreateGIRL:
							sex = "女";
							break;
						}
					}

				});

		handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				Log.v("registerflag", "" + flag);
				if (flag > 0) {
					Toast toa = Toast.makeText(getApplicationContext(),
							"亲，注册成功了", 100);
					toa.show();
					// nikename and nicheng hold the values read at the click. commit writes each
					// value before finish runs.
					userPreferences.edit().putString("username", nikename)
							.commit();
					nichengPreferences.edit().putString("nicheng", nicheng)
							.commit();
					sureButton.setEnabled(true);
					nucCreateUserActivity.this.finish();
				} else if (flag == 0) {
					Toast toast = Toast.makeText(getApplicationContext(),
							notice, 100);
					toast.show();
					sureButton.setEnabled(true);
				} else if (flag == -3) {
					Toast toast = Toast.makeText(getApplicationContext(),
							notice, 100);
					toast.show();
					sureButton.setEnabled(true);
				} else if (flag == -2) {
					Toast toast = Toast.makeText(getApplicationContext(),
							notice, 100);
					toast.show();
					sureButton.setEnabled(true);
				} else if (flag == -1) {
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
				nikename = nikenameED.getText().toString();
				realname = realnameED.getText().toString();
				password = passwordED.getText().toString();
				phone = phoneED.getText().toString();
				repeat = repeatED.getText().toString();
				nicheng = nichengED.getText().toString();
				// phone is not in this check, so registration can go ahead with an empty phone.
				if (nikename.equals("") || realname.equals("")
						|| password.equals("") || repeat.equals("")
						|| nicheng.equals("") || sex == null) {
					Toast toast = Toast.makeText(getApplicationContext(),
							"亲，信息填写不完整哦！", 100);
					toast.show();
				} else if (!repeat.equals(password)) {
					Toast toast = Toast.makeText(getApplicationContext(),
							"亲，密码不一致哦！", 100);
					toast.show();
				} else {
					sureButton.setEnabled(false);
					thread = new Thread(new Runnable() {

						@Override
						public void run() {
							String result = nucMethod.createUser(interString, appid,
									code, times, nikename, realname, phone,
									sex, password, nicheng);
							String[] str = result.split(":");
							flag = Integer.parseInt(str[0]);
							// Here 0 also carries a message, so the text after the colon is kept
							// for zero as well as for negatives. For example, "0:text" yields flag
							// 0 and notice "text".
							if (flag <= 0) {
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

	}
}
