/*
 * Shows one paper's HTML body in a WebView with its remarks listed below, and lets a logged-in
 * user post a new remark. onCreate reads the paper's code, times and paperid from the
 * "columnpaper" bundle, and the appid, interface string and username from shared preferences. It
 * then starts two worker threads: one fetches the remarks and signals remarkHandler, the other
 * fetches the body and signals handler. Each handler reads the field its worker wrote and updates
 * the views on the UI thread. Posting runs an upload thread, then a second thread that refetches
 * the remarks once the upload is done.
 */
package com.lanmeren;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.edu.lanvovan.i_nuc.R;

import columnmethod.ColumnMethod;
import columnmethod.paperClass;
import columnmethod.paperMethod;

import com.valdetor.MyApplication;

import java.util.ArrayList;

public class ColumnPaperContent extends Activity {
	int paperid;
	String code;
	String times;
	String title;
	String paperContent;
	
	WebView paperContentView;
	Thread thread;
	Thread getPaperRemarkThread;
	Thread uploadPaperThread;
	String deviceid;
	Handler handler;
	
	ProgressBar paperProgressBar;
	TextView paperTitleTv;
	TextView headTV;
	
	ArrayList<paperClass> remarkArrayList;
	Handler remarkHandler;
	EditText remarkET;
	/**
	 * hebingString holds one formatted remark line and content the whole text shown in remarkView;
	 * both grow only in remarkHandler.
	 */
	String hebingString = "";
	String content = "";
	String remarkcontent = "";
	String username = "";
	SharedPreferences userPreferences;
	
	TextView remarkView;
	Button remarksureButton;
	/**
	 * tableid and typeid are passed unchanged to both addRemark and getRemarks, so a posted remark
	 * is fetched back with the same pair.
	 */
	int tableid = 2;
	int typeid = 3;
	
	/**
	 * Stays 0 when "checkappid" was never stored; the same applies to inter, which falls back to
	 * "".
	 */
	long appid = 0l;
	SharedPreferences checkPreferences;
	
