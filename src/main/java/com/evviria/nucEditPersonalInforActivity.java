/*
 * Lets a user edit nicheng, signature and phone. onCreate takes the code, timestamp, user name and
 * app id from the "person" bundle and starts a worker that fetches the current record with
 * nucMethod.getStudentByUsername. getinforHandler then copies the non-empty values into the
 * fields, shows them and hides the progress bar. On a click with an 11-character phone, a second
 * worker calls nucMethod.updateStudent and stores the status and message in flag and notice.
 * handler then toasts the result, closes the screen on success and re-enables the button.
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
import android.widget.ProgressBar;
import android.widget.Toast;

import cn.edu.lanvovan.i_nuc.R;

import com.valmevik.nucMethod;

public class nucEditPersonalInforActivity extends Activity {

	String code, times, username;
	EditText nichengEditText, signatureEditText, phoneEditText;
	Button sureButton;
	String nicheng = "", phone = "", signatureString = "";
	Thread thread;
	long appid = 0;
	Handler handler;
	int flag = 0;
	String notice = "";
	String interString = "";
	SharedPreferences interPreferences;
	/**
	 * The fetch thread replaces this whole object. Until then the empty instance created in
	 * onCreate stands.
	 */
	student studentInfo;
	ProgressBar progressBar;
	Handler getinforHandler;
	Thread getinforThread;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.nuceditpersoninforlayout);

		interPreferences = getSharedPreferences("interface",
				Context.MODE_PRIVATE);
		interString = interPreferences.getString("interface", "");
		Intent intentget = getIntent();
		Bundle bundle = intentget.getBundleExtra("person");
		code = bundle.getString("code");
		times = bundle.getString("times");
		username = bundle.getString("username");
		// Here appid comes from the bundle, not from preferences.
		appid = bundle.getLong("appid");

		nichengEditText = (EditText) findViewById(R.id.nuceditpersonNichengET);
		phoneEditText = (EditText) findViewById(R.id.nuceditpersonPhoneET);
		signatureEditText = (EditText) findViewById(R.id.nuceditpersonSignatureET);
		sureButton = (Button) findViewById(R.id.nuceditpersonSureBT);
		progressBar = (ProgressBar) findViewById(R.id.nuceditinforProgress);
		studentInfo = new student();
		getinforHandler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Only non-empty values overwrite a field, so where the server returns nothing the
				// field keeps its current text.
				if (studentInfo.getnicheng() != null
						&& !studentInfo.getnicheng().equals("")) {
					nichengEditText.setText(studentInfo.getnicheng());

				}
				if (studentInfo.getSignature() != null
						&& !studentInfo.getSignature().equals("")) {
					signatureEditText.setText(studentInfo.getSignature());

				}
				if (studentInfo.getphone() != null
						&& !studentInfo.getphone().equals("")) {
					phoneEditText.setText(studentInfo.getphone());

				}
				// Whatever the fetch returned, the fields are made visible and the bar hidden,
				// after the values are filled in.
				nichengEditText.setVisibility(View.VISIBLE);
				signatureEditText.setVisibility(View.VISIBLE);
				phoneEditText.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.INVISIBLE);

			}
		};
		getinforThread = new Thread(new Runnable() {

			@Override
			public void run() {
				studentInfo = nucMethod.getStudentByUsername(interString, appid,
						times, code, username);
				Message message = getinforHandler.obtainMessage();
				getinforHandler.sendMessage(message);

			}
		});
		getinforThread.start();
		// The bar is shown right after the thread starts, and getinforHandler hides it once the
		// fetch message arrives.
		progressBar.setVisibility(View.VISIBLE);

		handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// A positive value is success, and 0, -1, -2 and -5 toast notice. The button is
				// re-enabled after every branch, success included.
				if (flag > 0) {
					Toast toast = Toast.makeText(
							nucEditPersonalInforActivity.this, "亲，修改信息成功哦！",
							100);
					toast.show();
					nucEditPersonalInforActivity.this.finish();
				} else if (flag == -2) {
					Toast toast = Toast.makeText(getApplicationContext(),
							notice, 100);
					toast.show();
				} else if (flag == 0) {
					Toast toast = Toast.makeText(getApplicationContext(),
							notice, 100);
					toast.show();
				} else if (flag == -5) {
					Toast toast = Toast.makeText(getApplicationContext(),
							notice, 100);
					toast.show();
				} else if (flag == -1) {
					Toast toast = Toast.makeText(getApplicationContext(),
							notice, 100);
					toast.show();
				}
				sureButton.setEnabled(true);
			}
		};

		sureButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				nicheng = nichengEditText.getText().toString();
				phone = phoneEditText.getText().toString();
				signatureString = signatureEditText.getText().toString();
				// Only the length is checked: exactly 11 characters of any kind. An empty phone
				// fails as well.
				if (phone.length() != 11) {
					Toast toast = Toast.makeText(getApplicationContext(),
							"手机号码格式不对！", 100);
					toast.show();
				} else {
					thread = new Thread(new Runnable() {

						@Override
						public void run() {
							// null is passed for three of the parameters. The edited values sent
							// with the user name are nicheng, signatureString and phone.
							String result = nucMethod.updateStudent(interString, appid,
									code, times, nicheng, username, null,
									signatureString, null, null, phone);
							String[] str = result.split(":");
							flag = Integer.parseInt(str[0]);
							// notice changes only for negative codes. For 0 the handler shows
							// whatever notice already holds.
							if (flag < 0) {
								notice = str[1];
							}
							Message message = handler.obtainMessage();
							handler.sendMessage(message);

						}
					});
					thread.start();
					// The button is disabled after the thread starts, and handler enables it again
					// for any reply.
					sureButton.setEnabled(false);
				}
			}
		});
	}
}
