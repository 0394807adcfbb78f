/*
 * Shows the official-information menu: seven image buttons, six of which open
 * officialTitleActivity and one of which opens officalmeetingActivity. Each of the six section
 * buttons sends a bundle under the key "offical" holding an integer "blockid" from 1 to 6 and the
 * section's Chinese title as "blocktitle". On creation the activity checks for an active network
 * and only warns with a toast if there is none; the buttons are wired either way.
 */
package com.syrafen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import cn.edu.lanvovan.i_nuc.R;

public class OfficialBlockActivity extends Activity
implements OnClickListener{

	/**
	 * The six section views share this activity as their click listener, routed through the switch
	 * in onClick; hyap gets its own anonymous listener instead.
	 */
	ImageView xnxwBT,xnggBT,gjdtBT,xsbgBT,hyjyBT,ldjhBT,hyap;
	/**
	 * Reassigned at the start of each switch case and read back only within that same case, so its
	 * value between clicks has no meaning.
	 */
	int blockid;//传给标题页的板块标识：1校内新闻，2校内公告，3高教动态，4学术报告，5会议纪要，6领导讲话
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, otherwise Android throws when
		// the content is already set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.officalblocklayout);
		xnxwBT=(ImageView)this.findViewById(R.id.OffxnxwIV);
		xnggBT=(ImageView)this.findViewById(R.id.OffxnggIV);
		gjdtBT=(ImageView)this.findViewById(R.id.OffgjdtIV);
		xsbgBT=(ImageView)this.findViewById(R.id.OffxsbgIV);
		hyjyBT=(ImageView)this.findViewById(R.id.OffhyjyIV);
		ldjhBT=(ImageView)this.findViewById(R.id.OffldjhIV);
		hyap=(ImageView)this.findViewById(R.id.OffhyapIV);
		ConnectivityManager connectionManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when there is no default network, which is the only
		// case that triggers the warning below.
		NetworkInfo networkInfo = connectionManager.getActiveNetworkInfo();
		if(networkInfo == null){
			Toast.makeText(this,"亲，网络不可用",2000).show();
		}
		xnxwBT.setOnClickListener(this);
		xnggBT.setOnClickListener(this);
		gjdtBT.setOnClickListener(this);
		xsbgBT.setOnClickListener(this);
		hyjyBT.setOnClickListener(this);
		ldjhBT.setOnClickListener(this);
		// The meeting screen is started with no extras, so it gets all its inputs from shared
		// preferences and the current time.
		hyap.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v) {
				Intent intent=new Intent(OfficialBlockActivity.this,officalmeetingActivity.class);
				OfficialBlockActivity.this.startActivity(intent);
			}
			
		});
	}
	@SuppressLint("ResourceAsColor")
	@Override
	public void onClick(View v) {
		// Views whose id matches no case fall through the switch and nothing is started.
		switch(v.getId())
		{
		case R.id.OffxnxwIV://校内新闻
			blockid=1;
			// Example: tapping OffxnxwIV builds the bundle {blockid=1, blocktitle=校内新闻} and nests
			// it under "offical".
			Intent toxnxwTitleAct=new Intent(OfficialBlockActivity.this,officialTitleActivity.class);
			Bundle bundle1=new Bundle();
			bundle1.putInt("blockid", blockid);
			bundle1.putString("blocktitle", "校内新闻");
			toxnxwTitleAct.putExtra("offical", bundle1);
			OfficialBlockActivity.this.startActivity(toxnxwTitleAct);
			break;
		case R.id.OffxnggIV://校内公告
			blockid=2;
			Intent toxnggTitleAct=new Intent(OfficialBlockActivity.this,officialTitleActivity.class);
			Bundle bundle2=new Bundle();
			bundle2.putInt("blockid", blockid);
			bundle2.putString("blocktitle", "校内公告");
			toxnggTitleAct.putExtra("offical", bundle2);
			OfficialBlockActivity.this.startActivity(toxnggTitleAct);
			break;
		case R.id.OffgjdtIV://高教动态
			blockid=3;
			Intent togjdtTitleAct=new Intent(OfficialBlockActivity.this,officialTitleActivity.class);
			Bundle bundle3=new Bundle();
			// Here the title is put before the id, but Bundle is keyed by name, so the order of
			// the puts makes no difference to the receiver.
			bundle3.putString("blocktitle", "高教动态");
			bundle3.putInt("blockid", blockid);
			togjdtTitleAct.putExtra("offical", bundle3);
			OfficialBlockActivity.this.startActivity(togjdtTitleAct);
			break;
		case R.id.OffxsbgIV://学术报告
			blockid=4;
			Intent toxsbgTitleAct=new Intent(OfficialBlockActivity.this,officialTitleActivity.class);
			Bundle bundle4=new Bundle();
			bundle4.putInt("blockid", blockid);
			bundle4.putString("blocktitle", "学术报告");
			toxsbgTitleAct.putExtra("offical", bundle4);
			OfficialBlockActivity.this.startActivity(toxsbgTitleAct);
			break;
		case R.id.OffhyjyIV://会议纪要
			blockid=5;
			Intent tohyjyTitleAct=new Intent(OfficialBlockActivity.this,officialTitleActivity.class);
			Bundle bundle5=new Bundle();
			bundle5.putInt("blockid", blockid);
			bundle5.putString("blocktitle", "会议纪要");
			tohyjyTitleAct.putExtra("offical", bundle5);
			OfficialBlockActivity.this.startActivity(tohyjyTitleAct);
			break;
		case R.id.OffldjhIV://领导讲话
			blockid=6;
			Intent toldjhTitleAct=new Intent(OfficialBlockActivity.this,officialTitleActivity.class);
			Bundle bundle6=new Bundle();
			bundle6.putInt("blockid", blockid);
			bundle6.putString("blocktitle", "领导讲话");
			toldjhTitleAct.putExtra("offical", bundle6);
			OfficialBlockActivity.this.startActivity(toldjhTitleAct);
			break;
		}
	}	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes the activity explicitly and still passes the event to the
		// superclass, whose result is returned.
		if(keyCode==KeyEvent.KEYCODE_BACK)
		{
			this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
