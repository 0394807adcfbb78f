/*
 * Shows one information item's body in a WebView, along with its comment thread. The code,
 * timestamp, title, header and item id all come from the "offical" bundle in the launching intent,
 * while appid, the interface string and username come from shared preferences. Two threads start
 * in parallel: one fetches the body, which handler1 trims with jiequContent and loads; the other
 * fetches comments, which handler2 joins into a TextView. Submitting a comment requires a
 * non-empty username and text, then adds the comment and re-fetches the list through the same
 * handler2.
 */
package com.syrafen;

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
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.edu.lanvovan.i_nuc.R;

import java.util.ArrayList;

import torsator.com.chalounews;
import torsator.com.jalnetra_2;

/*
 * 功能，进行公共信息内容的展示*/
public class syraFenContentActivity extends Activity {
	/**
	 * code and times are reused unchanged in every request made by this screen: the content fetch,
	 * the comment fetches and the comment add.
	 */
	String code,title,times,newsid,content;//code是md5加密后的密文，时间戳。
	TextView newsTitle,blocktitleView,RemarkContentTV;
	WebView newsContentWebView;
	ProgressBar progressBar;
	Handler handler1,handler2;
	long appid=0;
	/**
	 * hebing is rebuilt on each comment refresh; editContent holds the submitted text that
	 * addThread reads.
	 */
	String inter,hebing="",editContent="";
	SharedPreferences checkPreferences;
	SharedPreferences interPreferences;
	String deviceid;
	Button remarkSureBT;
	EditText remarkEditText;
	/**
	 * Replaced by each fetch on a worker thread; handler2 reads it after the message arrives.
	 */
	ArrayList<chalounews> remarklist;
	Thread thread,getThread,addThread;
	String username="";
	SharedPreferences userPreferences;
	
