/*
 * Sends the user's letter to the school. A click checks login and non-empty fields, signs the
 * request with times and code, and runs LetterClass.writeLetter on a worker thread. The worker
 * stores the returned ID in letterID and posts an empty message; the handler reads that field to
 * clear the form or to report failure.
 */
package writeLetter;

import android.app.Activity;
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

import com.lettermethod.LetterClass;
import com.valdetor.LettertitleActivity;
import com.valdetor.MyApplication;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The "写信" tab: the logged-in user's letter to the school, sent on a worker thread; the handler
 * shows the result.
 */
public class writeLetterActivity extends Activity {
	EditText titleET, contentET;
	Button sureBT;
	ProgressBar writePB;
	long appid = 0;
	/**
	 * Written by the worker and read by the handler after its message arrives; it keeps the result
	 * of the last send.
	 */
	int letterID = 0;
	String username, title, content, times, code;
	SharedPreferences checkPreferences, userPreferences;
	Handler handler;
	Thread thread;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.writeletterlayout);
		MyApplication.getInstance().addActivity(this);
		checkPreferences = getSharedPreferences("checkappid", MODE_PRIVATE);
		// Stays 0 when no application ID has been stored yet, and is sent unchanged.
		appid = checkPreferences.getLong("checkappid", 0);
		userPreferences = getSharedPreferences("username", MODE_PRIVATE);
		titleET = (EditText) findViewById(R.id.writeLetterTitleET);
		contentET = (EditText) findViewById(R.id.writeLetterContentET);
		sureBT = (Button) findViewById(R.id.writeSureBT);
		writePB = (ProgressBar) findViewById(R.id.writeLetterPB);
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				writePB.setVisibility(View.GONE);
				sureBT.setEnabled(true);
				// The service answers the new letter's ID; 0 means it was not sent.
				if (letterID > 0) {
					titleET.setText("");
					contentET.setText("");
					Toast.makeText(getApplicationContext(), "亲，信已寄出",
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(getApplicationContext(), "亲，寄信失败，再试试吧",
							Toast.LENGTH_SHORT).show();
				}
			}
		};
		sureBT.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Read on each send: the user may have logged in since this tab was opened.
				username = userPreferences.getString("username", "");
				title = titleET.getText().toString();
				content = contentET.getText().toString();
				// Login is checked before the fields, so a logged-out user gets the login prompt
				// even when the fields are empty.
				if (username.equals("")) {
					Toast.makeText(getApplicationContext(), "亲，你还没登入哦",
							Toast.LENGTH_SHORT).show();
				} else if (title.equals("") || content.equals("")) {
					Toast.makeText(getApplicationContext(), "亲，标题和内容不能为空哦",
							Toast.LENGTH_SHORT).show();
				} else {
					times = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss")
							.format(new Date());
					// code is the MD5 of a fixed prefix followed by times, the same pair the
					// service receives.
					code = LettertitleActivity.Md5("API_SALT_PLACEHOLDER" + times);
					// The button stays disabled until the handler runs, so this screen has only
					// one letter in flight at a time.
					sureBT.setEnabled(false);
					writePB.setVisibility(View.VISIBLE);
					thread = new Thread(new Runnable() {
						public void run() {
							letterID = LetterClass.writeLetter(appid, times, code,
									username, title, content);
							// The message carries nothing; the result travels through letterID.
							handler.sendMessage(handler.obtainMessage());
						}
					});
					thread.start();
				}
			}
		});
	}
}
