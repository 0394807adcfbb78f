package com.syrafen;

import android.app.Activity;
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

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import fennoBex.getSyraFen;

/**
 * 公告标题类
 */
public class officialTitleActivity extends Activity {
	
	TextView titleTextView;			//标题栏显示
	ListView titleListView;			//标题栏列表
	ProgressBar progressBar;		//转动符
	Button backPageBT;              //下一页
	Button lastPageBT;              //上一页
	TextView PageIndexTV;           //页码显示

	/**
	 * Page number shown and requested, kept at 1 or more by the previous-page button and at
	 * totalpage or less by the next-page button.
	 */
	int currentpage = 1;            //当前页
	int pagesize = 10;              //每页的标题数
	int totalpage;                  //总页数
	/**
	 * While true, the worker clears this itself and fetches the page for currentpage; the page
	 * buttons set it again, also during a fetch. Volatile, so the spinning worker sees the buttons'
	 * change.
	 */
	volatile boolean instart = true;      //线程标志
	/**
	 * Keeps the worker's outer loop running; set false on the back key and in onDestroy, which
	 * ends the thread.
	 */
	volatile boolean outstart = true;         //线程标志
	
	long appid = 0;                 //应用id
	String times;                   //当前时间
	String code;                    //校验码
	
	String blockTitle;
	
	ArrayList<syrafen> officalnewslist;   
	ArrayList<HashMap<String, Object>> hashOfficalList;
	//公告标题列表适配器
    SimpleAdapter officalnewAdapter;
	
	Thread titleThread;
	Thread newscounThread;
	Handler handler;
	
    int blockid;
	SharedPreferences interPreferences;
	String inter;
	//应用id保存
	SharedPreferences checkPreferences;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//去除标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.officialtitlelayout);
		
		// 获取系统时间
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
		// times and code are computed once here and reused for every request and passed on to the
		// content screen, so they always travel as a matching pair.
		times = sf.format(new Date());
		//获取校验码
		code = Md5("YOUR_SALT_HERE" + times);
		//获取域名
		interPreferences = getSharedPreferences("interface", MODE_PRIVATE);
		inter = interPreferences.getString("interface", "");
		//应用id
		checkPreferences=getSharedPreferences("checkappid", MODE_PRIVATE);
		appid=checkPreferences.getLong("checkappid", 0);
		
		titleTextView = (TextView)findViewById(R.id.offBlockTitleTV);
		titleListView = (ListView)findViewById(R.id.OffnewsTitlelist);
		progressBar = (ProgressBar)findViewById(R.id.officalTitlePB);
		lastPageBT = (Button)findViewById(R.id.OfftitlefrotPage);
		backPageBT = (Button)findViewById(R.id.OfftitlebackPage);
		PageIndexTV =(TextView)findViewById(R.id.offTitlePageIndexTV);

		
		// The "offical" bundle must be present in the intent, or this throws before any view is
		// filled.
		blockid = getIntent().getBundleExtra("offical").getInt("blockid");
		blockTitle = getIntent().getBundleExtra("offical").getString("blocktitle");
		titleTextView.setText(blockTitle);
		
		officalnewslist = new ArrayList<syrafen>();
		hashOfficalList = new ArrayList<HashMap<String,Object>>();
		