	/**
	 * The fixed value 3 is passed as both tableid and typeid in every getRemarks and addRemark
	 * call here.
	 */
	int tableid=3;
	int typeid=3;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.officalcontentlayout);
		checkPreferences=this.getSharedPreferences("checkappid", MODE_PRIVATE);
		appid=checkPreferences.getLong("checkappid", 0);
		interPreferences=getSharedPreferences("interface",MODE_PRIVATE);
		inter=interPreferences.getString("interface", "");
		RemarkContentTV=(TextView)this.findViewById(R.id.officalRemarkContentTV);
		remarkEditText=(EditText)this.findViewById(R.id.offRemarkET);
	
		remarkSureBT=(Button)this.findViewById(R.id.remarkEditSureBt);
		remarklist=new ArrayList<chalounews>();
		blocktitleView=(TextView)findViewById(R.id.offContentHeadTitle);
		
		TelephonyManager tm=(TelephonyManager)this.getSystemService(Context.TELEPHONY_SERVICE);
		// getDeviceId needs the READ_PHONE_STATE permission; the id is sent with every comment
		// call.
		deviceid=tm.getDeviceId();
		newsTitle=(TextView)findViewById(R.id.OffContentnewsTitle);
		newsContentWebView=(WebView)findViewById(R.id.OffContentwebview);
		progressBar=(ProgressBar)findViewById(R.id.offnewsContentPB);
		newsContentWebView.getSettings().setDefaultTextEncodingName("utf-8");
		newsContentWebView.getSettings().setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN);
		
		// The launching intent must carry a bundle under "offical"; without it getBundleExtra
		// returns null and these lines throw NullPointerException.
		code=this.getIntent().getBundleExtra("offical").getString("code");
		times=this.getIntent().getBundleExtra("offical").getString("times");
		title=this.getIntent().getBundleExtra("offical").getString("title");
		blocktitleView.setText(this.getIntent().getBundleExtra("offical").getString("headtitle"));
		newsTitle.setText(title);
		// newsid is later passed through Integer.parseInt, so it must be a decimal string.
		newsid=this.getIntent().getBundleExtra("offical").getString("id");
		userPreferences=this.getSharedPreferences("username",MODE_PRIVATE);
		username=userPreferences.getString("username", "");
		handler1=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				content=jiequContent(content);
				// A null base URL makes the WebView use about:blank as the base for relative
				// links.
				newsContentWebView.loadDataWithBaseURL(null,content, "text/html", "utf-8",null);
				newsContentWebView.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.INVISIBLE);
				
			}
		};
		thread=new Thread(new Runnable()
		{

			@Override
			public void run() {
				// content is assigned before the message is posted, so handler1 trims the fetched
				// string.
				content=fennoBex.getSyraFen.getSyraFenContent(inter,appid, times, code, newsid);
				
				Message message=handler1.obtainMessage();
				handler1.sendMessage(message);
				
			}
			
		});
		thread.start();
		
		// The progress bar stays visible until handler1 finishes loading the page.
		progressBar.setVisibility(View.VISIBLE);
		
		// 评论：一行一个"昵称:  内容"
		handler2=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Reset so that repeated refreshes do not stack up; entries are appended with
				// nothing between them, for example (A, "hi") and (B, "ok") give "A:  hiB:  ok".
				hebing="";
				for(int i=0;i<remarklist.size();i++){
					hebing=hebing+remarklist.get(i).getRemarkname()+":  "+remarklist.get(i).getRemark();
				}
				// An empty list leaves whatever text the view already had and only shows a toast.
				if(remarklist.size()>0)
					RemarkContentTV.setText(hebing);
				else
					Toast.makeText(getApplicationContext(), "暂无评论", Toast.LENGTH_SHORT).show();
			}
		};
		getThread=new Thread(new Runnable()
		{
			@Override
			public void run() {
				remarklist=jalnetra_2.getRemarks(inter, appid, times, code, tableid, typeid, Integer.parseInt(newsid), null, username, deviceid, 0, 0);
				handler2.sendMessage(handler2.obtainMessage());
			}
		});
		getThread.start();
		// 登入后才能评论；提交后重新加载评论
		remarkSureBT.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty username is the preference default and blocks commenting.
				if(username.equals("")){
					Toast.makeText(getApplicationContext(), "亲，登入才能评论哦！", 100).show();
					return;
				}
				editContent=remarkEditText.getText().toString();
				if(editContent.equals(""))
					return;
				// The box is cleared on the UI thread before the network work starts; the text to
				// send has already been copied into editContent.
				remarkEditText.setText("");
				addThread=new Thread(new Runnable()
				{
					@Override
					public void run() {
						// Add and reload run one after the other on the same thread, so the reload
						// starts only after addRemark returns.
						jalnetra_2.addRemark(appid, inter, times, code, tableid, typeid, Integer.parseInt(newsid), null, username, deviceid, editContent);
						remarklist=jalnetra_2.getRemarks(inter, appid, times, code, tableid, typeid, Integer.parseInt(newsid), null, username, deviceid, 0, 0);
						handler2.sendMessage(handler2.obtainMessage());
					}
				});
				addThread.start();
			}
		});

	}
	
	// 去掉"ts="及其之前的内容和末尾三个字符，得到正文
	public  String jiequContent(String resouce)
	{
		StringBuffer firstresource=new StringBuffer(resouce);
		// indexOf returns -1 when "ts=" is missing, so only the first two characters are deleted.
		// For example, "abts=<p>x</p>end" becomes "<p>x</p>end" and then "<p>x</p>".
		firstresource=firstresource.delete(0, resouce.indexOf("ts=")+3);
		int end=firstresource.length();
		// If fewer than three characters remain, delete(end-3, end) throws
		// StringIndexOutOfBoundsException.
		firstresource=firstresource.delete(end-3, end);
		
		return firstresource.toString();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// As in the menu screen, back finishes the activity and still passes the event to the
		// superclass.
		if(keyCode==KeyEvent.KEYCODE_BACK)
		{
			this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
