/*
 * Collects a phone number, asks SMSSDK to text a verification code to it under country code "86",
 * and opens textMsgSecondActivity once the SDK reports the code was sent. SDK callbacks in eh do
 * no UI work themselves; they send message 0 for success or 1 for failure to the Handler, which
 * shows a toast or starts the next screen. eh is registered in onCreate, dropped in onStop and
 * registered again in onRestart.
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

public class textFirstActivity extends Activity {

	Button sureButton;
	EditText myNum;
	String num;
	Handler handler;
	EventHandler eh;
	String appkey = "YOUR_SMSSDK_APP_KEY", appSecrect = "YOUR_SMSSDK_APP_SECRET";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.textmsgfirstlayout);
		
		MyApplication.getInstance().addActivity(this);
		myNum = (EditText) findViewById(R.id.phoneNumberET);
		sureButton = (Button) findViewById(R.id.submitBT);
		
		//创建消息句柄
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Only what == 1 means failure; any other value, including the 0 that eh sends,
				// falls through and opens the next screen.
				if(msg.what == 1){
					Toast.makeText(textFirstActivity.this, "获取验证码失败", 10).show();
					return;
				}
				//获取验证码成功后跳转到验证页面
				Intent intent = new Intent(textFirstActivity.this,textMsgSecondActivity.class);
				// The number goes into a Bundle under extra "phone". textMsgSecondActivity reads
				// it back with getBundleExtra("phone") and then getString("phone"), so both keys
				// must stay matched.
				Bundle bundle = new Bundle();
				bundle.putString("phone", num);
				intent.putExtra("phone", bundle);		
				// The "nuc" bundle this activity received is passed on unchanged, and the second
				// screen forwards it to phoneBillMainActivity.
				intent.putExtra("nuc", getIntent().getBundleExtra("nuc"));
				startActivity(intent);
			}
		};
		
		// The SDK is initialised before eh is registered and before the button can request a code.
		SMSSDK.initSDK(getApplicationContext(), appkey, appSecrect);
		//创建事件接收器
		eh = new EventHandler(){
			public void afterEvent(int event, int result, Object data) {
				//接受消息，-1表示操作成功
				if(result == SMSSDK.RESULT_COMPLETE){
					// Only event 2 (code sent) with a complete result leads to navigation; other
					// events do nothing here.
					if(event == 3){
					}else if(event == 2){
						//验证码已发送
						Log.v("stem", "2");
						handler.sendEmptyMessage(0);
					}else if(event == 1){
						
					}else if(event == 3){
						Log.v("yan zheng ma",data.toString());
					}
				}else{
					//出错时打印异常，并告诉用户
					((Throwable)data).printStackTrace();
					// Any result other than RESULT_COMPLETE is handled by casting data to
					// Throwable.
					handler.sendEmptyMessage(1);
				}
			};
		};
		
		//注册消息接收句柄
		SMSSDK.registerEventHandler(eh);
		
		
		
		
		
		
		
		
		
		
		sureButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				num = myNum.getText().toString();
				// Only an empty field is rejected; any other text is sent exactly as typed.
				if(num.equals("")){
					Toast.makeText(textFirstActivity.this, "亲，请输入手机号码", 10).show();
				}else{
				// The call returns at once; its outcome arrives later in eh.afterEvent.
				SMSSDK.getVerificationCode("86", num);
				}
			}
		});
		
	}
	
	
	
	@Override
	protected void onStop() {
		super.onStop();
		// When the second screen asks for a new code, the SDK raises event 2 again. Unregistering
		// here keeps that event away from this screen's eh, which would otherwise open another
		// verification screen.
		SMSSDK.unregisterEventHandler(eh);
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// onCreate already registers eh the first time, so registering here only restores it after
		// onStop.
		SMSSDK.registerEventHandler(eh);
	}
}
