/*
 * Lists the papers of one column page by page, 14 to a page, and opens a tapped paper in
 * ColumnPaperContent. countThread fetches the paper count once and sets totalpage. papersThread
 * loops for the whole life of the activity and fetches page currentindex whenever instart is set.
 * It turns each paper into a map row and posts the page to handler, which shows it through a new
 * SimpleAdapter. The previous and next buttons only change currentindex, set instart and show the
 * progress bar; onDestroy clears both flags so the loop ends.
 */
package com.lanmeren;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.edu.lanvovan.i_nuc.R;

import columnmethod.paperClass;
import columnmethod.paperMethod;

import com.valdetor.MyApplication;

import java.util.ArrayList;
import java.util.HashMap;

public class ColumnPapers extends Activity{
	int columnid;
	String code;
	String times;
	String columnTitle;
	SimpleAdapter sAdapter;
	/**
	 * The latest raw list from getPapers, written only by papersThread.
	 */
	ArrayList<paperClass> paper;
	/**
	 * The rows behind the adapter; item clicks read paperid and papertitle from them by position.
	 */
	ArrayList<HashMap<String,Object>> paperHash;
	
	TextView columntitleTV;
	TextView pageIndexTV;
	Button paperlastButton;
	Button paperbackpageButton;
	ProgressBar paperBar;
	Handler handler;
	ListView paperListView;
	Thread papersThread;
	Thread countThread;

	/**
	 * One-based page number. The buttons keep it within 1..totalpage.
	 */
	int currentindex = 1;
	int totalpage;
	int pagesize = 14;
	
	/**
	 * volatile because the UI thread writes these flags and papersThread reads them. instart asks
	 * for one fetch and starts true so that page 1 loads at startup; outstart keeps the loop
	 * alive.
	 */
	volatile boolean instart = true;
	volatile boolean outstart = true;
	
	String inter;
	SharedPreferences interPreferences;
	
	long appid = 0l;
	SharedPreferences checkPreferences;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	  super.onCreate(savedInstanceState);
	  requestWindowFeature(Window.FEATURE_NO_TITLE);
	  setContentView(R.layout.papertitlelayout);
	  MyApplication.getInstance().addActivity(this);
	  
	  interPreferences = this.getSharedPreferences("interface", Context.MODE_PRIVATE);
	  inter = this.interPreferences.getString("interface", "");
	  
	  checkPreferences = this.getSharedPreferences("checkappid", Context.MODE_PRIVATE);
	  appid = this.checkPreferences.getLong("checkappid", 0l);
	  
	  pageIndexTV = (TextView)this.findViewById(R.id.columnpaperPageIndexTV);
	  columntitleTV = (TextView)this.findViewById(R.id.columnpapertitle);
	  paperBar = (ProgressBar)this.findViewById(R.id.columnPaperPB);
	  paperListView = (ListView)this.findViewById(R.id.ColumnPapertitleListView);
	  paperlastButton = (Button)this.findViewById(R.id.ColumnpaperlastPage);
	  paperbackpageButton = (Button)this.findViewById(R.id.ColumnpaperbackPage);
	  paper = new ArrayList<paperClass>();
	  paperHash = new ArrayList<HashMap<String, Object>>();
	  
	  Bundle bundle = this.getIntent().getBundleExtra("column");
	  code = bundle.getString("code");
	  times = bundle.getString("times");
	  columnid = Integer.parseInt(bundle.getString("columnid"));
	  columnTitle = bundle.getString("columntitle");
	  columntitleTV.setText(columnTitle);
	  
