/*
 * Runs the login screen. onCreate formats the current time once and hashes a fixed prefix plus
 * that time into code; the same code and times pair goes to the register and password recovery
 * screens and to every server call. A login click reads both fields and runs the server check on a
 * worker thread. That thread stores the reply in the shared result field and then posts an empty
 * message. The handler, created in onCreate on the UI thread, reads result to show the outcome and
 * to save the login state.
 */
package com.evviria;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.edu.lanvovan.i_nuc.R;

import com.valmevik.nucMethod;
import com.valdetor.MyApplication;

import java.text.SimpleDateFormat;
import java.util.Date;

/*
 * 获取日期，md5加密，读取用户名和密码输入框，
 * 点击确定登录，成功后跳转到主页面，点击忘记密码跳转到找回密码
 * 点击注册，跳转到创建用户
 * */
public class nucLoadActivity extends Activity{
	EditText nameEditText,passwordEditText;
	Button sureButton,getpassButton,registerButton;
	String code,times,result,password,name;
	Thread thread;
	Handler handler;
	SharedPreferences userPreferences,bindPreferences,touxiangchangPreferences;
	 long exitTime;
	 /**
	  * Read from the "checkappid" preferences in onCreate; stays 0 when nothing was saved, and is
	  * passed to every nucMethod call.
	  */
	 long appid=0;//用于区分移动终端客户端的ID
	    SharedPreferences checkPreferences,interPreferences;
	    /**
	     * Empty when no "interface" preference exists; used as the first argument of every
	     * nucMethod call.
	     */
	    String interString="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉窗口标题
		setContentView(R.layout.nucloadlayout);
		MyApplication.getInstance().addActivity(nucLoadActivity.this);
		exitTime=System.currentTimeMillis();//获取当前的时间
		
		checkPreferences=getSharedPreferences("checkappid", Context.MODE_PRIVATE);
	      appid=checkPreferences.getLong("checkappid", 0);
	      
	      interPreferences=getSharedPreferences("interface", Context.MODE_PRIVATE);
	      interString=interPreferences.getString("interface", "");
	    //获取账号和密码输入框
		nameEditText=(EditText) this.findViewById(R.id.nucUsernameEdit);
		passwordEditText=(EditText) this.findViewById(R.id.nucUserPassword);
		//获取登录按钮
		sureButton=(Button) this.findViewById(R.id.nucloadSureBT);
		//获取日期
	     Date d=new Date();
	     // Computed only once per onCreate, so times and code stay a matched pair for as long as
	     // this screen lives.
	     times=new SimpleDateFormat("yyyy-MM-dd hh:mm:ss").format(d);//得到系统时间
		 // code depends only on times, so the two must always be sent together.
		 code=nucMainActivity.Md5("YOUR_MD5_SALT"+times);
		 getpassButton=(Button) this.findViewById(R.id.nucloadGetPasswordBT);
		 userPreferences=getSharedPreferences("username", Context.MODE_PRIVATE);//用于保存当前登录的用户名
		 touxiangchangPreferences=getSharedPreferences("touxiang", Context.MODE_PRIVATE);//和头像更改有关
		 bindPreferences=getSharedPreferences("bind", Context.MODE_PRIVATE);//保存是否已绑定学号
		 //点击注册，跳转到创建用户页面
		 registerButton=(Button) this.findViewById(R.id.nucloadregisterBT);
		 registerButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			
				Intent intent=new Intent(nucLoadActivity.this,nucCreateUserActivity.class);
				Bundle bundle=new Bundle();
				bundle.putString("times", times);
				bundle.putString("code", code);
				// The register screen receives the pair under the bundle key "personal", while
				// password recovery below uses "password"; each target reads its own key.
				intent.putExtra("personal", bundle);
				nucLoadActivity.this.startActivity(intent);
			}
		});
		 
		 //点击忘记密码跳转到找回密码页面
		 getpassButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			
				Intent intent=new Intent(nucLoadActivity.this,nucGetPasswordBackActivity.class);
				Bundle bundle=new Bundle();
				bundle.putString("code", code);
				bundle.putString("times", times);
				intent.putExtra("password", bundle);
				nucLoadActivity.this.startActivity(intent);
			}
		});
		//返回结果首位为1：登录成功
		sureButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//获取用户名和密码
				 name=nameEditText.getText().toString();
				 password=passwordEditText.getText().toString();
				 // Both fields must be non-empty; otherwise only a toast is shown and no thread
				 // starts.
				 if(name.equals("") || password.equals("")){
					 Toast.makeText(getApplicationContext(), "亲，信息没填写完整哦！", 100).show();
				 }else{
					 // Disabled while a request is pending so a second click can't start another
					 // thread; the handler re-enables it on both success and failure.
					 sureButton.setEnabled(false);
					 thread=new Thread(new Runnable() {
						@Override
						public void run() {
							// The network call runs off the UI thread; its reply is kept in the
							// result field for the handler to read.
							result=nucMethod.validateUser(interString,appid, code, times, name, password);
							// Only a login that succeeded sets the bind flag. An empty student number
							// means the account is not bound.
							if(result.startsWith("1")){
								if(nucMethod.GetStuNoByUsername(interString,appid, code,times,name).equals("")){
									bindPreferences.edit().putBoolean("bind", false).commit();
								}else{
									bindPreferences.edit().putBoolean("bind", true).commit();
								}
							}
							// Sent only after result and the bind flag are written, so the handler
							// sees both; the message carries no data of its own.
							Message message=handler.obtainMessage();
							handler.sendMessage(message);
							String judge=result.substring(0,1);
							String name=result.substring(2,result.length());
							
						}
					});
					 thread.start();
				 }
			}
		});
		//用于处理登录成功和不成功
		handler=new Handler(){

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// The first character of the reply is the status, and the text from index 2 on is
				// the user name; for example "1|abc" gives judge "1" and name "abc".
				String judge=result.substring(0,1);
				String name=result.substring(2,result.length());
				if(judge.equals("1")){
					Toast.makeText(getApplicationContext(), "亲，登入成功哦！", 100).show();
					// On success the avatar flag, the login flag and the user name are saved
					// before the main tab screen opens.
					touxiangchangPreferences.edit().putBoolean("touxiang", true).commit();
					SharedPreferences loadPreferences=getSharedPreferences("load", Context.MODE_PRIVATE);
					loadPreferences.edit().putBoolean("isload", true).commit();//当前已经登录
					userPreferences.edit().putString("username", name).commit();
					sureButton.setEnabled(true);
					Intent intent=new Intent(nucLoadActivity.this,NUCmainTabActivity.class);
					startActivity(intent);
				}else{
					Toast.makeText(getApplicationContext(), "亲，登入失败！", 100).show();
					sureButton.setEnabled(true);
				}
			}		
		};
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		SharedPreferences loadPreferences=getSharedPreferences("load", Context.MODE_PRIVATE);
		// A re-delivered intent sends an already logged-in user on to the personal screen instead
		// of leaving the login form shown.
		boolean isload=loadPreferences.getBoolean("isload", false);
		if(isload==true){
			Intent intent2=new Intent(nucLoadActivity.this,nucPersonalActivity.class);
			startActivity(intent2);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
}
