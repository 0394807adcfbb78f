/*
 * Loads and lists meeting entries for the current day in a background thread. onCreate signs the
 * request by taking the MD5 of a fixed prefix plus a "yyyy-MM-dd hh:mm:ss" timestamp. It then
 * starts a thread that calls fennoBex.getSyraFen.getMeeting with the stored interface string, the
 * appid, the timestamp, the signature and the date. When the call returns, the thread posts an
 * empty message. The handler then shows up to 20 entries in the list, or a toast if there are
 * none.
 */
package com.syrafen;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import cn.edu.lanvovan.i_nuc.R;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class officalmeetingActivity extends Activity{
	String code;
	SharedPreferences checkPreferences;
	SharedPreferences interPreferences;
	/**
	 * The worker thread replaces this list with the fetch result before signalling, so the handler
	 * always reads the fetched list rather than the empty one made in onCreate.
	 */
	ArrayList<String> meetlist;
	/**
	 * Adapter rows; each map carries one "content" key bound to the R.id.meeting view.
	 */
	ArrayList<HashMap<String,Object>> meetHashMaps;
	SimpleAdapter meetAdapter;
	Handler handler;
	ProgressBar progressBar;
	String times,day;
	String inter;
	ListView meetlistView;
	
	/**
	 * Falls back to 0 when the "checkappid" preference has never been written.
	 */
	long appid=0;
	Thread thread;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); 
		this.setContentView(R.layout.officalmeetinglayout);
	    meetlistView=(ListView)this.findViewById(R.id.meetingListview);
	    checkPreferences=this.getSharedPreferences("checkappid", MODE_PRIVATE);
		appid=checkPreferences.getLong("checkappid", 0);//得到checkappid
		interPreferences=getSharedPreferences("interface",MODE_PRIVATE);
		inter=interPreferences.getString("interface", "");
	    progressBar=(ProgressBar)this.findViewById(R.id.meetprogress);
		meetHashMaps=new ArrayList<HashMap<String,Object>>();
		meetlist=new ArrayList<String>();
	    Date d=new Date();
	    // "hh" is the 12-hour field, so 15:04:09 formats as 03:04:09; times and code are computed
	    // once here and sent together.
	    SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
	    times=sdf.format(d);
	    code=Md5("YOUR_API_SALT"+times);
	    SimpleDateFormat sdf2=new SimpleDateFormat("yyyy-MM-dd");
	    day=sdf2.format(d);
	    Log.v("day", day);
	    // Created on the main thread, so handleMessage runs on the UI thread; the message has no
	    // payload, and the signal is simply that meetlist has been replaced.
	    handler=new Handler(){
	    	public void handleMessage(Message msg)
	    	{
	    		super.handleMessage(msg);
	    		int j=meetlist.size();
	    		if(j!=0)
	    		{
	    			// Caps the rows at 20; for example, 35 fetched entries show only the first 20.
	    			if(j>=20)
	    				j=20;
	    			for(int i=0;i<j;i++)
	    			{
	    				HashMap<String,Object> h=new HashMap<String,Object>();
	    				String conten=meetlist.get(i);
	    				h.put("content", conten);
	    				meetHashMaps.add(h);
	    			}
	    			meetAdapter=new SimpleAdapter(officalmeetingActivity.this, meetHashMaps, R.layout.officalmeetitemlayout, new String[]{"content"}, new int[]{R.id.meeting});
	    			meetlistView.setAdapter(meetAdapter);
	    			meetlistView.setVisibility(View.VISIBLE);
	    			progressBar.setVisibility(View.INVISIBLE);
	    		}
	    		else
	    		{
	    			// An empty result only hides the progress bar and leaves the list view hidden.
	    			Toast.makeText(getApplicationContext(),"本月暂无会议安排", 100).show();
	    			progressBar.setVisibility(View.INVISIBLE);
	    		}
	    	}
	    };
	    /*Thread对象的获取*/
	    thread=new Thread(new Runnable()
	    {

			@Override
			public void run() {
				// Runs off the UI thread because it is a network call; the field is assigned
				// before the message is sent, so the handler sees the new list.
				meetlist=fennoBex.getSyraFen.getMeeting(inter,appid, times, code, day);
				Message message=handler.obtainMessage();
				handler.sendMessage(message);
			}
	    	
	    });
	    progressBar.setVisibility(View.VISIBLE);
	    thread.start();
	    
	}
	/**
	 * Moves today's calendar to day 1 of the current month and keeps the current time of day,
	 * formatted with the same pattern as times.
	 */
	public static String getMonthFirstDay() {
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.DAY_OF_MONTH, calendar
				.getActualMinimum(Calendar.DAY_OF_MONTH));
		Date strDateFrom = calendar.getTime();
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
		return sf.format(strDateFrom);
	}
	
	/**
	 * Builds lowercase hex from the digest bytes: a byte of -1 becomes 255, giving "ff", and 10 is
	 * zero-padded to "0a"; any exception is swallowed and an empty string is returned.
	 */
	public static String Md5(String plainText) {
		StringBuffer buf = new StringBuffer("");
		try {

			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(plainText.getBytes());
			byte b[] = md.digest();

			int i;

			for (int offset = 0; offset < b.length; offset++) {
				i = b[offset];
				if (i < 0)
					i += 256;
				if (i < 16)
					buf.append("0");
				buf.append(Integer.toHexString(i));
			}
		} catch (NoSuchAlgorithmException e) {
		} catch (Throwable e) {
		}
		return buf.toString();
	}
	
	
	
	public static String getWeekOfDate(Date dt) {  
        String[] weekDays = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };  
        Calendar cal = Calendar.getInstance();  
        cal.setTime(dt);  
  
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting 1 indexes the array; for example,
        // Wednesday is 4, which gives index 3 and "周三".
        int w = cal.get(Calendar.DAY_OF_WEEK) - 1;  
        if (w < 0)  
            w = 0;  
  
        return weekDays[w];  
    }  
	
}