	String inter = "";
	SharedPreferences interPreferences;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.papercontentlayout);
		MyApplication.getInstance().addActivity(this);
		
		checkPreferences = this.getSharedPreferences("checkappid", Context.MODE_PRIVATE);
		appid = this.checkPreferences.getLong("checkappid", 0l);
		
		interPreferences = this.getSharedPreferences("interface", Context.MODE_PRIVATE);
		inter = this.interPreferences.getString("interface", "");
		
		headTV = (TextView)this.findViewById(R.id.papercontentHeadTitlebar);
		remarkET = (EditText)this.findViewById(R.id.remarkET123);
		paperTitleTv = (TextView)this.findViewById(R.id.paperContentTitle);
		paperProgressBar = (ProgressBar)this.findViewById(R.id.ColumnpaperContentPB);
		userPreferences = this.getSharedPreferences("username", Context.MODE_PRIVATE);
		username = userPreferences.getString("username", "");
		remarkView = (TextView)this.findViewById(R.id.paperRemarkTV);
		remarksureButton = (Button)this.findViewById(R.id.remarkEditSureBT);
		paperContentView = (WebView)this.findViewById(R.id.paperContentWebView);
		paperContentView.getSettings().setDefaultTextEncodingName("utf-8"); 
		// The empty onShowCustomView ignores requests from page content to show a full-screen
		// custom view.
		WebChromeClient m_chromeClient = new WebChromeClient() {
		    @Override
		    public void onShowCustomView(View view, CustomViewCallback callback) {
		    }
		};
		paperContentView.setWebChromeClient(m_chromeClient);
	    paperContentView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// This device id is sent along with every remark upload and fetch below.
		deviceid = tm.getDeviceId();
		
		Bundle bundle = this.getIntent().getBundleExtra("columnpaper");
		code = bundle.getString("code");
		times = bundle.getString("times");
		String head = bundle.getString("headtitle");
		paperid = Integer.parseInt(bundle.getString("paperid"));
		title = bundle.getString("papertitle");
		
		remarkArrayList = new ArrayList<paperClass>();
		
		paperTitleTv.setText(title);
		headTV.setText(head);
		
		remarksureButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// An empty username means no login, since the preference defaults to "".
				if(!username.equals("")){
					remarkcontent = remarkET.getText().toString();
					if(!remarkcontent.equals("")){
						// Clears the input, the built text and the list so that remarkHandler
						// rebuilds remarkView from the refetched list instead of appending it to
						// the old text.
						remarkET.setText("");
						hebingString = "";
						content = "";
						remarkArrayList.clear();
						
						uploadPaperThread = new Thread(new Runnable(){
							@Override
							public void run() {
								ColumnMethod.addRemark(inter,appid,times, code, tableid, typeid,
										paperid, null, username, deviceid, remarkcontent);
							}
						});
						uploadPaperThread.start();
						
						getPaperRemarkThread = new Thread(new Runnable(){
							@Override
							public void run() {
								try {
									// Waits for the upload to end before the remarks are fetched
									// again, so the new remark is among them; the click does not wait.
									uploadPaperThread.join();
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								remarkArrayList = paperMethod.getRemarks(inter,appid,times, code,
									tableid, typeid, paperid, null, null, deviceid, 0, 0);
								Message message = remarkHandler.obtainMessage();
								remarkHandler.sendMessage(message);
							}
						});
						getPaperRemarkThread.start();
					}else{
						Toast.makeText(getApplicationContext(), "亲，评论不能空空的哦！", Toast.LENGTH_SHORT).show();
					}
				}else{
					Toast.makeText(getApplicationContext(), "亲，评论前要登入哦！",100).show();
				}
			}
		});
		// Fetches the remarks once when the screen opens; it is started only after remarkHandler
		// is assigned, because run() reads that field.
		getPaperRemarkThread = new Thread(new Runnable(){
			@Override
			public void run() {
				remarkArrayList = paperMethod.getRemarks(inter,appid,times, code,
						tableid, typeid, paperid, null, null, deviceid, 0, 0);
				Message message = remarkHandler.obtainMessage();
				remarkHandler.sendMessage(message);
			}
		});
		remarkHandler = new Handler(){
			@SuppressWarnings("deprecation")
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Each remark becomes "name:remark\n", so two remarks from A and B give
				// "A:hi\nB:ok\n"; an empty list leaves remarkView as it was.
				int j = remarkArrayList.size();
				if(j!=0){
					for(int i=0;i<j;i++){
						paperClass p = remarkArrayList.get(i);
						hebingString = p.getPname()+":"+p.getPremark()+"\n";
						content += hebingString;
					}
					remarkView.setText(content);
				}
			}
		};
		getPaperRemarkThread.start();
		
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// paperContent is the HTML string the worker stored before sending the message;
				// with a null base URL the page has no origin to resolve relative links against.
				paperContentView.loadDataWithBaseURL(null, paperContent,"text/html", "utf-8",null);
				paperProgressBar.setVisibility(View.INVISIBLE);
				// The thread reference is dropped once its result has been shown.
				thread = null;
			}
		};
		thread = new Thread(new Runnable() {
			@Override
			public void run() {
				paperContent = paperMethod.getpaperContent(inter,appid,times, code,paperid);
				Message message = handler.obtainMessage();
				handler.sendMessage(message);
			}
		});
		// The bar stays visible until handler has loaded the body.
		paperProgressBar.setVisibility(View.VISIBLE);
		thread.start();
	}
	
	@Override
	@SuppressLint("NewApi") public boolean onKeyDown(int keyCode, KeyEvent event) {  
        // Stops any loading and pauses the WebView before finishing; super.onKeyDown still runs
        // afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	paperContentView.stopLoading();
        	paperContentView.onPause();
        	this.finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
