/*
 * Looks up the phone numbers and addresses of campus offices by department and section. onCreate
 * reads the service address and application ID and builds times and code once. A press disables
 * the button and calls selectPhoneMethod.getPhones on a new thread, which stores the result in
 * phoneList and messages the handler. The handler re-enables the button and writes one line per
 * office into the phone view and the address view.
 */
package com.example.selectphone;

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
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/*
 * 查电话：输入部门或科室，显示其电话和地址
 * */
public class Main extends Activity{
	EditText departEditText,sectionEditText;
	Button phoneButton;
	TextView phoneTextView,addressTextView;
	ArrayList<HashMap<String, String>> phoneList;
	Handler handler;
	String code,times,inter,depart,section;
	long appid=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉窗口标题
		setContentView(R.layout.phonemain);
		appid=getSharedPreferences("checkappid", Context.MODE_PRIVATE).getLong("checkappid", 0);
		inter=getSharedPreferences("interface", Context.MODE_PRIVATE).getString("interface", "");
		times=new SimpleDateFormat("yyyy-MM-dd hh:mm:ss").format(new Date());
		code=nucMainActivity.Md5("YOUR_API_SALT"+times);
		departEditText=(EditText) findViewById(R.id.phoneinputdepart);
		sectionEditText=(EditText) findViewById(R.id.phoneinputsection);
		phoneButton=(Button) findViewById(R.id.phonebutton);
		phoneTextView=(TextView) findViewById(R.id.phoneshow);
		addressTextView=(TextView) findViewById(R.id.addressshow);
		//每个科室一行：电话在phoneshow，地址在addressshow
		handler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				phoneButton.setEnabled(true);
				// getPhones returns an empty list on failure as well as when nothing matches, so
				// both cases show 没有找到.
				if(phoneList.size()==0){
					phoneTextView.setText("没有找到");
					addressTextView.setText("");
					return;
				}
				String phones="",addresses="";
				for (HashMap<String, String> map : phoneList) {
					// Each line starts with department, a space, section and a full-width colon:
					// depart A and section B give "A B：" before the phone in one view and before
					// the address in the other. So line n of both views is the same office.
					String name=map.get("depart")+" "+map.get("section")+"：";
					phones=phones+name+map.get("phone")+"\n";
					addresses=addresses+name+map.get("address")+"\n";
				}
				phoneTextView.setText(phones);
				addressTextView.setText(addresses);
			}
		};
		phoneButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				depart=departEditText.getText().toString();
				section=sectionEditText.getText().toString();
				phoneButton.setEnabled(false);
				new Thread(new Runnable() {
					@Override
					public void run() {
						// phoneList is written here and read by the handler only after this
						// message arrives, and the button stays disabled until then.
						phoneList=selectPhoneMethod.getPhones(inter, appid, code, times, depart, section);
						handler.sendEmptyMessage(0);
					}
				}).start();
			}
		});
	}
}