		//上一页
		lastPageBT.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Decrement first and undo below 1, so at page 1 the value is left unchanged and
				// only the toast shows.
				currentpage --;
				if (currentpage >= 1) {
					//使之能够进入子线程进行操作
					instart = true;
					progressBar.setVisibility(View.VISIBLE);
					titleListView.setVisibility(View.INVISIBLE);
				} else {
					currentpage ++;
					Toast.makeText(getApplicationContext(),
							"亲，到首页了", 100).show();
				}
			}
		});
		//下一页
		backPageBT.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				currentpage ++;
				if (currentpage > totalpage) {
					currentpage --;
					Toast.makeText(getApplicationContext(),
							"亲，到尾页了", 100).show();
					return;
				}
				instart = true;
				titleListView.setVisibility(View.INVISIBLE);
				progressBar.setVisibility(View.VISIBLE);
			}
		});
		//获取在该栏目的公告总数，算出总页数
	    newscounThread = new Thread(new Runnable() {
			
			public void run() {
				int newscount = getSyraFen.getSyraFenCount(inter, appid, times, code, blockid, null);
				// Pages of pagesize, as the title requests use: with 10, 21 items give 3 pages,
				// 20 give 2, and 10 or fewer, including 0, give 1.
				if (newscount > pagesize) {
					if (newscount % pagesize == 0) {
						totalpage = newscount / pagesize;
					}
					else {
						totalpage = newscount / pagesize + 1;
					}
				}
				else {
					totalpage = 1;
				}
				
			}
		});
	    
        // 异步响应处理函数
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Created on the main thread, so this runs on the UI thread and may touch views;
				// the page the worker built replaces hashOfficalList, and the adapter is rebuilt
				// from it on each message.
				hashOfficalList.clear();
				hashOfficalList.addAll((ArrayList<HashMap<String, Object>>) msg.obj);
				officalnewAdapter = new SimpleAdapter      //生成动态数组，加入数据
				(officialTitleActivity.this, hashOfficalList, 
				R.layout.officalnewsitemlayout,
				new String[] {"title","time"}, 
				new int[] {R.id.OffitemtitleTextView, R.id.OffitemTimeTextView});
				
				titleListView.setAdapter(officalnewAdapter);
				PageIndexTV.setText("第" + currentpage + "页");
				titleListView.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.INVISIBLE);
			}
		};
			
		//异步线程，加入新闻数据
		titleThread = new Thread(new Runnable() {
					
			public void run() {
				// The outer loop keeps the thread alive between pages; the inner loop does one
				// fetch per request.
				while (outstart)
				{
				   while (instart && outstart)
				   {
					  // Cleared before the fetch, so a page asked for during it is fetched next.
					  instart = false;
					  ArrayList<HashMap<String, Object>> page = new ArrayList<HashMap<String,Object>>();
					  officalnewslist = getSyraFen.getOfficalPage(inter, appid, times, code, blockid, currentpage, pagesize);
					  int j = officalnewslist.size();
					  for (int i=0; i< j; i++) {
						syrafen o = officalnewslist.get(i);
						HashMap<String, Object> hashMap = new HashMap<String, Object>();
							            
						String title = o.getOffname();
						// Titles over 30 characters keep 30 and gain "...", so a 40-character
						// title shows as 33.
						if (title.length() > 30) {
							title = title.substring(0, 30) + "...";
						}
					    String time = o.getOffTime();
					    // Characters 5 to 9, the "MM-dd" part of a "yyyy-MM-dd..." value; a time
					    // shorter than 10 characters throws here.
					    time = "发布日:"+time.substring(5, 10);
					    o.getOffhits();
					    o.getOffRemCoun();
					    
					    hashMap.put("title", title);
				        hashMap.put("time", time);
				        // "id" is not mapped to a view, so it is not shown; the item click reads
				        // it back.
				        hashMap.put("id", o.getOffid());
				            
				        page.add(hashMap);
					  }
					  Message message = handler.obtainMessage(0, page);
					  handler.sendMessage(message);
					}
				 }
			}
		});	
	
	    //线程开始运行
		newscounThread.start();
		titleThread.start();
		//转动条显示
		progressBar.setVisibility(View.VISIBLE);
				
		//点击标题进入公告内容
		titleListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The position indexes hashOfficalList directly, since the adapter shows its rows
				// in that order.
				String newsid = hashOfficalList.get(position).get("id").toString();
                String newstitle = hashOfficalList.get(position).get("title").toString();
                Intent intent = new Intent(officialTitleActivity.this, syraFenContentActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("code", code);
                bundle.putString("times", times);
                bundle.putString("headtitle", blockTitle);
                bundle.putString("id", newsid);
                bundle.putString("title", newstitle);
                intent.putExtra("offical", bundle);
                startActivity(intent);
			}
				
		});
	}
	
	//MD5加密
	public static String Md5(String plainText) {
           // Result is 32 lowercase hex characters, two per digest byte, or an empty string if any
           // exception is thrown.
           StringBuffer buf = new StringBuffer("");  
         try {  
              MessageDigest md = MessageDigest.getInstance("MD5");  
              // Uses the platform default charset for the bytes.
              md.update(plainText.getBytes());  
              byte b[] = md.digest();  
            
              int i;                        
              for (int offset = 0; offset < b.length; offset++) {  
                     i = b[offset];  
                     // Bytes are signed, so -1 becomes 255 and prints as "ff".
                     if (i < 0)  
                           i += 256;  
                     // Pads single digits, so 10 prints as "0a", not "a".
                     if (i < 16)  
                          buf.append("0");  
                     buf.append(Integer.toHexString(i));  
              }  
            
         } catch (NoSuchAlgorithmException e) {  
         } catch (Throwable e) {  
        }  
        return buf.toString(); 
            
 }

	//按返回键时，线程取消并关闭activity
	public boolean onKeyDown(int keyCode, KeyEvent event) {
    	
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			
			// Clearing both flags lets the worker leave both loops and end.
			instart = false;
			outstart = false;
			titleThread = null;
			finish();
		}
		
		return super.onKeyDown(keyCode, event);
	}

	//界面销毁时（如旋转屏幕），线程同样结束
	@Override
	protected void onDestroy() {
		super.onDestroy();
		instart = false;
		outstart = false;
	}

}
