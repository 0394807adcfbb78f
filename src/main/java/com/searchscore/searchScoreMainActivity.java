/*
 * Takes a student ID and password, runs searchScoreMethod.getScores on a background thread and
 * then posts an empty message. The handler shows either an error toast or the score rows. The
 * scoreList field carries the result between the two threads, and the button stays disabled while
 * a query runs.
 */
package com.searchscore;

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
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import cn.edu.lanvovan.i_nuc.R;

import com.evviria.nucMainActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/*
 * 查成绩：输入学号和密码，列出各门课程的成绩
 * */
public class searchScoreMainActivity extends Activity{
	EditText stuidEditText,passwordEditText;
	Button sureButton;
	ProgressBar progressBar;
	ListView scoreListView;
	ArrayList<HashMap<String, Object>> scoreList;
	Handler handler;
	/**
	 * code and times are set once in onCreate and reused for every query.
	 */
	String code,times,inter,stuid,password;
	long appid=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉窗口标题
		setContentView(R.layout.searchstudentscore);
		appid=getSharedPreferences("checkappid", Context.MODE_PRIVATE).getLong("checkappid", 0);
		inter=getSharedPreferences("interface", Context.MODE_PRIVATE).getString("interface", "");
		times=new SimpleDateFormat("yyyy-MM-dd hh:mm:ss").format(new Date());
		code=nucMainActivity.Md5("YOUR_API_SALT"+times);
		stuidEditText=(EditText) findViewById(R.id.searchScoreStuid);
		passwordEditText=(EditText) findViewById(R.id.searchScoreStuPassword);
		sureButton=(Button) findViewById(R.id.searchScoreSurebt);
		progressBar=(ProgressBar) findViewById(R.id.searchScorePB);
		scoreListView=(ListView) findViewById(R.id.ScoreResultListview);
		//查询结果：null为学号或密码错误
		handler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				progressBar.setVisibility(View.GONE);
				sureButton.setEnabled(true);
				if(scoreList==null){
					Toast.makeText(getApplicationContext(), "学号或密码错误", Toast.LENGTH_SHORT).show();
				}else{
					// Each map row needs "name" and "score" keys, which are bound to the item's
					// two text views; a new adapter replaces the previous result.
					scoreListView.setAdapter(new SimpleAdapter(searchScoreMainActivity.this, scoreList, R.layout.searchscoreitemlayout,
							new String[]{"name","score"}, new int[]{R.id.searchScoreitemnameTV,R.id.searchScoreItemNumberTV}));
				}
			}
		};
		sureButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				stuid=stuidEditText.getText().toString();
				password=passwordEditText.getText().toString();
				// Both fields must be non-empty; nothing is trimmed, so input made only of spaces
				// passes.
				if(stuid.equals("") || password.equals("")){
					Toast.makeText(getApplicationContext(), "请输入学号和密码", Toast.LENGTH_SHORT).show();
				}else{
					// The button is re-enabled only in the handler, after the query returns, so
					// only one query runs at a time.
					sureButton.setEnabled(false);
					progressBar.setVisibility(View.VISIBLE);
					new Thread(new Runnable() {
						@Override
						public void run() {
							// getScores takes code ahead of times.
							scoreList=searchScoreMethod.getScores(inter, appid, code, times, stuid, password);
							// The handler ignores the what value of 0 and reads scoreList instead.
							handler.sendEmptyMessage(0);
						}
					}).start();
				}
			}
		});
	}
}