	  paperlastButton.setOnClickListener(new View.OnClickListener(){
		  @Override
		  public void onClick(View v) {
			  // Decrements first and undoes it below 1: on page 1 the index goes to 0, back to 1,
			  // and the toast shows.
			  currentindex = currentindex - 1;
			  if(currentindex<1){
				  currentindex++;
				  Toast.makeText(getApplicationContext(), "已是首页了！", Toast.LENGTH_SHORT).show();
			  }else{
				  // Setting instart makes papersThread fetch the page now in currentindex.
				  instart = true;
				  paperListView.setVisibility(View.INVISIBLE);
				  paperBar.setVisibility(View.VISIBLE);
			  }
		  }
	  });
	  paperbackpageButton.setOnClickListener(new View.OnClickListener(){
		  @Override
		  public void onClick(View v) {
			  currentindex = currentindex + 1;
			  // totalpage stays 0 until countThread finishes, so moving forward is refused until
			  // then.
			  if(currentindex > totalpage){
				  currentindex--;
				  Toast.makeText(getApplicationContext(), "亲，是最后一页了哦！", Toast.LENGTH_SHORT).show();
			  }else{
				  instart = true;
				  paperListView.setVisibility(View.INVISIBLE);
				  paperBar.setVisibility(View.VISIBLE);
			  }
		  }
	  });
	  countThread = new Thread(new Runnable(){
			@Override
			public void run() {
				// Converts the count to a page count: 30 gives 30/14 + 1 = 3 pages, 28 gives 2,
				// and any count from 0 to 14 gives 1, so even an empty column has one page.
				int count = paperMethod.getColumnPaperCount(inter,appid,times, code, columnid);
				if(count<=pagesize){
					totalpage = 1;
				}else if(count%pagesize==0){
					totalpage=count/pagesize;
				}else {
					totalpage = count/pagesize + 1;
				}
			}
		  });
	  countThread.start();
	  handler = new Handler(){
		  @Override
		  public void handleMessage(Message msg) {
			  super.handleMessage(msg);
			  // The page the worker built replaces paperHash, and a new adapter is built over it
			  // each time a page arrives.
			  paperHash.clear();
			  // msg.obj is the fresh list the worker built for this page.
			  paperHash.addAll((ArrayList<HashMap<String, Object>>) msg.obj);
			  sAdapter = new SimpleAdapter(ColumnPapers.this,paperHash,
					  R.layout.paperitemlayout,
					  new String[] {"papertitle","paperremarkcount","paperhit","papertime"},
					  new int[] {R.id.columnPaperitemtitleTextView, R.id.columnPaperRemarkcountTv, 
					  R.id.columnPaperhitTextView, R.id.columnPaperTimeTextView});
			  paperListView.setAdapter(sAdapter);
			  paperListView.setVisibility(View.VISIBLE);
			  // Shows, for example, "第2/3页" on page 2 of 3.
			  pageIndexTV.setText("第"+currentindex+"/"+totalpage+"页");
			  paperBar.setVisibility(View.INVISIBLE);
		  }
	  };
	  papersThread = new Thread(new Runnable(){
		  @Override
		  public void run() {
			  // The outer loop runs until onDestroy clears outstart. The inner body runs once each
			  // time a button sets instart; it clears instart before the fetch, so a page asked for
			  // during it is fetched next.
			  while(outstart){
				  // Checks outstart as well, so clearing it in onDestroy stops the loop after the
				  // fetch in progress.
				  while(instart&&outstart){
					  instart = false;
					  // A new list per fetch, so the handler never receives a list that the worker
					  // later changes.
					  ArrayList<HashMap<String, Object>> page = new ArrayList<HashMap<String, Object>>();
					  paper = paperMethod.getPapers(inter,appid,times,code, columnid, currentindex,pagesize);
					  int j = paper.size();
					  for(int i=0;i<j;i++){
						  paperClass p = paper.get(i);
						  HashMap<String, Object> h = new HashMap<String, Object>();
						  String title = p.getPaperTitle();
						  // Titles over 30 characters are cut to the first 30 plus "...", so a
						  // 35-character title shows as 33; this shortened title is also what is
						  // passed on as papertitle.
						  if(title.length()>30){
							  title = title.substring(0,30)+"...";
						  }
						  h.put("papertitle",title);
						  h.put("paperremarkcount", p.getPaperRemarkCount());
						  h.put("paperhit", p.getPaperHit());
						  String time = p.getPaperTime();
						  // Keeps characters 5 through 9, so a time like "YYYY-MM-DD hh:mm" shows
						  // as "MM-DD"; the string needs at least 10 characters.
						  time = "发布日"+time.substring(5,10);
						  h.put("papertime",time);
						  // paperid is bound to no view; it is kept only for the item click.
						  h.put("paperid" , p.getpaperid());
						  page.add(h);
					  }
					  Message msg = handler.obtainMessage(0, page);
					  handler.sendMessage(msg);
					}
			  }
		  }
	  });
	  papersThread.start();
	  paperBar.setVisibility(View.VISIBLE);
	  paperListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
		  @Override
		  public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			  Intent intent = new Intent(ColumnPapers.this, ColumnPaperContent.class);
			  Bundle bundle = new Bundle();  
			  // position matches the paperHash index because the adapter was built directly over
			  // that list.
			  bundle.putString("paperid", paperHash.get(position).get("paperid").toString());
			  bundle.putString("papertitle", paperHash.get(position).get("papertitle").toString());
			  bundle.putString("code", code);
			  bundle.putString("times", times);
			  bundle.putString("headtitle", columnTitle);
			  intent.putExtra("columnpaper", bundle); 
			  startActivity(intent);
		  }
	  });
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// With both flags false, papersThread leaves its loops once the current fetch ends.
		outstart = false;
		instart = false;
		papersThread = null;
		countThread = null;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {  
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	// Finishing leads to onDestroy, which stops the fetch loop.
        	this.finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
