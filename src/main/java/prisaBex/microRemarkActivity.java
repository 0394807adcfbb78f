/*
 * Lets the user write one comment on a micro-space post and send it back to the feed. onCreate
 * reads appid, username and the interface string from shared preferences. It takes the post id,
 * request time, code, device id and row position from the "micro" bundle that MicroZoneActivity
 * puts in the intent. The send button checks login and text, disables itself and uploads on a
 * background thread. The upload result reaches the UI-thread handler through the uploadFlag field.
 */
package prisaBex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import torsator.com.jalnetra_2;

import cn.edu.lanvovan.i_nuc.R;

public class microRemarkActivity extends Activity {
	private Button sureButton;
	private EditText remarkEditText;
	private String inter = "",times="",code="",username="",deviceid="",userRemark="";
	long appid = 0;
	int uploadFlag = 0,position =0;
	Handler handler;
	int id;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.microremarklayout);
		appid = this.getSharedPreferences("checkappid",MODE_PRIVATE).getLong("checkappid",0);
		 username = this.getSharedPreferences("username",MODE_PRIVATE).getString("username",
					"");
		/*
		 * 得到信息
		 * */
		inter = this.getSharedPreferences("interface",MODE_PRIVATE).getString("interface","");
		
		    // The "micro" bundle must be present and its id must be a numeric string, or onCreate
		    // throws here.
		    id = Integer.parseInt(getIntent().getBundleExtra("micro").getString("id"));
			times = getIntent().getBundleExtra("micro").getString("times");
			code = getIntent().getBundleExtra("micro").getString("code");
			deviceid = getIntent().getBundleExtra("micro").getString("deviceid");
			position = getIntent().getBundleExtra("micro").getInt("position");
			
		sureButton = (Button)findViewById(R.id.MicroremarkEditSureBt);
		remarkEditText = (EditText)findViewById(R.id.MicroRemarkET);
		sureButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				userRemark = remarkEditText.getText().toString();
				if(username.equals("")){
					Toast.makeText(getApplicationContext(),"亲，你还未登入", Toast.LENGTH_SHORT).show();
				}else {
					if (userRemark.equals("")) {
						Toast.makeText(getApplicationContext(), "评论不能为空", Toast.LENGTH_SHORT).show();
					}else {
						/*
						 * 评论上传
						 * */
						sureButton.setEnabled(false);
						Thread thread = new Thread(new Runnable() {
							
							@Override
							public void run() {
								// Uses table 4 and type 3, the same values MicroZoneActivity uses
								// for inline comments, along with the time and code received from
								// it.
								uploadFlag=jalnetra_2.addRemark(appid, inter,times,code,4,3, id,null,username,deviceid,userRemark);	
								handler.sendEmptyMessage(0);
							}
						});
						thread.start();
					}
				}
			}
		});
			handler = new Handler(){
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					// Only a positive flag counts as success; zero or negative shows the failure
					// toast and re-enables the button for another try.
					if (uploadFlag>0) {
					}else {
						Toast.makeText(getApplicationContext(), "评论上传失败", Toast.LENGTH_SHORT).show();
						sureButton.setEnabled(true);
						return;
					}
					// On success, returns the position and text to MicroZoneActivity in a "remark"
					// bundle, which its onNewIntent appends to that row, then closes this screen.
					Intent intent = new Intent(microRemarkActivity.this,MicroZoneActivity.class);
					Bundle bundle = new Bundle();
					bundle.putInt("position", position);
					bundle.putString("content", userRemark);
					bundle.putString("name", username);
					intent.putExtra("remark", bundle);
					startActivity(intent);
					finish();
				}
			};
	}

}
