/*
 * Lets the user look up free classrooms by building, week, day and section, or find where a course
 * or teacher is taught, through classroomMethod. onCreate fills the four spinners, reads the
 * service address and application ID, and builds times and code once for all requests. Each button
 * disables both buttons and runs its query on a new thread. That thread replaces resultList and
 * sends a message, and the handler re-enables the buttons and shows the list, adding a "没有找到" line
 * when it is empty.
 */
package com.android.classrooms;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;

import cn.edu.lanvovan.i_nuc.R;

import com.evviria.nucMainActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/*
 * 上自习：按教学楼和时间查空教室，或查课程、教师在哪里上课
 * */
public class MainActivity extends Activity{
	String[] buildings={"慧学楼","工学楼","诚学楼","酬学楼","明学楼","致学楼"};
	/**
	 * days and sections are also indexed by the 1-based day and section numbers that the where
	 * query returns, so their order has to match the service's numbering.
	 */
	String[] days={"星期一","星期二","星期三","星期四","星期五","星期六","星期日"};
	String[] sections={"第1-2节","第3-4节","第5-6节","第7-8节","第9-10节"};
	Spinner buildingSpinner,weekSpinner,daySpinner,sectionSpinner;
	AutoCompleteTextView courseText,teacherText;
	Button freeButton,whereButton;
	ListView resultListView;
	ArrayList<String> resultList;
	Handler handler;
	String code,times,inter;
	long appid=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉窗口标题
		setContentView(R.layout.classroomactivity_main);
		appid=getSharedPreferences("checkappid", Context.MODE_PRIVATE).getLong("checkappid", 0);
		inter=getSharedPreferences("interface", Context.MODE_PRIVATE).getString("interface", "");
		times=new SimpleDateFormat("yyyy-MM-dd hh:mm:ss").format(new Date());
		code=nucMainActivity.Md5("YOUR_API_SALT"+times);
		buildingSpinner=(Spinner) findViewById(R.id.myzixiSpinner01);
		weekSpinner=(Spinner) findViewById(R.id.myzixiSpinner02);
		daySpinner=(Spinner) findViewById(R.id.myzixiSpinner03);
		sectionSpinner=(Spinner) findViewById(R.id.myzixiSpinner04);
		courseText=(AutoCompleteTextView) findViewById(R.id.myzixiAutoCompleteTextView01);
		teacherText=(AutoCompleteTextView) findViewById(R.id.myzixiAutoCompleteTextView02);
		freeButton=(Button) findViewById(R.id.myzixiButton05);
		whereButton=(Button) findViewById(R.id.myzixiButton06);
		resultListView=(ListView) findViewById(R.id.myzixiListView01);
		// Twenty weeks, labelled 第1周 to 第20周; a selected position p is sent as week p+1.
		String[] weeks=new String[20];
		for (int i = 0; i < weeks.length; i++) {
			weeks[i]="第"+(i+1)+"周";
		}
		buildingSpinner.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, buildings));
		weekSpinner.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, weeks));
		daySpinner.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, days));
		sectionSpinner.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, sections));
		handler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				freeButton.setEnabled(true);
				whereButton.setEnabled(true);
				// Both classroomMethod calls return an empty list rather than null on failure, so
				// an empty list covers both no matches and a failed call.
				if(resultList.size()==0){
					resultList.add("没有找到");
				}
				resultListView.setAdapter(new ArrayAdapter<String>(MainActivity.this, android.R.layout.simple_list_item_1, resultList));
			}
		};
		//查空教室：周次、星期、节次都从1数起
		freeButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				final String building=buildingSpinner.getSelectedItem().toString();
				// Spinner positions are 0-based: picking 第3周 (position 2), 星期五 (position 4) and
				// 第5-6节 (position 2) sends week 3, day 5 and section 3.
				final int week=weekSpinner.getSelectedItemPosition()+1;
				final int day=daySpinner.getSelectedItemPosition()+1;
				final int section=sectionSpinner.getSelectedItemPosition()+1;
				freeButton.setEnabled(false);
				whereButton.setEnabled(false);
				new Thread(new Runnable() {
					@Override
					public void run() {
						// A fresh list is built on the worker thread and reaches the handler
						// through the shared field. Both buttons stay disabled meanwhile, so only
						// one query fills it at a time.
						resultList=new ArrayList<String>();
						for (String room : classroomMethod.getFreeClassrooms(inter, appid, code, times, building, week, day, section)) {
							// Each room number is prefixed with the selected building and a dash,
							// as in "工学楼-" followed by the room.
							resultList.add(building+"-"+room);
						}
						handler.sendEmptyMessage(0);
					}
				}).start();
			}
		});
		//查课程、教师在哪里上课
		whereButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				final String course=courseText.getText().toString();
				final String teacher=teacherText.getText().toString();
				freeButton.setEnabled(false);
				whereButton.setEnabled(false);
				new Thread(new Runnable() {
					@Override
					public void run() {
						resultList=new ArrayList<String>();
						for (HashMap<String, String> map : classroomMethod.getCourseClassrooms(inter, appid, code, times, course, teacher)) {
							// Each lesson becomes one line: course (teacher), building-room, the
							// weeks text, then day and section looked up after subtracting 1. For
							// example, day "2" reads 星期二 and section "4" reads 第7-8节.
							resultList.add(map.get("course")+"（"+map.get("teacher")+"） "+map.get("building")+"-"+map.get("room")
									+" 第"+map.get("weeks")+"周 "+days[Integer.parseInt(map.get("day"))-1]
									+" "+sections[Integer.parseInt(map.get("section"))-1]);
						}
						handler.sendEmptyMessage(0);
					}
				}).start();
			}
		});
	}
}
