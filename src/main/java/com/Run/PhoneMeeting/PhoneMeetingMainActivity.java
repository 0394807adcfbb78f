/*
 * Sends the numbers typed on this screen to the service's StartPhoneMeeting call and shows its
 * answer. onCreate reads the application ID and service address from shared preferences and builds
 * times and code once, so every press reuses them. A press disables the button and calls
 * PhoneMeetingMethod.startMeeting on a new thread. The handler then runs on the main thread,
 * re-enables the button and shows the answer or a failure note.
 */
package com.Run.PhoneMeeting;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.edu.lanvovan.i_nuc.R;

import com.evviria.nucMainActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

/*
 * 多方通话：把输入的号码发给服务器发起通话，并显示答复
 * */
public class PhoneMeetingMainActivity extends Activity{
	EditText phonesEditText;
	Button submitButton;
	TextView resultTextView;
	Handler handler;
	String code,times,inter,phones,result;
	long appid=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉窗口标题
		setContentView(R.layout.phonemeeting_activity_main);
		appid=getSharedPreferences("checkappid", Context.MODE_PRIVATE).getLong("checkappid", 0);
		inter=getSharedPreferences("interface", Context.MODE_PRIVATE).getString("interface", "");
		// times is fixed when the screen is created, and code is nucMainActivity.Md5 applied to a
		// fixed prefix followed by that times, so the two are always sent as a matching pair.
		times=new SimpleDateFormat("yyyy-MM-dd hh:mm:ss").format(new Date());
		code=nucMainActivity.Md5("YOUR_API_SALT"+times);
		phonesEditText=(EditText) findViewById(R.id.phones);
		submitButton=(Button) findViewById(R.id.submit_submit);
		resultTextView=(TextView) findViewById(R.id.result);
		handler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				submitButton.setEnabled(true);
				// startMeeting returns an empty string, not null, when the call fails, so this
				// empty check is the failure test.
				if(result.equals("")){
					resultTextView.setText("发起失败，请稍后再试");
				}else{
					resultTextView.setText(result);
				}
			}
		};
		submitButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				phones=phonesEditText.getText().toString();
				// The button stays disabled until the handler runs, so a second press cannot start
				// another request before the answer arrives.
				submitButton.setEnabled(false);
				new Thread(new Runnable() {
					@Override
					public void run() {
						result=PhoneMeetingMethod.startMeeting(inter, appid, code, times, phones);
						handler.sendEmptyMessage(0);
					}
				}).start();
			}
		});
	}
}
