/*
 * Verifies the SMS code for the phone number handed over by textFirstActivity. A Handler runs a
 * countdown on the resend button by posting message 101 to itself every second. The confirm button
 * submits the typed code to SMSSDK, and eh reports back through the same Handler. A result of 0
 * saves the verified number and opens phoneBillMainActivity, while 1 shows an error text. eh stays
 * registered from onCreate until onDestroy.
 */
package mainpackage.comtextMsg;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.edu.lanvovan.i_nuc.R;
import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.valdetor.MyApplication;

import java.util.HashMap;

import zenraLin.phoneBillMainActivity;

public class textMsgSecondActivity extends Activity {
	EditText yanzhengmaEditText;
	Button disPlayAndAgainButton, sureButton;
	String num;
	/**
	 * Seconds left before a new code may be requested; each 101 message lowers it by one.
	 */
	int leftTime = 60;
	private Handler handler;
	private EventHandler eh;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.textmsgsecondlayout);
		MyApplication.getInstance().addActivity(this);
		// If the "phone" bundle extra is missing, getBundleExtra returns null and the next line
		// throws a NullPointerException.
		Bundle bundle = getIntent().getBundleExtra("phone");
		num = bundle.getString("phone");
		
		yanzhengmaEditText = (EditText) findViewById(R.id.yanzhengmaET);
		disPlayAndAgainButton = (Button) findViewById(R.id.displayAndGetAgainBT);
		sureButton = (Button) findViewById(R.id.yanshengSureBT);
		
		handler = new Handler(){
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				//验证成功
				if(msg.what == 0){
					Toast.makeText(textMsgSecondActivity.this, "验证成功", 10).show();
					Intent intent = new Intent(textMsgSecondActivity.this,phoneBillMainActivity.class);
					// 话费页读取的"nuc"（time、code），从话费页经第一步带过来
					intent.putExtra("nuc", getIntent().getBundleExtra("nuc"));
					startActivity(intent);
					finish();
				//时间跳动
				}else if(msg.what == 101){
					// Starting from 60, the button shows "60秒" down to "1秒", one per second. On
					// the 61st message leftTime is 0, so the chain stops and the button is enabled
					// again.
					if(leftTime == 0){
						disPlayAndAgainButton.setText("重新获取");
						disPlayAndAgainButton.setEnabled(true);
					}else{
						disPlayAndAgainButton.setText(String.valueOf(leftTime)+"秒");
						leftTime--;	
						//一秒后再发送一下消息
						handler.sendEmptyMessageDelayed(101, 1000);
					}
				}else if(msg.what == 1){
					Toast.makeText(textMsgSecondActivity.this, (String) msg.obj, 10).show();
				}
				
			};
		};
		//开启计时器
		handler.sendEmptyMessage(101);
		
		
		
		disPlayAndAgainButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
            	//从头计时
            	leftTime = 60;
            	handler.sendEmptyMessage(101);
            	//重新获取验证码
            	SMSSDK.getVerificationCode("86", num);
				disPlayAndAgainButton.setEnabled(false);
            }
        });
		
		
		//创建验证的EventHandler
		eh = new EventHandler(){
			public void afterEvent(int event, int result, Object data) {
				//接受消息，-1表示操作成功
				if(result == SMSSDK.RESULT_COMPLETE){
					// Event 3 is the result of submitVerificationCode; on success data is cast to
					// a HashMap holding the verified number under "phone".
					if(event == 3){
						Log.v("yan zhneg", "1");
						Log.v("yan zheng ma",data.toString());
						//验证成功后，得到号码
						HashMap<String, Object> phoneMap = (HashMap<String, Object>) data;
						String phone = phoneMap.get("phone").toString();
						Log.v("phone","" +phone);
						//保存数据
						textMsgSecondActivity.this.getSharedPreferences("phone", MODE_PRIVATE).edit().putString("phone", phone).commit();
						handler.sendEmptyMessage(0);
					}else if(event == 2){
						Log.v("yan zhneg", "2");
						Log.v("yan zheng ma",data.toString());
					}else if(event == 3){
						Log.v("yan zheng ma",data.toString());
					}
						
				}else{
					//出错时打印异常，并告诉用户
					((Throwable)data).printStackTrace();
					// The error text depends on the event: "验证失败" for a failed submit (event 3)
					// and "获取验证码失败" for any other event, such as a resend.
					handler.obtainMessage(1, event == 3 ? "验证失败" : "获取验证码失败").sendToTarget();
				}
			};
		};
		SMSSDK.registerEventHandler(eh);
		
		
		sureButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The code is trimmed first, so input made only of whitespace counts as empty.
				String code = yanzhengmaEditText.getText().toString().trim();
				if(code.equals("")){
					Toast.makeText(getApplicationContext(), "请输入验证码", 10).show();
				}else{
				//提交验证信息
					SMSSDK.submitVerificationCode("86", num, code);
				}
			}
		});
	}
	
	
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	/**
	 * eh is unregistered only here, not in onStop, so this screen still gets SDK results while
	 * stopped.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		//注销事件句柄
		SMSSDK.unregisterEventHandler(eh);
	}

}
