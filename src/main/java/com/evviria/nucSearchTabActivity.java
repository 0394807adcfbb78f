/*
 * Hosts four query screens as tabs, each tab running its own activity, and lets a horizontal swipe
 * on the container move between neighbouring tabs. ACTION_DOWN records the start x. ACTION_UP
 * compares it with the end x and steps the current tab index by one, kept within 0 to 3.
 */
package com.evviria;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Window;
import android.widget.TabHost;
import android.widget.TextView;

import cn.edu.lanvovan.i_nuc.R;

import com.android.classrooms.MainActivity;
import com.example.selectphone.Main;
import com.valdetor.MyApplication;
import com.searchscore.searchScoreMainActivity;

import renvobex.main.ZbdxActivity;

/*
 * 查询功能的选项卡页面，可左右滑动切换
 * */
public class nucSearchTabActivity extends TabActivity {
	TabHost tabHost=null;
	float x1,x2;
	/**
	 * Index of the tab to show; 0 makes the first tab the one shown at start.
	 */
	int flag=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉窗口标题
		MyApplication.getInstance().addActivity(nucSearchTabActivity.this);
		tabHost=getTabHost();
		//查成绩
		TextView txtView = (TextView)LayoutInflater
				.from(nucSearchTabActivity.this).inflate(
						R.layout.nuctabtextview,null);
		txtView.setText("查成绩");
		// The order of the addTab calls sets the indices 0 to 3 that the swipe bounds rely on.
		tabHost.addTab(tabHost.newTabSpec("studentscore")  
	                .setIndicator(txtView)
	                .setContent(new Intent(nucSearchTabActivity.this,searchScoreMainActivity.class)));

		//图书馆
		TextView txtView2 = (TextView) LayoutInflater.from(
				nucSearchTabActivity.this).inflate(R.layout.nuctabtextview, null);
		txtView2.setText("图书馆");
		tabHost.addTab(tabHost.newTabSpec("library")
				.setIndicator(txtView2)
				.setContent(new Intent(nucSearchTabActivity.this, ZbdxActivity.class)));
		
		//查电话
		TextView txtView4 = (TextView) LayoutInflater.from(nucSearchTabActivity.this).inflate(R.layout.nuctabtextview, null);
		txtView4.setText("查电话");
		tabHost.addTab(tabHost.newTabSpec("phone")
				.setIndicator(txtView4)
				.setContent(new Intent(nucSearchTabActivity.this, Main.class)));
		//上自习
		TextView txtView5 = (TextView) LayoutInflater.from(nucSearchTabActivity.this).inflate(R.layout.nuctabtextview, null);
		txtView5.setText("上自习");
		tabHost.addTab(tabHost.newTabSpec("classroom")
				.setIndicator(txtView5)
				.setContent(new Intent(nucSearchTabActivity.this, MainActivity.class)));
		
		tabHost.setCurrentTab(flag);
	
	}
	@Override
	public boolean onTouchEvent(MotionEvent event){
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			x1=event.getX();
			break;
		case MotionEvent.ACTION_UP:
			x2=event.getX();
			// A tab header may have been tapped since the last swipe, so start from the shown tab.
			flag=tabHost.getCurrentTab();
			// A move of more than 10 pixels either way counts as a swipe. For example, x1=200 and
			// x2=150 gives -50, which moves to the next tab; any move within ±10 changes nothing.
			if(x2-x1>10){
				flag--;
				// At the first tab the index is restored and the tab stays as it is.
				if(flag<0){
					flag++;
					break;
				}
				tabHost.setCurrentTab(flag);
			}else if(x2-x1<-10){
				flag++;
				// 3 is the last index of the four tabs, so adding a tab requires raising this
				// bound.
				if(flag>3){
					flag--;
					break;
				}
				tabHost.setCurrentTab(flag);
			}
		default:
			break;
		}
		// The event still goes to the superclass after any tab change.
		return super.onTouchEvent(event);
	}
}
