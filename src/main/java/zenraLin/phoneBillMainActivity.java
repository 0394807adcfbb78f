/*
 * Shows a student's phone bill. onCreate reads the app id, service address and login name from
 * shared preferences, and the time and code from the "nuc" bundle of the launching intent. Without
 * a stored login name it opens the login screen and sets up nothing else. Otherwise the confirm
 * button either sends the user to SMS verification, when no phone number is stored, or starts a
 * worker thread that looks up the student, fetches the bill map into a field and posts an empty
 * message. The main-thread handler then fills the summary fields and up to five fee rows from that
 * map.
 */
package zenraLin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.edu.lanvovan.i_nuc.R;

import com.evviria.nucLoadActivity;
import com.evviria.student;
import com.valmevik.nucMethod;

import java.util.HashMap;
import java.util.Map;

import mainpackage.comtextMsg.textFirstActivity;

public class phoneBillMainActivity extends Activity {
	private String username;
	private ProgressBar progressBar;
	private Button sureButton;
	private long appid;
	private String interfaceString;
	private String time;
	private String code;
	private String phoneNum;
	Handler handler;
	private String result;
	private LinearLayout contaner;
	private Map<String, String> map;
	/**
	 * Row containers are keyed l1 to l5, and text views are keyed stmpN, totalN and remainN with N
	 * from 1. Row N shows the bill map's entries whose index is N-1.
	 */
	private Map<String, LinearLayout> mapl;
	private Map<String, TextView> mapt;
	student studentInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.phonebilllayout);
		progressBar = (ProgressBar) findViewById(R.id.progress);
		sureButton = (Button) findViewById(R.id.billSearchSureBT);
		// Falls back to 0 when no app id has been stored.
		appid = getSharedPreferences("checkappid", MODE_PRIVATE).getLong("checkappid", 0);
		interfaceString = getSharedPreferences("interface", MODE_PRIVATE).getString(
				"interface", "");
		// The launching intent must carry the "nuc" bundle; without it getString is called on null
		// and onCreate throws.
		time = getIntent().getBundleExtra("nuc").getString("time");
		code = getIntent().getBundleExtra("nuc").getString("code");
		username = getSharedPreferences("username", MODE_PRIVATE).getString(
				"username", "");
		// The handler and the button listener are created only in the else branch, so a user who
		// is not logged in gets a page with an inert button.
		if (username.equals("")) {
			Toast.makeText(this, "亲，你还没登入哦！", 100).show();
			Intent inte = new Intent(this, nucLoadActivity.class);
			startActivity(inte);
		} else {
			// Created during onCreate on the main thread, this handler is bound to the main
			// looper. That lets handleMessage update views after the worker thread posts to it.
			handler = new Handler() {
				@Override
				@SuppressLint("NewApi")
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					mapl=new HashMap<String, LinearLayout>();
					mapt=new HashMap<String, TextView>();
					LinearLayout l1=(LinearLayout) findViewById(R.id.l1);
					LinearLayout l2=(LinearLayout) findViewById(R.id.l2);
					LinearLayout l3=(LinearLayout) findViewById(R.id.l3);
					LinearLayout l4=(LinearLayout) findViewById(R.id.l4);
					LinearLayout l5=(LinearLayout) findViewById(R.id.l5);
					mapl.put("l1", l1);
					mapl.put("l2", l2);
					mapl.put("l3", l3);
					mapl.put("l4", l4);
					mapl.put("l5", l5);
					
					TextView stmp1=(TextView) findViewById(R.id.stmp1);
					TextView stmp2=(TextView) findViewById(R.id.stmp2);
					TextView stmp3=(TextView) findViewById(R.id.stmp3);
					TextView stmp4=(TextView) findViewById(R.id.stmp4);
					TextView stmp5=(TextView) findViewById(R.id.stmp5);
					
					mapt.put("stmp1", stmp1);
					mapt.put("stmp2", stmp2);
					mapt.put("stmp3", stmp3);
					mapt.put("stmp4", stmp4);
					mapt.put("stmp5", stmp5);
					
					TextView tvname=(TextView) findViewById(R.id.name1);
					TextView tvbeginTime=(TextView) findViewById(R.id.beginTime);
					TextView tvendTime=(TextView) findViewById(R.id.endTime);
					TextView tvUsedFee=(TextView) findViewById(R.id.UsedFee);
					TextView tvRemainFee=(TextView) findViewById(R.id.RemainFee);
					
					TextView total1=(TextView) findViewById(R.id.total1);
					TextView total2=(TextView) findViewById(R.id.total2);
					TextView total3=(TextView) findViewById(R.id.total3);
					TextView total4=(TextView) findViewById(R.id.total4);
					TextView total5=(TextView) findViewById(R.id.total5);
					mapt.put("total1", total1);
					mapt.put("total2", total2);
					mapt.put("total3", total3);
					mapt.put("total4", total4);
					mapt.put("total5", total5);
					
					TextView remain1=(TextView) findViewById(R.id.remain1);
					TextView remain2=(TextView) findViewById(R.id.remain2);
					TextView remain3=(TextView) findViewById(R.id.remain3);
					TextView remain4=(TextView) findViewById(R.id.remain4);
					TextView remain5=(TextView) findViewById(R.id.remain5);
					mapt.put("remain1", remain1);
					mapt.put("remain2", remain2);
					mapt.put("remain3", remain3);
					mapt.put("remain4", remain4);
					mapt.put("remain5", remain5);
					
					tvname.setText(map.get("name"));
					tvbeginTime.setText(map.get("beginTime"));
					tvendTime.setText(map.get("endTime"));
					tvUsedFee.setText(map.get("usedMoney"));
					tvRemainFee.setText(map.get("reMainMoney"));
					// 5个汇总项之后，每个套餐项占4个键（STMP、total、used、remain）；页面只有5行
					for (int i = 1; i <= (map.size()-5)/4 && i <= mapl.size(); i++) {
						mapl.get("l"+i).setVisibility(View.VISIBLE);
						mapt.get("stmp"+i).setText(map.get("STMP"+(i-1)));
						mapt.get("total"+i).setText(map.get("total"+(i-1)));
						mapt.get("remain"+i).setText(map.get("remain"+(i-1)));
					}
					// Hides the spinner that the click handler showed before starting the worker.
					progressBar.setVisibility(View.INVISIBLE);
				}
			};

			sureButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// Read on every click, so a number stored by the verification screen is picked
					// up when the user returns.
					phoneNum = getSharedPreferences("phone", MODE_PRIVATE).getString(
							"phone", "");
					// 还没有验证过的手机号时，先进行短信验证，验证后带着"nuc"回到本页
					if (phoneNum.equals("")) {
						Intent verify = new Intent(phoneBillMainActivity.this, textFirstActivity.class);
						// Forwards the "nuc" bundle so the verification flow can come back here
						// with the time and code this screen needs.
						verify.putExtra("nuc", getIntent().getBundleExtra("nuc"));
						startActivity(verify);
						return;
					}
					Thread thread = new Thread(new Runnable() {
						@Override
						public void run() {
						    // The bill is requested for the phone in the student record; the
						    // stored preference only decides whether verification comes first.
						    studentInfo=nucMethod.getStudentByUsername(interfaceString , appid ,time, code,username);
						    System.out.println("-----------"+studentInfo.getphone());
						    // The map field is assigned before the message is sent, so the handler
						    // reads the freshly fetched map.
						    map=phoneBilMethod.getBillByPhones(time, code, appid,studentInfo.getphone(), interfaceString);
							handler.sendEmptyMessage(0);
						}
					});
					// The spinner is shown on the main thread before the worker starts, so it is
					// visible for the whole request.
					progressBar.setVisibility(View.VISIBLE);
					thread.start();
				}
			});
		}
	}
}
