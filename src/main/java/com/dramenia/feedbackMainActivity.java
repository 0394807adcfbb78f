/*
 * Lets a logged-in user type feedback, sends it through feedback.sendFeedback on a worker thread,
 * and then shows the outcome in a toast. onCreate reads the endpoint, app id and user name from
 * three private preference files and the version code from the package. It also fixes a timestamp
 * and its MD5 check code once, and every later send reuses them. The worker stores the server
 * result in flag and posts an empty message, and the main-thread handler reads flag to choose
 * which toast to show.
 */
package com.dramenia;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.edu.lanvovan.i_nuc.R;

import com.feedbackmethod.feedback;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;

import writeLetterMethod.LetterPrincipal;
import writeLetterMethod.RegisterInterfaceModel;

public class feedbackMainActivity extends Activity {
	Button cancelbt, sendbt;
	EditText contentsET;
	/**
	 * flag holds the result of the latest sendFeedback call. It is written on the worker thread
	 * and read in handler, which treats any value above 0 as success.
	 */
	int feedbackType = 0, flag = 0;
	long appid = 0;
	LetterPrincipal letterPrincipal;
	String username, imei;
	RegisterInterfaceModel registerInterfaceModel;
	String contents, inter = "";
	Thread thread;
	SharedPreferences usernamePreferences, interPreferences,checkPreferences;
	Handler handler,handler1;
	int versionid = 0,flag1;
	String times, code;
	Thread thread1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.feedbackmain);
		interPreferences = getSharedPreferences("interface",
				Activity.MODE_PRIVATE);
		inter = interPreferences.getString("interface", "");
		checkPreferences = getSharedPreferences("checkappid",
				Activity.MODE_PRIVATE);
		appid = checkPreferences.getLong("checkappid", 0);
		// If the package lookup fails, versionid keeps its initial 0 and that 0 is still sent.
		try {
			PackageInfo info = this.getPackageManager().getPackageInfo(
					this.getPackageName(), 0);
			versionid = info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
		// times and code are computed only here, so every send from this screen carries the same
		// timestamp and check code, however long the screen stays open.
		times = sf.format(new Date());
		// 校验码：密钥加时间戳的MD5
		code = Md5("YOUR_SECRET_KEY" + times);
		usernamePreferences = getSharedPreferences("username",
				Activity.MODE_PRIVATE);
		// An empty user name, which is the default when nothing is stored, is what the send button
		// treats as not logged in.
		username = usernamePreferences.getString("username", "");
		TelephonyManager tm = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		imei = tm.getDeviceId();
		cancelbt = (Button) findViewById(R.id.feedbackCancelBT);
		sendbt = (Button) findViewById(R.id.feedbackSureBT);
		contentsET = (EditText) findViewById(R.id.feedbcakContentsET);
		cancelbt.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		// This Handler is created on the UI thread, so it is bound to the main looper and
		// handleMessage can show toasts even though the worker thread sends the message.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (flag > 0)
					Toast.makeText(
							feedbackMainActivity.this.getApplicationContext(),
							"亲，反馈成功，谢谢你的意见", 100).show();
				else
					Toast.makeText(
							feedbackMainActivity.this.getApplicationContext(),
							"亲，反馈失败，在试试吧", 100).show();
			}
		};
		sendbt.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (username.equals("")) {
					Toast.makeText(feedbackMainActivity.this.getApplicationContext(),"亲，你还没登入哦", 100).show();
				}
				else {
					contents = contentsET.getText().toString();
					// The box is cleared before the empty check, so it ends up blank both after a
					// send and after an empty attempt.
					contentsET.setText("");
					if (!contents.equals("")) {
							// The network call runs off the UI thread. Each tap creates a new
							// thread, so quick repeated taps send several times and each one posts
							// its own toast.
							thread = new Thread(new Runnable() {
								public void run() {
									flag = feedback.sendFeedback(inter, appid,
											code, times, contents, feedbackType,
											username, imei, versionid);
									Message message = handler.obtainMessage();
									handler.sendMessage(message);
								}
							});
							thread.start();
					} else
						Toast.makeText(
								feedbackMainActivity.this.getApplicationContext(),
								"亲，内容不能为空哦", 100).show();
				}
			}
		});
	}

	/**
	 * Returns the MD5 digest of plainText's bytes in the platform default charset, written as 32
	 * lowercase hex digits, two per byte.
	 */
	public static String Md5(String plainText) {
		StringBuffer buf = new StringBuffer("");
		int i = 0;
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(plainText.getBytes());
			byte b[] = md.digest();
			for (int offset = 0; offset < b.length; offset++) {
				// Java bytes are signed, so adding 256 maps -1 to 255, which prints as "ff".
				// Values below 16 get a leading zero, so 10 becomes "0a" instead of "a".
				i = b[offset];
				if (i < 0)
					i += 256;
				if (i < 16)
					buf.append("0");
				buf.append(Integer.toHexString(i));
			}
		} catch (NoSuchAlgorithmException e) {
		} catch (Throwable e) {
		}
		return buf.toString();
	}
}
